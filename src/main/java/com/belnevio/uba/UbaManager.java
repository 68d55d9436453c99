package com.belnevio.uba;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.JsonWriter;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowMetrics;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.belnevio.sse.datacollection.sources.AccelerometerSource;
import com.belnevio.sse.datacollection.sources.values.AccelerometerValues;
import com.belnevio.sse.logging.Bio;
import com.belnevio.sse.models.AccelerometerData;
import com.belnevio.sse.utilities.ApiCallWrappersKt;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * UbaManager manages all the public APIs.
 */
@SuppressWarnings("unused")
class UbaManager implements Uba, ViewTouchEvents, KeyboardEvents, LifeCycleEvents,
        UbaPageIdToThreadIdResolver, UbaAddNonAggregateEvent, SessionEvents, OrientationEvents,
        ErrorEvents {
    /**
     * Set once by init, and null until a construction succeeds.
     */
    private static UbaManager instance;

    private static final String SHARED_PREFS_FILE_LONG_LIFE =
            "com.belnevio.b.d8c9b28a-07c1-4c55-ab77-0d5aabfe006b";

    /**
     * This file is cleared on each construction. The long-life file is never cleared here.
     */
    private static final String SHARED_PREFS_FILE =
            "com.belnevio.b.8e6cafa1-8883-41e8-bdfe-758790ad7465";

    // Key prefixes for the current page id and the screen start time
    private static final String UBA_CURRENT_PAGE_ID =
            "com.belnevio.b.bc917f26-8ffd-4764-acad-99e14226130b";
    private static final String UBA_SCREEN_START_TIME =
            "com.belnevio.b.03231304-1ef3-4c73-93b8-2088c6de2408";

    private static final String UBA_ID_STORAGE_KEY =
            "com.belnevio.b.f98dbe67-4f8b-4ad4-8202-3d5f3b8f83a1";

    /**
     * The main thread id is appended to this prefix, giving one page id per main thread.
     */
    private static final String UBA_PAGE_ID_PER_MAIN_THREAD =
            "com.belnevio.b.e50d7f90-968d-4ed5-a2f8-e12f2708f4a0";

    /**
     * Application context that is being monitored.
     */
    private final Context application;

    /**
     * URL that UBA payloads are posted to.
     */
    private final String serverUrl;

    /**
     * The frequency with which events should be sent. The default is set to 10 seconds and can be
     * configured to a different value in AndroidManifest.xml.
     */
    private final int sendInterval;

    /**
     * Events that are older than {@code clearEventsAfter} ms at dispatch time
     * are culled from the events queue.
     */
    private int clearEventsAfter;

    /**
     * Default time after which events should be ignored. The default is set to 30 minutes and can
     * be configured to a different value in AndroidManifest.xml.
     */
    private final static int DEFAULT_CLEAR_EVENTS_AFTER = 30 * 60 * 1000; // 30 minutes

    /**
     * Default interval in milliseconds that events should be sent. The default is set to 10
     * seconds and can be configured to a different value in AndroidManifest.xml.
     */
    private final static int DEFAULT_SEND_INTERVAL = 10 * 1000; // 10 seconds

    /**
     * UBA id read from (or created and stored in) the long-lived shared preferences.
     */
    private volatile String ubaId = null;

    /**
     * Queue of events that have yet to be sent. Events are added to the queue as they occur,
     * and are sent on a periodic basis.
     */
    private List<UbaEvent> sendEventQueue;

    /**
     * {@link SharedPreferences} that hold long-lived UBA data such as the UBA id
     * **/
    private final SharedPreferences sharedPrefsLongLife;

    /**
     * Object that enforces order for API methods
     */
    private static final Object apiLock = new Object();

    /**
     * Lock guarding creation of the UBA singleton
     */
    private static final Object ubaLock = new Object();

    /**
     * Object for use for preventing concurrent dispatches
     */
    private static final Object dispatchLock = new Object();

    /**
     * Lock guarding the active event holder
     */
    private static final Object swapChainLock = new Object();

    /**
     * {@link SharedPreferences} that will be used for the page ids and screen start times**/
    private final SharedPreferences sharedPrefs;

    /**
     * Flag to track the first start of the instance
     */
    private boolean isFirstStart;

    /**
     * Boolean flag to track UBA paused status
     */
    private boolean isPaused;

    /**
     * String to hold sessionId of current Uba session
     */
    private String sessionId;

    /**
     * String to hold UBA sessionId of current Uba session
     */
    private String ubaSessionId;

    /**
     * Integer holding the number of swap holders to use in the event chain
     */
    private static final int swapChainCount = 2;

    /**
     * The index of an active Uba Event Holder. Swapping updates this
     * value.
     */
    private volatile int eventHolderIndex;

    /**
     * The array of Uba Event holders
     */
    protected final UbaEventHolder[] eventHolders = new UbaEventHolder[swapChainCount];

    /**
     * Optional tag key whose String value is used as the id of a view.
     */
    private Integer viewTag;

    /**
     * Scheduled Executor that fires off {@link #dispatchEvents()} on a regular basis
     */
    private final ScheduledThreadPoolExecutor executor;

    /**
     * Instance of the DataAbstraction used to encode and send payloads.
     */
    private final DataAbstraction dataAbstraction;

    /**
     * Future for the Scheduled execute interval
     */
    private ScheduledFuture dispatchTask;

    /**
     * Private constructor that reads the manifest configuration and starts the dispatch task.
     *
     * @param application The Application object that this worker should process data for
     */
    private UbaManager(Context application, DataAbstraction dataAbstraction)
            throws UbaUrlNotSetException, PackageManager.NameNotFoundException {
        isFirstStart = true;
        isPaused = false;
        viewTag = null;
        eventHolderIndex = 0;
        this.application = application;
        this.dataAbstraction = dataAbstraction;
        this.sendEventQueue = new ArrayList<>();

        ApplicationInfo ai = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
        Bundle bundle = ai.metaData;
        // A missing meta-data bundle, or a missing or empty server URL, stops construction with an
        // exception.
        if (bundle == null || bundle.getString("com.belnevio.uba.server_url") == null || bundle.getString("com.belnevio.uba.server_url").isEmpty()) {
            throw new UbaUrlNotSetException("UBA_URL_NOT_SET", "60003", "Uba URL not set. Please add Uba URL to the manifest.");
        }

        this.serverUrl = bundle.getString("com.belnevio.uba.server_url");

        // Both values are in milliseconds and fall back to the defaults when absent from the
        // manifest.
        sendInterval = bundle.getInt("com.belnevio.uba.send_interval", DEFAULT_SEND_INTERVAL);
        clearEventsAfter = bundle.getInt("com.belnevio.uba.clear_events_after", DEFAULT_CLEAR_EVENTS_AFTER);

        // The retention window is never shorter than two send intervals. Example: with
        // send_interval 10000 and clear_events_after 15000, clearEventsAfter becomes 20000. The 30
        // minute default is left unchanged.
        int eventsClearLimit = (sendInterval * 2);
        if (clearEventsAfter <= eventsClearLimit) {
            clearEventsAfter = eventsClearLimit;
        }

        for (int i = 0; i < swapChainCount; i++) {
            eventHolders[i] = new UbaEventHolder();
        }

        sharedPrefs = application.getSharedPreferences(
                SHARED_PREFS_FILE,
                Context.MODE_PRIVATE);
        // The short-lived file is wiped on every construction, so page ids and start times never
        // carry over between processes. Until the first screenStart, getPageId returns -1.
        sharedPrefs.edit().clear().commit();

        sharedPrefsLongLife = application.getSharedPreferences(
                SHARED_PREFS_FILE_LONG_LIFE,
                Context.MODE_PRIVATE);

        generateUbaSessionId();
        // With one worker thread, dispatch runs never overlap.
        executor = new ScheduledThreadPoolExecutor(1);
        resetDispatchTask();
    }

    /**
     * Attaches an {@link UbaTouchDelegate} to all interactive {@link View} elements within the given
     * {@link ViewGroup}. The ViewGroup is then crawled for additional {@link ViewGroup} instances and any
     * interactive elements within those.
     *
     * @param view The {@link ViewGroup} to add a {@link UbaTouchDelegate} to.
     * @param pageId pageId set here to avoid repeated DB access
     * @param textInput receives the ids of text inputs that already contain text
     */
    private void attachDelegatesToView(ViewGroup view, long pageId, List<String> textInput) {
        if (view == null) {
            return;
        }
        int count = view.getChildCount();

        for (int i = 0; i < count; i++) {
            try {
                View child = view.getChildAt(i);

                if (child instanceof ViewGroup) {
                    attachDelegatesToView((ViewGroup) child, pageId, textInput);
                } else if (UbaTouchDelegate.setTouchDelegate(child, pageId)) {
                    if (child instanceof EditText) {
                        EditText editText = (EditText) child;
                        UbaTextWatcher watcher = new UbaTextWatcher(child, pageId);
                        // Text present at attach time counts as a prefilled input and is reported
                        // once by processUi.
                        if (editText.getText().length() > 0) {
                            textInput.add(getIdForView(watcher.getViewRef()));
                        }
                        editText.addTextChangedListener(watcher);
                    }
                }
            } catch (Exception e) {
                // An exception stops the remaining children of this group only. The parent call
                // carries on with its own siblings.
                String message = e.getMessage() != null ? e.getMessage() : "";
                errorEvent(ErrorCodes.ATTACH_DELEGATES.code, message);
                return;
            }
        }
    }

    /**
     * Builds the Json representation of the events and their data points.
     *
     * @param events the Events to be serialized
     * @return A String representation in JSON form
     */
    private String buildEventsJsonString(List<UbaEvent> events) {
        StringWriter stringBuilder = new StringWriter();
        JsonWriter writer = new JsonWriter(stringBuilder);

        try {
            new UbaPayload()
                    .withPayload(events)
                    .withUbaId(getUbaId())
                    .withTimestamp(System.currentTimeMillis())
                    .serializeToJsonWriter(writer);
        } catch (IOException e) {
            Bio.Companion.e("UbaManager:buildEvenJsonString", e);
            String message = e.getMessage() != null ? e.getMessage() : "";
            errorEvent(ErrorCodes.BUILD_EVENTS_JSON.code, message);
        }

        return stringBuilder.toString();
    }

    /**
     * This method removes stale events and converts the list of UbaEvents to a Json string
     * and hands the Json String off to the dataAbstraction
     */
    private void dispatchEvents() {
        synchronized (dispatchLock) {
            // The holder is captured before the swap, so new events go to the other holder while
            // this one is drained. With two holders the index alternates 0, 1, 0, so each tick
            // drains the holder that filled during the last interval.
            UbaEventHolder eventHolder = eventHolders[eventHolderIndex];
            swapHolder();

            try {
                // If interrupted, an error event is recorded and draining continues anyway.
                eventHolder.awaitFree();
            } catch (InterruptedException e) {
                String message = e.getMessage() != null ? e.getMessage() : "";
                errorEvent(ErrorCodes.DISPATCH_INTERRUPTED.code, message);
            }

            List<UbaEvent> events = eventHolder.getEvents();

            // Drained events join whatever is left from earlier ticks. A failed send keeps the
            // queue, so those events are retried on the next tick until they age out.
            sendEventQueue.addAll(events);
            eventHolder.clear();

            if (sendEventQueue.isEmpty()) { // no events to serialize and upload, done with this method
                return;
            }

            // remove any stale events from our queue
            List<UbaEvent> eventsToSend = new ArrayList<>();
            long ts = System.currentTimeMillis();
            for (UbaEvent event : sendEventQueue) {
                long eventAge = ts - event.getTimestamp();
                // An event is kept while its age is at most clearEventsAfter. With the 30 minute
                // default, an event 1,800,000 ms old is kept and one 1,800,001 ms old is dropped.
                if (eventAge <= clearEventsAfter) {
                    eventsToSend.add(event);
                }
            }
            sendEventQueue = eventsToSend;

            // While paused, the culled queue stays in place and nothing is sent. Events still age
            // out on later ticks.
            if (isPaused) {
                // if paused, don't send or clear events
                return;
            }

            String eventJson = buildEventsJsonString(eventsToSend);
            Bio.Companion.e("EVENT_JSON: " + eventJson);
            byte[] obj = dataAbstraction.generate(eventJson);

            // The queue is cleared only when the send reports success.
            if (dataAbstraction.sendUbaObject(obj, serverUrl)) {
                sendEventQueue.clear();
            }
        }
    }

    private void flushDispatchQueue() {
        synchronized(dispatchLock) {
            // Flushing does nothing when no dispatch task has been scheduled.
            if (dispatchTask == null) return;
            // Drains every holder in turn into sendEventQueue, so events from both the active and
            // the idle holder are included before the send.
            for (int i=0; i< swapChainCount; i++) {
                UbaEventHolder eventHolder = eventHolders[eventHolderIndex];
                swapHolder();

                try {
                    eventHolder.awaitFree();
                } catch (InterruptedException e) {
                    String message = e.getMessage() != null ? e.getMessage(): "";
                    errorEvent(ErrorCodes.FLUSH_DISPATCH_INTERRUPTED.code, message);
                }

                sendEventQueue.addAll(eventHolder.getEvents());
                eventHolder.clear();
            }

            try {
                // Java monitors are reentrant, so this nested call can take dispatchLock again. It
                // swaps and drains once more before culling and sending.
                dispatchEvents();
            } catch (Exception e) {
                Bio.Companion.e("UbaManager:flushDispatchQueue", e);
                String message = e.getMessage() != null ? e.getMessage() : "";
                errorEvent(ErrorCodes.DISPATCH_EXCEPTION.code, message);
            }
        }
    }

    /**
     * Generate a new UBA session id.
     */
    private void generateUbaSessionId() {
        ubaSessionId = UUID.randomUUID().toString();
    }

    private void getAccelerometerData() {
        AccelerometerData accData = (AccelerometerData) AccelerometerSource.INSTANCE.getOrNull(AccelerometerValues.ACC_GYRO_DATA);
        if (accData != null) {
            addUbaEvent(new UbaEvent()
                    .withTimestamp(System.currentTimeMillis())
                    .withSessionId(sessionId)
                    .withUbaSessionId(ubaSessionId)
                    .withType(EventType.MOTION)
                    .withPayload(new SensorPayload(
                            accData.getAccelerometerX(),
                            accData.getAccelerometerY(),
                            accData.getAccelerometerZ(),
                            accData.getGyroscopeX(),
                            accData.getGyroscopeY(),
                            accData.getGyroscopeZ())));
        }
    }

    /**
     * Return instance of UbaManager
     *
     * @return return instance of UbaManager
     */
    public static UbaManager getInstance() {
        return instance;
    }

    /**
     * Fetch the screen height in pixels, without the system bars
     *
     * @return pixels without system bars
     */
    public static int getScreenHeight(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics wm = activity.getWindowManager().getCurrentWindowMetrics();
                final WindowInsets insets = wm.getWindowInsets();
                // The insets ignore visibility, so the system bars are subtracted even while
                // hidden.
                final Insets insetsWithCutout = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                // Window bounds minus the system bar insets
                final Rect bounds = wm.getBounds();
                // Example: bounds of 1080x2400 with a top inset of 63 and a bottom inset of 126
                // give a height of 2211.
                final Size legacySize = new Size(bounds.width() - insetsWithCutout.left - insetsWithCutout.right,
                        bounds.height() - insetsWithCutout.top - insetsWithCutout.bottom);

                return legacySize.getHeight();
            } else {
                // Before API 30, the display metrics are used and insets are not subtracted here.
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                return metrics.heightPixels;
            }
        } catch (Exception e) {
            // return 0 instead of crash
        }

        // Any failure, such as a null activity, yields 0.
        return 0;
    }

    /**
     * Fetch the screen width in pixels, without the system bars
     *
     * @return pixels without system bars
     */
    public static int getScreenWidth(Activity activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                WindowMetrics wm = activity.getWindowManager().getCurrentWindowMetrics();
                final WindowInsets insets = wm.getWindowInsets();
                final Insets insetsWithCutout = insets.getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
                // Window bounds minus the system bar insets
                final Rect bounds = wm.getBounds();
                // Example: bounds 1080 wide with side insets of 0 and 0 give a width of 1080.
                final Size legacySize = new Size(bounds.width() - insetsWithCutout.left - insetsWithCutout.right,
                        bounds.height() - insetsWithCutout.top - insetsWithCutout.bottom);

                return legacySize.getWidth();
            } else {
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
                return metrics.widthPixels;
            }
        } catch (Exception e) {
            // return 0 instead of crash
        }

        // Any failure, such as a null activity, yields 0.
        return 0;
    }

    /**
     * Grabs the device specific info and collects it for UBA session API.
     */
    private void handleFirstStartEvents(long pageId, Activity activity) {
        int osVersion = android.os.Build.VERSION.SDK_INT;
        String securityPatch = android.os.Build.VERSION.SECURITY_PATCH;
        sessionEvent(pageId,
                getScreenWidth(activity),
                getScreenHeight(activity),
                Build.MANUFACTURER,
                Build.MODEL,
                Build.BRAND,
                "Android",
                String.valueOf(osVersion),
                securityPatch,
                Build.ID);

        UbaKeyboardCollector.collectKeyboardInfo(pageId);

        // The monitor is started before the initial orientation is recorded.
        UbaOrientationMonitor.startMonitor(activity);
        UbaOrientationMonitor.recordOrientation();
    }

    /**
     * Initialize the SDK
     *
     * @param context The context of the application that is monitored
     */
    public static void init(Context context)
            throws UbaUrlNotSetException, PackageManager.NameNotFoundException  {
        // Calls after a successful init return without effect. If the constructor throws, instance
        // stays null and a later call retries.
        if (instance != null) {
            return;
        }

        synchronized (ubaLock) {
            if (instance != null) {
                return;
            }

            ApiCallWrappersKt.requireAndroidContext(context);

            DataAbstraction da = new DataAbstraction();
            instance = new UbaManager(context, da);
        }
    }

    /**
     * Attaches delegates to the views and reports text inputs that are already filled.
     *
     * @param pageId pageId set here to avoid repeated DB access
     * @param activity Activity set overriding the current activity.
     * @param root the view to be processed, or null to process entire window
     */
    private void processUi(long pageId, Activity activity, View root) {
        try {
            ArrayList<String> inputs = new ArrayList<>();
            // With no root, the whole decor view is scanned. A root that is not a ViewGroup throws
            // ClassCastException, which is recorded as a PROCESS_UI error.
            ViewGroup view = root == null ? (ViewGroup)(activity.getWindow().getDecorView()) : (ViewGroup) root;
            attachDelegatesToView(view, pageId, inputs);
            if (inputs.size() > 0) {
                prefilledInputs(pageId, inputs);
            }
        } catch (Exception e) {
            String message = e.getMessage() != null ? e.getMessage() : "";
            errorEvent(ErrorCodes.PROCESS_UI.code, message);
        }
    }

    /**
     * Reset the dispatchTask on executor
     */
    private void resetDispatchTask() {
        // The first run comes sendInterval ms after scheduling. Each later run starts sendInterval
        // ms after the previous one ends.
        dispatchTask = executor.scheduleWithFixedDelay(this::dispatchEvents, sendInterval, sendInterval, TimeUnit.MILLISECONDS);
    }

    private void swapHolder() {
        synchronized (swapChainLock) {
            // The index steps 0 -> 1 -> 0 under swapChainLock, so addUbaEvent never adds to a
            // holder halfway through a swap.
            eventHolderIndex = ++eventHolderIndex % swapChainCount;
        }
    }

    /**
     * Add UBA event to eventList
     */
    @Override
    public void addUbaEvent(UbaEvent ubaEvent) {
        // Events arriving while paused are dropped, not queued for later.
        if (isPaused) {
            return;
        }

        synchronized (swapChainLock) {
            // Reading the index and adding the event happen under the same lock as swapHolder. An
            // event lands in exactly one holder, either before or after a swap.
            eventHolders[eventHolderIndex].addEvent(ubaEvent);
        }
    }

    /**
     * Calls {@link UbaManager#addUbaEvent(UbaEvent)} for an {@link UbaEvent}.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void appMovedToBackground(long pageId) {
        if (isPaused) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        addUbaEvent(new UbaEvent()
                .withTimestamp(timestamp)
                .withSessionId(sessionId)
                .withUbaSessionId(ubaSessionId)
                .withType(EventType.APP_MINIMIZE)
                .withPageId(pageId)
                .withPayload(new AppMinimizePayload()
                .withTime(timestamp)));
    }

    /**
     * Calls {@link UbaManager#addUbaEvent(UbaEvent)} for an {@link UbaEvent}.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void appMovedToForeground(long pageId) {
        if (isPaused) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        addUbaEvent(new UbaEvent()
                .withTimestamp(timestamp)
                .withSessionId(sessionId)
                .withUbaSessionId(ubaSessionId)
                .withType(EventType.APP_RESTORE)
                .withPageId(pageId)
                .withPayload(new AppRestorePayload()
                .withTime(timestamp)));

        // Keyboard info and orientation are recorded again on every return to the foreground.
        UbaKeyboardCollector.collectKeyboardInfo(pageId);

        UbaOrientationMonitor.recordOrientation();
    }

    /**
     * Records an autofill in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void autofillEvent(long pageId, String inputId) {
        if (isPaused) {
            return;
        }

        // The index is read without swapChainLock. Each acquireAutofill here is followed by
        // releaseAutofill on the same holder reference.
        UbaEventHolder holder = eventHolders[eventHolderIndex];
        holder.acquireAutofill(pageId).addAutofill(inputId);
        holder.releaseAutofill();
    }

    /**
     * Records an error in the active event holder.
     */
    @Override
    public void errorEvent(int errCode, String errMessage) {
        if (isPaused) {
            return;
        }

        // Reporting an error swallows every exception, so callers on error paths never get a
        // second failure. The page id is -1 when no screen has started.
        try {
            UbaEventHolder holder = eventHolders[eventHolderIndex];
            holder.acquireError(getPageId()).withError(errCode, errMessage);
            holder.releaseError();
        } catch (Exception ignored) {}
    }

    /**
     * Get the application context that is being monitored.
     *
     * @return The application context
     */
    public Context getApplication() {
        return application;
    }

    /**
     * Return Android resource name.<br>
     * <package name>-<resource type>/<resource name>
     * or the String tag set under the view tag key.<br>
     * Example:<br>com.acme.myapp:id/Login
     *
     * @param viewRef view WeakReference or null
     * @return resource name or "_"
     */
    public synchronized String getIdForView(WeakReference<View> viewRef) {
        String id = "_";

        if (viewRef == null) {
            return id;
        }

        View view = viewRef.get();
        if (view != null) {
            // With no tag key set, no tag lookup is made. A tag that is not a String falls back to
            // the resource name.
            Object tag = viewTag == null ? null : view.getTag(viewTag);
            if (tag instanceof String) {
                id = (String) tag;
            } else {
                try {
                    // A view without a resource id makes getResourceName throw, which leaves "_".
                    id = view.getResources().getResourceName(view.getId());
                } catch (Exception e) {
                    // id stays "_"
                }
            }
        }

        return id;
    }

    /**
     * Looks up the page id stored for the main thread
     *
     * @return returns the pageId that we have stored, or -1 if we have nothing stored
     */
    @Override
    public long getPageId() {
        long threadId = Looper.getMainLooper().getThread().getId();
        return getPageIdForMainThread(threadId);
    }

    /**
     * Return pageId for a MainThread.
     *
     * @param mainThreadId the threadId of Looper.getMainLooper().getThread().getId()
     * @return the found pageId, or -1 if none is stored
     */
    @Override
    public long getPageIdForMainThread(long mainThreadId) {
        return sharedPrefs.getLong(
                UBA_PAGE_ID_PER_MAIN_THREAD + mainThreadId,
                -1L);
    }

    /**
     * Get the session id set through {@link #setSessionId(String)}.
     *
     * @return The current session id, or null if none has been set.
     */
    @Override
    public String getSessionId() {
        return sessionId;
    }

    /**
     * Return paused status of Uba.
     *
     * @return doesn't throw exceptions returns true if paused else false
     */
    @Override
    public boolean getSuspended() {
        return isPaused;
    }

    /**
     * Return ubaId from shared preferences, creating and storing one if none exists
     *
     * @return doesn't throw exceptions
     */
    @Override
    public String getUbaId() {
        if (sharedPrefsLongLife == null) {
            return null;
        }

        if (ubaId == null) {
            // double-checked so that only one thread creates the id
            synchronized (apiLock) {
                // The id is checked again under apiLock, so only one thread reads or creates it.
                // It is stored in the long-life file, so the same id is reused after a restart.
                if (ubaId == null) {
                    ubaId = sharedPrefsLongLife.getString(UBA_ID_STORAGE_KEY, null);
                    if (ubaId == null) {
                        ubaId = UUID.randomUUID().toString();
                        sharedPrefsLongLife.edit()
                                .putString(UBA_ID_STORAGE_KEY, ubaId)
                                .apply();
                    }
                }
            }
        }

        return ubaId;
    }

    /**
     * Return the current UBA session id
     */
    @Override
    public String getUbaSessionId() {
        return ubaSessionId;
    }

    /**
     * Calls {@link UbaManager#addUbaEvent(UbaEvent)} for an {@link UbaEvent}.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void keyboardTypes(long pageId, List<String> keyboardTypes, String defaultkeyboardType) {
        if (isPaused) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        addUbaEvent(new UbaEvent()
                .withTimestamp(timestamp)
                .withSessionId(sessionId)
                .withUbaSessionId(ubaSessionId)
                .withType(EventType.KEYBOARD_TYPE)
                .withPageId(pageId)
                .withPayload(new KeyboardTypePayload()
                .withKeyboards(keyboardTypes)
                .withDefaultKeyboard(defaultkeyboardType)));
    }

    /**
     * Records a keypress in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void keypressEvent(long pageId, String id, String key, EnumSet<KeypressPayload.KeyFlag> flags) {
        if (isPaused) {
            return;
        }

        UbaEventHolder holder = eventHolders[eventHolderIndex];
        holder.acquireKeypress(pageId).withKey(id, key, flags);
        holder.releaseKeypress();
    }

    /**
     * Calls {@link UbaManager#addUbaEvent(UbaEvent)} for an {@link UbaEvent}.
     */
    @Override
    public void logEvent(Payload payload) {
        if (isPaused) {
            return;
        }

        if (payload == null) {
            return;
        }

        // Payload classes with no EventType mapping are ignored without an error.
        EventType type = EventType.from(payload.getClass());
        if (type == null) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        // Payloads that carry their own timestamp get the same value as the event.
        if (payload instanceof PayloadWithInternalTimestamp) {
            ((PayloadWithInternalTimestamp) payload).withTimestamp(timestamp);
        }

        long threadId = Looper.getMainLooper().getThread().getId();
        long pageId = getPageIdForMainThread(threadId);

        addUbaEvent(new UbaEvent()
                .withTimestamp(timestamp)
                .withSessionId(sessionId)
                .withUbaSessionId(ubaSessionId)
                .withType(type)
                .withPageId(pageId)
                .withPayload(payload)
                .withIsUserGenerated(true));
    }

    /**
     * Calls {@link UbaManager#addUbaEvent(UbaEvent)} for an {@link UbaEvent}.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void orientationEvent(long pageId, DeviceOrientation orientation) {
        if (isPaused) {
            return;
        }

        long timestamp = System.currentTimeMillis();
        addUbaEvent(new UbaEvent()
                .withTimestamp(timestamp)
                .withSessionId(sessionId)
                .withUbaSessionId(ubaSessionId)
                .withType(EventType.ORIENTATION)
                .withPageId(pageId)
                .withPayload(new OrientationPayload()
                .withOrientation(orientation)
                .withTimestamp(timestamp)));
    }

    /**
     * Records a paste in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void pasteEvent(long pageId, String inputId) {
        if (isPaused) {
            return;
        }

        UbaEventHolder holder = eventHolders[eventHolderIndex];
        holder.acquirePaste(pageId).addPaste(inputId);
        holder.releasePaste();
    }

    /**
     * Records prefilled inputs in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void prefilledInputs(long pageId, List<String> inputIds) {
        if (isPaused) {
            return;
        }

        UbaEventHolder holder = eventHolders[eventHolderIndex];
        holder.acquireAutofill(pageId).withPrefill(inputIds);
        holder.releaseAutofill();
    }

    /**
     * Records a button click in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void processButtonClick(long pageId, String id, int xValue, int yValue) {
        if (isPaused) {
            return;
        }

        UbaEventHolder holder = eventHolders[eventHolderIndex];
        holder.acquireButton(pageId).withClick(id, xValue, yValue);
        holder.releaseButton();
    }

    /**
     * Records a gesture in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void processGesture(long pageId, String id, UbaGesture gesture) {
        if (isPaused) {
            return;
        }

        UbaEventHolder holder = eventHolders[eventHolderIndex];
        holder.acquireGesture(pageId).withGesture(id, gesture);
        holder.releaseGesture();
    }

    /**
     * Records a tap in the active event holder.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void processTap(long pageId, String id, boolean overlayDetected, UbaTap xyTap) {
        if (isPaused) {
            return;
        }

        UbaEventHolder holder = eventHolders[eventHolderIndex];
        // Both tap fields are set between one acquireTap and its releaseTap.
        TapPayload tap = holder.acquireTap(pageId);
        tap.withTap(id, xyTap);
        tap.withOverlayDetected(overlayDetected);
        holder.releaseTap();
    }

    /**
     * Generate a new large random long value below 2^53
     */
    @Override
    public long randomLargeLong() {
        // The result lies in [0, 2^53 - 1), so every value is exactly representable as a double.
        return (long)Math.floor(Math.random()*9.007199254740991E15);
    }

    /**
     * Sets the end time as the current time in the current activity.
     *
     * @param activity Activity set overriding the current activity.
     */
    @Override
    public void screenEnd(final Activity activity) {
        synchronized (apiLock) {

            if (activity == null) return;

            long now = System.currentTimeMillis();
            long threadId = Looper.getMainLooper().getThread().getId();

            String sharedPrefsPageIdKey =
                    UBA_CURRENT_PAGE_ID  + activity.getClass().getName() + threadId;

            // The key joins the activity class name with the main thread id. Two live instances of
            // one activity class share it, and the latest screenStart wins.
            long pageId = sharedPrefs.getLong(sharedPrefsPageIdKey, 0L);
            // A stored 0 means no screen was started for this activity class on the main thread,
            // and the call ends without an event.
            if (pageId == 0L) return;

            String sharedPrefsCurrentPageStartTimeKey =
                    UBA_SCREEN_START_TIME  + pageId;

            // If no start time is stored, it defaults to now and the duration is 0.
            long startTime = sharedPrefs.getLong(sharedPrefsCurrentPageStartTimeKey, now);

            // Clear the page ID and start time from the stored preferences
            sharedPrefs.edit()
                    .remove(sharedPrefsPageIdKey)
                    .remove(sharedPrefsCurrentPageStartTimeKey)
                    .apply();

            // Example: a start time of 1000 and now of 4500 give a duration of 3500 ms.
            long duration = now - startTime;
            // The stored page id and start time are removed even while paused. Only the event is
            // skipped.
            if (!isPaused) {
                addUbaEvent(new UbaEvent()
                        .withTimestamp(now)
                        .withSessionId(sessionId)
                        .withUbaSessionId(ubaSessionId)
                        .withType(EventType.SCREEN_END)
                        .withPageId(pageId)
                        .withPayload(new ScreenEndPayload(duration)));
            }
        }
    }

    /**
     * This method retrieves the current activities name, the timestamp of the screen start,
     * a large random long value that is used as a pageId, and then attaches the
     * touch delegate to all the views in our activities view group.
     *
     * @param activity    The Activity set overriding the current activity.
     * @param rootView    The View for starting point for searching, or null for the entire window
     * @param screenName  The name of the screen to be logged in the event
     * @param inViewTag   The tag key whose String value is used as a view id
     */
    @Override
    public void screenStart(final Activity activity, View rootView, String screenName, Integer inViewTag) {

        synchronized (apiLock) {
            if (activity == null) {
                return;
            }

            long now = System.currentTimeMillis();
            long threadId = Looper.getMainLooper().getThread().getId();
            long pageId = randomLargeLong();
            String activityName = activity.getClass().getName();

            // The view tag key is shared by the whole manager. Each screenStart replaces it for
            // every later getIdForView call.
            this.viewTag = inViewTag;

            //get accelerometer data, creating a new thread so it doesn't hang if it is locked
            ExecutorService executor = Executors.newSingleThreadExecutor();
            // The MOTION event is added from another thread, so it may land before or after this
            // screen's SCREEN_START event.
            executor.execute(this::getAccelerometerData);
            executor.shutdown();

            // Add the page ID and start time to the stored preferences
            sharedPrefs.edit()
                    .putLong(UBA_SCREEN_START_TIME + pageId, now)
                    .putLong(
                            UBA_CURRENT_PAGE_ID + activityName + threadId,
                            pageId)
                    // MAIN_THREADS to PAGE_IDS
                    .putLong(UBA_PAGE_ID_PER_MAIN_THREAD + threadId, pageId)
                    .commit();

            if (!isPaused) {
                addUbaEvent(new UbaEvent()
                        .withTimestamp(now)
                        .withSessionId(sessionId)
                        .withUbaSessionId(ubaSessionId)
                        .withType(EventType.SCREEN_START)
                        .withPageId(pageId)
                        .withPayload(new ScreenStartPayload(screenName, now)));
            }

            UbaLifecycleMonitor.attachObserver();

            // Device info, keyboard info and orientation monitoring run once per manager instance,
            // after the first SCREEN_START event.
            if (isFirstStart) {
                isFirstStart = false;
                handleFirstStartEvents(pageId, activity);
            }

            // Delegates are attached last, so they receive the page id stored above.
            processUi(pageId, activity, rootView);
        }
    }

    /**
     * Calls {@link UbaManager#addUbaEvent(UbaEvent)} for an {@link UbaEvent}.
     *
     * @param pageId pageId set here to avoid repeated DB access
     */
    @Override
    public void sessionEvent(long pageId, int screenWidth, int screenHeight, String manufacturer, String model, String brand, String operatingSystem, String operatingSystemVersion, String securityPatch, String buildId) {
        if (isPaused) {
            return;
        }

        addUbaEvent(new UbaEvent()
                .withTimestamp(System.currentTimeMillis())
                .withSessionId(sessionId)
                .withUbaSessionId(ubaSessionId)
                .withType(EventType.SESSION)
                .withPageId(pageId)
                .withPayload(new SessionPayload()
                .withScreenWidth(screenWidth)
                .withScreenHeight(screenHeight)
                .withManufacturer(manufacturer)
                .withModel(model)
                .withBrand(brand)
                .withOperatingSystem(operatingSystem)
                .withOperatingSystemVersion(operatingSystemVersion)
                .withSecurityPatch(securityPatch)
                .withBuildId(buildId)));
    }

    /**
     * Set the session ID that will be used for the session events.
     *
     * @param sessionId A session id that was created from the direct call to the back end
     */
    @Override
    public void setSessionId(String sessionId) {
        synchronized (apiLock) {
            // Events read sessionId without this lock. A change applies to events created after
            // it.
            this.sessionId = sessionId;
        }
    }

    /**
     * Set pause status of Uba
     *
     * @param pause true if UBA has been paused by the customer implementation else false
     */
    @Override
    public void setSuspended(boolean pause) {
        // Pausing stops new events and sending. Events already queued are kept and keep aging.
        isPaused = pause;
    }

    /**
     * Reads the web token from the given WebView and records it as an event.
     *
     * @param webView The WebView to read the token from
     */
    @Override
    public void syncWebView(WebView webView) {
        if (webView != null) {
            // The callback receives the script result JSON-encoded, such as a quoted string or
            // null. Parsing strips the quotes and turns null into JsonNull.
            webView.evaluateJavascript("window._bcn.getToken();", value -> {
                String sessionId = null;
                JsonElement element = JsonParser.parseString(value);

                if (!element.isJsonNull()) {
                    sessionId = element.getAsString();
                }

                if (sessionId != null) {
                    // The local sessionId holds the web token. The event's session id is the field
                    // set through setSessionId.
                    addUbaEvent(new UbaEvent()
                            .withTimestamp(System.currentTimeMillis())
                            .withSessionId(this.sessionId)
                            .withUbaSessionId(ubaSessionId)
                            .withType(EventType.WEB_TOKEN)
                            .withPayload(new WebTokenPayload(sessionId)));
                }
            });
        }
    }

    /**
     * Performs any active flushing necessary on UBA
     */
    @Override
    public void upload() {
        flushDispatchQueue();
    }

    /**
     * Calls {@link UbaManager#screenStart(Activity, View, String, Integer)}.
     */
    @Override
    public void screenStart(final Activity activity, String screenName, Integer inViewTag) {
        screenStart(activity, null, screenName, inViewTag);
    }
}

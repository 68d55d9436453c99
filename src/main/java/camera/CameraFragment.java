/*
 * Hosts the camera preview and the MRZ scanning workers and ties both to the fragment lifecycle.
 * onCreate builds the orientation listener, one ScanController per two processors and the
 * CameraController, and onViewCreated binds the views. onResume starts the camera background
 * thread, opens the camera now or once the texture is available, and starts each scanner's worker
 * with staggered delays. onPause closes the camera under cameraLock, stops the background thread
 * and posts a StopTask for each scanner. configureTransform keeps the preview matrix and overlay
 * rectangle in step with rotation and size, and the first onMrzFound call stops every scanner and
 * forwards the result to ocrHandler.
 */
package camera;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Html;
import android.text.Spanned;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.network.TravelDocumentTokenFetcher;
import app.scan.EmptyTask;
import app.scan.ScanController;
import app.scan.StopTask;
import androidx.core.content.ContextCompat;

import com.drarelio.android.R;
import com.zenlabex.sbd.Camera.AutoFitTextureView;
import com.zenlabex.sbd.Camera.OCRHandler;
import com.zenlabex.sbd.Camera.Overlay;
import com.zenlabex.sbd.Domain.MRZ;
import com.zenlabex.sbd.RetrieveTravelDocument.RetrieveTravelDocumentActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.Semaphore;

public final class CameraFragment extends Fragment {

    /**
     * Read from the fragment arguments in onCreateView and passed to the display-message fetcher.
     */
    public String appId = "";
    public String hashedApiKey = "";
    public String timestamp = "";
    /**
     * Opened in an external viewer when the terms link is tapped; because the field is static,
     * every instance shares it.
     */
    public static String appUrl = "";

    public AutoFitTextureView textureView;
    public ImageView scanSegmentView;
    public Overlay overlay;
    /**
     * A single permit serialises camera open and close: CameraController takes it before opening
     * and its state callbacks release it, and onPause blocks on it before closing.
     */
    public final Semaphore cameraLock = new Semaphore(1);

    /**
     * ScanController instances created in onCreate, started in onResume, and stopped in onPause or
     * on the first MRZ result.
     */
    public final ArrayList threads = new ArrayList<>();

    public Size previewSize;
    /**
     * Guarded by synchronized(this) in onMrzFound; once true it stays true, so later results are
     * dropped.
     */
    public boolean resultFound = false;
    public CameraController cameraController;
    public OCRHandler ocrHandler;

    /**
     * Posted on the camera background thread 10 seconds after each resume. It hops to the UI
     * thread because layout changes must run there, and zeroes the overlay's margins when its
     * layout params support margins.
     */
    public final Runnable layoutResetTask = new Runnable() {
        @Override
        public void run() {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View view = overlay;
                    if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams)
                                view.getLayoutParams();
                        p.setMargins(0, 0, 0, 0);
                        view.requestLayout();
                    }
                }
            });
        }
    };

    public OrientationEventListener orientationListener = null;

    public final TextureView.SurfaceTextureListener surfaceListener
            = new TextureView.SurfaceTextureListener() {
        // Used when onResume finds the texture not yet available; opening the camera here waits
        // until the surface the preview renders into exists.
        @Override
        public void onSurfaceTextureAvailable(final SurfaceTexture texture,
                                              final int width,
                                              final int height) {
            orientationListener.enable();
            cameraController.openCamera();
        }

        @Override
        public void onSurfaceTextureSizeChanged(final SurfaceTexture texture,
                                                final int width,
                                                final int height) {
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(final SurfaceTexture texture) {
            // Returning true lets the view release the SurfaceTexture itself.
            orientationListener.disable();
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(final SurfaceTexture texture) {
        }
    };

    /**
     * Does nothing until textureView, previewSize and an activity all exist. For a 90 or 270
     * degree display rotation it maps the view rectangle onto the buffer rectangle (preview height
     * by width, centred on the view), scales to cover, then rotates by 90*(rotation-2).
     * ROTATION_90 (1) gives -90 and ROTATION_270 (3) gives 90, ROTATION_180 gets a plain half
     * turn, and ROTATION_0 keeps the identity matrix.
     */
    public final void configureTransform(final int viewWidth, final int viewHeight) {
        Activity activity = CameraFragment.this.getActivity();
        if (null != textureView && null != previewSize && null != activity) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            Matrix matrix = new Matrix();
            RectF viewRect = new RectF(0.0F, 0.0F, (float) viewWidth, (float) viewHeight);
            RectF bufferRect = new RectF(0.0F,
                    0.0F,
                    (float) previewSize.getHeight(),
                    (float) previewSize.getWidth());
            float centerX = viewRect.centerX();
            float centerY = viewRect.centerY();
            if (Surface.ROTATION_90 == rotation || Surface.ROTATION_270 == rotation) {
                bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
                matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
                // Covering scale: for a 1920x1080 view and a 1440x1080 preview, max(1080/1080,
                // 1920/1440) = 1.333, so the preview fills the whole view.
                float scale = Math.max((float) viewHeight / previewSize.getHeight(),
                        (float) viewWidth / previewSize.getWidth());
                matrix.postScale(scale, scale, centerX, centerY);
                matrix.postRotate((float) (90 * (rotation - 2)), centerX, centerY);
            } else if (Surface.ROTATION_180 == rotation) {
                matrix.postRotate(180.0F, centerX, centerY);
            }

            this.textureView.setTransform(matrix);
            // The overlay rectangle follows the scan segment's bounds in its parent's coordinates;
            // getX and getY include any translation.
            int offsetX = (int) scanSegmentView.getX();
            int offsetY = (int) scanSegmentView.getY();
            int width = scanSegmentView.getWidth();
            int height = scanSegmentView.getHeight();
            overlay.setRect(new Rect(offsetX, offsetY, offsetX + width, offsetY + height));
        }
    }

    /**
     * Only the first call acts. It flags every scanner to stop, shows the green border, focus and
     * tick only for a non-null MRZ, and passes the MRZ, null included, to ocrHandler.
     */
    public void onMrzFound(final MRZ mrz) {
        synchronized (this) {
            if (!resultFound) {
                for (Iterator controllerList = threads.iterator(); controllerList.hasNext(); ) {
                    ScanController controller = (ScanController) controllerList.next();
                    controller.stopped = true;
                }

                resultFound = true;
                if (mrz != null) {
                    ImageView g = (ImageView) getView().findViewById(R.id.greenBorder);
                    ImageView gFocus = (ImageView) getView().findViewById(R.id.focus_green);
                    ImageView gTick = (ImageView) getView().findViewById(R.id.green_tick);
                    g.setVisibility(View.VISIBLE);
                    gFocus.setVisibility(View.VISIBLE);
                    gTick.setVisibility(View.VISIBLE);
                }
                ocrHandler.dispatchMrz(mrz);
            }

        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Activity activity = getActivity();
        // Any orientation change recomputes the transform from the texture view's current size;
        // surfaceListener enables and disables this listener.
        orientationListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int orientation) {
                configureTransform(
                        CameraFragment.this.textureView.getWidth(),
                        CameraFragment.this.textureView.getHeight()
                );
            }
        };
        ArrayList threadList = threads;
        int counter = 0;

        // One scanner per two processors, rounding down: 8 cores give 4 scanners, and a single
        // core gives none.
        for (int idx = Runtime.getRuntime().availableProcessors() / 2; counter < idx; counter++) {
            Object parameter = ScanController.cutoffDate;
            String label = "Thread no " + counter;
            AssetManager assets = getActivity().getAssets();
            threadList.add(new ScanController(label, this));
        }


        cameraController = new CameraController(this);
        // Requires fragment arguments that carry a parcelable OCRHandler under this key.
        ocrHandler = (OCRHandler) getArguments().getParcelable("ocrhandler_key");
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        View view = inflater.inflate(R.layout.fragment_camera2_basic, container, false);
        final TextView htmlView = (TextView) view.findViewById(R.id.htmlView);
        final TextView tncBtn = (TextView) view.findViewById(R.id.tncBtn);
        TextView leaveText = (TextView) view.findViewById(R.id.leaveText);

        // Both texts start empty; leaveText is replaced from resources below, and htmlView is
        // filled by the fetcher's response.
        htmlView.setText(Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT));
        leaveText.setText(Html.fromHtml("", Html.FROM_HTML_MODE_COMPACT));

        leaveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((RetrieveTravelDocumentActivity) getActivity()).quitSdk();
            }
        });

        tncBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(appUrl));
                startActivity(intent);
            }
        });

        tncBtn.setText(getResources().getString(R.string.frs_message_linkText));
        leaveText.setText(getResources().getString(R.string.frs_message_backText));
        // ORs in the underline flag so the existing paint flags are kept.
        leaveText.setPaintFlags(leaveText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        this.appId = getArguments().getString("appId", "");
        this.hashedApiKey = getArguments().getString("hashedAPIKey", "");
        this.timestamp = getArguments().getString("timestamp", "");

        String language = getArguments().getString("lang", "");

        // The listener assigned here renders the returned HTML into htmlView on code 0, and
        // otherwise shows the code and message in a short toast.
        new TravelDocumentTokenFetcher(appId, hashedApiKey,
                timestamp, language, "GetDisplayMessage", getActivity()).responseListener = new TravelDocumentTokenFetcher.TokenResponseListener() {
            @Override
            public void onResponse(int code, String message, String html) {
                if (code == 0) {
                    Spanned result = Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT);
                    htmlView.setText(result);
                } else {
                    Toast.makeText(getActivity(), "Code: " + code + " Remarks: " + message, Toast.LENGTH_SHORT).show();
                }
            }
        };

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Looks up a fragment by the layout id and removes it only if the manager returns one.
        Fragment fragment = getFragmentManager().findFragmentById(R.layout.fragment_camera2_basic);

        if (fragment != null) {
            getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    @Override
    public void onPause() {
        // Teardown order matters: the camera objects close under cameraLock first, then the
        // background thread that delivers their callbacks stops, then the scanners.
        CameraController controller = this.cameraController;
        CameraFragment fragment = controller.fragment;

        try {
            // Blocks until any open in progress has released the lock, so a device that finishes
            // opening is closed below rather than left running after the pause.
            fragment.cameraLock.acquire();

            // The session closes before its device, and both fields are nulled so
            // CaptureSessionCallback and a later onPause see them as gone.
            if (null != controller.captureSession) {
                controller.captureSession.close();
                controller.captureSession = null;
            }

            if (null != controller.cameraDevice) {
                controller.cameraDevice.close();
                controller.cameraDevice = null;
            }
        } catch (InterruptedException ex) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", ex);
        } finally {
            fragment.cameraLock.release();
        }

        // Drops the layout reset if it has not run yet. quitSafely then lets messages that are
        // already due finish, and join waits for the thread to exit before the fields are cleared.
        controller.backgroundHandler.removeCallbacks(controller.fragment.layoutResetTask);
        controller.backgroundThread.quitSafely();

        try {
            controller.backgroundThread.join();
            controller.backgroundThread = null;
            controller.backgroundHandler = null;
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        Iterator controllerlist = threads.iterator();

        while (controllerlist.hasNext()) {
            ScanController scanController = (ScanController) controllerlist.next();
            // Each scanner gets its own short-lived stopper thread; quitSafely still delivers the
            // StopTask posted just before it, then ends the looper.
            HandlerThread stopperThread = new HandlerThread("stopper");
            stopperThread.start();
            Handler stopperHandler = new Handler(stopperThread.getLooper());
            stopperHandler.post(new StopTask(scanController));
            stopperThread.quitSafely();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The background thread must exist before openCamera runs, because openCamera passes
        // backgroundHandler for the device callbacks.
        CameraController controller = this.cameraController;
        CameraFragment fragment = controller.fragment;
        HandlerThread backgroundThread = new HandlerThread("CameraBackground");
        backgroundThread.start();
        controller.backgroundThread = backgroundThread;
        controller.backgroundHandler = new Handler(controller.backgroundThread.getLooper());

        controller.backgroundHandler.postDelayed(
                controller.fragment.layoutResetTask,
                10000L
        );

        // If the surface already exists, as when resuming after a pause, the camera opens now;
        // otherwise surfaceListener opens it once the surface is available.
        if (fragment.textureView.isAvailable()) {
            fragment.textureView.getWidth();
            fragment.textureView.getHeight();
            controller.openCamera();
        } else {
            fragment.textureView.setSurfaceTextureListener(fragment.surfaceListener);
        }

        // Scanners start only when camera permission is granted (0 is PERMISSION_GRANTED).
        if (ContextCompat.checkSelfPermission(this.getActivity(),
                "android.permission.CAMERA") == 0) {
            int runnableIdx = 0;
            ArrayList threadList = threads;

            // Start delays are staggered by 500 ms: with four scanners, the scan loops begin after
            // 0, 500, 1000 and 1500 ms.
            for (Iterator controllerList = threadList.iterator();
                 controllerList.hasNext();
                 runnableIdx += 500
            ) {
                ScanController scanController = (ScanController) controllerList.next();
                scanController.getClass();
                scanController.worker = new HandlerThread(scanController.label);
                scanController.worker.start();
                // Created on the main thread during onResume, so uiHandler posts back to the UI
                // looper.
                scanController.uiHandler = new Handler();
                scanController.workerHandler = new Handler(scanController.worker.getLooper());
                // An EmptyTask is queued on the worker ahead of the delayed scan loop.
                scanController.workerHandler.post(new EmptyTask());
                scanController.running = true;
                scanController.workerHandler.postDelayed(scanController.scanLoop, (long) runnableIdx);
            }
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        // These views must be bound before onResume reads textureView and before
        // configureTransform uses scanSegmentView and overlay.
        textureView = (AutoFitTextureView) view.findViewById(R.id.texture);
        scanSegmentView = (ImageView) view.findViewById(R.id.scan_segment);
        ImageView focusSegment = (ImageView) view.findViewById(R.id.focus_segment);
        overlay = (Overlay) view.findViewById(R.id.overlay);
    }
}

/*
 * Observes every touch on a view through a TouchDelegate and turns it into per-finger gestures,
 * taps and button clicks, which it reports to UbaManager with the page id and the view's id. A
 * down starts a UbaGesture, plus a UbaTap when the view is not a button, in arrays indexed by
 * pointer id. A move appends both batched and current samples. An up ends the objects and reports
 * those whose shouldTrack passes the touch slop, and a cancel drops them. Every event is then
 * forwarded to the delegate the view had before, and its result is returned.
 */
package com.belnevio.uba;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;

import androidx.core.util.Pair;

/**
 * This class is a TouchDelegate that accepts touch events for a view and
 * generates UbaGesture and UbaTap objects for view interaction
 */
class UbaTouchDelegate extends TouchDelegate {
    /**
     * Pointer ids at or above this limit are ignored, so ids 0 to 9 index the finger arrays
     * directly.
     */
    private static final int MAX_FINGERS_TRACKED = 10;

    /**
     * Scratch buffer that getLocationOnScreen fills on each getViewBounds call.
     */
    private final int locations[] = new int[2];
    /**
     * Scaled touch slop, used both to widen button bounds for click detection and as the threshold
     * passed to shouldTrack.
     */
    private int edgeSlop;
    /**
     * Held weakly; once the view is gone, getViewBounds returns an empty Rect.
     */
    private WeakReference<View> viewRef;
    private boolean isButton;
    /**
     * Armed by any down on a button and cleared by a cancel or by a move outside the slop-widened
     * bounds; a click is reported on up only while it is still set.
     */
    private boolean isTouchClick;
    /**
     * In-progress gesture per pointer id, or null when none has started or it was cancelled.
     */
    private final UbaGesture fingerGestures[] = new UbaGesture[MAX_FINGERS_TRACKED];
    private final UbaTap fingerTaps[] = new UbaTap[MAX_FINGERS_TRACKED];
    private long pageId;
    private String inputId;
    /**
     * Delegate the view had before this one was installed; events are chained to it.
     */
    private TouchDelegate oldDelegate;

    private UbaTouchDelegate(View view, long pageId) {
        // The base class gets an empty Rect, but onTouchEvent is fully overridden and never calls
        // super, so those bounds are not used here.
        super(new Rect(), view);
        edgeSlop = ViewConfiguration.get(view.getContext()).getScaledTouchSlop();
        this.viewRef = new WeakReference<>(view);
        this.isButton = (view instanceof Button || view instanceof ImageButton);
        this.isTouchClick = false;
        this.pageId = pageId;
        // Computed once, so every report from this delegate carries the same input id.
        this.inputId = UbaManager.getInstance().getIdForView(viewRef);
        // Read before setTouchDelegate replaces it, so the earlier delegate is kept for chaining.
        oldDelegate = view.getTouchDelegate();
    }

    /**
     * Extract the location of the touch event from a MotionEvent
     * @param event     MotionEvent containing touch location
     * @param rect      the input view bounds
     * @return          location of the touch event
     */
    private Pair<Integer, Integer> getTouchPosition(MotionEvent event, Rect rect) {
        // Takes the pointer that caused the action. Its view-relative coordinates are shifted by
        // the bounds' top-left so they share the space of the Rect; for example, x 20 with
        // rect.left 100 gives 120.
        int index = event.getActionIndex();
        int x = (int) event.getX(index);
        int y = (int) event.getY(index);
        x += rect.left;
        y += rect.top;
        return new Pair<>(x, y);
    }

    /**
     * Provides a rectangle with the screen coordinates for the input view
     * @return          screen coordinates of the input view
     */
    private Rect getViewBounds() {
        Rect rect = new Rect();
        View view = viewRef.get();
        if (view != null) {
            // The visible rect is in root-view coordinates, and offsetting it by the root's screen
            // location gives screen coordinates: (10,50,110,150) with the root at (0,72) becomes
            // (10,122,110,222).
            view.getGlobalVisibleRect(rect);
            view.getRootView().getLocationOnScreen(locations);
            rect.offset(locations[0], locations[1]);
        }
        return rect;
    }

    /**
     * Installs a UbaTouchDelegate on a view unless one is already set
     * @param view      the input view
     * @param pageId    the page that contains the view
     * @return          true if TouchDelegate was set for the view,
     *                  false if one was already set
     */
    public static boolean setTouchDelegate(View view, long pageId) {
        // Checking the type keeps repeated calls from wrapping this delegate in itself; any other
        // existing delegate is kept as oldDelegate.
        if (!(view.getTouchDelegate() instanceof UbaTouchDelegate)) {
            view.setTouchDelegate(new UbaTouchDelegate(view, pageId));
            return true;
        }
        return false;
    }

    /**
     * Handles all touch events dispatched to a touch delegate
     * @param event     MotionEvent with touch details
     * @return          result of the previously set delegate, false if there was none
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            int action = event.getAction() & MotionEvent.ACTION_MASK;
            // The index bits are set only for pointer down and up; for move and cancel they are 0,
            // so pointerId is that of pointer 0.
            int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                    >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            int pointerId = event.getPointerId(pointerIndex);
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // FALL-THROUGH
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (isButton) {
                        isTouchClick = true;
                    }

                    // A new down for the same id replaces any unfinished gesture or tap without
                    // reporting it.
                    if (pointerId < MAX_FINGERS_TRACKED) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        long timestamp = System.currentTimeMillis();
                        float pressure = event.getPressure(pointerIndex);
                        float size = event.getSize(pointerIndex);
                        UbaGesture gesture = new UbaGesture();
                        gesture.startGesture(x, y, pressure, size, timestamp);
                        fingerGestures[pointerId] = gesture;
                        // Buttons are tracked for gestures and clicks, never taps.
                        if (!isButton) {
                            UbaTap tap = new UbaTap();
                            tap.startTap(x, y, pressure, size, timestamp);
                            fingerTaps[pointerId] = tap;
                        }
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // FALL-THROUGH
                case MotionEvent.ACTION_UP:
                    if (isButton && isTouchClick) {
                        Rect rect = getViewBounds();
                        Pair<Integer, Integer> pos = getTouchPosition(event, rect);
                        // Widens the bounds by the slop on every side: (100,200,300,260) with slop
                        // 8 becomes (92,192,308,268), so an up at (305,265) still counts as a
                        // click.
                        rect.set(rect.left - edgeSlop,
                                 rect.top - edgeSlop,
                                 rect.right + edgeSlop,
                                 rect.bottom + edgeSlop);

                        if (rect.contains(pos.first, pos.second)) {
                            UbaManager.getInstance().processButtonClick(pageId, inputId, pos.first, pos.second);
                        }
                    }

                    if (pointerId < MAX_FINGERS_TRACKED) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);
                        float pressure = event.getPressure(pointerIndex);
                        float size = event.getSize(pointerIndex);
                        long timestamp = System.currentTimeMillis();
                        boolean gestureTracked = false;
                        UbaGesture gesture = fingerGestures[pointerId];
                        if (gesture != null) {
                            gesture.endGesture(x, y, pressure, size, timestamp);
                            // Only gestures that pass shouldTrack with the slop are reported; the
                            // others are not reported and stay in their slot.
                            if (fingerGestures[pointerId].shouldTrack(edgeSlop)) {
                                UbaManager.getInstance().processGesture(pageId, inputId, fingerGestures[pointerId]);
                                gestureTracked = true;
                            }
                        }

                        // True if either obscured flag is set; it is passed to processTap with the
                        // tap.
                        boolean obscured = (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_OBSCURED) != 0 ||
                            (event.getFlags() & MotionEvent.FLAG_WINDOW_IS_PARTIALLY_OBSCURED) != 0;

                        // a tap is only reported when the touch was not already reported as a gesture
                        if (!isButton && !gestureTracked) {
                            UbaTap tap = fingerTaps[pointerId];
                            if (tap != null) {
                                tap.endTap(x, y, pressure, size, timestamp);
                                if (fingerTaps[pointerId].shouldTrack(edgeSlop)) {
                                    UbaManager.getInstance().processTap(pageId, inputId, obscured, fingerTaps[pointerId]);
                                }
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (isButton && isTouchClick) {
                        Rect rect = getViewBounds();
                        Pair<Integer, Integer> pos = getTouchPosition(event, rect);
                        rect.set(rect.left - edgeSlop,
                                 rect.top - edgeSlop,
                                 rect.right + edgeSlop,
                                 rect.bottom + edgeSlop);

                        // Once a move leaves the widened bounds the click stays disarmed, because
                        // only a new down sets the flag again.
                        isTouchClick = rect.contains(pos.first, pos.second);
                    }

                    // A move event carries all pointers at once, so the loops below visit every
                    // pointer up to the array size and skip ids beyond the limit one by one.
                    if (pointerId < MAX_FINGERS_TRACKED || pointerIndex < MAX_FINGERS_TRACKED) {
                        int historySize = event.getHistorySize();
                        int pointerCount = Math.min(event.getPointerCount(), MAX_FINGERS_TRACKED);
                        // Batched historical samples are fed oldest first, before the current
                        // sample, so gestures and taps receive points in time order.
                        for (int i = 0; i < historySize; i++) {
                            for (int p = 0; p < pointerCount; p++) {
                                int fingerId = event.getPointerId(p);
                                if (fingerId >= MAX_FINGERS_TRACKED) {
                                    continue;
                                }
                                float x = event.getHistoricalX(p, i);
                                float y = event.getHistoricalY(p, i);
                                float pressure = event.getHistoricalPressure(p, i);
                                float size = event.getHistoricalSize(p, i);
                                UbaGesture gesture = fingerGestures[fingerId];
                                if (gesture != null) {
                                    gesture.addMotionEvent(x, y, pressure, size);
                                }
                                UbaTap tap = fingerTaps[fingerId];
                                if (tap != null) {
                                    tap.addMotionEvent(x, y, pressure, size);
                                }
                            }
                        }

                        for (int p = 0; p < pointerCount; p++) {
                            int fingerId = event.getPointerId(p);
                            if (fingerId >= MAX_FINGERS_TRACKED) {
                                continue;
                            }
                            float x = event.getX(p);
                            float y = event.getY(p);
                            float pressure = event.getPressure(p);
                            float size = event.getSize(p);
                            UbaGesture gesture = fingerGestures[fingerId];
                            if (gesture != null) {
                                gesture.addMotionEvent(x, y, pressure, size);
                            }
                            UbaTap tap = fingerTaps[fingerId];
                            if (tap != null) {
                                tap.addMotionEvent(x, y, pressure, size);
                            }
                        }
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (isButton) {
                        isTouchClick = false;
                    }

                    // Drops the unfinished gesture and tap for that pointer without reporting
                    // them.
                    if (pointerId < MAX_FINGERS_TRACKED) {
                        fingerGestures[pointerId] = null;
                        fingerTaps[pointerId] = null;
                    }
                    break;
            }
        } catch (Exception e) {
            // Any failure is reported by message instead of thrown, and the event is still
            // forwarded below.
            UbaManager.getInstance().errorEvent(ErrorCodes.ON_TOUCH_EVENT.code, e.getMessage());
        }

        // Without an earlier delegate this returns false, so this delegate never consumes an event
        // itself.
        return oldDelegate != null && oldDelegate.onTouchEvent(event);
    }
}

package com.belnevio.uba;

/**
 * Callbacks through which touch interactions on views are reported:
 * gestures, taps and button clicks.
 */
interface ViewTouchEvents {
    void processGesture(long pageId, String inputId, UbaGesture gesture);
    /**
     * UbaTouchDelegate fills the boolean from the window-obscured flags.
     */
    void processTap(long pageId, String inputId, boolean isAction, UbaTap tap);
    void processButtonClick(long pageId, String inputId, int x, int y);
}

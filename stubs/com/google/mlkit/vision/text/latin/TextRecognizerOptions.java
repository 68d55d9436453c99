/*
 * Stand-in for ML Kit's Latin-script recognizer options (com.google.mlkit:text-recognition, not
 * served by a registry that this build reaches). Only the member the app calls.
 */
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}

/*
 * Stand-in for ML Kit's TextRecognition (com.google.mlkit:text-recognition, not served by a
 * registry that this build reaches). ML Kit's on-device recognition model can't be had here, so
 * the client it hands out finds no text: each process() call completes at once with an empty
 * result, and the MRZ scan never reads a document line.
 */
package com.google.mlkit.vision.text;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import java.util.Collections;

public final class TextRecognition {
    private TextRecognition() {
    }

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer() {
            @Override
            public Task<Text> process(InputImage image) {
                return Tasks.forResult(new Text("", Collections.<Text.TextBlock>emptyList()));
            }

            @Override
            public void close() {
            }
        };
    }
}

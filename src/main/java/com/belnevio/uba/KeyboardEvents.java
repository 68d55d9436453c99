/*
 * Callbacks for keyboard activity on a page: key presses with flags, paste and autofill on an
 * input, prefilled inputs, and keyboard types with a default.
 */
package com.belnevio.uba;

import java.util.EnumSet;
import java.util.List;

interface KeyboardEvents {

    void keypressEvent(long pageId, String inputId, String character, EnumSet<KeypressPayload.KeyFlag> keyFlags);

    void pasteEvent(long pageId, String inputId);

    void autofillEvent(long pageId, String inputId);

    void prefilledInputs(long pageId, List<String> prefilled);

    void keyboardTypes(long pageId, List<String> keyboards, String defaultKeyboard);
}

/*
 * Gathers the enabled input methods as "package;service" strings, marks the one whose id matches
 * the system default input method setting, and reports both to UbaManager for a page. A missing
 * application, input method service, resolver or default id leaves the list empty and the default
 * null, and the report is still sent. Any exception is reported as an error event carrying its
 * message instead.
 */
package com.belnevio.uba;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

class UbaKeyboardCollector {
    private static final String keyboardFormat = "%s;%s";

    public static void collectKeyboardInfo(long pageId) {
        try {
            Context context = UbaManager.getInstance().getApplication();
            List<String> keyboards = new ArrayList<>();
            String defaultKeyboard = null;
            if (context != null) {
                InputMethodManager imm = (InputMethodManager) context.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    ContentResolver contentResolver = context.getContentResolver();

                    if (contentResolver != null) {
                        String currentKeyboardId = Settings.Secure.getString(contentResolver, Settings.Secure.DEFAULT_INPUT_METHOD);

                        if (currentKeyboardId != null) {
                            for (InputMethodInfo inputMethodInfo : imm.getEnabledInputMethodList()) {
                                String keyboardStr = String.format(keyboardFormat, inputMethodInfo.getPackageName(), inputMethodInfo.getServiceName());
                                keyboards.add(keyboardStr); //format is package;service
                                // The match uses the full input method id, while the stored string
                                // is built from the package and service names.
                                if (currentKeyboardId.equals(inputMethodInfo.getId())) {
                                    defaultKeyboard = keyboardStr;
                                }
                            }
                        }
                    }
                }
            }

            UbaManager.getInstance().keyboardTypes(pageId, keyboards, defaultKeyboard);
        } catch (Exception e) {
            UbaManager.getInstance().errorEvent(ErrorCodes.COLLECT_KEYBOARD_INFO.code, e.getMessage());
        }
    }

    public UbaKeyboardCollector() {
    }
}

/*
 * Returns the first translation whose language code equals the app's current one, or null when
 * none matches; calling equals on the selected code lets a null translation code simply not match.
 */
package com.drarelio.android.fragments.messages;

import com.drarelio.android.helper.Helper;
import com.pritarel.tma.middleware.message.Message;

import java.util.List;

public class MessageHelper {

    public static Message getMessageForSelectedLanguage(List<Message> messages) {
        String selectedLanguage = Helper.getLanguageCode();
        Message message = null;
        for (Message m : messages) {
            if (selectedLanguage.equals(m.languageCode)) {
                message = m;
                break;
            }
        }
        return message;
    }
}

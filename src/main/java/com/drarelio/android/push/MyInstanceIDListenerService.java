/*
 * Extends FirebaseMessagingService without overriding anything, so it only has the inherited
 * behavior.
 */
package com.drarelio.android.push;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyInstanceIDListenerService extends FirebaseMessagingService {
}

/*
 * Callbacks the detail presenter uses to show member names and the QR image, and to log out.
 */
package com.drarelio.android.fragments.reward.detail;

import java.io.File;

public interface IRewardDetailView {
    void showNames(String firstName, String lastName, String id);

    void showQRCode(File pathToFile);

    void logout();
}

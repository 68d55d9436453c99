/*
 * Shows a scheduled alert banner as a Crouton over the activity's container_main view, and briefly
 * replaces it with one-off messages. show fetches an alert from ArbitraryDAO that is inside its
 * date window and displays it with no time limit. Tapping the banner opens the alert URL in a
 * custom tab. showSecondMsg swaps in a long-duration message and, when it is removed or tapped,
 * rebuilds the alert if hide has not been called since. The single mCrouton field holds whichever
 * banner is current, and isShowing records whether the alert should come back.
 */
package com.drarelio.android.helper;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarelio.android.R;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.models.json.arbitrary.Alert;
import com.pritarel.tma.android.shared.lib.customtabs.CustomTabActivityHelper;

import de.keyboardsurfer.android.widget.crouton.Configuration;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.LifecycleCallback;

import java.util.Date;

public class AlertMessageHelper {
    private Activity mActivity;
    private Crouton mCrouton;
    /**
     * Set only when the alert banner is shown and cleared only by hide; showSecondMsg checks it to
     * decide whether to restore the alert.
     */
    private Boolean isShowing = false;
    public AlertMessageHelper(Activity activity) {
        this.mActivity = activity;
    }

    /**
     * Returns the stored alert only when both dates are set and now is strictly after beginDate
     * and before endDate; otherwise null.
     */
    private Alert getAvailableAlert() {
        Alert alert = ArbitraryDAO.getAlert();
        if (alert != null && alert.beginDate != null && alert.endDate != null) {
            Date currentDate = new Date();
            if(currentDate.after(alert.beginDate) && currentDate.before(alert.endDate)) {
                return alert;
            }
        }
        return null;
    }

    private void showMessage(final Alert alert) {
        // The banner is built only when no Crouton exists, so later show calls reuse the existing
        // one instead of inflating a new view.
        if (mActivity != null && mCrouton == null && alert != null) {
            View croutonView = mActivity.getLayoutInflater().inflate(R.layout.alert_message_layout, null);
            TextView alertMsg = (TextView) croutonView.findViewById(R.id.crouton_alert_message);
            alertMsg.setText(alert.getAlertMessage());
            alertMsg.setSelected(true);
            mCrouton = Crouton.make(mActivity, croutonView, R.id.container_main);
            Configuration.Builder configurationBuilder = new Configuration.Builder();
            configurationBuilder.setDuration(Configuration.DURATION_INFINITE);
            Configuration configuration = configurationBuilder.build();
            mCrouton.setConfiguration(configuration);
            croutonView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String alertUrl = alert.getAlertUrl();
                            if (alertUrl != null && !TextUtils.isEmpty(alertUrl)) {
                                CustomTabActivityHelper.openCustomTab(mActivity, alertUrl, mActivity.getResources().getColor(R.color.hk_purple));
                            }
                        }
                    }
            );
        }
        if (mActivity != null && mCrouton != null) {
            mCrouton.show();
            isShowing = true;
        }
    }

    /**
     * Clears every Crouton for the activity but keeps mCrouton, so a later show displays the same
     * instance again.
     */
    public void hide() {
        isShowing = false;
        if (mActivity != null && mCrouton != null) {
            Crouton.clearCroutonsForActivity(mActivity);
        }
    }

    public void show() {
        Alert alert = getAvailableAlert();
        if (alert != null && mActivity != null) {
            showMessage(alert);
        }
    }

    /**
     * Cancels any current banner and makes a long-duration banner with msg. That banner does not
     * change isShowing.
     */
    public void showSecondMsg(String msg) {
        if (mActivity != null) {
            if (mCrouton != null) {
                mCrouton.hide();
                mCrouton.cancel();
            }

            View croutonView = mActivity.getLayoutInflater().inflate(R.layout.alert_message_layout, null);
            TextView alertMsg = (TextView) croutonView.findViewById(R.id.crouton_alert_message);
            alertMsg.setText(msg);
            alertMsg.setSelected(true);

            mCrouton = Crouton.make(mActivity, croutonView, R.id.container_main);
            Configuration.Builder configurationBuilder = new Configuration.Builder();
            configurationBuilder.setDuration(Configuration.DURATION_LONG);
            Configuration configuration = configurationBuilder.build();
            mCrouton.setConfiguration(configuration);

            mCrouton.setLifecycleCallback(new LifecycleCallback() {
                @Override
                public void onDisplayed() {
                    // Do nothing
                }

                @Override
                public void onRemoved() {
                    // Only when the alert was showing is the field nulled, so show builds a fresh
                    // alert banner rather than redisplaying this message.
                    if (isShowing) {
                        mCrouton = null;
                        show();
                    }
                }

            });

            croutonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap removes the message at once and, like onRemoved, brings the alert back
                    // only when isShowing is true.
                    mCrouton.hide();
                    mCrouton.cancel();

                    mCrouton = null;
                    if (isShowing) {
                        show();
                    }
                }
            });
        }
        if (mActivity != null && mCrouton != null) {
            mCrouton.show();
        }
    }

}

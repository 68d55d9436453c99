package com.obvonia.ssbd.ui;

import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obvonia.ssbd.R;
import com.obvonia.ssbd.SelfBagDropCore;
import com.obvonia.ssbd.common.util.SelfBagDropStatus;

import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * The class SelfBagJobBaseActivity is a base class for other classes, and
 * provides some common methods for the other classes to use. Other functional
 * activity classes are extended from this class.
 */
public class SelfBagJobBaseActivity extends AppCompatActivity {

    /**
     * Taken from SelfBagDropCore.getInstance() when the activity is constructed, so subclasses
     * work through that same instance.
     */
    protected SelfBagDropCore selfBagDropCore = SelfBagDropCore.getInstance();

    /**
     * currentActivity is the activity that is set from the
     * method setCurrentActivity
     */
    protected AppCompatActivity currentActivity;

    /** flag is to prevent performing other function when an alert is displayed */
    protected boolean messageDisplayFlag = false;

    /**
     * The method setCurrentActivity is to set the activity that is visible for the
     * user to interact.
     *
     * @param activity the activity that is going to set as current activity.
     */
    public void setCurrentActivity(AppCompatActivity activity) {

        // Must be set before any dialog or setLanguage runs: setLanguage dereferences
        // currentActivity, and the button handlers pass it to the host callbacks.
        currentActivity = activity;

    }

    /**
     * The method initQuitButton is the action performed when the quit button is
     * pressed.
     */
    public void initQuitButton() {

        // quit button
        ConstraintLayout layout_close = (ConstraintLayout) findViewById(R.id.layout_close);
        ImageView img_close = (ImageView) findViewById(R.id.img_close);

        // Either view may be absent from a layout, so each listener is attached only when its view
        // is found; both open the same quit dialog.
        if (layout_close != null)
            layout_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });

        if (img_close != null)
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    back();
                }
            });
    }

    /**
     * The method back is to display an alert to notify user that they are going to
     * quit the self bag drop modular app.
     */
    public void back() {

        // Unlike the other dialogs, this neither checks nor sets messageDisplayFlag, so it can
        // open while another alert is showing.
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        builder
                .setMessage(getResources().getString(R.string.btn_cm_back))
                .setTitle(getResources().getString(R.string.btn_cm_confirm))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.btn_cm_confirm_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The cancel is issued while the service, receiver and connection
                                // are still up; the teardown calls follow it, and the host is told
                                // of success before this activity finishes.
                                selfBagDropCore.cancelSession("CANCEL", "manual quit self bag drop modular app", 0);
                                SelfBagDropCore.shutDownFlag = true;
                                selfBagDropCore.unbindService();
                                selfBagDropCore.unregisterReceiver();
                                selfBagDropCore.shutdownConnection();

                                selfBagDropCore.selfBagDropInterface.successCallback(currentActivity);
                                finish();
                            }
                        })

                .setNegativeButton(getResources().getString(R.string.btn_cm_confirm_cancel),
                        null);

        //Creating dialog box
        AlertDialog alert = builder.create();
        // getButton returns the buttons only after show(); reading them earlier yields null.
        alert.show();


        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        View neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);


        // The cast relies on the button bar being a LinearLayout. The negative button gets this
        // same params object, so both carry weight 100 and split spare width equally; a later
        // change to one changes both.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);


        neg.setLayoutParams(layoutParams);
    }

    /**
     * The method displayAlert is to display an simple alert to user, user can make
     * action by clicking the ok button.
     *
     * @param msg the content of the alert.
     */
    public void displayAlert(String msg) {

        // Only one alert at a time: while the flag is set, this call is dropped, not queued. Only
        // the button handlers clear the flag, so setCancelable(false) keeps a back press or
        // outside tap from leaving it stuck.
        if (messageDisplayFlag)
            return;

        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        builder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.btn_cm_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        messageDisplayFlag = false;
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();


        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);


    }

    /**
     * The method displayAlertAndCancelSession is to display an simple alert to user,
     * user can make action by clicking the ok button.
     * The session is cancelled and the connection is shut down right after the
     * alert is shown.
     *
     * @param msg         the content of the alert.
     * @param errMsg      the corresponding error message send to the server.
     * @param cancelReaon the reason to cancel session.
     */
    public void displayAlertAndCancelSession(String msg, String errMsg, int cancelReaon) {

        if (messageDisplayFlag)
            return;

        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        builder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.btn_cm_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        selfBagDropCore.selfBagDropInterface.failCallback(currentActivity);
                        finish();
                        // finish() does not return early, so the flag is still cleared after it.
                        messageDisplayFlag = false;
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();


        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);
        // Here the teardown runs right after show(), not on the button press; the button only
        // reports failure and finishes. In the pairing view no session cancel is sent, but the
        // shutdown still runs.
        if (SelfBagDropCore.currentViewController != SelfBagDropStatus.PAIRING_VIEW) {
            selfBagDropCore.cancelSession("ERROR", errMsg, cancelReaon);
        }
        // shutDownFlag is static, so it marks shutdown for every user of SelfBagDropCore, not just
        // this activity.
        SelfBagDropCore.shutDownFlag = true;
        selfBagDropCore.unbindService();
        selfBagDropCore.unregisterReceiver();
        selfBagDropCore.shutdownConnection();
    }

    /**
     * The method displayAlert is to display an simple alert to user, user can make
     * action by clicking the ok button.
     * The session is cancelled and the connection is shut down after the ok
     * button is clicked.
     *
     * @param msg            the content of the alert.
     * @param errMsg         the corresponding error message send to the server.
     * @param cancelReason   the reason to cancel session.
     */
    public void displayAlert(String msg, String errMsg, int cancelReason) {

        if (messageDisplayFlag)
            return;

        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        builder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.btn_cm_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Here the cancel and teardown wait until the button is pressed; in the
                        // pairing view the cancel is skipped but the shutdown still runs.
                        if (SelfBagDropCore.currentViewController != SelfBagDropStatus.PAIRING_VIEW) {
                            selfBagDropCore.cancelSession("ERROR", errMsg, cancelReason);
                        }
                        SelfBagDropCore.shutDownFlag = true;
                        selfBagDropCore.unbindService();
                        selfBagDropCore.unregisterReceiver();
                        selfBagDropCore.shutdownConnection();

                        selfBagDropCore.selfBagDropInterface.failCallback(currentActivity);
                        finish();
                        messageDisplayFlag = false;
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();


        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);


    }

    /**
     * The method displayAlert is to display an simple alert to user, user can make
     * action by clicking the ok button.
     * The alert performs some task after user have clicked the ok button.
     *
     * @param callbackMethod the java.util.concurrent.Callable that is called
     *                       when the ok button is clicked.
     */
    public void displayAlert(String msg, Callable<Void> callbackMethod) {

        if (messageDisplayFlag)
            return;

        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        builder.setMessage(msg).setCancelable(false).setPositiveButton(getResources().getString(R.string.btn_cm_confirm),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Any exception from the callback is caught and printed so the flag below
                        // is still cleared; otherwise every later alert would be dropped.
                        try {
                            callbackMethod.call();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        messageDisplayFlag = false;
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();


        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);


    }

    /**
     * The method displayConfirm is to display an confirm alert to user, user can
     * make action by clicking the ok and cancel button.
     * The alert performs some task after user have clicked the ok button.
     *
     * @param callbackMethod the java.util.concurrent.Callable that is called
     *                       when the ok button is clicked.
     */
    public void displayConfirm(String msg, Callable<Void> callbackMethod) {
        if (messageDisplayFlag)
            return;

        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        // Both buttons clear the flag; only the confirm button runs the callback.
        builder.setMessage(msg).setTitle(getResources().getString(R.string.btn_cm_confirm)).setCancelable(false).setPositiveButton(getResources().getString(R.string.btn_cm_confirm_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            callbackMethod.call();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        messageDisplayFlag = false;

                    }
                }).setNegativeButton(getResources().getString(R.string.btn_cm_confirm_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        messageDisplayFlag = false;
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();

        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        View neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);
        neg.setLayoutParams(layoutParams);

    }

    /**
     * The method displayConfirm is to display an confirm alert to user, user can
     * make action by clicking the ok and cancel button.
     * The alert performs some task after user have clicked the ok button.
     *
     * @param textConfirmButton the text to display in confirm button
     * @param textCancelButton  the text to display in cancel button
     * @param callbackMethod    the java.util.concurrent.Callable that is called
     *                          when the confirm button is clicked.
     */
    public void displayConfirm(String msg, String textConfirmButton, String textCancelButton, Callable<Void> callbackMethod) {

        if (messageDisplayFlag)
            return;

        messageDisplayFlag = true;
        setLanguage();
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                R.style.AlertDialogTheme);
        builder.setMessage(msg).setTitle(getResources().getString(R.string.btn_cm_confirm)).setCancelable(false).setPositiveButton(textConfirmButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        try {
                            callbackMethod.call();

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        messageDisplayFlag = false;

                    }
                }).setNegativeButton(textCancelButton,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        messageDisplayFlag = false;
                    }
                });

        //Creating dialog box
        AlertDialog alert = builder.create();
        alert.show();

        View pos = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        View neg = alert.getButton(DialogInterface.BUTTON_NEGATIVE);


        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) pos.getLayoutParams();
        layoutParams.weight = 100;
        pos.setLayoutParams(layoutParams);
        neg.setLayoutParams(layoutParams);

    }

    /**
     * The method setLanguage is to set the user preference language.
     */
    public void setLanguage() {
        // en-US is the fallback for any lang other than ENG, CHT or CHS. A null lang throws
        // NullPointerException at the first equals.
        Locale myLocale = new Locale("en", "US");

        if (selfBagDropCore.lang.equals("ENG")) {
            myLocale = new Locale("en", "US");
        } else if (selfBagDropCore.lang.equals("CHT")) {
            myLocale = new Locale("zh", "TW");
        } else if (selfBagDropCore.lang.equals("CHS")) {
            myLocale = new Locale("zh", "CN");
        }
        // Locale.setDefault changes the default for the whole process, not just this activity.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        currentActivity.getResources().updateConfiguration(config, currentActivity.getResources().getDisplayMetrics());

    }

}

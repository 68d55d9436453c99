/*
 * Base activity that shows modal alert dialogs in the session's language and ends the connection
 * to the shared SbdConnection service. Every dialog method calls applyLocale, builds a
 * non-cancelable AlertDialog, shows it, and then sets a weight on its buttons' layout params. The
 * dialogShown flag is shared with the listener classes: the guarded show methods return early
 * while it is set, and the click handlers clear it. Wherever the connection is torn down, the
 * order is the same: requestConfig, set closed, unbind serviceConnection, release, then stop the
 * monitor.
 */
package dialog;

import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.drarelio.android.R;

import java.util.Locale;
import java.util.concurrent.Callable;

import sbd.SbdConnection;
import sbd.WebSocketServiceConnection;

public class BaseDialogActivity extends AppCompatActivity {
    /**
     * Shared connection singleton; every teardown step and applyLocale read through this
     * reference.
     */
    public final SbdConnection service = SbdConnection.instance;


    /**
     * Activity whose resources applyLocale updates and which is passed to sessionEndListener; it
     * must be assigned before any dialog method runs, or applyLocale dereferences null.
     */
    public AppCompatActivity context;


    /**
     * Set by each guarded show method and cleared by the positive-button handlers here and in the
     * listener classes; showLeaveDialog neither checks nor sets it.
     */
    public boolean dialogShown = false;
    /**
     * Asks the user to confirm leaving; unlike the other show methods it is not guarded by
     * dialogShown, so it is shown even while another dialog is up.
     */
    public final void showLeaveDialog() {
        applyLocale();

        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseDialogActivity.this, R.style.AlertDialogTheme);
        builder.setMessage(getResources().getString(R.string.btn_cm_back));
        builder.setTitle(getResources().getString(R.string.btn_cm_confirm));
        builder.setCancelable(false);
        // Confirming tears down the service and reports the session as cancelled rather than
        // finished, then closes the activity; here requestConfig runs whatever the current page
        // is.
        builder.setPositiveButton(getResources().getString(R.string.btn_cm_confirm_ok), (dialog, which) -> {
            service.requestConfig();
            SbdConnection.closed = true;
            final WebSocketServiceConnection connection = SbdConnection.serviceConnection;
            service.context.unbindService(connection);
            service.release();
            SbdConnection.monitor.stop();
            service.sessionEndListener.onCancelled(context);
            finish();
        });
        // A null listener only dismisses the dialog and leaves the service connected.
        builder.setNegativeButton(getResources().getString(R.string.btn_cm_confirm_cancel), null);
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Buttons are looked up only after show, since that is when AlertDialog creates them; -1
        // and -2 are the positive and negative button constants.
        final View positiveButton = alertDialog.getButton(-1);

        final View negativeButton = alertDialog.getButton(-2);
        // The same params object is applied to both buttons, so each gets weight 100 and they
        // share the row equally.
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        params.weight = 100;
        positiveButton.setLayoutParams(params);
        negativeButton.setLayoutParams(params);
    }
    /**
     * pageId and language are handed to ConfirmListener, and confirming ends the session as
     * finished.
     */
    public final void showConfirmDialog(int pageId, String message, String language) {
        // Prevent stacking multiple dialogs
        if (dialogShown) {
            return;
        }
        dialogShown = true;

        applyLocale();
        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseDialogActivity.this, R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.btn_cm_confirm), new ConfirmListener(this, language, pageId));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final View positiveButton = alertDialog.getButton(-1);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        params.weight = 100;
        positiveButton.setLayoutParams(params);
    }

    public final void showMessageDialog(String message) {
        // Prevent stacking multiple dialogs
        if (dialogShown) {
            return;
        }
        dialogShown = true;

        applyLocale();
        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseDialogActivity.this, R.style.AlertDialogTheme);
        builder.setMessage(message);
        builder.setCancelable(false);
        // The only action is clearing the flag so the next guarded dialog can open.
        builder.setPositiveButton(getResources().getString(R.string.btn_cm_confirm), (dialog, which) -> {
            dialogShown = false;
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final View positiveButton = alertDialog.getButton(-1);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        params.weight = 100;
        positiveButton.setLayoutParams(params);
    }

    public final void showDialogThenCall(String text, Callable<Void> callback) {
        // Prevent stacking multiple dialogs
        if (dialogShown) {
            return;
        }
        dialogShown = true;

        applyLocale();

        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseDialogActivity.this, R.style.AlertDialogTheme);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.btn_cm_confirm), (dialog, which) -> {
            // Exceptions from the callback are caught so the flag below is still cleared;
            // otherwise no further guarded dialog could open.
            try { callback.call(); } catch(Exception e) { e.printStackTrace(); }
            dialogShown = false;
        });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final View positiveButton = alertDialog.getButton(-1);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        params.weight = 100;
        positiveButton.setLayoutParams(params);
    }

    /**
     * Shows the message and ends the service connection at once, without waiting for the click;
     * the click then only reports the session finished and closes the activity.
     */
    public final void showDialogAndUnbind(int pageId, String text) {
        // Prevent stacking multiple dialogs
        if (dialogShown) {
            return;
        }
        dialogShown = true;

        applyLocale();

        final AlertDialog.Builder builder = new AlertDialog.Builder(BaseDialogActivity.this, R.style.AlertDialogTheme);
        builder.setMessage(text);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.btn_cm_confirm), new FinishOnClickListener(this));
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        final View positiveButton = alertDialog.getButton(-1);
        final LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) positiveButton.getLayoutParams();
        params.weight = 100;
        positiveButton.setLayoutParams(params);

        if (SbdConnection.currentPage != 10) {
            service.requestConfig();
        }

        // Tear down the service connection
        SbdConnection.closed = true;
        final WebSocketServiceConnection connection = SbdConnection.serviceConnection;
        service.context.unbindService(connection);
        service.release();
        SbdConnection.monitor.stop();
    }
    public final void setupCloseListeners() {
        // Either view may be absent from the current layout, in which case findViewById returns
        // null and that view gets no listener.
        final View layoutClose = (ConstraintLayout)findViewById(R.id.layout_close);
        final View imgClose = (ImageView)findViewById(R.id.img_close);
        if (layoutClose != null) {
            layoutClose.setOnClickListener(v -> showLeaveDialog());
        }
        if (imgClose != null) {
            imgClose.setOnClickListener(v -> showLeaveDialog());
        }
    }

    /**
     * Maps service.language to a locale: ENG or any unrecognised code gives en-US, CHT gives
     * zh-TW, CHS gives zh-CN. service.language must not be null, since equals is called on it.
     * Both the default locale and context's resource configuration are updated, which is why each
     * dialog calls this before reading its strings.
     */
    public final void applyLocale() {
        Locale locale = (new Locale("en", "US"));

        if ((service.language).equals("ENG")) {
            locale = (new Locale("en", "US"));
        } else if ((service.language).equals("CHT")) {
            locale = new Locale("zh", "TW");
        } else if ((service.language).equals("CHS")) {
            locale = new Locale("zh", "CN");
        }

        Locale.setDefault(locale);
        final Configuration config = new Configuration();
        config.locale = locale;

        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
    }
}

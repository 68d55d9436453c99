package document;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;

/**
 * The scan SDK's status dialog: a title, an icon and a message, reused across the ready, scanning,
 * success and error states.
 */
public final class StatusDialog extends Dialog {
    public final TextView titleView;
    public final ImageView iconView;
    public final TextView messageView;

    public StatusDialog(Context context) {
        super(context);
        // The dialog shows its own title view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        iconView = new ImageView(context);
        messageView = new TextView(context);
        layout.addView(titleView);
        layout.addView(iconView);
        layout.addView(messageView);
        setContentView(layout);
    }

    /**
     * Mode 1 (passport) and 2 (permit) are the ready states and show the reading icon; 0 (success)
     * and -1 (error) show the texts alone.
     */
    public final void setStatus(String title, int mode, String message) {
        titleView.setText(title);
        messageView.setText(message);
        messageView.setVisibility(message == null || message.isEmpty() ? View.GONE : View.VISIBLE);
        if (mode == 1 || mode == 2) {
            iconView.setImageResource(R.drawable.ssbd_reading_icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }
    }
}

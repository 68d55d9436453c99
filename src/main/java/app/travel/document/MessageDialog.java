/*
 * Reusable message dialog with a title, body text and either one button or a row of two, all from
 * one layout. The constructor strips the title bar, sets the content, makes the window background
 * transparent and sizes the window. Callers then pick a variant with one of the show methods,
 * which fills in the text, listeners and button visibility, and finally call show(). Both variants
 * set the cancel listener, so cancelling the dialog runs caller code. Button clicks run only the
 * caller's listeners; in this package those either dismiss the activity's dialog or finish the
 * activity.
 */
package app.travel.document;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarelio.android.R;

public final class MessageDialog extends Dialog implements View.OnClickListener {
    /**
     * The constructor looks these views up once from the inflated layout; the show methods only
     * relabel them and toggle their visibility.
     */
    public final Button firstButton;
    public final LinearLayout buttonRow;
    public final Button singleButton;
    public final Button secondButton;
    public final TextView titleView;
    public final TextView textView;

    public MessageDialog(Activity activity) {
        super(activity);
        // Requested before setContentView, because window features cannot be added after the
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.uo_dialog);
        // Only the layout's own background shows.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 95% of the screen width: 1080 px gives 1026 px.
        int width = (int)((double)activity.getResources().getDisplayMetrics().widthPixels * 0.95);
        // Starts from a copy of the current window attributes, so only width and height change and
        // the other attributes are kept.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(this.getWindow().getAttributes());
        layoutParams.width = width;
        // Height follows the content, so long text grows the dialog vertically, while the width
        // stays fixed at 95%.
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(layoutParams);
        // These lookups work only because setContentView ran above; an id missing from the layout
        // leaves its field null.
        this.titleView = this.findViewById(R.id.uo_dialog_title);
        this.textView = this.findViewById(R.id.uo_dialog_text);
        this.singleButton = this.findViewById(R.id.uo_dialog_button);
        this.firstButton = this.findViewById(R.id.uo_dialog_button_1);
        this.secondButton = this.findViewById(R.id.uo_dialog_button_2);
        this.buttonRow = this.findViewById(R.id.uo_dialog_2_button_layout);
    }

    /**
     * One-button variant: the two-button row is hidden and the single button gets the given text
     * and click listener.
     */
    public final void showSingleButton(String title, String text, String buttonText, View.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener) {
        this.titleView.setText((CharSequence)title);
        this.textView.setText((CharSequence)text);
        // The hidden layout takes no space.
        this.buttonRow.setVisibility(View.GONE);
        this.singleButton.setVisibility(View.VISIBLE);
        this.singleButton.setText((CharSequence)buttonText);
        this.singleButton.setOnClickListener(clickListener);
        // Replaces any earlier cancel listener; passing null leaves cancelling with no callback.
        this.setOnCancelListener(cancelListener);
    }

    /**
     * Two-button variant: the first listener backs the first button and the second listener the
     * second, and the single button is hidden with GONE so it takes no space.
     */
    public final void showTwoButtons(String title, String text, String firstButtonText, String secondButtonText, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener, DialogInterface.OnCancelListener cancelListener) {
        this.titleView.setText((CharSequence)title);
        this.textView.setText((CharSequence)text);
        this.buttonRow.setVisibility(View.VISIBLE);
        this.singleButton.setVisibility(View.GONE);
        this.firstButton.setText((CharSequence)firstButtonText);
        this.secondButton.setText((CharSequence)secondButtonText);
        this.firstButton.setOnClickListener(firstClickListener);
        this.secondButton.setOnClickListener(secondClickListener);
        this.setOnCancelListener(cancelListener);
    }

    /**
     * This override, like dismiss and show below, only passes through to the base Dialog method.
     */
    @Override
    public final void cancel() {
        super.cancel();
    }

    @Override
    public final void dismiss() {
        super.dismiss();
    }

    /**
     * When the dialog itself is set as a view's click listener, a click dismisses it. Dismissing
     * does not fire the cancel listener.
     */
    @Override
    public final void onClick(View view) {
        super.dismiss();
    }

    @Override
    public final void show() {
        super.show();
    }

}

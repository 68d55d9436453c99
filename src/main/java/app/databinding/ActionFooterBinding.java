/*
 * Abstract base for a footer binding that keeps one cancel button and four text views as final
 * fields. A subclass finds the views, passes them in this parameter order and does all rebinding;
 * this class adds no variables and no dirty state.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class ActionFooterBinding extends ViewDataBinding {

    public final AppCompatButton cancelButton;

    public final AppCompatTextView conditionsText;

    public final AppCompatTextView fareRulesText;

    public final AppCompatTextView privacyText;

    public final AppCompatTextView specialAssistanceText;

    public ActionFooterBinding(View view, AppCompatButton cancelButton, AppCompatTextView conditionsText, AppCompatTextView fareRulesText, AppCompatTextView privacyText, AppCompatTextView specialAssistanceText) {
        // A null binding component and zero local field ids mean this binding observes no fields
        // of its own.
        super(null, view, 0);
        this.cancelButton = cancelButton;
        this.conditionsText = conditionsText;
        this.fareRulesText = fareRulesText;
        this.privacyText = privacyText;
        this.specialAssistanceText = specialAssistanceText;
    }
}

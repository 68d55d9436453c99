package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the bindings whose layouts bind no variables and expose no views; subclasses map the
 * views of their layout and keep their own dirty flags.
 */
public abstract class AlertBaseBinding extends ViewDataBinding {
    public AlertBaseBinding(View view) {
        super(null, view, 0);
    }
}

/*
 * Abstract base binding that keeps a header view, a FrameLayout container and a WebView as final
 * fields, set once by the subclass constructor.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;

public abstract class WebContentBinding extends ViewDataBinding {

    public final View headerView;

    public final FrameLayout container;

    public final WebView webView;

    public WebContentBinding(View view, View headerView, FrameLayout container, WebView webView) {
        super(null, view, 0);
        this.headerView = headerView;
        this.container = container;
        this.webView = webView;
    }
}

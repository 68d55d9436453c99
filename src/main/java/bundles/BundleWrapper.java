/*
 * Keeps a shallow clone of the given Bundle, or a new empty one, plus a shared DefaultProvider
 * obtained from getInstance.
 */
package bundles;

import android.os.Bundle;

import provider.DefaultProvider;

public final class BundleWrapper {
    public final Bundle bundle;

    public BundleWrapper() {
        this(new Bundle());
    }

    public BundleWrapper(Bundle bundle) {
        this.bundle = (Bundle) bundle.clone();
    }

    public static final DefaultProvider defaults = DefaultProvider.getInstance();
}

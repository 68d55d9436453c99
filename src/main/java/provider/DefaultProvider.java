package provider;

/**
 * The shared source of default values (BundleWrapper.defaults); one instance per process.
 */
public final class DefaultProvider {
    private static final DefaultProvider INSTANCE = new DefaultProvider();

    private DefaultProvider() {
    }

    public static DefaultProvider getInstance() {
        return INSTANCE;
    }
}

package androidx.appcompat.widget;

/**
 * The app's string helper (kept under this package name by its callers).
 */
public final class u0_2 {

    private u0_2() {
    }

    /** A builder holding first followed by second, for the caller to append to. */
    public static StringBuilder l(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }
}

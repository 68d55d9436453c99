/*
 * Holds a value that is either absent, via the no-argument constructor, or non-null, since the
 * value constructor rejects null with NullPointerException; get throws NoSuchElementException when
 * absent, so check isPresent first.
 */
package bundles;

import java.util.NoSuchElementException;

public final class Optional<T> {

    public final T value;

    public Optional() {
        value = null;
    }

    public Optional(final T value) {
        if (value == null) {
            throw new NullPointerException("value for optional is empty.");
        }
        this.value = value;
    }

    public final T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }

        return value;
    }

    public final boolean isPresent() {
        return value != null;
    }
}

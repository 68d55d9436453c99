/*
 * Orders Size objects by pixel area, multiplying in long so large dimensions cannot overflow int,
 * and reduces the difference to -1, 0 or 1.
 */
package camera;

import android.util.Size;

import java.util.Comparator;

public final class AreaComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        Size l = (Size) lhs;
        Size r = (Size) rhs;
        return Long.signum((long) l.getWidth() * l.getHeight() - (long) r.getWidth()
                * r.getHeight());
    }
}

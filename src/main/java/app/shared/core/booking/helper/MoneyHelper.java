package app.shared.core.booking.helper;

import java.math.RoundingMode;

/**
 * How the older booking code rounds money (read under several names: MoneyHelper,
 * MoneyRoundingConstants): halves round away from zero.
 */
public class MoneyHelper {

    public static final RoundingMode ROUNDING_MODE = RoundingMode.HALF_UP;
}

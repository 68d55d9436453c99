package app.library.core.common.util.support.payment;

/** The id of the payment transaction under way; the WeChat Pay request reads it once and clears it. */
public final class TransactionTracker {
    public static long transactionId;

    private TransactionTracker() {
    }
}

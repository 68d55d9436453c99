package util;

/**
 * A request to the self bag drop gateway.
 */
public class AppUtils {
    public String Function = "PrintClaimTag";
}

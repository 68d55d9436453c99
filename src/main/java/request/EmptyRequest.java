package request;

/**
 * A request to the self bag drop gateway.
 */
public class EmptyRequest {
    public String Function = "FaceVerifyAndIden";
}

package messages;

/**
 * A request to the self bag drop gateway.
 */
public class VerifyRequest {
    public String type;
    public String sessionToken;
    public Object trip;
    public String nonce;
}

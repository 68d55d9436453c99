package request;

/**
 * A request to the self bag drop gateway.
 */
public class SessionStatusRequest {
    public String action;
    public Object data;
    public String reason;
    public String code;
    public int attempt;

    public SessionStatusRequest(int attempt) {
        this.attempt = attempt;
    }
}

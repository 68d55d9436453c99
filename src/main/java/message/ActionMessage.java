package message;

/**
 * A request to the self bag drop gateway.
 */
public class ActionMessage {
    public String type;
    public Object data;
    public Object extra;
    public String command;
    public String token;
}

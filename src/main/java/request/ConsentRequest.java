package request;

/**
 * A request to the self bag drop gateway.
 */
public class ConsentRequest {
    public String Function = "GetBaggageTag";
}

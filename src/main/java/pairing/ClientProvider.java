package pairing;

/**
 * A request to the self bag drop gateway.
 */
public class ClientProvider {
    public String Function = "ScanQRCode";
}

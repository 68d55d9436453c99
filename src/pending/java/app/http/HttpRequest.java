/*
 * Holds the settings and live I/O objects for one POST request that RequestTask carries out.
 * configure fills in the URL, body, timeout, JSON format and the Content-Type and Accept headers.
 * RequestTask then reads those fields, stores the connection and the stream it writes through back
 * into this object, and reports results through onStatus, onResponse and handleError.
 */
package app.http;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest
{

    public ExecutorService executor;
    /**
     * configure sets only Content-Type and Accept; RequestTask also forwards a "charset" entry
     * when one is present.
     */
    public HashMap<String, String> headers = new HashMap<String, String>();

    public HttpsURLConnection connection;
    /**
     * RequestTask sets writer for text bodies and outputStream for JOSE bodies, and closes
     * whichever is non-null during cleanup.
     */
    public OutputStreamWriter writer;
    public DataOutputStream outputStream;

    public String url;
    public String body;
    /**
     * Applied to both the connect timeout and the read timeout.
     */
    public int timeoutMillis;
    public ContentFormat format;

    public static int branchKey;
    public static int branchState = 1;

    public void prepare()
    {
        int sum = branchKey + 82;
        int e = ((sum | -1) << 1) - ~sum;
        branchState = e % 128;
        int i = e % 2;
    }

    public final void configure(int timeoutMillis, String url, String body)
    {
        int key = branchKey;
        int i2 = key | 77;
        int i1 = i2 << 1;
        int i3 = -(~(key & 77) & i2);
        int i4 = (i1 ^ i3) + ((i3 & i1) << 1);
        branchState = i4 % 128;
        int i5 = i4 % 2;
        this.url = url;
        this.format = ContentFormat.JSON;
        this.timeoutMillis = timeoutMillis;
        this.body = body;
        headers.put("Content-Type", "application/json");
        headers.put("Accept", "application/json");
        // Each call creates a fresh pool of five threads and replaces any earlier pool held in
        // this field.
        this.executor = Executors.newFixedThreadPool(5);
        int i6 = branchKey;
        int i7 = ((i6 ^ 11) + ((i6 & 11) << 1));
        branchState = i7 % 128;
        int i8 = i7 % 2;
    }

    public void onStatus(int code) {
        throw null;
    }

    public void onResponse(String response) {
        throw null;
    }

    public void handleError(IOException exception, ErrorKind errorKind)
    {
        int key = branchKey;
        int i = (key & 73) + (key | 73);
        branchState = i % 128;
        if (i % 2 != 0) {
            return;
        }
        throw null;
    }

    public static byte[] josePayload(HttpRequest request) {
        int key = branchKey;
        int i = key + 14 - 1;
        branchState = i % 128;
        int i2 = i % 2;
        byte[] bArr = null;
        int i3 = key ^ 37;
        int i4 = -(-((key & 37) << 1));
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        branchState = i5 % 128;
        int i6 = i5 % 2;
        return bArr;
    }

}

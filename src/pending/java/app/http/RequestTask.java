/*
 * Performs one POST described by an HttpRequest on whatever thread runs it. It opens an HTTPS
 * connection wrapped by Firebase Performance instrumentation, registers it with ConnectionUtil,
 * copies headers and timeouts onto it and writes the body. For a 200 response it reads the whole
 * reply into a string for onResponse; otherwise it hands the status to onStatus. Inside the try,
 * I/O failures are only stored with an ErrorKind and passed to handleError afterwards, and any
 * other Throwable, including one thrown by handleError, is kept as fatal. A cleanup sequence then
 * unregisters and disconnects the connection and closes the reader, writer and output stream, and
 * a fatal throwable is rethrown only after that.
 */
package app.http;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;

import androidx.appcompat.widget.u0_2;
import network.ConnectionUtil;

public final class RequestTask implements Runnable {

    /**
     * Shared with the caller: run reads its URL, body, headers, timeout and format and writes
     * connection, writer and outputStream into it, so configure must have run first.
     */
    public final HttpRequest request;

    /**
     * Static, so every RequestTask shares it; each assignment in run stores a value reduced modulo
     * 128, and Java's remainder keeps the sign of the dividend.
     */
    public static int branchKey;
    public static int branchState = 1;

    public RequestTask(HttpRequest request) {
        this.request = request;
    }

    @Override
    public final void run() {
        HttpRequest httpRequest = this.request;
        // Declared outside the try so cleanup can close the reader after a failure partway through
        // reading; it stays null unless the status was 200.
        BufferedReader bufferedReader = null;
        // The ErrorKind used for a plain IOException and for every close failure during cleanup.
        ErrorKind errorKind = ErrorKind.IO_EXCEPTION;
        // failure, failureKind and fatal record what went wrong, so that handleError and cleanup
        // run after the try instead of inside its catch clauses.
        IOException failure = null;
        ErrorKind failureKind = null;
        Throwable fatal = null;
        try {
            // new URL throws MalformedURLException for a malformed string before any connection
            // exists, so cleanup then finds connection null.
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(httpRequest.url).openConnection());
            // Registered before any configuration; each cleanup branch below unregisters it before
            // disconnecting.
            ConnectionUtil.register(urlConnection);
            // The cast requires an https connection; any other type throws ClassCastException,
            // which lands in the Throwable catch while the connection field is still unset.
            httpRequest.connection = (HttpsURLConnection) urlConnection;
            httpRequest.connection.setRequestMethod("POST");
            // Both values come from configure; for a missing key, HashMap.get would return null.
            httpRequest.connection.setRequestProperty("Content-Type", httpRequest.headers.get("Content-Type"));
            httpRequest.connection.setRequestProperty("Accept", httpRequest.headers.get("Accept"));
            // A zero timeout means waiting without limit, as URLConnection defines it.
            httpRequest.connection.setReadTimeout(httpRequest.timeoutMillis);
            httpRequest.connection.setConnectTimeout(httpRequest.timeoutMillis);
            // configure never adds charset, so this runs only when a caller has put that key into
            // headers itself.
            if (httpRequest.headers.containsKey("charset")) {
                int i9 = branchKey;
                int i10 = i9 & 79;
                int i11 = -(-(i9 ^ 79 | i10));
                int i12 = (i10 & i11) + (i11 | i10);
                branchState = i12 % 128;
                int i13 = i12 % 2;
                httpRequest.connection.setRequestProperty("charset", httpRequest.headers.get("charset"));
                int i14 = branchKey;
                int i15 = (i14 ^ 75) + ((i14 & 75) << 1);
                branchState = i15 % 128;
                int i16 = i15 % 2;
            }
            // JOSE bodies are written as raw bytes from josePayload. Any other format writes body
            // as text through an OutputStreamWriter, which uses the platform default charset.
            // Flushing pushes the buffered data out before the response is requested.
            if (httpRequest.format == ContentFormat.JOSE) {
                DataOutputStream stream = httpRequest.outputStream = new DataOutputStream(httpRequest.connection.getOutputStream());
                stream.write(HttpRequest.josePayload(httpRequest));
                httpRequest.outputStream.flush();
            } else {
                httpRequest.writer = new OutputStreamWriter(httpRequest.connection.getOutputStream());
                httpRequest.writer.write(httpRequest.body);
                httpRequest.writer.flush();
                int i17 = branchKey;
                int i18 = ((i17 | 46) << 1) - (i17 ^ 46);
                int i19 = (i18 & ~0) + (i18 | -1);
                branchState = i19 % 128;
                int i20 = i19 % 2;
            }
            // getResponseCode sends the request and blocks for the status line, bounded by the
            // read timeout. Only exactly 200 takes the reading path, so a 201 or 204 goes to
            // onStatus.
            if (httpRequest.connection.getResponseCode() == 200) {
                bufferedReader = new BufferedReader(new InputStreamReader(httpRequest.connection.getInputStream()));
                StringBuilder sb = new StringBuilder();
                int i21 = branchKey;
                int i22 = (i21 & 85) + (i21 | 85);
                branchState = i22 % 128;
                int i23 = i22 % 2;
                // readLine strips each line terminator and the loop appends "\n" after every line,
                // so lines "a" and "b" become "a\nb\n" and CRLF endings come out as LF. An empty
                // body gives an empty string, and onResponse receives the text only after the
                // stream ends.
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        httpRequest.onResponse(sb.toString());
                        int i24 = branchKey;
                        int i25 = i24 & 5;
                        int i26 = ((i24 | 5) & ~i25) + (i25 << 1);
                        branchState = i26 % 128;
                        int i27 = i26 % 2;
                        break;
                    }
                    int i28 = branchState;
                    int i29 = i28 & 51;
                    int i30 = ((i28 ^ 51 | i29) << 1) - ~-(~i29 & (i28 | 51)) - 1;
                    branchKey = i30 % 128;
                    int i31 = i30 % 2;
                    sb.append(readLine);
                    sb.append("\n");
                    int i32 = branchState;
                    int i33 = i32 & 35;
                    int i34 = i32 | 35;
                    int i35 = (i33 & i34) + (i34 | i33);
                    branchKey = i35 % 128;
                    int i36 = i35 % 2;
                }
            } else {
                // Non-200 codes skip reading, so bufferedReader stays null for cleanup.
                httpRequest.onStatus(httpRequest.connection.getResponseCode());
            }
        } catch (ProtocolException e) {
            // The three specific clauses must stay ahead of the IOException clause because all
            // three are IOException subclasses; putting IOException first would make them
            // unreachable and fail compilation.
            failure = e;
            failureKind = ErrorKind.PROTOCOL_EXCEPTION;
        } catch (MalformedURLException e) {
            failure = e;
            failureKind = ErrorKind.MALFORMED_URL_EXCEPTION;
        } catch (SocketTimeoutException e) {
            failure = e;
            failureKind = ErrorKind.SOCKET_TIMEOUT_EXCEPTION;
        } catch (IOException e) {
            // Any other IOException, such as a ConnectException, is tagged with the general
            // IO_EXCEPTION kind.
            failure = e;
            failureKind = errorKind;
        } catch (Throwable th) {
            // Runtime exceptions and errors, including ones thrown by onResponse or onStatus, are
            // held rather than propagated so that the connection and streams are released first.
            fatal = th;
        }

        // A failing error handler is cleaned up like any other unexpected failure
        if (failure != null) {
            try {
                // Called once here for the request failure, with the kind chosen by the catch
                // clause, for example PROTOCOL_EXCEPTION for a ProtocolException; close failures
                // below may call handleError again.
                httpRequest.handleError(failure, failureKind);
            } catch (Throwable th) {
                fatal = th;
            }
        }

        // Fatal cleanup follows the same order as every other path (connection, reader, writer,
        // output stream), sends each close failure to handleError as IO_EXCEPTION, and only then
        // rethrows the held throwable.
        if (fatal != null) {
            HttpURLConnection connection = httpRequest.connection;
            if (connection != null) {
                ConnectionUtil.unregister(connection);
                connection.disconnect();
                int i112 = branchKey;
                int i113 = ((i112 | 111) << 1) - (i112 ^ 111);
                branchState = i113 % 128;
                int i114 = i113 % 2;
            }
            if (bufferedReader != null) {
                int i115 = branchKey + 38;
                int i116 = (i115 & ~0) + (i115 | -1);
                branchState = i116 % 128;
                try {
                    bufferedReader.close();
                    if (i116 % 2 == 0) {
                        int i117 = 57 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            Writer writer = httpRequest.writer;
            if (writer != null) {
                int i118 = branchKey;
                int i119 = (i118 ^ 4) + ((i118 & 4) << 1) + 0 - 1;
                branchState = i119 % 128;
                try {
                    writer.close();
                    if (i119 % 2 == 0) {
                        int i120 = 40 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            OutputStream outputStream = httpRequest.outputStream;
            if (outputStream != null) {
                int i121 = branchKey;
                int i122 = (i121 & ~43 | ~i121 & 43) - ~-(-((i121 & 43) << 1)) - 1;
                branchState = i122 % 128;
                int i123 = i122 % 2;
                try {
                    outputStream.close();
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            // rethrow never returns; the throw statement only tells the compiler that run ends
            // here.
            throw rethrow(fatal);
        }

        // From here exactly one branch runs: success, or one branch per ErrorKind. Each branch
        // disconnects and closes in the same order and returns right after closing the output
        // stream when there is one; otherwise control falls through to the final counter update.
        if (failure == null) {
            HttpURLConnection connection = httpRequest.connection;
            if (connection != null) {
                int i37 = u0_2.b(branchKey, 19, 1, 1);
                branchState = i37 % 128;
                if (i37 % 2 == 0) {
                    ConnectionUtil.unregister(connection);
                    connection.disconnect();
                    throw null;
                }
                ConnectionUtil.unregister(connection);
                connection.disconnect();
            }
            // Closing the reader also closes the connection input stream it wraps.
            if (bufferedReader != null) {
                int i38 = branchState + 44 - 1;
                branchKey = i38 % 128;
                try {
                    bufferedReader.close();
                    if (i38 % 2 != 0) {
                        int i39 = 77 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            // The try sets only one of writer and outputStream, depending on format, but both are
            // checked so the same sequence serves either body type.
            Writer writer = httpRequest.writer;
            if (writer != null) {
                int i40 = branchKey;
                int i41 = ((i40 | 91) << 1) - (i40 ^ 91);
                branchState = i41 % 128;
                int i42 = i41 % 2;
                try {
                    writer.close();
                    int i43 = branchKey;
                    int i44 = (i43 ^ 104) + ((i43 & 104) << 1) - 1;
                    branchState = i44 % 128;
                    int i45 = i44 % 2;
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            OutputStream outputStream = httpRequest.outputStream;
            if (outputStream != null) {
                int i46 = branchState + 81;
                branchKey = i46 % 128;
                int i47 = i46 % 2;
                try {
                    outputStream.close();
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
                return;
            }
        } else if (failureKind == ErrorKind.PROTOCOL_EXCEPTION) {
            // A ProtocolException, for example from setRequestMethod, leads here; the cleanup
            // matches the success path.
            HttpURLConnection connection = httpRequest.connection;
            if (connection != null) {
                ConnectionUtil.unregister(connection);
                connection.disconnect();
                int i48 = branchState;
                int i49 = ((i48 ^ 111 | i48 & 111) << 1) - ~-(~i48 & 111 | i48 & ~111) - 1;
                branchKey = i49 % 128;
                int i50 = i49 % 2;
            }
            if (bufferedReader != null) {
                int i51 = branchState;
                int i52 = (i51 & 37) + (i51 | 37);
                branchKey = i52 % 128;
                try {
                    bufferedReader.close();
                    if (i52 % 2 != 0) {
                        int i53 = 98 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            Writer writer = httpRequest.writer;
            if (writer != null) {
                int i54 = branchState;
                int i55 = (i54 | 17) << 1;
                int i56 = -(~i54 & 17 | i54 & ~17);
                int i57 = ((i55 | i56) << 1) - (i56 ^ i55);
                branchKey = i57 % 128;
                try {
                    writer.close();
                    if (i57 % 2 != 0) {
                        throw null;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            OutputStream outputStream = httpRequest.outputStream;
            if (outputStream != null) {
                int i58 = branchKey;
                int i59 = (i58 ^ 53) + ((i58 & 53) << 1);
                branchState = i59 % 128;
                try {
                    outputStream.close();
                    if (i59 % 2 == 0) {
                        throw null;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
                return;
            }
        } else if (failureKind == ErrorKind.MALFORMED_URL_EXCEPTION) {
            // Reached when new URL rejects the string. Connection, reader, writer and output
            // stream are then all still null, so every check is skipped and control reaches the
            // final counter update.
            HttpURLConnection connection = httpRequest.connection;
            if (connection != null) {
                ConnectionUtil.unregister(connection);
                connection.disconnect();
                int i60 = branchKey;
                int i61 = i60 | 121;
                int i62 = (i61 << 1) - (~(i60 & 121) & i61);
                branchState = i62 % 128;
                int i63 = i62 % 2;
            }
            if (bufferedReader != null) {
                int i64 = branchKey + 30 - 1;
                branchState = i64 % 128;
                try {
                    bufferedReader.close();
                    if (i64 % 2 == 0) {
                        int i65 = 82 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            Writer writer = httpRequest.writer;
            if (writer != null) {
                int i66 = branchKey + 64 - 1;
                branchState = i66 % 128;
                int i67 = i66 % 2;
                try {
                    writer.close();
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            OutputStream outputStream = httpRequest.outputStream;
            if (outputStream != null) {
                int i68 = branchKey;
                int i69 = ((i68 | 67) << 1) - ~-(i68 ^ 67) - 1;
                branchState = i69 % 128;
                try {
                    outputStream.close();
                    if (i69 % 2 == 0) {
                        int i70 = 79 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
                return;
            }
        } else if (failureKind == ErrorKind.SOCKET_TIMEOUT_EXCEPTION) {
            // A connect or read timeout ends up here; the connection may be open and the writer
            // may be set, so each object is closed if present.
            HttpURLConnection connection = httpRequest.connection;
            if (connection != null) {
                ConnectionUtil.unregister(connection);
                connection.disconnect();
            }
            if (bufferedReader != null) {
                int i71 = branchState;
                int i72 = ((i71 | 33) << 1) - (i71 ^ 33);
                branchKey = i72 % 128;
                int i73 = i72 % 2;
                try {
                    bufferedReader.close();
                    int i74 = branchKey;
                    int i75 = i74 ^ 49;
                    int i76 = (i74 & 49 | i75) << 1;
                    int i77 = -i75;
                    int i78 = ((i76 | i77) << 1) - (i76 ^ i77);
                    branchState = i78 % 128;
                    int i79 = i78 % 2;
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            Writer writer = httpRequest.writer;
            if (writer != null) {
                int i80 = branchKey;
                int i81 = i80 & 29;
                int i82 = i81 + (i80 ^ 29 | i81);
                branchState = i82 % 128;
                int i83 = i82 % 2;
                try {
                    writer.close();
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            OutputStream outputStream = httpRequest.outputStream;
            if (outputStream != null) {
                int i84 = branchState;
                int i85 = ((i84 | 80) << 1) - (i84 ^ 80);
                int i86 = ~i85 + ((i85 & ~0) << 1);
                branchKey = i86 % 128;
                try {
                    outputStream.close();
                    if (i86 % 2 != 0) {
                        int i87 = 12 / 0;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
                return;
            }
        } else {
            // The remaining kind, IO_EXCEPTION, produced by any other IOException.
            HttpURLConnection connection = httpRequest.connection;
            if (connection != null) {
                ConnectionUtil.unregister(connection);
                connection.disconnect();
                int i88 = branchState;
                int i89 = i88 ^ 101;
                int i90 = (i88 & 101) << 1;
                int i91 = (i89 & i90) + (i90 | i89);
                branchKey = i91 % 128;
                int i92 = i91 % 2;
            }
            if (bufferedReader != null) {
                int i93 = branchKey;
                int i94 = (i93 ^ 3) + ((i93 & 3) << 1);
                branchState = i94 % 128;
                int i95 = i94 % 2;
                try {
                    bufferedReader.close();
                    int i96 = branchKey;
                    int i97 = i96 & 111;
                    int i98 = i96 ^ 111 | i97;
                    int i99 = (i97 & i98) + (i98 | i97);
                    branchState = i99 % 128;
                    int i100 = i99 % 2;
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            Writer writer = httpRequest.writer;
            if (writer != null) {
                int i101 = branchKey;
                int i102 = i101 & 37;
                int i103 = (i101 | 37) & ~i102;
                int i104 = i102 << 1;
                int i105 = ((i103 | i104) << 1) - (i103 ^ i104);
                branchState = i105 % 128;
                try {
                    writer.close();
                    if (i105 % 2 == 0) {
                        throw null;
                    }
                } catch (IOException e) {
                    httpRequest.handleError(e, errorKind);
                }
            }
            OutputStream outputStream = httpRequest.outputStream;
            if (outputStream != null) {
                int i106 = branchKey;
                int i107 = (i106 & 27) + (i106 | 27);
                branchState = i107 % 128;
                int i108 = i107 % 2;
                try {
                    outputStream.close();
                } catch (IOException e) {
                    // A close failure returns at once, while a successful close updates the
                    // counters first; both paths end the method.
                    httpRequest.handleError(e, errorKind);
                    return;
                }
                int i109 = branchKey + 38;
                int i110 = ((i109 | -1) << 1) - ~i109;
                branchState = i110 % 128;
                int i111 = i110 % 2;
                return;
            }
        }

        // Reached only when no output stream was set, for example after a MalformedURLException or
        // on a text-body request.
        int i124 = branchState;
        int i125 = i124 & 33;
        int i126 = (i124 ^ 33 | i125) << 1;
        int i127 = -((i124 | 33) & ~i125);
        int i128 = ((i126 | i127) << 1) - (i127 ^ i126);
        branchKey = i128 % 128;
        int i129 = i128 % 2;
    }

    // Rethrows any throwable unchanged, checked or not
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because of erasure the cast to T is not checked at run time, so the original object is
        // thrown unchanged. Declaring RuntimeException as the return type lets callers write throw
        // rethrow(x) to end a method.
        throw (T) thrown;
    }
}

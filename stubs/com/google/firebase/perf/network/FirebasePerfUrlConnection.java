// Stand-in for Firebase Performance's URLConnection wrapper: it opens the connection or stream as it
// is and measures nothing.
package com.google.firebase.perf.network;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public final class FirebasePerfUrlConnection {
  private FirebasePerfUrlConnection() {
  }

  public static Object instrument(Object connection) {
    return connection;
  }

  public static InputStream openStream(URL url) throws IOException {
    return url.openStream();
  }
}

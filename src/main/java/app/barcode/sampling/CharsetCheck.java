/*
 * Reads the JVM default charset name once at class load and flags whether it equals, ignoring
 * case, the name Java resolves for "SJIS".
 */
package app.barcode.sampling;

import java.nio.charset.Charset;

public final class CharsetCheck {
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();
    public static final boolean SJIS_COMPATIBLE = Charset.forName("SJIS").name().equalsIgnoreCase(DEFAULT_CHARSET) || "".equalsIgnoreCase(DEFAULT_CHARSET);
}

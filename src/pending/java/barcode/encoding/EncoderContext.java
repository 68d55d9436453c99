/*
 * Holds the state that encoders share during one run. This covers the input reduced to chars
 * 0–255, the codewords written so far, the read position pos, a trailingCount of chars excluded
 * from reading, and the size candidate. Encoders advance pos themselves and call updateSymbolInfo
 * so that the candidate can hold the current codeword count. skipState starts at -1, which
 * X12Encoder treats as not yet set.
 */
package barcode.encoding;

import java.nio.charset.StandardCharsets;

import symbol.SymbolSize;

public final class EncoderContext {
    public final String message;
    public final StringBuilder codewords;

    public EncodingCandidate candidate;

    public int pos;
    public int trailingCount;
    public int skipState;

    public SymbolSize minSymbolInfo;
    public SymbolSize symbolInfo;

    public ForceMode forceMode;
    
    public EncoderContext(final String msg) {
        final byte[] bytes = msg.getBytes(StandardCharsets.ISO_8859_1);
        final StringBuilder builder = new StringBuilder(bytes.length);

        for (final byte aByte : bytes) {
            char c = (char) (aByte & 0xff);
            // getBytes writes '?' for a char with no ISO-8859-1 form. A '?' byte whose source char
            // at index builder.length() is not '?' therefore rejects the input: '€' throws, while
            // a literal '?' passes.
            if (c == '?' && msg.charAt(builder.length()) != '?') {
                throw new IllegalArgumentException("Message contains characters outside ISO-8859-1 encoding.");
            }

            builder.append(c);
        }

        this.message = builder.toString();
        this.forceMode = ForceMode.FORCE_NONE;
        this.codewords = new StringBuilder(msg.length());
        this.skipState = -1;
    }

    public final int getCodewordCount() {
        return codewords.length();
    }

    public final char getCurrentChar() {
        return message.charAt(pos);
    }

    public final boolean hasMoreChars() {
        // For example, with length 10 and trailingCount 2, only positions 0 to 7 are read.
        return pos < message.length() - trailingCount;
    }

    public final void updateSymbolInfo(final int length) {
        // A candidate is looked up only when none exists or the length exceeds its dataCapacity.
        // With a capacity of 8, length 8 keeps the candidate and length 9 replaces it.
        if (candidate == null || length > candidate.dataCapacity) {
            candidate = EncodingCandidate.lookup(length, forceMode, symbolInfo, minSymbolInfo);
        }
    }

    public final void appendCodeword(final char codeWord) {
        codewords.append(codeWord);
    }
}

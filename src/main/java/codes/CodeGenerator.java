/*
 * Produces random 23-character codes, each character drawn independently from a fixed alphabet by
 * the supplied SecureRandom; generate overwrites one shared buffer in place and copies it into a
 * new String.
 */
package codes;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;

public final class CodeGenerator {
    static {
        // Result is discarded
        "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toLowerCase(Locale.ROOT);
    }

    public final Random random;
    public final char[] alphabet;
    public final char[] buffer;

    public CodeGenerator(final SecureRandom random) {
        this.random = random;
        this.alphabet = "0123456789ACEFGHJKLMNPQRUVWXYabcdefhijkprstuvwx".toCharArray();
        this.buffer = new char[23];
    }

    public final String generate() {
        for (int idx = 0; idx < buffer.length; ++idx) {
            buffer[idx] = alphabet[random.nextInt(alphabet.length)];
        }
        return new String(buffer);
    }
}

/*
 * Maps one char at a time to small values for mode 2 and returns how many values it appended.
 * Space, digits and lowercase letters take one value each. Other chars below 128 take a prefix 0,
 * 1 or 2 followed by an offset. Chars of 128 and above take 1, 30 and then the encoding of c -
 * 128.
 */
package barcode.encoding;

import unnamed.AlertDialogHelper;

public final class TextEncoder extends AlertDialogHelper {

    @Override
    public final int getEncodingMode() {
        return 2;
    }

    @Override
    public final int encodeChar(final StringBuilder buffer, final char c) {
        if (c == ' ') {
            buffer.append((char) 3);
            return 1;
        } else if (c >= '0' && c <= '9') {
            buffer.append((char) (c - 48 + 4));
            return 1;
        } else if (c >= 'a' && c <= 'z') {
            // 'a' gives 14 and 'z' gives 39.
            buffer.append((char) (c - 97 + 14));
            return 1;
        } else if (c < ' ') {
            buffer.append((char) 0);
            buffer.append(c);
            return 2;
        } else if (c <= '/') {
            buffer.append((char) 1);
            buffer.append((char) (c - 33));
            return 2;
        } else if (c <= '@') {
            buffer.append((char) 1);
            buffer.append((char) (c - 58 + 15));
            return 2;
        } else if (c >= '[' && c <= '_') {
            buffer.append((char) 1);
            buffer.append((char) (c - 91 + 22));
            return 2;
        } else if (c == '`') {
            buffer.append((char) 2);
            buffer.append((char) (c - 96));
            return 2;
        } else if (c <= 'Z') {
            buffer.append((char) 2);
            // Uppercase letters take two values, so 'A' gives 2, 1 and 'Z' gives 2, 26.
            buffer.append((char) (c - 65 + 1));
            return 2;
        } else if (c <= '\u007f') {
            buffer.append((char) 2);
            // This branch covers '{' through DEL, which map to 27 to 31 after prefix 2.
            buffer.append((char) (c - 123 + 27));
            return 2;
        } else {
            // characters above 127 get a two-value prefix and are then encoded as c - 128
            buffer.append((char) 1);
            buffer.append((char) 30);

            // For a char from 128 to 255 this recurses once. For example 'é' (233) becomes 105
            // ('i'), which gives 22, so the output is 1, 30, 22 and the return value is 3.
            return 2 + encodeChar(buffer, (char) (c - 128));
        }
    }

}

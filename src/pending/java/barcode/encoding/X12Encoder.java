package barcode.encoding;

import helpers.MrzParser;
import unnamed.AlertDialogHelper;

public final class X12Encoder extends AlertDialogHelper {

    @Override
    public final int getEncodingMode() {
        return 3;
    }

    @Override
    public final int encodeChar(final StringBuilder buffer, final char c) {
        if (c == '\r') {
            buffer.append((char) 0);
        } else if (c == '*') {
            buffer.append((char) 1);
        } else if (c == '>') {
            buffer.append((char) 2);
        } else if (c == ' ') {
            buffer.append((char) 3);
        } else if (c >= '0' && c <= '9') {
            buffer.append((char) (c - 48 + 4));
        } else if (c >= 'A' && c <= 'Z') {
            buffer.append((char) (c - 65 + 14));
        } else {
            // Chars outside the accepted set go to MrzParser.rejectCharacter; if that returns, the
            // method still reports one value.
            MrzParser.rejectCharacter(c);
        }

        return 1;
    }

    @Override
    public final void handleEnd(final EncoderContext context, final StringBuilder buffer) {
        context.updateSymbolInfo(context.getCodewordCount());

        int available = context.candidate.dataCapacity - context.getCodewordCount();
        final int count = buffer.length();
        // Each value stands for one char here, so subtracting the buffer length moves pos back
        // over chars whose values were not written. With 2 values buffered and pos 10, pos becomes
        // 8.
        context.pos -= count;

        // The codeword is skipped only when the remaining char count equals the available capacity
        // and both are at most 1. One char left with one free codeword appends nothing, while two
        // or more chars left always append.
        if ((context.message.length() - context.trailingCount - context.pos > 1) || available > 1 || context.message.length() - context.trailingCount - context.pos != available) {
            context.appendCodeword('\u00fe');
        }

        // Sets skipState only if it still holds the constructor's -1, so a value set earlier is
        // kept.
        if (context.skipState < 0) {
            context.skipState = 0;
        }
    }

    @Override
    public final void encode(final EncoderContext context) {
        final StringBuilder buffer = new StringBuilder();

        while (context.hasMoreChars()) {
            final char c = context.getCurrentChar();
            context.pos += 1;
            encodeChar(buffer, c);

            // Because each char adds exactly one value, this check is true after every third char.
            if (buffer.length() % 3 == 0) {
                writeNextTriplet(context, buffer);

                // leave this encoder as soon as the look-ahead picks another mode
                int available = MrzParser.lookAheadMode(context.message, context.pos, getEncodingMode());

                if (available != getEncodingMode()) {
                    context.skipState = 0;
                    break;
                }
            }
        }

        handleEnd(context, buffer);
    }

}

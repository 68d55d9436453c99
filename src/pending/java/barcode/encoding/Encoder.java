/*
 * Declares the one operation an encoding mode offers: encode, which works on a shared
 * EncoderContext.
 */
package barcode.encoding;

public interface Encoder {

    void encode(EncoderContext context);

}

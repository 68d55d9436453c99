package imaging;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

/**
 * Decodes the face image read from a document chip (DG2) into a Bitmap.
 */
public final class ImageDecoder {

    private ImageDecoder() {
    }

    /**
     * JPEG and PNG go through BitmapFactory. JPEG 2000 ("image/jp2", "image/jpeg2000") has no
     * decoder in this build, so it gives null, as does any other type or undecodable data.
     */
    public static Bitmap decode(InputStream in, int length, String mimeType) {
        if (in == null || length <= 0 || mimeType == null) {
            return null;
        }
        String type = mimeType.toLowerCase();
        if (type.equals("image/jpeg") || type.equals("image/jpg") || type.equals("image/png")) {
            return BitmapFactory.decodeStream(in);
        }
        return null;
    }
}

// Stand-in for on-device text recognition (no served package reads text from a photo on this host):
// it finds no text in any photo and always answers "".
package ocr;

import android.graphics.Bitmap;

public class TextRecognizer {
    private TextRecognizer() {
    }

    /** The text found in the photo: always "" here (also for a null photo). */
    public static String recognize(Bitmap photo) {
        return "";
    }
}

// Text recognition for the camera screen (on-device recognition is not served): hands the photo on to
// Tesseract (tess4j, with Debian's tesseract-ocr and its English data).
package ocr;

import android.graphics.Bitmap;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

import java.awt.image.BufferedImage;

public class TextRecognizer {
    private static final String DATA_PATH = "/usr/share/tesseract-ocr/5/tessdata";

    private TextRecognizer() {
    }

    /** The text Tesseract finds in the photo, trimmed. */
    public static String recognize(Bitmap photo) {
        int width = photo.getWidth(), height = photo.getHeight();
        int[] pixels = new int[width * height];
        photo.getPixels(pixels, 0, width, 0, 0, width, height);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        Tesseract tesseract = new Tesseract();
        tesseract.setDatapath(DATA_PATH);
        tesseract.setLanguage("eng");
        try {
            return tesseract.doOCR(image).trim();
        } catch (TesseractException e) {
            throw new IllegalStateException("text recognition failed", e);
        }
    }
}

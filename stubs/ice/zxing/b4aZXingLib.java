/*
 * Stand-in for the b4aZXingLib B4A barcode scanner. This machine has no camera: the "camera" is a
 * picture file named by the system property b4a.zxing.picture (a path). BeginScan reads that
 * picture with android.graphics.BitmapFactory and decodes it with zxing core (MultiFormatReader);
 * a barcode found raises <EventName>_Result(Format, Text) on the main thread, e.g.
 * ("EAN_13", "4006381333931"). With no picture or no barcode in it nothing is raised, as when the
 * user leaves the scanner without a scan.
 */
package ice.zxing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.BA;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.io.FileNotFoundException;

public class b4aZXingLib {
    /** Which camera a device would use; the picture file stands for either. */
    public static boolean useFrontCam;

    public void BeginScan(final BA ba, final String eventName) {
        BA.handler.post(() -> {
            try {
                Result r = decode(System.getProperty("b4a.zxing.picture"));
                ba.raiseEvent(this, eventName.toLowerCase(BA.cul) + "_result",
                        r.getBarcodeFormat().toString(), r.getText());
            } catch (FileNotFoundException | NotFoundException e) {
                ba.setLastException(e);
            }
        });
    }

    private static Result decode(String path) throws FileNotFoundException, NotFoundException {
        Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
        if (bmp == null)
            throw new FileNotFoundException("no picture to scan: " + path);
        int w = bmp.getWidth(), h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))));
    }
}

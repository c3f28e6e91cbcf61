/*
 * Stand-in for the Basic4Android runtime's CanvasWrapper; only its BitmapWrapper is used: a bitmap
 * read from a file (or the assets) with android.graphics.BitmapFactory.
 */
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        /** Reads the picture file name in dir (File.getDirAssets for the assets). */
        public void Initialize(String dir, String name) throws IOException {
            try (InputStream in = File.OpenInput(dir, name).getObject()) {
                Bitmap b = BitmapFactory.decodeStream(in);
                if (b == null)
                    throw new IOException("Not a picture: " + dir + "/" + name);
                setObject(b);
            }
        }
    }
}

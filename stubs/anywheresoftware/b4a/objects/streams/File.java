/*
 * Stand-in for the Basic4Android runtime's File keyword object (anywheresoftware.b4a.objects.streams.File):
 * file access over the app's internal folder, external storage and the packaged assets, with the
 * stream, text reader and text writer wrappers. Hands on to java.io and the app's AssetManager.
 */
package anywheresoftware.b4a.objects.streams;

import android.content.Context;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;

/**
 * This stub has only part of the library's File object: members such as Copy, Size, ReadList and
 * WriteMap are not here.
 */
public class File {
    /** The name that stands for the packaged assets; Exists and OpenInput look there. */
    private static final String ASSETS_DIR = "AssetsDir";

    /** The running application (the process BA's one where the host gives none). */
    static Context context() {
        Context app = android.app.ActivityThread.currentApplication();
        return app != null ? app : BA.applicationContext;
    }

    public static String getDirInternal() {
        return context().getFilesDir().getPath();
    }

    public static String getDirRootExternal() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getDirAssets() {
        return ASSETS_DIR;
    }

    private static java.io.File file(String dir, String name) {
        return new java.io.File(dir, name);
    }

    public static boolean Exists(String dir, String name) {
        if (ASSETS_DIR.equals(dir)) {
            try {
                context().getAssets().open(name).close();
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return file(dir, name).exists();
    }

    public static boolean Delete(String dir, String name) {
        return file(dir, name).delete();
    }

    public static void MakeDir(String parent, String dir) {
        file(parent, dir).mkdirs();
    }

    /** The names of the files and folders in dir. */
    public static List ListFiles(String dir) throws IOException {
        String[] names = ASSETS_DIR.equals(dir) ? context().getAssets().list("") : new java.io.File(dir).list();
        if (names == null)
            throw new FileNotFoundException(dir);
        List list = new List();
        list.Initialize();
        for (String n : names)
            list.Add(n);
        return list;
    }

    public static InputStreamWrapper OpenInput(String dir, String name) throws IOException {
        InputStreamWrapper in = new InputStreamWrapper();
        in.setObject(ASSETS_DIR.equals(dir) ? context().getAssets().open(name) : new FileInputStream(file(dir, name)));
        return in;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String name, boolean append) throws IOException {
        OutputStreamWrapper out = new OutputStreamWrapper();
        out.setObject(new FileOutputStream(file(dir, name), append));
        return out;
    }

    public static String ReadString(String dir, String name) throws IOException {
        TextReaderWrapper r = new TextReaderWrapper();
        r.Initialize2(OpenInput(dir, name).getObject(), "UTF-8");
        try {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = r.Read(buf, 0, buf.length)) > 0)
                sb.append(buf, 0, n);
            return sb.toString();
        } finally {
            r.Close();
        }
    }

    public static void WriteString(String dir, String name, String text) throws IOException {
        TextWriterWrapper w = new TextWriterWrapper();
        w.Initialize(OpenOutput(dir, name, false).getObject());
        w.Write(text);
        w.Close();
    }

    /**
     * The library's InputStream also offers ReadBytes; in this stub the only ways to make the
     * stream are a byte array or OpenInput, and Close is the only operation on it.
     */
    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void InitializeFromBytesArray(byte[] buffer, int offset, int length) {
            setObject(new ByteArrayInputStream(buffer, offset, length));
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    /**
     * The library's OutputStream also has WriteBytes and Flush; in this stub Close is the only
     * operation on the stream.
     */
    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    /**
     * The library's TextReader also has Initialize, ReadLine, ReadAll and ReadList; in this stub
     * Initialize2 with a named charset is the only way to make one.
     */
    public static class TextReaderWrapper extends AbsObjectWrapper<BufferedReader> {
        public void Initialize2(InputStream in, String charset) throws IOException {
            setObject(new BufferedReader(new InputStreamReader(in, charset)));
        }

        /** Reads up to length chars into buffer at offset; -1 at the end of the stream. */
        public int Read(char[] buffer, int offset, int length) throws IOException {
            return getObject().read(buffer, offset, length);
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class TextWriterWrapper extends AbsObjectWrapper<BufferedWriter> {
        /** Writes UTF-8. */
        public void Initialize(OutputStream out) {
            setObject(new BufferedWriter(new OutputStreamWriter(out, StandardCharsets.UTF_8)));
        }

        public void Initialize2(OutputStream out, String charset) throws IOException {
            setObject(new BufferedWriter(new OutputStreamWriter(out, charset)));
        }

        public void Write(String text) throws IOException {
            getObject().write(text);
        }

        public void WriteLine(String text) throws IOException {
            getObject().write(text + "\n");
        }

        public void Flush() throws IOException {
            getObject().flush();
        }

        public void Close() throws IOException {
            getObject().close();
        }
    }
}

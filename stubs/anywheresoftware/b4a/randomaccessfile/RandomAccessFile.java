/*
 * Stand-in for the RandomAccessFile B4A library: reads and writes objects at a position of a file
 * (java.io.RandomAccessFile) or of a byte array. WriteObject stores the object's values: texts,
 * numbers, arrays, java.util lists and maps, and the app's own types (classes with a no-argument
 * constructor) field by field, so ReadObject gives back an object of the same class with the same
 * values. Each record is [int length][byte compressed][data]; CurrentPosition is set after it.
 */
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public class RandomAccessFile {
    public long CurrentPosition;
    private java.io.RandomAccessFile file;
    private ByteBuffer buffer;

    public void Initialize(String dir, String fileName, boolean readOnly) throws IOException {
        file = new java.io.RandomAccessFile(new File(dir, fileName), readOnly ? "r" : "rw");
        CurrentPosition = 0;
    }

    /** Works on buffer itself; writing past its end throws. */
    public void Initialize3(byte[] buffer, boolean littleEndian) {
        // littleEndian only sets the byte order of each record's 4-byte length here. The values
        // inside a record always go through DataOutputStream and DataInputStream, which are
        // big-endian either way. In file mode, java.io.RandomAccessFile writes and reads that
        // length big-endian too. So a buffer set up with littleEndian true does not lay out its
        // records the same way as a file.
        this.buffer = ByteBuffer.wrap(buffer).order(littleEndian ? ByteOrder.LITTLE_ENDIAN : ByteOrder.BIG_ENDIAN);
        CurrentPosition = 0;
    }

    public void WriteObject(Object o, boolean compress, long position) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = compress ? new DeflaterOutputStream(bytes) : bytes;
        DataOutputStream data = new DataOutputStream(out);
        write(data, o);
        data.close();
        byte[] b = bytes.toByteArray();
        if (file != null) {
            file.seek(position);
            file.writeInt(b.length);
            file.writeBoolean(compress);
            file.write(b);
        } else {
            buffer.position((int) position);
            buffer.putInt(b.length).put((byte) (compress ? 1 : 0)).put(b);
        }
        CurrentPosition = position + 5 + b.length;
    }

    public Object ReadObject(long position) throws Exception {
        byte[] b;
        boolean compressed;
        if (file != null) {
            file.seek(position);
            b = new byte[file.readInt()];
            compressed = file.readBoolean();
            file.readFully(b);
        } else {
            buffer.position((int) position);
            b = new byte[buffer.getInt()];
            compressed = buffer.get() != 0;
            buffer.get(b);
        }
        CurrentPosition = position + 5 + b.length;
        InputStream in = new ByteArrayInputStream(b);
        try (DataInputStream data = new DataInputStream(compressed ? new InflaterInputStream(in) : in)) {
            return read(data);
        }
    }

    public void Close() throws IOException {
        if (file != null)
            file.close();
        file = null;
        buffer = null;
    }

    private static final int NULL = 0, STRING = 1, INT = 2, LONG = 3, DOUBLE = 4, FLOAT = 5, BOOLEAN = 6,
            SHORT = 7, BYTE = 8, CHAR = 9, ARRAY = 10, LIST = 11, MAP = 12, FIELDS = 13;

    private static void write(DataOutputStream out, Object o) throws IOException {
        if (o == null) {
            out.writeByte(NULL);
        } else if (o instanceof String) {
            byte[] b = ((String) o).getBytes(StandardCharsets.UTF_8);
            out.writeByte(STRING);
            out.writeInt(b.length);
            out.write(b);
        } else if (o instanceof Integer) {
            out.writeByte(INT);
            out.writeInt((Integer) o);
        } else if (o instanceof Long) {
            out.writeByte(LONG);
            out.writeLong((Long) o);
        } else if (o instanceof Double) {
            out.writeByte(DOUBLE);
            out.writeDouble((Double) o);
        } else if (o instanceof Float) {
            out.writeByte(FLOAT);
            out.writeFloat((Float) o);
        } else if (o instanceof Boolean) {
            out.writeByte(BOOLEAN);
            out.writeBoolean((Boolean) o);
        } else if (o instanceof Short) {
            out.writeByte(SHORT);
            out.writeShort((Short) o);
        } else if (o instanceof Byte) {
            out.writeByte(BYTE);
            out.writeByte((Byte) o);
        } else if (o instanceof Character) {
            out.writeByte(CHAR);
            out.writeChar((Character) o);
        } else if (o.getClass().isArray()) {
            int n = Array.getLength(o);
            out.writeByte(ARRAY);
            out.writeUTF(o.getClass().getComponentType().getName());
            out.writeInt(n);
            for (int i = 0; i < n; i++)
                write(out, Array.get(o, i));
        } else if (o instanceof List) {
            out.writeByte(LIST);
            out.writeUTF(o.getClass().getName());
            out.writeInt(((List<?>) o).size());
            for (Object e : (List<?>) o)
                write(out, e);
        } else if (o instanceof Map) {
            out.writeByte(MAP);
            out.writeUTF(o.getClass().getName());
            out.writeInt(((Map<?, ?>) o).size());
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                write(out, e.getKey());
                write(out, e.getValue());
            }
        } else {
            out.writeByte(FIELDS);
            out.writeUTF(o.getClass().getName());
            try {
                for (Field f : fields(o.getClass()))
                    write(out, f.get(o));
            } catch (IllegalAccessException e) {
                throw new IOException(e);
            }
        }
    }

    private static Object read(DataInputStream in) throws Exception {
        switch (in.readByte()) {
            case NULL: return null;
            case STRING: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return new String(b, StandardCharsets.UTF_8);
            }
            case INT: return in.readInt();
            case LONG: return in.readLong();
            case DOUBLE: return in.readDouble();
            case FLOAT: return in.readFloat();
            case BOOLEAN: return in.readBoolean();
            case SHORT: return in.readShort();
            case BYTE: return in.readByte();
            case CHAR: return in.readChar();
            case ARRAY: {
                Class<?> component = classFor(in.readUTF());
                Object a = Array.newInstance(component, in.readInt());
                for (int i = 0; i < Array.getLength(a); i++)
                    Array.set(a, i, read(in));
                return a;
            }
            case LIST: {
                @SuppressWarnings("unchecked")
                List<Object> l = (List<Object>) newInstance(in.readUTF(), ArrayList.class);
                int n = in.readInt();
                for (int i = 0; i < n; i++)
                    l.add(read(in));
                return l;
            }
            case MAP: {
                @SuppressWarnings("unchecked")
                Map<Object, Object> m = (Map<Object, Object>) newInstance(in.readUTF(), LinkedHashMap.class);
                int n = in.readInt();
                for (int i = 0; i < n; i++)
                    m.put(read(in), read(in));
                return m;
            }
            case FIELDS: {
                Constructor<?> c = classFor(in.readUTF()).getDeclaredConstructor();
                c.setAccessible(true);
                Object o = c.newInstance();
                for (Field f : fields(o.getClass()))
                    f.set(o, read(in));
                return o;
            }
            default: throw new IOException("not an object record");
        }
    }

    /** The instance fields of cls and its superclasses, by name: the same order on every run. */
    private static List<Field> fields(Class<?> cls) {
        List<Field> list = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            Field[] declared = c.getDeclaredFields();
            java.util.Arrays.sort(declared, (a, b) -> a.getName().compareTo(b.getName()));
            for (Field f : declared) {
                if ((f.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    /** A new collection of the class written, or of fallback where that class has no public no-argument constructor. */
    private static Object newInstance(String className, Class<?> fallback) throws Exception {
        try {
            return classFor(className).getConstructor().newInstance();
        } catch (NoSuchMethodException e) {
            return fallback.getConstructor().newInstance();
        }
    }

    private static Class<?> classFor(String name) throws ClassNotFoundException {
        switch (name) {
            case "int": return int.class;
            case "long": return long.class;
            case "double": return double.class;
            case "float": return float.class;
            case "boolean": return boolean.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name, false, RandomAccessFile.class.getClassLoader());
        }
    }
}

/*
 * Converts objects to and from flat byte arrays by reflection, writing each field that carries an
 * OrderAttribute with no tags or separators. GetFields orders those fields across the class
 * hierarchy, with superclass fields first, and caches the result per class. Each field is handed
 * to a TypeInfo handler looked up from a static registry by class hash code, and a type with no
 * handler is written or read inline as a nested structure. Byte order comes from
 * StructLayoutAttribute on the top-level class and is copied into the shared handler before every
 * use.
 */
package zenvilin.serialization;

import android.annotation.SuppressLint;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import zenvilin.text.BaseEncoding;
import zenvilin.text.encoding.Cp1251;
import zenvilin.text.encoding.Cp866;

/**
 * Suppresses the Android lint hint that suggests SparseArray for the Integer-keyed HashMaps used
 * below.
 */
@SuppressLint("UseSparseArrays")
public class BinaryFormatter {

	/**
	 * Both primitive and boxed classes are registered because serialization looks up the runtime
	 * class of a value (always boxed after Field.get) while deserialization looks up the declared
	 * field type, which may be primitive.
	 */
	private static final Hashtable<Integer, TypeInfo> MTypesHash = new Hashtable<Integer, TypeInfo>();
	/**
	 * Ordered field arrays per class; entries are added on first use and never removed.
	 */
	private final static Hashtable<Class<?>, Field[]> fieldsCash = new Hashtable<Class<?>, Field[]>();

	static {
		AddTypeHash(new BoolTypeInfo());
		AddTypeHash(new BoolTypeInfo(Boolean.class));
		AddTypeHash(new Int8TypeInfo());
		AddTypeHash(new ByteTypeInfo());
		AddTypeHash(new Int16TypeInfo());
		AddTypeHash(new ShortTypeInfo());
		AddTypeHash(new Int32TypeInfo());
		AddTypeHash(new IntegerTypeInfo());
		AddTypeHash(new Int64TypeInfo());
		AddTypeHash(new LongTypeInfo());
		AddTypeHash(new StringTypeInfo());
		AddTypeHash(new ByteArrayTypeInfo());
		AddTypeHash(new SystemArrayTypeInfo());
	}

	private static void AddTypeHash(TypeInfo t) {
		int hash = t.TypeHashCode();
		MTypesHash.put(Integer.valueOf(hash), t);
	}

	/**
	 * A null result means the class is treated as a nested structure.
	 */
	private static TypeInfo GetTypeInfo(Class<?> t) {
		return MTypesHash.get(t.hashCode());
	}

	/**
	 * "owner" is the object that holds the field and "value" is the field's value. A null field
	 * value is not allowed, since its class is read.
	 */
	private static void SerializeField(Object owner, ByteArrayOutputStream memStream, Object value, Field fi, boolean littleEndian)
			throws IllegalAccessException, IllegalArgumentException, NoSuchFieldException {
		// Field.get boxes primitives, so an int field resolves here to the Integer handler, not
		// the int one.
		TypeInfo ti = GetTypeInfo(value.getClass());
		if (ti == null) {
			// A nested object is written inline, with no length prefix, using the same byte order
			// as its owner.
			Serialize(value, memStream, littleEndian);
		} else {
			// Handlers are single shared instances, so the byte order is set immediately before
			// each call rather than once at registration.
			ti.setIsLittleEndian(littleEndian);
			ti.Serialize(value, memStream, owner, fi);
		}
	}

	private static void Serialize(Object o, ByteArrayOutputStream memStream, boolean littleEndian) throws IllegalAccessException, IllegalArgumentException,
			NoSuchFieldException {
		for (Field fi : GetFields(o.getClass())) {
			SerializeField(o, memStream, fi.get(o), fi, littleEndian);
		}
	}

	private static Object Deserialize(Class<?> t, ByteArrayInputStream memStream, boolean littleEndian) throws NoSuchMethodException,
			InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchFieldException {
		// The class needs a public no-argument constructor; its class may be a private nested one.
		java.lang.reflect.Constructor<?> ctor = t.getConstructor();
		// Allows the public constructor to be invoked even when the class itself is not public.
		ctor.setAccessible(true);
		Object o = ctor.newInstance(new Object[0]);
		for (Field fi : GetFields(t)) {
			// Fields are read in the same order Serialize wrote them, and the partly filled owner
			// is passed along. This lets a length taken from another field work, provided that
			// field has a lower order and was already set.
			Object value = DeserializeField(fi.getType(), memStream, o, fi, littleEndian);
			// Boxed results are unboxed here when the field is primitive.
			fi.set(o, value);
		}

		return o;
	}

	private static Object DeserializeField(Class<?> t, ByteArrayInputStream memStream, Object o, Field fi, boolean littleEndian)
			throws NoSuchMethodException, InstantiationException, IllegalAccessException, IllegalArgumentException, InvocationTargetException,
			NoSuchFieldException {
		Object o1;
		// The declared type is used because no value exists yet.
		TypeInfo ti = GetTypeInfo(t);
		if (ti == null) {
			o1 = Deserialize(t, memStream, littleEndian);
		} else {
			ti.setIsLittleEndian(littleEndian);
			o1 = ti.Deserialize(memStream, o, fi);
		}

		return o1;
	}

	/**
	 * Collects only fields declared directly on t, keyed by their order number. When two fields
	 * share a number, the last one seen replaces the earlier one. Making them accessible lets
	 * private fields be read and written.
	 */
	private static Map<Integer, Field> GetOrderedFields(Class<?> t) {
		Map<Integer, Field> fields = new HashMap<Integer, Field>();

		for (Field currField : t.getDeclaredFields()) {
			OrderAttribute oa = currField.getAnnotation(OrderAttribute.class);
			if (oa != null) {
				currField.setAccessible(true);
				fields.put(Integer.valueOf(oa.O()), currField);
			}
		}
		return fields;
	}

	/**
	 * Sums the annotated field counts of t and each superclass, stopping before Object.
	 */
	private static int GetFieldCount(Class<?> t) {
		int fieldCount = 0;

		do {
			fieldCount += GetOrderedFields(t).size();
			t = t.getSuperclass();
		} while ((t != Object.class) && (t != null));

		return fieldCount;
	}

	/**
	 * For example, Base has orders 0 and 1 and Derived has order 0, giving a total of 3. Derived
	 * is placed first with offset 3-1=2, so at index 2; Base then gets offset 0, so indices 0 and
	 * 1. The result is [Base0, Base1, Derived0].
	 */
	private static Field[] GetFields(Class<?> t) {

		Field[] fields = fieldsCash.get(t);
		if (fields == null) {
			Class<?> type = t;
			// The offset starts at the total count and drops by each class's count before that
			// class is placed, so the most derived class takes the highest slots.
			int offset = GetFieldCount(t);

			Map<Integer, Field> result = new HashMap<Integer, Field>();
			Map<Integer, Field> currFields;

			do {
				currFields = GetOrderedFields(t);
				offset -= currFields.size();
				for (Integer order : currFields.keySet()) {
					result.put(Integer.valueOf(order.intValue() + offset), currFields.get(order));
				}
				t = t.getSuperclass();

			} while ((t != Object.class) && (t != null));

			// Only keys 0 to size-1 are copied, so a gap in the numbering leaves a null entry and
			// any key at or beyond the count is not carried over.
			fields = new Field[result.size()];

			Field currField;
			for (int i = 0; i < fields.length; i++) {
				currField = result.get(Integer.valueOf(i));
				if (currField != null)
					fields[i] = currField;
			}

			// Keyed by the original class, kept in type because t has been moved up the hierarchy.
			fieldsCash.put(type, fields);

			return fields;

		}

		return fields;
	}

	/**
	 * When the layout gives a larger size than was written, the output is zero-padded at the end
	 * up to that size.
	 */
	private static byte[] ExpandBufferToSla(byte[] buffer, StructLayoutAttribute sla) {
		if ((sla != null) && (sla.Size() != buffer.length)) {
			byte[] copy = new byte[sla.Size()];

			System.arraycopy(buffer, 0, copy, 0, buffer.length);
			buffer = copy;
		}
		return buffer;
	}

	/**
	 * Without StructLayoutAttribute the data is read big-endian. Bytes left over after the last
	 * field are ignored.
	 */
	public static Object Deserialize(Class<?> t, byte[] v) {
		StructLayoutAttribute sla = t.getAnnotation(StructLayoutAttribute.class);
		Exception ex;

		try {
			return Deserialize(t, new ByteArrayInputStream(v), (sla != null) && sla.IsLittleEndian());
		} catch (NoSuchFieldException e) {
			ex = e;
		} catch (NoSuchMethodException e) {
			ex = e;
		} catch (InstantiationException e) {
			ex = e;
		} catch (IllegalAccessException e) {
			ex = e;
		} catch (IllegalArgumentException e) {
			ex = e;
		} catch (InvocationTargetException e) {
			ex = e;
		}
		// Reached only after one of the catches has stored its exception.
		throw new RuntimeException(ex);
	}

	/**
	 * Each checked reflection exception is wrapped in a RuntimeException.
	 */
	public static byte[] Serialize(Object o) {
		ByteArrayOutputStream memStream = new ByteArrayOutputStream();
		StructLayoutAttribute sla = o.getClass().getAnnotation(StructLayoutAttribute.class);
		try {
			Serialize(o, memStream, (sla != null) && sla.IsLittleEndian());

		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (IllegalArgumentException e) {
			throw new RuntimeException(e);
		} catch (NoSuchFieldException e) {
			throw new RuntimeException(e);
		}

		return ExpandBufferToSla(memStream.toByteArray(), sla);
	}

	/**
	 * A layout size takes priority over the sum of the fields. Otherwise the method adds each
	 * field's length using its declared type and recurses into nested classes. For example, an int
	 * field plus a short field with no attributes give 4+2=6.
	 */
	public static int SizeofType(Class<?> t) {

		int size = 0;
		StructLayoutAttribute sla = t.getAnnotation(StructLayoutAttribute.class);

		if (sla == null) {
			for (Field fi : GetFields(t)) {
				TypeInfo ti = GetTypeInfo(fi.getType());
				// Fields whose length depends on another field, and non-fixed string fields, throw
				// here because no instance is available.
				size += (ti == null) ? SizeofType(fi.getType()) : ti.GetLength(fi);
			}
			return size;
		} else {
			size = sla.Size();
			return size;
		}
	}

	/**
	 * Written as a single byte, 1 for true and 0 for false. On reading, any byte value from 1 to
	 * 255 is true, while 0 and the end-of-stream result -1 are false.
	 */
	private static class BoolTypeInfo extends TypeInfo {

		public BoolTypeInfo() {
			super(Boolean.TYPE, 1);
		}

		protected BoolTypeInfo(Class<?> type) {
			super(type, 1);
		}

		@Override
		public void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) {
			boolean vv = ((Boolean)value).booleanValue();
			memStream.write((vv) ? 1 : 0);
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) {
			return Boolean.valueOf(memStream.read() > 0);
		}

	}

	/**
	 * Handles byte[] fields, whose length comes from ByteArrayAttribute as either a fixed Size or
	 * a value read from another field.
	 */
	private static class ByteArrayTypeInfo extends TypeInfo {

		protected ByteArrayTypeInfo(Class<?> type, int length) {
			super(type, length);
		}

		public ByteArrayTypeInfo() {
			super(byte[].class, 0);
		}

		@Override
		public void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			byte[] byteArray = (byte[]) value;

			int arrSize = byteArray.length;

			ByteArrayAttribute byteArrayAttr = fi.getAnnotation(ByteArrayAttribute.class);

			// With Size 4, the value {1,2} is written as 1,2,0,0, and {1,2,3,4,5} is cut to
			// 1,2,3,4. Without the attribute the whole array is written.
			if (byteArrayAttr != null) {
				arrSize = ExtractLength(o, byteArrayAttr);
				if (arrSize > byteArray.length) {
					byte[] tempArray = new byte[arrSize];
					System.arraycopy(byteArray, 0, tempArray, 0, byteArray.length);
					byteArray = tempArray;
				}
			}
			memStream.write(byteArray, 0, arrSize);
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			ByteArrayAttribute byteArrayAttr = fi.getAnnotation(ByteArrayAttribute.class);

			int arrSize = 0;

			// Without the attribute the length stays 0 and an empty array is returned.
			if (byteArrayAttr != null)
				arrSize = ExtractLength(o, byteArrayAttr);

			byte[] byteArray = new byte[arrSize];

			// Near the end of the stream fewer bytes may be read, which leaves the tail of the
			// array zero.
			memStream.read(byteArray, 0, arrSize);

			return byteArray;
		}

		@Override
		public int GetLength(Field fi) {
			return super.GetLengthByAttribute(fi);
		}

	}

	private static class ByteTypeInfo extends Int8Type {

		public ByteTypeInfo() {
			super(Byte.class, 1);
		}
	}

	/**
	 * Two bytes per value. For example, 0x1234 is written as 34 12 in little-endian and 12 34 in
	 * big-endian.
	 */
	private static abstract class Int16Type extends TypeInfo {
		protected Int16Type(Class<?> type, int length) {
			super(type, length);
		}

		@Override
		public void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) {
			short v = ((Short)value).shortValue();
			if (this.getIsLittleEndian()) {
				memStream.write((byte) v);
				memStream.write((byte) (v >> 8));
			} else {
				memStream.write((byte) (v >> 8));
				memStream.write((byte) v);
			}
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) {
			return Short.valueOf(DeserializeShort(memStream, this.getIsLittleEndian()));
		}

	}

	private static class Int16TypeInfo extends Int16Type {
		public Int16TypeInfo() {
			super(Short.TYPE, 2);
		}
	}

	/**
	 * The byte count may be narrowed below 4 by ByteArrayAttribute. Reading assembles an unsigned
	 * value, so a 2-byte FF FF gives 65535, not -1.
	 */
	private static abstract class Int32Type extends ValueTypeInfo {
		protected Int32Type(Class<?> type, int length) {
			super(type, length);
		}

		@Override
		protected byte GetByte(int bitCount, Object value) {
			// Shifting before truncating picks out the byte at that bit offset.
			return (byte) (((Integer)value).intValue() >> bitCount);
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			return Integer.valueOf(DeserializeUint(memStream, this.getIsLittleEndian(), GetLengthByObject(fi, o)));
		}

	}

	private static class Int32TypeInfo extends Int32Type {
		public Int32TypeInfo() {
			super(Integer.TYPE, 4);
		}
	}

	/**
	 * The same scheme as Int32Type over up to 8 bytes.
	 */
	private static abstract class Int64Type extends ValueTypeInfo {
		protected Int64Type(Class<?> type, int length) {
			super(type, length);
		}

		@Override
		protected byte GetByte(int bitCount, Object value) {
			return (byte) (((Long)value).longValue() >> bitCount);
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			return Long.valueOf(DeserializeUlong(memStream, this.getIsLittleEndian(), GetLengthByObject(fi, o)));
		}

	}

	private static class Int64TypeInfo extends Int64Type {
		public Int64TypeInfo() {
			super(Long.TYPE, 8);
		}
	}

	/**
	 * A single byte is written and read unchanged, with no byte-order handling.
	 */
	private static abstract class Int8Type extends TypeInfo {
		protected Int8Type(Class<?> type, int length) {
			super(type, length);
		}

		@Override
		public void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) {
			memStream.write(((Byte)value).byteValue());
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) {
			return Byte.valueOf(DeserializeByte(memStream));
		}

	}

	private static class Int8TypeInfo extends Int8Type {
		public Int8TypeInfo() {
			super(Byte.TYPE, 1);
		}
	}

	private static class IntegerTypeInfo extends Int32Type {
		public IntegerTypeInfo() {
			super(Integer.class, 4);
		}
	}

	private static class LongTypeInfo extends Int64Type {
		public LongTypeInfo() {
			super(Long.class, 8);
		}
	}

	private static class ShortTypeInfo extends Int16Type {
		public ShortTypeInfo() {
			super(Short.class, 2);
		}
	}

	/**
	 * Holds the name of the field whose byte value gives the string length.
	 */
	private static class StringAttributeByPropertyHelper extends StringAttributeHelper {

		private String _field;

		public String getField() {
			return this._field;
		}

		public StringAttributeByPropertyHelper(int codePage, byte uninitMarker, String field) {
			super(codePage, uninitMarker);
			this._field = field;
		}

	}

	/**
	 * Holds a fixed string slot length in bytes.
	 */
	private static class StringAttributeFixedSizeHelper extends StringAttributeHelper {

		private int _size;

		public int getSize() {
			return this._size;
		}

		public StringAttributeFixedSizeHelper(int codePage, byte uninitMarker, int size) {
			super(codePage, uninitMarker);
			this._size = size;
		}

	}

	/**
	 * The base form carries only the code page and uninit marker, which leaves the length
	 * unbounded.
	 */
	private static class StringAttributeHelper {

		private int _codePage;
		private byte _uninitMarker;

		public int getCodePage() {
			return this._codePage;
		}

		public byte getUninitMarker() {
			return this._uninitMarker;
		}

		private StringAttributeHelper(int codePage, byte uninitMarker) {
			this._codePage = codePage;
			this._uninitMarker = uninitMarker;
		}

		/**
		 * Returns a helper for the first matching annotation in the order getAnnotations reports
		 * them, or null when there is none.
		 */
		public static StringAttributeHelper getAttributes(Field fi) {

			StringAttributeHelper helper;

			Annotation[] annot = fi.getAnnotations();

			for (Annotation annotation : annot) {
				if (annotation instanceof Utf8StringFixedSizeAttribute) {
					Utf8StringFixedSizeAttribute attribute = (Utf8StringFixedSizeAttribute) annotation;
					helper = new StringAttributeFixedSizeHelper(attribute.CodePage(), attribute.UnInitMarker(), attribute.Size());
					return helper;
				}
				if (annotation instanceof Utf8StringByPropertyAttribute) {
					Utf8StringByPropertyAttribute attribute = (Utf8StringByPropertyAttribute) annotation;
					helper = new StringAttributeByPropertyHelper(attribute.CodePage(), attribute.UnInitMarker(), attribute.Field());
					return helper;
				}

				if (annotation instanceof Utf8StringAttrubute) {
					Utf8StringAttrubute attribute = (Utf8StringAttrubute) annotation;
					helper = new StringAttributeHelper(attribute.CodePage(), attribute.UnInitMarker());
					return helper;
				}

			}

			return null;
		}

	}

	private static class StringTypeInfo extends TypeInfo {

		public StringTypeInfo() {
			super(String.class, 0);
		}

		/**
		 * Returns -1 for no bound. A length from another field is read as a byte from a public
		 * field of the owner.
		 */
		private static int ExtractLength(Object o, StringAttributeHelper utf8) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			int length = -1;

			if (utf8 != null) {

				if (utf8 instanceof StringAttributeByPropertyHelper) {
					StringAttributeByPropertyHelper utf8Byfield = (utf8 instanceof StringAttributeByPropertyHelper) ? (StringAttributeByPropertyHelper) utf8
							: null;
					Field lengthField = o.getClass().getField(utf8Byfield.getField());
					if (lengthField != null)
						length = lengthField.getByte(o);
				} else if (utf8 instanceof StringAttributeFixedSizeHelper) {
					StringAttributeFixedSizeHelper utf8Fixed = (utf8 instanceof StringAttributeFixedSizeHelper) ? (StringAttributeFixedSizeHelper) utf8
							: null;
					length = utf8Fixed.getSize();
				}
			}

			return length;
		}

		@Override
		public void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			String v = (String)value;

			StringAttributeHelper utf8 = StringAttributeHelper.getAttributes(fi);

			int strMaxLen = ExtractLength(o, utf8);

			// An unbounded string gets one extra byte, so "abc" is written as 'a','b','c',0.
			if (strMaxLen == -1)
				strMaxLen = v.length() + 1;

			byte[] strBuffer = new byte[strMaxLen];

			// Code pages 866 and 1251 are single-byte encodings. With fixed size 8, "abc" gives 3
			// encoded bytes followed by 5 zeros, while a 10-character string keeps only its first
			// 8 characters.
			GetEncoding(utf8).GetBytes(v, 0, Math.min(strMaxLen == 0 ? 0 : strMaxLen, v.length()), strBuffer, 0);

			memStream.write(strBuffer, 0, strMaxLen);
		}

		/**
		 * Only a fixed-size string has a length known without an instance. A string with no
		 * annotation counts as 0 bytes.
		 */
		@Override
		public int GetLength(Field fi) {

			StringAttributeHelper utf8 = StringAttributeHelper.getAttributes(fi);

			if (utf8 != null) {
				if (!(utf8 instanceof StringAttributeFixedSizeHelper))
					throw new RuntimeException("There is no way to determine string size without object instance");

				StringAttributeFixedSizeHelper utf8Fixed = (StringAttributeFixedSizeHelper) utf8;

				return utf8Fixed.getSize();
			}

			return super.GetLength(fi);
		}

		/**
		 * Falls back to code page 1251 when there is no annotation or the code page is not
		 * recognised.
		 */
		private static BaseEncoding GetEncoding(StringAttributeHelper utf8) {
			BaseEncoding encoding = new Cp1251();

			if (utf8 != null) {
				switch (utf8.getCodePage()) {
				case 866:
					encoding = new Cp866();
					break;
				case 1251:
					encoding = new Cp1251();
					break;
				}
			}

			return encoding;
		}

		@Override
		public Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			StringAttributeHelper utf8 = StringAttributeHelper.getAttributes(fi);
			int strMaxLen = ExtractLength(o, utf8);
			int strLen = 0;
			boolean uninit = true;

			byte currChar;

			// The scan below looks ahead and then returns here with reset; ByteArrayInputStream
			// ignores the mark limit.
			memStream.mark(0);

			// Counts bytes until a zero byte, the end of the stream, or the bound is reached.
			do {

				if (strMaxLen != -1 && strLen == strMaxLen)
					break;

				int b = memStream.read();

				if (b == -1)
					break;

				currChar = (byte) b;

				if (currChar == 0) {
					break;
				}

				// uninit stays true only while every scanned byte equals the marker. For example,
				// with marker FF, a slot of FF FF FF decodes as "", and so does a string of zero
				// length.
				if (utf8 == null || utf8.getUninitMarker() != currChar)
					uninit = false;

				strLen++;

			} while (true);

			memStream.reset();

			if (strMaxLen == -1)
				strMaxLen = strLen;

			byte[] strbuffer = new byte[strMaxLen];

			// For a fixed slot, the whole slot including its padding is consumed, but only strLen
			// bytes are decoded.
			memStream.read(strbuffer, 0, strMaxLen);

			return (uninit) ? "" : new String(GetEncoding(utf8).GetChars(strbuffer, 0, strLen));

		}

	}

	/**
	 * Reuses the byte-array handling, registered under the java.lang.reflect.Array class.
	 */
	private static class SystemArrayTypeInfo extends ByteArrayTypeInfo {
		public SystemArrayTypeInfo() {
			super(Array.class, 0);
		}
	}

	/**
	 * Base of the per-type handlers. Each instance stores a default byte length and a mutable
	 * byte-order flag, which starts as big-endian.
	 */
	private static abstract class TypeInfo {

		private Class<?> _type;
		protected int length;
		
		private boolean privateIsLittleEndian;

		protected TypeInfo(Class<?> type, int length) {
			this._type = type;
			this.length = length;
			this.setIsLittleEndian(false);
		}

		public abstract Object Deserialize(ByteArrayInputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException;

		public abstract void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) throws NoSuchFieldException,
				IllegalAccessException, IllegalArgumentException;

		public int GetLength(Field fi) {
			return this.length;
		}

		/**
		 * For example, a field with ByteArrayAttribute Size 3 gives 3; without the attribute the
		 * handler's own length is used.
		 */
		protected final int GetLengthByAttribute(Field fi) {

			ByteArrayAttribute baa = fi.getAnnotation(ByteArrayAttribute.class);

			int i;

			if (baa == null) {
				i = this.length;
			} else {
				if (baa instanceof ByteArrayByPropertyAttribute) {
					throw new RuntimeException("There is no way to determine size without object instance");
				}
				i = baa.Size();
			}

			return i;
		}

		/**
		 * Serves as the registry key and must match the hash code of the handled class.
		 */
		public final int TypeHashCode() {
			return _type.hashCode();
		}

		/**
		 * At the end of the stream, read returns -1, which casts to the byte -1.
		 */
		protected static byte DeserializeByte(ByteArrayInputStream memStream) {
			return (byte) memStream.read();
		}

		protected static short DeserializeShort(ByteArrayInputStream memStream, boolean littleEndian) {
			// This depends on Java evaluating operands left to right, so the first byte read is
			// the low byte in little-endian mode. For example, 34 12 gives 0x1234.
			return (littleEndian) ? (short) (memStream.read() | memStream.read() << 8) : (short) (memStream.read() << 8 | memStream.read());
		}

		protected final boolean getIsLittleEndian() {
			return this.privateIsLittleEndian;
		}

		public final void setIsLittleEndian(boolean value) {
			this.privateIsLittleEndian = value;
		}

		/**
		 * Looks up a public field by name, starting at type and moving up through superclasses.
		 */
		private static Field FindField(Class<?> type, String name) throws NoSuchFieldException {
			Field fieldInfo = null;

			while ((type != null) && (fieldInfo == null)) {
				fieldInfo = type.getField(name);
				type = type.getSuperclass();
			}

			return fieldInfo;
		}
		/**
		 * A length taken from another field is that field's byte value plus Delta; for example, a
		 * count of 5 with Delta 2 gives 7.
		 */
		protected static int ExtractLength(Object o, ByteArrayAttribute byteArrayAttr) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			int size = 0;

			if (byteArrayAttr instanceof ByteArrayByPropertyAttribute) {
				ByteArrayByPropertyAttribute byteArrayByPropAttr = (byteArrayAttr instanceof ByteArrayByPropertyAttribute) ? (ByteArrayByPropertyAttribute) byteArrayAttr
						: null;
				Field lengthField = FindField(o.getClass(), byteArrayByPropAttr.Field());
				if (lengthField != null)
					size = lengthField.getByte(o) + byteArrayByPropAttr.Delta();
			} else {
				size = byteArrayAttr.Size();
			}
			return size;
		}

	}

	/**
	 * Integer handlers that write one byte at a time, with a width that ByteArrayAttribute may
	 * narrow.
	 */
	private static abstract class ValueTypeInfo extends TypeInfo {
		protected ValueTypeInfo(Class<?> type, int length) {
			super(type, length);
		}

		protected abstract byte GetByte(int bitCount, Object value);

		/**
		 * For example, an int field with Size 3 uses 3 bytes; a Size of 5 on an int is rejected
		 * because it exceeds 4.
		 */
		protected final int GetLengthByObject(Field fi, Object o) throws NoSuchFieldException, IllegalAccessException, IllegalArgumentException {
			ByteArrayAttribute baa = fi.getAnnotation(ByteArrayAttribute.class);

			int l;

			if (baa == null)
				l = this.length;
			else {
				l = ExtractLength(o, baa);
				if (l > this.length) {
					throw new IllegalBinaryFormatException("Computed length greater than container type length");
				}
			}

			return l;
		}

		/**
		 * With len 2, the bytes 01 02 give 0x0201 in little-endian and 0x0102 in big-endian.
		 */
		protected static int DeserializeUint(ByteArrayInputStream memStream, boolean littleEndian, int len) {
			int result = 0;

			int bitCount = len * 8;

			if (littleEndian) {
				for (int i = 0; i != bitCount; i += 8) {
					result |= memStream.read() << i;
				}
			} else {
				while (bitCount != 0) {
					bitCount -= 8;
					result |= memStream.read() << bitCount;
				}
			}

			return result;
		}

		protected static long DeserializeUlong(ByteArrayInputStream memStream, boolean littleEndian, int len) {
			long result = 0;

			int bitCount = len * 8;

			if (littleEndian) {
				for (int i = 0; i != bitCount; i += 8) {
					// The cast comes before the shift because an int shift uses only the low 5
					// bits of the count, so a shift of 32 or more would wrap.
					result |= (long) (memStream.read()) << i;
				}
			} else {
				while (bitCount != 0) {
					bitCount -= 8;
					result |= ((long) (memStream.read())) << bitCount;
				}
			}

			return result;
		}

		@Override
		public void Serialize(Object value, ByteArrayOutputStream memStream, Object o, Field fi) throws NoSuchFieldException, IllegalAccessException,
				IllegalArgumentException {
			// Works in bits. Little-endian emits bit offsets 0, 8, 16 and so on; big-endian goes
			// from the top down, so 0x01020304 becomes 01 02 03 04.
			int len = GetLengthByObject(fi, o) * 8;

			if (this.getIsLittleEndian()) {
				for (int i = 0; i != len; i += 8) {
					memStream.write(GetByte(i, value));
				}
			} else {
				int bitCount = len;
				while (bitCount != 0) {
					bitCount -= 8;
					memStream.write(GetByte(bitCount, value));
				}
			}
		}

		@Override
		public int GetLength(Field fi) {
			return super.GetLengthByAttribute(fi);
		}
	}
}

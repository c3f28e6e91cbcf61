package zenvilin.text;

/**
 * Базовый класс однобайтовых кодировок.
 */
public abstract class BaseEncoding {
    protected abstract char[] getCharsTable();
    protected abstract char getChar(byte b);
    protected abstract int GetByte(char aChar);

	public final void GenerateCode() {
	}

    public byte[] GetBytes(String s) {
        byte[] res = new byte[s.length()];
        GetBytes(s, 0, s.length(), res, 0);

        return res;
    }

    /**
     * Writes exactly one byte per char, so bytes needs charCount free slots from byteIndex, plus
     * one for the zero.
     */
    public int GetBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        int rc = 0;

        for (int i = charIndex; i < charIndex + charCount; i++) {
            Character ch = s.charAt(i);

            // Chars below 0x80 are stored as their own value; higher ones go through the subclass
            // lookup.
            int bt = ch >= 0x80 ? GetByte(ch) : ch;

            // Непредставимые символы заменяются на '?'
            if (bt == -1) {
                bytes[byteIndex++] = '?';
            } else {
                bytes[byteIndex++] = (byte)(bt);
            }

            rc++;
        }

        // Завершающий ноль, если есть место
        if (byteIndex < bytes.length) {
            bytes[byteIndex] = 0;
        }

        return rc;
    }

    /**
     * Декодирует байты, начиная с позиции byteIndex, до первого нулевого байта.
     */
    public char[] GetChars(byte[] bytes, int byteIndex, int byteCount) {
        // Slots past the first zero byte are left as '\0'.
        char[] result = new char[byteCount];

        for (int i = byteIndex; i < byteIndex + byteCount; i++) {
            byte b = bytes[i];
            if (b == 0) {
                break;
            }

            if ((b & 0x80) == 0) {
                result[i - byteIndex] = (char)b;
            } else {
                result[i - byteIndex] = getChar(b);
            }
        }

        return result;
    }

    public char[] GetChars(byte[] bytes) {
        return GetChars(bytes, 0, bytes.length);
    }
}

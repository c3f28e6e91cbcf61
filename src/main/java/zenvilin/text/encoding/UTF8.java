package zenvilin.text.encoding;

import zenvilin.text.BaseEncoding;

import java.nio.charset.StandardCharsets;

public class UTF8 extends BaseEncoding {
    @Override
    public byte[] GetBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int GetBytes(String s, int charIndex, int charCount, byte[] bytes, int byteIndex) {
        // charIndex and charCount index the encoded bytes, not chars; UTF-8 does the encoding.
        byte[] buf = s.getBytes(StandardCharsets.UTF_8);

        System.arraycopy(buf, charIndex, bytes, byteIndex, charCount);

        return charCount;
    }

    /**
     * Decodes the bytes up to the first zero byte as UTF-8, so a multi-byte sequence gives one char.
     */
    @Override
    public char[] GetChars(byte[] bytes, int byteIndex, int byteCount) {
        int end = byteIndex;
        while (end < byteIndex + byteCount && bytes[end] != 0) end++;
        return new String(bytes, byteIndex, end - byteIndex, StandardCharsets.UTF_8).toCharArray();
    }

    @Override
    protected char getChar(byte b) {
        return (char) b;
    }

    @Override
    protected char[] getCharsTable() {
        return new char[0];
    }

    @Override
    protected int GetByte(char aChar) {
        return aChar;
    }
}

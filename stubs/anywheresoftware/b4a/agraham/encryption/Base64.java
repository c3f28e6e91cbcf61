/*
 * Stand-in for the Encryption B4A library's Base64: encodes and decodes through android.util.Base64.
 */
package anywheresoftware.b4a.agraham.encryption;

public class Base64 {
    public String EncodeBtoS(byte[] data, int offset, int length) {
        return android.util.Base64.encodeToString(data, offset, length, android.util.Base64.NO_WRAP);
    }

    public byte[] DecodeStoB(String text) {
        return android.util.Base64.decode(text, android.util.Base64.DEFAULT);
    }
}

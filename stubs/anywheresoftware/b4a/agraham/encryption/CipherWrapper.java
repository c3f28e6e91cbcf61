/*
 * Stand-in for the Encryption B4A library's Cipher, KeyGenerator and MessageDigest objects, handed
 * on to javax.crypto and java.security.
 */
package anywheresoftware.b4a.agraham.encryption;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherWrapper {
    private String transformation;
    private byte[] iv;

    /** transformation as javax.crypto.Cipher names it, e.g. "DES/CBC/PKCS5Padding". */
    public void Initialize(String transformation) {
        this.transformation = transformation;
    }

    public void setInitialisationVector(byte[] iv) {
        this.iv = iv;
    }

    public byte[] Encrypt(byte[] data, SecretKey key, boolean useIV) throws GeneralSecurityException {
        return run(Cipher.ENCRYPT_MODE, data, key, useIV);
    }

    public byte[] Decrypt(byte[] data, SecretKey key, boolean useIV) throws GeneralSecurityException {
        return run(Cipher.DECRYPT_MODE, data, key, useIV);
    }

    private byte[] run(int mode, byte[] data, SecretKey key, boolean useIV) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        if (useIV)
            cipher.init(mode, key, new IvParameterSpec(iv));
        else
            cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    /** Makes a secret key of the algorithm given to Initialize. */
    public static class KeyGeneratorWrapper {
        private String algorithm;
        private SecretKey key;

        public void Initialize(String algorithm) {
            this.algorithm = algorithm;
        }

        public void KeyFromBytes(byte[] bytes) {
            key = new SecretKeySpec(bytes, algorithm);
        }

        public SecretKey getKey() {
            return key;
        }
    }

    public static class MessageDigestWrapper {
        public byte[] GetMessageDigest(byte[] data, String algorithm) throws GeneralSecurityException {
            return MessageDigest.getInstance(algorithm).digest(data);
        }
    }
}

/*
 * Encrypts and decrypts strings with AES, moving between plain text and Base64 text, using a key
 * derived from a passphrase held on a shared instance. Callers set or wrap the passphrase first.
 * The first encrypt or decrypt call then builds the key through initKey, and later calls reuse
 * that key even if the passphrase changes, unless initKey is called again. Both directions use ECB
 * mode with PKCS5 padding. Both return an empty string for null or empty input without touching
 * the key.
 */
package timon.group.dict.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesCrypto {
    private SecretKeySpec secretKey;
    private byte[] keyBytes;
    static AesCrypto instance;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static AesCrypto getInstance() {
        if (instance == null)
            instance = new AesCrypto();
        return instance;
    }

    /**
     * Read only when no key exists yet; wrapPassphrase edits it in place.
     */
    public String passphrase = "";

    /**
     * Hashes the UTF-8 bytes with SHA-256 and writes each of the 32 bytes as two lowercase hex
     * digits, giving 64 characters; any checked failure is rethrown unchecked.
     */
    public static String sha256Hex(String input) {
        try {

            MessageDigest md = MessageDigest.getInstance("SHA-256");

            byte[] hashBytes = md.digest(input.getBytes("UTF-8"));

            StringBuffer hashStringBuffer = new StringBuffer();

            for (int i = 0; i < hashBytes.length; i++) {

                String hex = Integer.toHexString(0xff & hashBytes[i]);

                // Integer.toHexString drops a leading zero, so the byte 0x0a gives "a", which is
                // padded here to "0a".
                if (hex.length() == 1)
                    hashStringBuffer.append('0');

                hashStringBuffer.append(hex);

            }

            return hashStringBuffer.toString();

        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public void initKey(String passphrase) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        // The key is the first 16 bytes of the SHA-1 digest of the passphrase's UTF-8 bytes; SHA-1
        // yields 20 bytes, so copyOf cuts it to the 128-bit AES key length.
        keyBytes = passphrase.getBytes("UTF-8");
        MessageDigest sha = MessageDigest.getInstance("SHA-1");
        keyBytes = sha.digest(keyBytes);
        keyBytes = Arrays.copyOf(keyBytes, 16);
        secretKey = new SecretKeySpec(keyBytes, "AES");
    }

    public String decrypt(String src) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (src == null)
            return "";
        if (src.isEmpty())
            return "";
        // The key is built once, from whatever the passphrase holds at this moment.
        if (secretKey == null)
            initKey(passphrase);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5PADDING");
        cipher.init(Cipher.DECRYPT_MODE, secretKey);

        // Expects Base64 text as produced by encrypt; a wrong key or altered text surfaces as a
        // BadPaddingException from doFinal.
        String decryptedData = new String(cipher.doFinal(Base64.decode(src, Base64.DEFAULT)));
        return decryptedData;
    }

    public String encrypt(String src) throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {

        if (src == null)
            return "";
        if (src.isEmpty())
            return "";
        if (secretKey == null)
            initKey(passphrase);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey);

        // DEFAULT flags insert line breaks into long output, and Base64.decode in decrypt accepts
        // them.
        return Base64.encodeToString(
                cipher.doFinal(src.getBytes("UTF-8")), Base64.DEFAULT);
    }

    /**
     * Puts strings[0] before and strings[1] after the current passphrase, so "a" and "z" around
     * "m" give "amz"; with no arguments the passphrase is unchanged.
     */
    public void wrapPassphrase(String... strings) {
        if (strings.length > 0) {
            passphrase = strings[0].concat(passphrase).concat(strings[1]);
        }
    }
}

/*
 * Encrypts and decrypts strings with AES under a key derived from the device's
 * Settings.Secure.ANDROID_ID, producing and accepting Base64 text. The key is built once in the
 * constructor, so instances on the same device read each other's output. Each call creates a new
 * ECB/PKCS5 Cipher, so calls share no state beyond the key.
 */
package pt.inm.jscml.components.Fingerprint;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidParameterSpecException;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class CipherHelper {
    private SecretKey key;

    private SecretKey createKey(String pass){
        byte[] b = new byte[0];
        try {
            b = pass.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The UTF-8 bytes are cut or zero-padded to exactly 16 bytes, giving a 128-bit AES key.
        // For example, a 20-byte input keeps its first 16 bytes, and an 8-byte input gets 8 zero
        // bytes appended.
        byte[] keyB = Arrays.copyOf(b, 16);
        return new SecretKeySpec(keyB, "AES");
    }

    public CipherHelper(Context context) {
        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        key = createKey(android_id);
    }

    public String encrypt(String clearText) throws NoSuchPaddingException,
            NoSuchAlgorithmException, InvalidKeyException, BadPaddingException,
            IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.ENCRYPT_MODE, key);
        // The padded ciphertext is always a whole number of 16-byte blocks: 5 bytes of text become
        // 16, and 16 bytes become 32. It is then encoded with Base64.DEFAULT, which inserts line
        // breaks.
        byte mEnc[] = c.doFinal(clearText.getBytes("UTF-8"));
        String result = Base64.encodeToString(mEnc, Base64.DEFAULT);
        return result;
    }

    public String decrypt(String cipherText) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidParameterSpecException, InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException, UnsupportedEncodingException {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        // The input must be Base64 of ciphertext made under the same key; otherwise doFinal
        // throws, for example BadPaddingException.
        byte[] mEnc = Base64.decode(cipherText, Base64.DEFAULT);
        String result = new String(c.doFinal(mEnc), "UTF-8");
        return result;
    }
}

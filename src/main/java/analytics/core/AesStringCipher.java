/*
 * Hex-encodes AES-CBC ciphertext from the AesCbc library and turns it back into text, with keys
 * given as hex strings that CodecUtil decodes. A payload read by decrypt carries 32 hex characters
 * ahead of the ciphertext, and these become the third argument to AesCbc.decrypt.
 */
package analytics.core;

import android.util.Pair;

import analytics.codec.CodecUtil;

import com.huawei.secure.android.common.encrypt.aes.AesCbc;

import java.nio.charset.Charset;

public class AesStringCipher {

    public static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Logs a message and returns an empty string on null or empty data, a null key, or a key under
     * 16 bytes after decoding. A 32-character hex key decodes to 16 bytes and passes the check.
     */
    public static String encryptBytes(byte[] data, String hexKey) {
        String message;
        if (data == null || data.length == 0 || hexKey == null) {
            message = "cbc encrypt(byte) param is not right";
        } else {
            byte[] hexToBytes = CodecUtil.hexToBytes(hexKey);
            if (hexToBytes.length >= 16) {
                return CodecUtil.bytesToHex(AesCbc.encrypt(data, hexToBytes));
            }
            message = "key length is not right";
        }
        Logger2.error("AesCipher", message);
        return "";
    }

    /**
     * Unlike encryptBytes, checks nothing, so a null text throws when its bytes are read.
     */
    public static String encryptString(String text, String hexKey) {
        return CodecUtil.bytesToHex(AesCbc.encrypt(text.getBytes(UTF_8), CodecUtil.hexToBytes(hexKey)));
    }

    // Splits off the leading 32 hex characters as bytes and keeps the rest as text.
    public static Pair<byte[], String> splitPayload(String payload) {
        // A 31-character payload, for example, comes back as an empty array paired with the
        // payload unchanged.
        if (payload == null || payload.length() < 32) {
            return new Pair<>(new byte[0], payload);
        }
        String substring = payload.substring(0, 32);
        return new Pair<>(CodecUtil.hexToBytes(substring), payload.substring(32));
    }

    public static String decrypt(String payload, String hexKey) {
        Pair<byte[], String> splitPayload = splitPayload(payload);
        byte[] decrypted = AesCbc.decrypt(CodecUtil.hexToBytes(splitPayload.second), CodecUtil.hexToBytes(hexKey), (byte[]) splitPayload.first);
        return new String(decrypted, UTF_8);
    }
}

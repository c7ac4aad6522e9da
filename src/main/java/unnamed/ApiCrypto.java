/*
 * Signs requests and seals or opens response bodies for the API. sign uses HMAC-SHA256 over the
 * path and timestamp. The response codec uses AES-GCM with a 128-bit key taken from SHA-256 of the
 * fixed secret and the path. Both ends must therefore use the same path.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Both ends of the API's protection: the request signature (HMAC-SHA256 of path and timestamp)
 * and the response encoding (AES-GCM with a key per path, Base64, the 12-byte nonce first). A
 * plain JSON answer passes decodeResponse unchanged.
 */
public final class ApiCrypto {
    private static final ApiCrypto INSTANCE = new ApiCrypto();
    /**
     * This fixed secret feeds both the HMAC key and every per-path AES key.
     */
    private static final byte[] SECRET = "im-api-v1".getBytes(StandardCharsets.UTF_8);

    private ApiCrypto() {
    }

    public static ApiCrypto getInstance() {
        return INSTANCE;
    }

    /** Lowercase hex HMAC-SHA256 of "path\ntimestamp". */
    public String sign(String path, long timestamp) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA256"));
            // The signed text is the path, a newline, then the decimal timestamp.
            byte[] digest = mac.doFinal((path + "\n" + timestamp).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Formatting a Byte with %02x treats it as unsigned, so 32 digest bytes give 64
                // lowercase hex characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String encodeResponse(String path, String body) {
        try {
            // A fresh random 12-byte nonce for each call keeps two encodings of the same body
            // under one key from repeating.
            byte[] nonce = new byte[12];
            new SecureRandom().nextBytes(nonce);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, key(path), new GCMParameterSpec(128, nonce));
            byte[] sealed = cipher.doFinal(body.getBytes(StandardCharsets.UTF_8));
            // The output is laid out as the nonce followed by the ciphertext with its 16-byte tag,
            // the layout decodeResponse reads.
            byte[] out = Arrays.copyOf(nonce, nonce.length + sealed.length);
            System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The JSON text of an answer; a body that is not a sealed one (plain JSON) is returned as is. */
    public String decodeResponse(String path, String body) {
        String trimmed = body == null ? "" : body.trim();
        // A null, blank or JSON-looking body is returned unchanged; a null body comes back as
        // null.
        if (trimmed.isEmpty() || trimmed.startsWith("{") || trimmed.startsWith("[")) {
            return body;
        }
        try {
            byte[] in = Base64.decode(trimmed, Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // Too short an input makes GCMParameterSpec throw IllegalArgumentException, which the
            // catch below handles.
            cipher.init(Cipher.DECRYPT_MODE, key(path), new GCMParameterSpec(128, in, 0, 12));
            return new String(cipher.doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return body;
        }
    }

    private static SecretKeySpec key(String path) throws GeneralSecurityException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update(SECRET);
        byte[] digest = sha.digest(path.getBytes(StandardCharsets.UTF_8));
        // The first 16 bytes of the digest form an AES-128 key.
        return new SecretKeySpec(digest, 0, 16, "AES");
    }
}

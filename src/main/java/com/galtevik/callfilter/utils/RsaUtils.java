/*
 * Encrypts short text for the backend with the fixed RSA public key held in this class, and
 * returns Base64 so the result can travel as a string.
 */
package com.galtevik.callfilter.utils;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

public class RsaUtils {
    // The backend's RSA-2048 public key (X.509, Base64): only the backend can read what it wraps.
    private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA5q7TygsvpyGoHKtIn0s0QbiJDD19Ym6XmxOUBMaVpVgHs3LDX4STd72lGGLBWfaAJNHPnd73QvMeqbLGjRUgl7VxOmR5lADBFG8j2gPkvoFIZrbvD9NwE9xiCoc/3G1/JVw65I8XPJEwFZ6EOiDvtk+1MF6jyY0URlse9aa0ueh8U6u/nrAzmC304JjyE2V12IKxD8k9iPuR/zVlNOmOfeh6vYgNwk/uFaxdbtgtxcpD7SvNFjr5nWdQZDBgfrIwtdO9Lv1Y33+9M2xFKI9Tnl6Nt6Fo2M0p2yRo30JhetDTf6J1p4Tw4zLznHm7M1Sg4ZCXqFOtOnGkYro9IjUCKwIDAQAB";

    /**
     * @return Base64 of RSA/ECB/PKCS1Padding over the UTF-8 text
     */
    public static String encryptByPublicKey(String text) throws Exception {
        // The key string is decoded and parsed on every call; a malformed key would surface here
        // as an exception to the caller.
        PublicKey key = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(PUBLIC_KEY)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // PKCS#1 v1.5 padding adds random bytes, so the same text encrypts differently each time.
        // The UTF-8 text may be at most the key's byte length minus 11, or doFinal throws.
        return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}

/*
 * Stand-in for the community SDK maker's URL-signing library (mac.*), which no registry serves.
 * A signed URL is the URL with two more query parameters: msgpad, the time in milliseconds, and
 * md, the Base64 HMAC of the URL (its first 255 characters) followed by msgpad, under the key
 * given at initialize. The community server stand-in checks them the same way.
 */
package mac.manager;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class MACManager {
    private static Mac mac;

    private MACManager() {
    }

    public static synchronized void initialize(String algorithm, String key) throws InvalidKeyException, NoSuchAlgorithmException {
        Mac m = Mac.getInstance(algorithm);
        m.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
        mac = m;
    }

    public static synchronized String getEncryptUrl(String url) {
        if (mac == null) {
            throw new IllegalStateException("MACManager is not initialized");
        }
        String msgpad = Long.toString(System.currentTimeMillis());
        return url + (url.contains("?") ? "&" : "?") + "msgpad=" + msgpad + "&md=" + sign(mac, url, msgpad);
    }

    /** The md parameter of a URL (without msgpad and md) signed at msgpad. */
    public static String sign(Mac mac, String url, String msgpad) {
        String message = url.substring(0, Math.min(255, url.length())) + msgpad;
        byte[] digest = mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
        return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
    }
}

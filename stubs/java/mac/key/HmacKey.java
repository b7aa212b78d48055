/*
 * Stand-in for the community SDK maker's URL-signing library (mac.*), which no registry serves:
 * the kind of key the SDK signs with.
 */
package mac.key;

public final class HmacKey {
    /** URLs are signed with HMAC-SHA1. */
    public static final String KEY = "HmacSHA1";

    private HmacKey() {
    }
}

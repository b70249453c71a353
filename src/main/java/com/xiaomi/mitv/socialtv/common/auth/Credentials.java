package com.xiaomi.mitv.socialtv.common.auth;

/**
 * A service token with its security key. The account service hands it on as "token,security";
 * the network tasks read the same pair as access key and secret key.
 */
public final class Credentials {
    public final String token;
    public final String secret;
    public final String accessKey;
    public final String secretKey;

    private Credentials(String token, String secret) {
        this.token = token;
        this.secret = secret;
        this.accessKey = token;
        this.secretKey = secret;
    }

    /**
     * Returns null when the text is null or has no token part.
     */
    public static Credentials parse(String text) {
        if (text == null) {
            return null;
        }
        int comma = text.indexOf(',');
        String token = comma < 0 ? text : text.substring(0, comma);
        String secret = comma < 0 ? null : text.substring(comma + 1);
        if (token.isEmpty()) {
            return null;
        }
        return new Credentials(token, secret);
    }

    public static Credentials create(String accessKey, String secretKey) {
        return new Credentials(accessKey, secretKey);
    }

    public String getToken() {
        return token;
    }
}

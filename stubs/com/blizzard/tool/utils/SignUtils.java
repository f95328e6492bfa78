// Stand-in for the maker's base library: request signatures with javax.crypto.
package com.blizzard.tool.utils;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class SignUtils {

    private static final SignUtils INSTANCE = new SignUtils();
    private static final String DEFAULT_ALGORITHM = "HmacSHA256";

    private SignUtils() {
    }

    public static SignUtils getInstance() {
        return INSTANCE;
    }

    /** Lower-case hex HMAC of userId + text keyed by the token; the algorithm given, HmacSHA256 when empty. */
    public String sign(String text, String algorithm, String userId, String token) throws Exception {
        String name = TextUtils.isEmpty(algorithm) ? DEFAULT_ALGORITHM : algorithm;
        Mac mac = Mac.getInstance(name);
        mac.init(new SecretKeySpec(token.getBytes(StandardCharsets.UTF_8), name));
        byte[] digest = mac.doFinal((userId + text).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}

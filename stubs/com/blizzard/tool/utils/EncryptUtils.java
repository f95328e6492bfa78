// Stand-in for the maker's base library: symmetric encryption with javax.crypto.
package com.blizzard.tool.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class EncryptUtils {

    private static final EncryptUtils INSTANCE = new EncryptUtils();
    private static final String DEFAULT_TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private EncryptUtils() {
    }

    public static EncryptUtils getInstance() {
        return INSTANCE;
    }

    /** Base64 (no wrap) of [text] encrypted with the transformation given, AES/CBC/PKCS5Padding when empty. */
    public String encrypt(String text, String transformation, String key, String iv) throws Exception {
        String mode = TextUtils.isEmpty(transformation) ? DEFAULT_TRANSFORMATION : transformation;
        Cipher cipher = Cipher.getInstance(mode);
        cipher.init(Cipher.ENCRYPT_MODE,
                new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), mode.split("/")[0]),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }
}

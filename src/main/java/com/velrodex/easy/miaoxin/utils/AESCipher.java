package com.velrodex.easy.miaoxin.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the key's UTF-8 bytes (16, 24 or 32) as key and as IV; the result is
 * Base64 without line breaks, so the server can decrypt it with the same key.
 */
public class AESCipher {

	public static String aesEncryptString(String content, String key) throws Exception {
		byte[] keyBytes = key.getBytes("UTF-8");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keyBytes, "AES"), new IvParameterSpec(keyBytes, 0, 16));
		byte[] encrypted = cipher.doFinal(content.getBytes("UTF-8"));
		return Base64.encodeToString(encrypted, Base64.NO_WRAP);
	}
}

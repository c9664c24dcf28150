/*
 * Hashes bytes with MD5 and returns the 16-byte digest as the bytes of StringUtil-encoded text;
 * decrypt always throws, since a digest cannot be reversed.
 */
package com.elnoren.core.d;

import com.elnoren.core.util.StringUtil;

import java.security.MessageDigest;

public class Md5Digest extends Codec {

	@Override
	public byte[] decrypt(byte[] bytes) {
		throw new UnsupportedOperationException();
	}

	@Override
	public byte[] encrypt(byte[] bytes) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("MD5");
			digest.update(bytes);
			byte[] out = digest.digest();
			return StringUtil.encodeBytes(out).getBytes();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	

}

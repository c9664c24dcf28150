package com.elnoren.core.d;

/**
 * A byte transform with its reverse; encode and decrypt(String) apply them to text.
 */
public abstract class Codec {

	/**
	 * "MD5" gives the MD5 digest, "SUFFIX" the suffix cipher.
	 */
	public static Codec getInstance(String name) {
		if ("MD5".equalsIgnoreCase(name)) {
			return new Md5Digest();
		}
		if ("SUFFIX".equalsIgnoreCase(name)) {
			return new SuffixCipher();
		}
		throw new IllegalArgumentException("no codec " + name);
	}

	public abstract byte[] encrypt(byte[] input);

	public abstract byte[] decrypt(byte[] input);

	public String encode(String s) {
		return new String(encrypt(s.getBytes()));
	}

	public String decrypt(String s) {
		return new String(decrypt(s.getBytes()));
	}
}

/*
 * Encrypts bytes with DES under a key built from a password string and returns the ciphertext as
 * the bytes of StringUtil-encoded text. decrypt undoes both steps, so it expects that text form
 * and not raw ciphertext. The SecretKey is built on first use and cached for later calls.
 */
package com.elnoren.core.d;

import com.elnoren.core.util.StringUtil;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher extends Codec{
	
	private String password;
	
	protected SecretKey secretKey;

	/**
	 * 构造DES加密。参数为加密密钥。
	 * 
	 * @param pwd
	 */
	public DesCipher(String pwd) {
		password = pwd;
	}

	/**
	 * 对输入串进行加密。返回加密后的数字串。
	 * 
	 * @param input
	 */
	@Override
	public byte[] encrypt(byte[] input) {
		// Any exception from cipher setup or doFinal is rethrown unchecked as
		// IllegalArgumentException.
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.ENCRYPT_MODE, getSecretKey());
			byte[] out = cipher.doFinal(input);
			return StringUtil.encodeBytes(out).getBytes();
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}

	}

	/**
	 * 对输入串进行解密。返回原始值。
	 * 
	 * @param input
	 */
	@Override
	public byte[] decrypt(byte[] input) {
		try {
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, getSecretKey());
			// The input is the encoded text that encrypt produced, so it is decoded back to raw
			// ciphertext before doFinal.
			byte[] o = StringUtil.decodeBytes(new String(input));
			byte[] out = cipher.doFinal(o);
			return out;
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	protected SecretKey getSecretKey() {
		if (secretKey == null) {
			SecretKeyFactory secretKeyFactory = null; // 初始化密钥的工厂。
			DESKeySpec desKeySpec = null; // DES密钥规则参数。

			try {
				secretKeyFactory = SecretKeyFactory.getInstance("DES");
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}

			try {
				// DESKeySpec takes the first 8 bytes of the password in the platform default
				// charset; a shorter password makes it throw InvalidKeyException.
				desKeySpec = new DESKeySpec(password.getBytes());
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}

			try {
				secretKey = secretKeyFactory.generateSecret(desKeySpec);
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			}

		}

		return secretKey;
	}
}

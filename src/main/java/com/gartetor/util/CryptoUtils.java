/*
 * Provides DES and RSA-public-key encryption plus a file fingerprint. Every DES call funnels into
 * desCipher (CBC, PKCS5 padding) and every RSA call into rsaCipher; the checked crypto exceptions
 * caught there are printed and become a null return. Raw ciphertext travels either as an
 * ISO-8859-1 string, one char per byte so the bytes can be restored exactly, or as Base64 text.
 * parsePublicKey builds the key the RSA methods take.
 */
package com.gartetor.util;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	public static String desEncrypt(String data, String privateKey) {
		return desEncrypt(data, privateKey, null);
	}
	
	public static String desEncrypt(String data, String privateKey, byte[] iv) {
		// Plaintext and key bytes use the platform default charset, which new String(des) in
		// desDecrypt mirrors. A key the provider rejects yields null.
		byte[] des = desCipher(Cipher.ENCRYPT_MODE, data.getBytes(), privateKey,
				iv);
		if (des != null) {
			return new String(des, Charset.forName("ISO-8859-1"));
		}
		return null;
	}
	
	private static byte[] desCipher(int opmode, byte[] data, String privateKey,
			byte[] iv) {
		// A null IV falls back to a fixed default, so both sides must pass null or the same IV to
		// agree.
		if (iv == null) {
			iv = new byte[] { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08 };
		}
		IvParameterSpec zeroIv = new IvParameterSpec(iv);
		SecretKeySpec key = new SecretKeySpec(privateKey.getBytes(), "DES");

		Cipher cipher;
		try {
			cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(opmode, key, zeroIv);
			byte[] cipherByte = cipher.doFinal(data);
			return cipherByte;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (InvalidAlgorithmParameterException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String desDecrypt(String data, String key) {
		return desDecrypt(data, key, null);
	}
	
	public static String desDecrypt(String data, String key, byte[] iv) {
		byte[] des = desCipher(Cipher.DECRYPT_MODE,
				data.getBytes(Charset.forName("ISO-8859-1")), key, iv);
		if (des != null) {
			return new String(des);
		}
		return null;
	}

	public static String desEncryptToBase64(String data, String privateKey) {
		return desEncryptToBase64(data, privateKey, null);
	}
	
	public static String desEncryptToBase64(String data, String privateKey, byte[] iv) {
		byte[] des = desCipher(Cipher.ENCRYPT_MODE, data.getBytes(), privateKey,
				iv);
		if (des != null) {
			// Base64.DEFAULT wraps output every 76 characters and adds a trailing newline.
			String b64 = Base64.encodeToString(des, Base64.DEFAULT);
			return b64;
		}
		return null;
	}

	public static String desDecryptFromBase64(String data, String key) {
		return desDecryptFromBase64(data, key, null);
	}
	
	public static String desDecryptFromBase64(String data, String key, byte[] iv) {
		// Malformed Base64 throws IllegalArgumentException here, outside desCipher's catch blocks,
		// so it reaches the caller instead of becoming null.
		byte[] des = Base64.decode(data.getBytes(), Base64.DEFAULT);
		byte[] decryptor = desCipher(Cipher.DECRYPT_MODE, des, key, iv);
		if (decryptor != null) {
			return new String(decryptor);
		}
		return null;
	}

	public static String rsaEncrypt(String data, PublicKey key) {
		byte[] de = rsaCipher(data, key);
		if (de != null) {
			return new String(de, Charset.forName("ISO-8859-1"));
		}
		return null;
	}

	private static byte[] rsaCipher(String data, PublicKey key) {
		Cipher cipher;
		try {
			// PKCS#1 padding takes 11 bytes of each block. A 1024-bit key (128 bytes) therefore
			// accepts at most 117 input bytes; longer data fails with IllegalBlockSizeException
			// and returns null.
			cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] cipherByte = cipher.doFinal(data.getBytes());
			return cipherByte;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (NoSuchPaddingException e) {
			e.printStackTrace();
		} catch (InvalidKeyException e) {
			e.printStackTrace();
		} catch (IllegalBlockSizeException e) {
			e.printStackTrace();
		} catch (BadPaddingException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String rsaEncryptToBase64(String data, PublicKey key) {
		byte[] de = rsaCipher(data, key);
		if (de != null) {
			String b64 = Base64.encodeToString(de, Base64.DEFAULT);
			return b64;
		}
		return null;
	}

	public static PublicKey parsePublicKey(String content) {
		// Expects Base64 of a DER X.509 public key, without PEM header lines.
		byte[] data = Base64.decode(content.getBytes(), Base64.DEFAULT);
		X509EncodedKeySpec pubX509 = new X509EncodedKeySpec(data);
		KeyFactory factory;
		try {
			factory = KeyFactory.getInstance("RSA");
			PublicKey key = factory.generatePublic(pubX509);
			return key;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (InvalidKeySpecException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static String md5File(File file) throws Exception {
		// A null, missing or directory path gives an empty string, while read errors propagate.
		if (file == null || !file.exists() || !file.isFile()) {
			return "";
		}
		String value = "";
		// Each byte becomes two hex digits: -1 is shifted to 255 and gives ff, and 10 gets a
		// leading zero, giving 0a. The result is 32 characters.
		byte[] digest = md5Stream(new FileInputStream(file));
		for (int i = 0; i < digest.length; i++) {
			int d = digest[i];
			if (d < 0) {
				d += 256;
			}
			if (d < 16) {
				value += "0";
			}
			value += Integer.toString(d, 16);
		}
		return value;
	}

	// Files over 1 MB are hashed from their first and last 512 KB only; the size is always mixed in
	private static byte[] md5Stream(InputStream in) throws Exception {
		byte[] buffer = new byte[1024 * 512];
		int length;
		MessageDigest digest = MessageDigest.getInstance("MD5");
		long fsize = in.available();
		if (fsize > 1024 * 1024) {
			in.read(buffer);
			digest.update(buffer);
			// For a 3 MB file, 512 KB is read, then the skip of 2 MB lands at 2.5 MB, so the
			// second read covers the last 512 KB.
			in.skip(fsize - 1024 * 1024);
			in.read(buffer);
			digest.update(buffer);
		} else {
			do {
				length = in.read(buffer);
				if (length > 0) {
					digest.update(buffer, 0, length);
				}
			} while (length != -1);
		}
		// With the size appended, for example "300000" for 3 MB, the digest never equals a
		// standard MD5 of the file. Compare it only with values made by this method.
		digest.update(Long.toHexString(fsize).getBytes());
		in.close();
		byte[] md5 = digest.digest();
		return md5;
	}
}

/*
 * Adds one random digit byte to every data byte, appends 8 padding bytes whose last byte is that
 * digit, and encodes the result as text. Decryption splits off the padding, reads the digit back
 * and subtracts it, with byte arithmetic wrapping both ways.
 */
package com.elnoren.core.d;

import com.elnoren.core.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.util.Random;

public class SuffixCipher extends Codec {

	@Override
	public String decrypt(String s) {
		byte[] content = decryptBytes(s);
		try {
			return new String(content,"GBK");
		} catch (UnsupportedEncodingException e) {
			return new String(content);
		}
		
	}
	

	@Override
	public byte[] decrypt(byte[] bytes) {
		return decryptBytes(new String(bytes));
	}

	// Decodes the content and its 16-character padding, and takes the padding's last byte off
	// each content byte.
	private byte[] decryptBytes(String s) {
		// Treats the last 16 characters as the encoded 8-byte padding, which needs encodeBytes to
		// write two characters per byte.
		final int length = s.length();
		byte[] paddings = StringUtil.decodeBytes(s.substring(length - 16,length));
		byte[] content = StringUtil.decodeBytes(s.substring(0, length - 16));
		for(int i=0;i<content.length;i++){
			content[i] = (byte) (content[i] - paddings[paddings.length - 1]);
		}
		return content;
	}

	@Override
	public byte[] encrypt(byte[] bytes) {
		return StringUtil.encodeBytes(appendPadding(bytes)).getBytes();
	}
	
	// 生成8字节的随机数字串，右对齐，不足部分补0。
	private byte[] randomPadding(){
		final Random random = new Random();
		int i = 0;
		// Loops until i is not a multiple of 10, so the shift byte is an ASCII digit from 1 to 9.
		// For example, i = -123456789 gives "123456789", only its last 8 digits fit into pads, and
		// the data is shifted by '9' (57).
		while( i % 10 == 0){
			i = random.nextInt();
		};
		byte[] pads = new byte[8];
		byte[] ius = String.valueOf(i > 0 ? i : -i).getBytes();
		for(int k = pads.length -1,j = ius.length -1 ;k >= 0 && j >= 0;k-- ,j-- ){
			pads[k] = ius[j];
		}
		return pads;
	}
	
	private byte[] appendPadding(byte data[]){
		byte[] paddings = randomPadding();
		byte[] out = new byte[data.length + paddings.length];
		System.arraycopy(data, 0, out, 0, data.length);
		System.arraycopy(paddings, 0, out,data.length, paddings.length);
		for(int i = 0 ; i < data.length; i++){
			out[i] += +paddings[paddings.length - 1];
		}
		return out;
		
	}
	
}

/*
 * Builds QR code bitmaps with ZXing for groups, user info and plain text. Each create method may
 * prefix the content, then calls one of two renderers. Both renderers encode the content into a
 * BitMatrix and paint each module as opaque black or white into an ARGB_8888 bitmap. The group
 * variant first assembles a small JSON object by hand, encrypts it with CommonUtils2, hex-encodes
 * the result and appends it to a fixed share URL. Failures are swallowed and come back as a null
 * bitmap.
 */
package com.elnoren.mobile.group;

import android.graphics.Bitmap;

import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

public class QrCodeHelper {
	/**
	 * These prefixes can be prepended to QR content; createGroupShareQr uses groupPrefix and
	 * createUserInfoQr uses userInfoPrefix.
	 */
	public static final String groupPrefix = "GROUP:";
	public static final String signinPrefix = "SIGNIN:";
	public static final String userInfoPrefix = "userInfoQR:";
	public static final String inviteCodePrefix = "userInviteCodeQR:";

	public static int sequence = 0;

	private static final String shareUrlBase = "mc.m.share.example/other/app/10050.html?d=";

	public static Bitmap createGroupShareQr(String code, long timestamp, int size) {
		Bitmap bitmap = null;

		StringBuilder sb = new StringBuilder();
		sb.append("{");
		sb.append(toJsonPair("c", code));
		sb.append(toJsonPair("t", "" + timestamp));
		// With code "abc" and timestamp 17, the builder holds {"c":"abc","t":"17", and this call
		// drops the trailing comma so the result is {"c":"abc","t":"17"}.
		sb.deleteCharAt(sb.length() - 1);
		sb.append("}");

		try {
			// the JSON payload is encrypted and hex-encoded into the share URL
			String content = shareUrlBase
					+ CommonUtils2.toHexString(CommonUtils2.encryptBytes(
							"CHANGEME", sb.toString()));
			// The prefix is added after encryption, so it stays readable in front of the URL.
			content = QrCodeHelper.groupPrefix + content;
			bitmap = renderQr(content, size);
		} catch (Exception e) {
		}

		return bitmap;
	}

	public static Bitmap createUserInfoQr(String content, int size) {
		Bitmap bitmap = null;

		try {
			content = userInfoPrefix + content;
			bitmap = renderQr(content, size);
		} catch (Exception e) {
		}

		return bitmap;
	}

	public static Bitmap createPlainQr(String content, int size) {
		Bitmap bitmap = null;

		try {
			bitmap = renderQr(content, size);
		} catch (Exception e) {
		}

		return bitmap;
	}

	public static Bitmap createSizedQr(String content, int size) {
		Bitmap bitmap = null;

		try {
			// Width and height are both size, but the margin is trimmed afterwards, so the bitmap
			// can come out smaller than size.
			bitmap = renderQrWithCorrection(content, size, size);
		} catch (Exception e) {
		}

		return bitmap;
	}

	public static Bitmap renderQr(String content, int size) {
		Bitmap bitmap = null;

		try {
			BitMatrix matrix = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE, size, size);
			// The bitmap takes the matrix's own dimensions, which need not equal the requested
			// size.
			int matrixWidth = matrix.getWidth();
			int matrixHeight = matrix.getHeight();
			int[] pixels = new int[matrixWidth * matrixHeight];
			for (int y = 0; y < matrixHeight; y++) {
				for (int x = 0; x < matrixWidth; x++) {
					if (matrix.get(x, y)) {
						// Pixels are stored row by row: module (x, y) goes to index y * width + x,
						// so with width 100 module (5, 2) is pixel 205.
						pixels[y * matrixWidth + x] = 0xff000000;
					} else {
						pixels[y * matrixWidth + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
					matrixHeight);
		} catch (WriterException e) {
			// Only WriterException is caught here, and the result is then null; the create methods
			// wrap their calls in their own catch-all.
			e.printStackTrace();
		}

		return bitmap;
	}

	private static String toJsonPair(String key, String value) {
		// An empty key yields an empty string, so neither the pair nor its comma is added.
		if (StringUtils3.isEmpty(key)) {
			return "";
		}

		StringBuilder builder = new StringBuilder();
		builder.append("\"");
		builder.append(key);
		builder.append("\":\"");
		builder.append(value);
		builder.append("\",");

		return builder.toString();
	}

	public static Bitmap renderQrWithCorrection(String content, int width,
			int height) {
		Bitmap bitmap = null;

		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			hints.put(EncodeHintType.ERROR_CORRECTION,
					ErrorCorrectionLevel.H);
			BitMatrix matrix = new QRCodeWriter()
					.encode(content, BarcodeFormat.QR_CODE,
							width, height);
			// The margin is trimmed before painting, so the pixel array covers only the copied
			// region.
			matrix = trimQrMatrix(matrix);
			int matrixWidth = matrix.getWidth();
			int matrixHeight = matrix.getHeight();
			int[] pixels = new int[matrixWidth * matrixHeight];
			for (int y = 0; y < matrixHeight; y++) {
				for (int x = 0; x < matrixWidth; x++) {
					if (matrix.get(x, y)) {
						pixels[y * matrixWidth + x] = 0xff000000;
					} else {
						pixels[y * matrixWidth + x] = 0xffffffff;
					}
				}
			}
			bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight,
					Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth,
					matrixHeight);
		} catch (Exception e) {
		}

		return bitmap;
	}

	// crops the matrix to its enclosing rectangle, dropping the white margin
	private static BitMatrix trimQrMatrix(BitMatrix matrix) {
		// getEnclosingRectangle returns the left, top, width and height of the set modules; the
		// copy below reads from the left and top offsets.
		int[] rect = matrix.getEnclosingRectangle();
		int newWidth = rect[2] + 1;
		int newHeight = rect[3] + 1;
		BitMatrix newMatrix = new BitMatrix(newWidth, newHeight);

		newMatrix.clear();
		for (int y = 0; y < newHeight; y++) {
			for (int x = 0; x < newWidth; x++) {
				if (matrix.get(rect[0] + x, rect[1] + y)) {
					newMatrix.set(x, y);
				}
			}
		}

		return newMatrix;
	}

}

/*
 * Shows a QR code for downloading the app from a bundled drawable. A private helper can also
 * render any string as a square black-and-white QR bitmap.
 */
package com.elnoren.mobile.settings;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;

import com.android.common.BaseActivity;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * 显示app下载二维码
 *
 */
public class ShowAppQRCodeActivity extends BaseActivity {
	
	private ImageView qrImageView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_app_qrcode);
		getIntent().getStringExtra("appDownloadUrl");
		qrImageView = (ImageView) findViewById(R.id.ivQRCode);
		qrImageView.setImageResource(R.drawable.app_release_qrcode);
	}
	
	/**
	 * Encodes the text as a QR matrix 210dp on each side and copies it into an ARGB_8888 bitmap.
	 * Returns null if encoding throws WriterException.
	 */
	private Bitmap createQrBitmap(String content) {
		Bitmap bmp = null;
		try{
			BitMatrix bm = new MultiFormatWriter().encode(content,
					BarcodeFormat.QR_CODE, DisplayUtil.dpToPx(this, 210), DisplayUtil.dpToPx(this, 210));
			int w = bm.getWidth();
			int h = bm.getHeight();

			int[] pixels = new int[w * h];
			for (int y = 0; y < h; y++) {
				int offset = y * w;
				for (int x = 0; x < w; x++) {
					// Pixels are stored row by row at index y * w + x; set modules are black and
					// the rest are white.
					pixels[offset + x] = bm.get(x, y) ? Color.BLACK : Color.WHITE;

				}
			}

			bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			bmp.setPixels(pixels, 0, w, 0, 0, w, h);
		} catch(WriterException e) {
			e.printStackTrace();
		}
		return bmp;
	}
	
	

}

/*
 * Shows the image stored at ReaderConfig.imageFile in a TouchImageView and gives that view the
 * display's width and height in pixels.
 */
package com.elnoren.reader;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.reader.view.TouchImageView;

import java.io.File;

public class ReaderImageActivity extends BaseActivity2 {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(ResourceHelper.getResourceId(this, "layout", "activity_reader_image"));
		
		TouchImageView iv = (TouchImageView) findViewById(ResourceHelper.getResourceId(this, "id", "iv_reader"));
		
		File f = ReaderConfig.imageFile;
		// The file is deleted right after decoding, so it is shown only once; when the path is not
		// a regular file the view is left without a bitmap.
		if (f.isFile()) {
			iv.setImageBitmap(BitmapFactory.decodeFile(f.getAbsolutePath()));
			f.delete();
		}
		
		DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
		
        iv.setScreenSize(dm.widthPixels, dm.heightPixels);
	}

}

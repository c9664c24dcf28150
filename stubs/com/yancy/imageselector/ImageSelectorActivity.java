// Stand-in for the picker screen of the yancy ImageSelector library (not on Maven Central). It
// hands the picking on to Android's document picker, copies each picked image into the app's cache
// and answers with the copies' paths under ImageSelector.EXTRA_RESULT, at most the configured
// number.
package com.yancy.imageselector;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class ImageSelectorActivity extends Activity {

    static final String EXTRA_MULTI = "multi";
    static final String EXTRA_MAX_SIZE = "maxSize";
    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getBooleanExtra(EXTRA_MULTI, false));
            startActivityForResult(pick, PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PICK || resultCode != RESULT_OK || data == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ArrayList<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        int max = getIntent().getIntExtra(EXTRA_MAX_SIZE, 9);
        ArrayList<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= max) {
                break;
            }
            String path = copyToCache(uri, paths.size());
            if (path != null) {
                paths.add(path);
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(ImageSelector.EXTRA_RESULT, paths));
        finish();
    }

    private String copyToCache(Uri uri, int index) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File dir = new File(getCacheDir(), "imageselector");
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + "_" + index + ".jpg");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException e) {
            android.util.Log.w("ImageSelector", "cannot copy " + uri, e);
            return null;
        }
    }
}

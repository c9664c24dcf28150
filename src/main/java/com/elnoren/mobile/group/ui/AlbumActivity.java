/*
 * Hosts an AlbumPickerFragment in the container with the launching intent's extras as its
 * arguments, and passes this activity's own request results on to whichever fragment sits in that
 * container.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class AlbumActivity extends SwipeBackActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.album_main);
        FragmentManager fm = getSupportFragmentManager();
        AlbumPickerFragment fragment = (AlbumPickerFragment) AlbumPickerFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        fm.beginTransaction().replace(io.vov.vitamio.R.id.container, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker starts its preview and the camera through this activity; their results are its own.
        android.support.v4.app.Fragment picker = getSupportFragmentManager().findFragmentById(io.vov.vitamio.R.id.container);
        // Codes whose upper 16 bits are clear were started by the activity itself. The support
        // library marks fragment-started requests in those bits and already routes them in
        // super.onActivityResult, so they are not passed on a second time.
        if (picker != null && (requestCode >> 16) == 0) {
            picker.onActivityResult(requestCode, resultCode, data);
        }
    }
}

// Stand-in for the PanoramaGL viewer (not published on Maven Central). No OpenGL scene is drawn:
// it inflates the content view and holds the panorama and listener, and touches go unhandled.
package com.panoramagl;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

public class PLManager {
    private final Activity activity;
    private View contentView;
    private PLSphericalPanorama panorama;
    private PLViewListener listener;

    public PLManager(Activity activity) {
        this.activity = activity;
    }

    public void setContentView(int layoutResId) {
        contentView = View.inflate(activity, layoutResId, null);
    }

    public View getContentView() {
        return contentView;
    }

    public void setPanorama(PLSphericalPanorama panorama) {
        this.panorama = panorama;
    }

    public void setListener(PLViewListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}

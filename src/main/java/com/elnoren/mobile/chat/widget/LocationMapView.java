/*
 * Draws a location icon over a map area, centred horizontally with its bottom edge on the view's
 * vertical centre, so the icon points at the middle of the map. The bitmap is decoded once at
 * construction and exposed through getIconBitmap.
 */
package com.elnoren.mobile.chat.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 地图区域视图
 */

public class LocationMapView extends View {
    private Bitmap iconBitmap;

    public LocationMapView(Context context) {
        super(context);
        loadIcon();
    }

    public LocationMapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        loadIcon();
    }

    public LocationMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadIcon();
    }

    private void loadIcon() {
        iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.icon_sel_location);
    }

    public Bitmap getIconBitmap() {
        return iconBitmap;
    }

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);
        int left = (getWidth() - iconBitmap.getWidth()) / 2;
        // Example: a height of 400px and a 60px icon give top 140, so the icon ends at 200, the
        // centre line.
        int top = getHeight() / 2 - iconBitmap.getHeight();
        canvas.drawBitmap(iconBitmap, left, top, null);
    }
}

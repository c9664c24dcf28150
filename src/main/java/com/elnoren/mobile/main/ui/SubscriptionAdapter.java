/*
 * Adapts the caller's AppInfo list in place and redraws through notifyDataSetChanged after each
 * change of mode or order. getView reuses or inflates a cell, sets the title, then shows the
 * default cover. When the app has a logo URL, it loads the cached file if one exists, or else
 * loads the URL and gives CoverSaveListener the cache path. The remove button is visible only in
 * edit mode, and its click goes through an AppRemoveClickListener given this adapter, the app and
 * its position; the package-visible clickEnabled and removeListener are shared with it.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.StringUtils3;

import java.io.File;
import java.util.ArrayList;

/**
 * The grid of subscribed apps. In edit mode each cell shows a remove button; covers are loaded
 * once and kept in the image cache.
 */
public class SubscriptionAdapter extends BaseAdapter {

    /** Told when the user removes an app from the grid. */
    public interface AppRemoveListener {
        void onAppRemove(AppInfo appInfo, int position);
    }

    private final Context context;
    private final ArrayList<AppInfo> apps;
    private boolean editMode;
    /** Lets one remove tap through at a time; AppRemoveClickListener clears and sets it. */
    boolean clickEnabled = true;
    AppRemoveListener removeListener;

    public SubscriptionAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        // The list is kept by reference, so changes made by the caller and by moveItem are seen on
        // both sides.
        this.apps = apps;
    }

    public void setRemoveListener(AppRemoveListener listener) {
        removeListener = listener;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isEditing() {
        return editMode;
    }

    /** Moves the app at from to the place to, as a drag in the grid does. */
    public void moveItem(int from, int to) {
        // The target index counts in the list after the removal. For example, [A, B, C, D] with
        // moveItem(0, 2) first becomes [B, C, D], then [B, C, A, D]. An index out of range throws
        // IndexOutOfBoundsException.
        apps.add(to, apps.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an app's id changes when it is moved.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_subscription_app, parent, false);
        }
        AppInfo app = apps.get(position);
        ImageView coverView = (ImageView) convertView.findViewById(R.id.ivCover);
        TextView titleView = (TextView) convertView.findViewById(R.id.tvTitle);
        ImageView removeView = (ImageView) convertView.findViewById(R.id.ivDelete);
        titleView.setText(app.getName());
        // Resetting to the default on every bind keeps a recycled cell from showing the previous
        // app's cover while the new one loads. Apps without a logo URL keep the default.
        coverView.setImageResource(R.drawable.ic_elnoren_default);
        String logoUrl = app.getLogoUrl();
        if (!StringUtils3.isEmpty(logoUrl)) {
            String coverPath = CachePaths.getImagePath(logoUrl);
            File cover = new File(coverPath);
            // The cache path is derived from the URL, so a cover saved earlier for that URL is
            // shown from local storage.
            if (cover.isFile()) {
                ImageLoader2.getInstance().displayImage(Uri.fromFile(cover).toString(), coverView);
            } else {
                ImageLoader2.getInstance().displayImage(logoUrl, coverView, null,
                        new CoverSaveListener(this, coverPath), null);
            }
        }
        removeView.setVisibility(editMode ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind, replacing the one a recycled cell carried, so
        // it always holds this cell's current app and position.
        removeView.setOnClickListener(new AppRemoveClickListener(this, app, position));
        return convertView;
    }
}

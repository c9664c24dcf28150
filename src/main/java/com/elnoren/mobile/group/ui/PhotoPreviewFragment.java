package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.elnoren.mobile.group.widget.PhotoView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.DisplayOptions;
import com.gartetor.util.CommonUtils2;

public class PhotoPreviewFragment extends Fragment {

    private String url;
    private PhotoView photoView;

    private ProgressBar progressBar;
    private Activity activity;
    private DisplayOptions imageLoader;

    /**
     * Package-private, so other classes in this package can read it; it stays null until
     * setListener is called.
     */
    PhotoPreviewListener listener;

    public static PhotoPreviewFragment newInstance(String url) {
        PhotoPreviewFragment fragment = new PhotoPreviewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave url null.
        url = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.preview_photo_item, container, false);
        activity = getActivity();
        photoView = (PhotoView) contentView.findViewById(R.id.mPhotoView);
        // The progress bar id comes from the Vitamio library's R class rather than the app's own.
        progressBar = (ProgressBar) contentView.findViewById(io.vov.vitamio.R.id.pbLoading);
        photoView.setOnPhotoTapListener(new GroupViewTapListener(this));
        photoView.setOnViewTapListener(new DragEndListener(this));
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits for onActivityCreated, so activity, which is set in onCreateView, is
        // non-null when Glide uses it.
        loadImage(url);
    }

    public void loadImage(String url) {
        if (url.startsWith("file://")) {
            Glide.with(activity).load(url).into(photoView);
        } else {
            CommonUtils2.loadGlideImage(activity, url, photoView, R.drawable.bg_img_default);
        }
    }

    public void setListener(PhotoPreviewListener listener) {
        this.listener = listener;
    }

    // 图片预览回调
    public interface PhotoPreviewListener {

        void onPreviewDismissed();

        void onPreviewReset();
    }
}

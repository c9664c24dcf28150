/*
 * Shows one locked slide from its arguments: the lesson activity, its position and the slide
 * total. From these it draws a 1-based position label and loads the slide picture at full screen
 * width. Tapping the picture is handled by PptLockClickListener, which reads active and activity
 * from this fragment's package-private fields.
 */
package com.elnoren.mobile.fanya.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.fanya.common.model.LessonActive;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.CommonUtils2;

public class PptLockFragment extends BaseFragment {
    /**
     * Set in onAttach and read by PptLockClickListener; active is set in onCreateView.
     */
    Activity activity;
    LessonActive active;
    private ImageView pptImage;
    private TextView indicator;
    private int totalCount;
    private int offset;

    public static PptLockFragment newInstance(Bundle bundle) {
        PptLockFragment fragment = new PptLockFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container or no arguments, no view is made, so initViews and the click listener
        // never run.
        if (container == null) {
            return null;
        }

        Bundle bundle = getArguments();
        if (bundle == null) {
            return null;
        }

        active = (LessonActive)bundle.getParcelable("active");
        offset = bundle.getInt("offset");
        totalCount = bundle.getInt("totalCount");
        View layout = inflater.inflate(R.layout.activity_ppt_lock, container, false);
        initViews(layout);
        return layout;
    }

    private void initViews(View layout) {
        pptImage = (ImageView)layout.findViewById(R.id.iv_ppt);
        indicator = (TextView)layout.findViewById(R.id.tvIndicator);
        // offset is zero-based: offset 0 with totalCount 5 shows 1/5.
        indicator.setText((offset + 1) + "/" + totalCount);
        indicator.setVisibility(View.VISIBLE);
        String path = active.getViewPicPath();
        loadImage(path);
        pptImage.setOnClickListener(new PptLockClickListener(this));
    }

    private void loadImage(String vpath) {
        int w = DisplayUtil.getScreenWidth(getActivity());
        // Height is 3/4 of the screen width in integer division, e.g. a width of 1080 gives 810
        // and 1079 gives 809.
        int h = (w * 3) / 4;
        ViewGroup.LayoutParams params = pptImage.getLayoutParams();
        params.width = w;
        params.height = h;
        pptImage.setLayoutParams(params);
        CommonUtils2.loadGlideImage(getActivity(), vpath, pptImage, R.drawable.default_course);
    }
}

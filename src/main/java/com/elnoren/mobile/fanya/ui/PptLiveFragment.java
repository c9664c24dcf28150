/*
 * Shows one slide image of a lesson's PPT with an "n/total" label, as a fragment built from an
 * argument bundle. newInstance stores the bundle, onAttach keeps the host activity, and
 * onCreateView reads the active item, offset and total before inflating and binding the views. A
 * tap on the image goes to ActiveClickListener, which reads the package-private active and
 * activity fields.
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

public class PptLiveFragment extends BaseFragment {

    Activity activity;
    private int offset; //第几个ppt图片
    private int totalCount;
    private ImageView pptImage;
    private TextView indicator;
    LessonActive active;


    public static PptLiveFragment newInstance(Bundle args) {
        PptLiveFragment fragment = new PptLiveFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With no container or no arguments the fragment returns no view, so nothing is bound and
        // active is never read.
        if (container == null) {
            return null;
        }
        Bundle args = getArguments();
        if (args == null) {
            return null;
        }
        // The bundle must hold a LessonActive under "active", since bindViews reads it at once to
        // load the picture.
        active = args.getParcelable("active");
        offset = args.getInt("offset"); //当前是第个几个图
        totalCount = args.getInt("totalCount"); //ppt图片总数
        View root = inflater.inflate(R.layout.activity_ppt_live, container,
                false);
        bindViews(root);
        return root;
    }

    private void bindViews(View root) {
        pptImage = (ImageView) root.findViewById(R.id.iv_ppt);
        indicator = (TextView) root.findViewById(R.id.tvIndicator);
        // Offset is zero-based, so one is added: offset 0 of 12 shows "1/12".
        indicator.setText((offset + 1) + "/" + totalCount);
        indicator.setVisibility(View.VISIBLE);
        loadPicture(active.getViewPicPath());
        pptImage.setOnClickListener(new ActiveClickListener(this));
    }

    private void loadPicture(String path) {
        int width = DisplayUtil.getScreenWidth(getActivity());
        // The image fills the screen width at a 4:3 ratio: a width of 1080 pixels gives a height
        // of 810.
        int height = width * 3 / 4;
        ViewGroup.LayoutParams params = pptImage.getLayoutParams();
        params.width = width;
        params.height = height;
        pptImage.setLayoutParams(params);

        CommonUtils2
                .loadGlideImage(getActivity(), path, pptImage, R.drawable.default_course);
    }


}

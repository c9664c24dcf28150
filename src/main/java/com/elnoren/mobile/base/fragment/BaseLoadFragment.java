package com.elnoren.mobile.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * One page of a picture guide: shows the drawable it was given (withArgs) in the layout of the
 * subclass, whose ImageView has the id ivGuideImage, and passes taps on the picture to onClick.
 */
public abstract class BaseLoadFragment extends Fragment implements View.OnClickListener {
    /** The page's position in the guide, as a string ("0" for the first page). */
    protected String pageIndex;
    protected int drawableId;

    public static Fragment withArgs(Fragment fragment, int drawableId, String pageIndex) {
        Bundle args = new Bundle();
        args.putInt("drawableId", drawableId);
        args.putString("pageIndex", pageIndex);
        fragment.setArguments(args);
        return fragment;
    }

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            drawableId = args.getInt("drawableId");
            pageIndex = args.getString("pageIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView image = (ImageView) view.findViewById(R.id.ivGuideImage);
        if (drawableId > 0) {
            image.setImageResource(drawableId);
        }
        image.setOnClickListener(this);
    }
}

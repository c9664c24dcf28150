/*
 * Wraps the inflated footer_home_search layout in a RelativeLayout and toggles it by changing the
 * inner view's height rather than its visibility: hide sets the height to 0 and show restores
 * WRAP_CONTENT.
 */
package com.elnoren.mobile.resource.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.elnoren.mobile.wenhuatongchuan.R;

public class HomeSearchFooterView extends RelativeLayout {
    private View footerView;
    private Context context;

    public HomeSearchFooterView(Context context) {
        super(context);
        this.context = context;
        // Inflated with a null parent, so the view has no layout params until addView supplies
        // them; hide and show later read and change those same params.
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_home_search, null);
        addView(footerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void hide() {
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        params.height = 0;
        footerView.setLayoutParams(params);
    }

    public void show() {
        ViewGroup.LayoutParams params = footerView.getLayoutParams();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        footerView.setLayoutParams(params);
    }
}

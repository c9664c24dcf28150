/*
 * Shows two emoji panels behind two tabs, swapping the chosen one into the fl_container child
 * slot. onCreateView inflates the layout and routes both tab clicks to this fragment.
 * onActivityCreated then builds both panels, gives them the callback and shows the small-emoji
 * panel first. setCallback must be called before onActivityCreated, because the callback is copied
 * into the panels only there. The selected tab gets the grey background and the other tab gets
 * white.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ExpressionFragment2 extends BaseFragment implements View.OnClickListener {
    private View bigSmileTab;
    private View smileTab;
    private SmileFragment smileFragment;
    private ExpressionFragment bigSmileFragment;
    private SmileInputCallback callback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the returned view is the layout root itself.
        View contentView = inflater.inflate(R.layout.fra_expression, null);
        bigSmileTab = contentView.findViewById(R.id.rlBigSmile);
        smileTab = contentView.findViewById(R.id.rlSmile);

        smileTab.setOnClickListener(this);
        bigSmileTab.setOnClickListener(this);
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        smileFragment = new SmileFragment();
        bigSmileFragment = new ExpressionFragment();
        // The panels keep the callback held at this moment, so a later setCallback does not reach
        // them.
        smileFragment.setCallback(callback);
        bigSmileFragment.setListener(callback);

        // commitAllowingStateLoss lets the swap run even after the host has saved its state,
        // accepting that the change may not survive a restore.
        getChildFragmentManager().beginTransaction().replace(R.id.fl_container, smileFragment).commitAllowingStateLoss();
        smileTab.setBackgroundColor(0xfff5f5f5);
        bigSmileTab.setBackgroundColor(0XFFFFFFFF);
    }

    @Override
    public void onClick(View arg0) {
        // Tabs are matched by view identity, and clicks from any other view are ignored.
        if (arg0 == smileTab) {
            smileTab.setBackgroundColor(0xfff5f5f5);
            bigSmileTab.setBackgroundColor(0XFFFFFFFF);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, smileFragment)
                                     .commitAllowingStateLoss();
        } else if (arg0 == bigSmileTab) {
            bigSmileTab.setBackgroundColor(0xfff5f5f5);
            smileTab.setBackgroundColor(0XFFFFFFFF);
            getChildFragmentManager().beginTransaction().replace(R.id.fl_container, bigSmileFragment)
                                     .commitAllowingStateLoss();
        }
    }

    /**
     * Only takes effect if called before onActivityCreated builds the panels.
     */
    public void setCallback(SmileInputCallback callback) {
        this.callback = callback;
    }

}

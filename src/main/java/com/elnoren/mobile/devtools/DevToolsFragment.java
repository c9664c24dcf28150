/*
 * Builds the developer options screen. onCreateView inflates the layout and wraps it in a
 * DevToolsViewHolder. onActivityCreated then uses that holder to set the title, show the back
 * button, and attach the close listener and both logging-switch listeners. The holder is only
 * assigned in onCreateView, so onActivityCreated must run after it.
 */
package com.elnoren.mobile.devtools;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class DevToolsFragment extends BaseFragment {

    private DevToolsViewHolder holder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_dev_tools, null);

        holder = new DevToolsViewHolder(contentView);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        holder.getTitleBar().titleView.setText("开发者选项");
        holder.getTitleBar().leftButton.setVisibility(View.VISIBLE);
        holder.getTitleBar().leftButton.setOnClickListener(new CloseClickListener(this));
        // Each switch listener saves its flag and then restarts the thread-logging loop so the new
        // setting is read.
        holder.getAllThreadLogSwitch().setOnCheckedChangeListener(new LogAllThreadListener(this));
        holder.getUiThreadLogSwitch().setOnCheckedChangeListener(new LogUiThreadListener(this));
    }

}

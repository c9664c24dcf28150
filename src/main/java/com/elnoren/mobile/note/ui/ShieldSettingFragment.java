/*
 * Hosts two tabs that switch between BlockedContactFragment and GroupShieldFragment as child
 * fragments in one container. Each child is created and added with its tag the first time its tab
 * is chosen, and after that is only shown or hidden, so it keeps its state across switches. After
 * recreation the children are looked up by tag before the first tab is selected, so no second
 * copies are added. The tab colors swap so the selected tab is blue with white text.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elnoren.mobile.app.BaseFragment;
import com.gartetor.core.R;

/**
 * 屏蔽设置-人员-小组
 */
public class ShieldSettingFragment extends BaseFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener{

    private Button backButton;
    private RadioGroup tabGroup;
    private RadioButton personTab;
    private RadioButton groupTab;
    /**
     * Null until its tab is first chosen or found again after a restore.
     */
    private BlockedContactFragment personFragment;
    private GroupShieldFragment groupFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Views are bound here, before onActivityCreated selects a tab.
        View view = inflater.inflate(R.layout.dynamic_shield_fragment, null);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // After recreation the child fragment manager already holds the children it restored;
        // finding them by tag keeps the tab handler from adding duplicates.
        if (savedInstanceState != null) {
            personFragment = (BlockedContactFragment) getChildFragmentManager().findFragmentByTag("person");
            groupFragment = (GroupShieldFragment) getChildFragmentManager().findFragmentByTag("group");
        }
        // When this changes the checked button it fires onCheckedChanged, which creates or shows
        // the person list.
        tabGroup.check(R.id.rb_tab01);
    }

    private void initViews(View view) {
        backButton = (Button) view.findViewById(R.id.btnBack);
        tabGroup = (RadioGroup) view.findViewById(R.id.rgTabs);
        // The tabs view is made visible explicitly.
        tabGroup.setVisibility(View.VISIBLE);
        personTab = (RadioButton) view.findViewById(R.id.rb_tab01);
        personTab.setText("人员");
        groupTab = (RadioButton) view.findViewById(R.id.rb_tab02);
        groupTab.setText("小组");
        backButton.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnBack) {
            // Back closes the whole host activity, not just this fragment.
            getActivity().finish();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The selected tab gets a blue background with white text, and the other tab white with
        // blue text.
        if (checkedId == R.id.rb_tab01) {
            personTab.setBackgroundColor(getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.blue_0099ff));
            personTab.setTextColor(getResources().getColor(R.color.white));
            groupTab.setBackgroundColor(getResources().getColor(R.color.white));
            groupTab.setTextColor(getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.blue_0099ff));
            if (personFragment == null) {
                personFragment = new BlockedContactFragment();
                // commitAllowingStateLoss commits even after state is saved, so a change made then
                // may not be restored.
                getChildFragmentManager().beginTransaction().add(R.id.rl_fragment, personFragment, "person").commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(personFragment).commitAllowingStateLoss();
            }
            // Each change is its own transaction; the other tab's fragment is hidden only if it
            // already exists.
            if (groupFragment != null) {
                getChildFragmentManager().beginTransaction().hide(groupFragment).commitAllowingStateLoss();
            }
        } else if (checkedId == R.id.rb_tab02) {
            groupTab.setBackgroundColor(getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.blue_0099ff));
            groupTab.setTextColor(getResources().getColor(R.color.white));
            personTab.setBackgroundColor(getResources().getColor(R.color.white));
            personTab.setTextColor(getResources().getColor(com.elnoren.mobile.wenhuatongchuan.R.color.blue_0099ff));
            // Same lazy create-or-show pattern as the person tab, under the tag "group".
            if (groupFragment == null) {
                groupFragment = new GroupShieldFragment();
                getChildFragmentManager().beginTransaction().add(R.id.rl_fragment, groupFragment, "group").commitAllowingStateLoss();
            } else {
                getChildFragmentManager().beginTransaction().show(groupFragment).commitAllowingStateLoss();
            }
            // The person list is hidden rather than removed, so it keeps its state.
            if (personFragment != null) {
                getChildFragmentManager().beginTransaction().hide(personFragment).commitAllowingStateLoss();
            }
        }

    }
}

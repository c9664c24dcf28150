/*
 * Screen that switches between two reply lists under one title bar. Tapping the title opens a
 * filter dropdown, and its callback swaps the child fragment in the container and updates the
 * title text and arrow icon. The isReplyMeShown flag records which list is showing and tells the
 * dropdown which entry applies. The whole view is wrapped in a swipe-back layout, and tab events
 * from the event bus arrive only while the fragment is resumed.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.SwipeBackWrapper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ReplyMeAndMyReplyFragment extends BaseFragment {

    private Button leftButton;
    /**
     * True while the first list is shown; it starts true because initFragments shows that list
     * first.
     */
    private boolean isReplyMeShown = true;
    private ReplyFilterPopup dropdown;
    TextView titleView;
    private View titleBar;
    private ReplyMeFragment topicFragment;
    private MyReplyFragment noteFragment;
    ReplyFilterPopup.PopupActionListener dropdownCallback;

    public ReplyMeAndMyReplyFragment() {
        // Created once here and attached to the dropdown again each time the dropdown opens.
        this.dropdownCallback = new TabSwitchCallback(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent and then wrapped, so a swipe back triggers the
        // activity's back press.
        View view = inflater.inflate(R.layout.fragment_replyme_myreply, null);
        bindViews(view);
        bindClicks();
        initFragments();

        SwipeBackWrapper swipeLayout = new SwipeBackWrapper(getContext());
        swipeLayout.init();
        swipeLayout.setOnSwipeBackListener(new FragmentBackListener(this));
        return swipeLayout.wrap(view);
    }

    private void bindClicks() {
        titleView.setOnClickListener(new TitleClickListener());
        leftButton.setOnClickListener(new TitleClickListener());
        // The title bar listener only closes an open dropdown; taps on the title or the left
        // button are routed by their ids.
        titleBar.setOnClickListener(new TitleClickListener());
    }

    private void bindViews(View view) {
        titleBar = view.findViewById(com.gartetor.core.R.id.titleBar);
        titleView = (TextView) titleBar.findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setVisibility(View.VISIBLE);
        leftButton = (Button) titleBar.findViewById(com.gartetor.core.R.id.btnLeft);
        dropdown = new ReplyFilterPopup(getActivity(), titleView);
    }

    public void initFragments() {
        Bundle bundle = new Bundle();
        // Both lists share one bundle that turns off their own top bar, because this screen
        // provides the title bar.
        bundle.putBoolean("isShowTopBar", false);
        topicFragment = ReplyMeFragment.newInstance(bundle);
        noteFragment = MyReplyFragment.newInstance(bundle);
        showTopicList();
    }

    public void showTopicList() {
        // Sets the title and resets the arrow to point down before swapping the child fragment.
        titleView.setText("\u56de\u590d\u6211\u7684");
        isReplyMeShown = true;
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
        // replace() removes whichever list was in the container, so only one list is attached at a
        // time.
        getChildFragmentManager().beginTransaction().replace(com.elnoren.reader.R.id.rlContainer, topicFragment).commit();
    }

    public void showMyReplyList() {
        isReplyMeShown = false;
        titleView.setText("我的回复");
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
        getChildFragmentManager().beginTransaction().replace(com.elnoren.reader.R.id.rlContainer, noteFragment).commit();
    }

    private class TitleClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            if (id == com.gartetor.core.R.id.btnLeft) {
                getActivity().onBackPressed();
            } else if (id == io.vov.vitamio.R.id.tvTitle) {
                toggleDropdown();
            } else if (id == com.gartetor.core.R.id.titleBar && dropdown.isShowing()) {
                dropdown.dismiss();
                titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.blue_ic_down, 0);
            }
        }
    }

    private void toggleDropdown() {
        if (isReplyMeShown) {
            // Passes index 0 when the first list is shown and 1 otherwise, so the dropdown knows
            // the current list.
            openDropdown(0);
        } else {
            openDropdown(1);
        }
    }

    private void openDropdown(int index) {
        dropdown.setListener(dropdownCallback);
        int drawableRes;
        // A tap while the dropdown is open closes it, and the arrow points up only while the
        // dropdown is open.
        if (dropdown.isShowing()) {
            drawableRes = R.drawable.blue_ic_down;
            dropdown.dismiss();
        } else {
            drawableRes = R.drawable.blue_ic_up;
            dropdown.show(index);
        }
        titleView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRes, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so events are handled only while the
        // fragment is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGoToTop(com.elnoren.mobile.main.Model.TabEvent event) {
        // Reacts only to events of type 4, and only while this fragment is visible to the user.
        if (event.getType() == 4 && getUserVisibleHint()) {
            onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the first list's fragment.
        if (topicFragment != null) {
            topicFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}

/*
 * Bottom tab bar that builds four tabs and highlights the one named in its arguments. It finishes
 * its activity when a tab is clicked or when a TabChangeEvent asks for a different tab. Badge
 * counts arrive as sticky MessageCountEvent posts on EventBus, which are received only between
 * onStart and onStop. selectedTag, set in onActivityCreated, is the state that incoming tab
 * changes are compared against.
 */
package com.elnoren.mobile.main.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elnoren.core.BaseFragment;
import com.elnoren.mobile.chat.widget.TabNumberView;
import com.elnoren.mobile.main.event.MessageCountEvent;
import com.elnoren.mobile.main.event.TabChangeEvent;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.widget.TabButton;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainBottomFragment extends BaseFragment {

    public static final String ARG_TAB_TAG = "tabTag";

    private TabNumberView messageTab;
    private TabNumberView mineTab;
    private ViewGroup tabContainer;
    private String selectedTag;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        tabContainer = (ViewGroup) inflater.inflate(R.layout.fragment_main_bottom, null);
        // A zero width with weight 1 splits the container's width equally among the four tabs; the
        // same params object is reused for every addView.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;

        TabNumberView tab = createTab(R.string.tab_home, R.drawable.tab_home, "tabHome");
        tabContainer.addView(tab, params);

        messageTab = createTab(R.string.tab_message, R.drawable.tab_message, "tabMessage");
        tabContainer.addView(messageTab, params);

        tab = createTab(R.string.tab_note, R.drawable.tab_note, "tabNote");
        tabContainer.addView(tab, params);

        mineTab = createTab(R.string.maintab_maetag, R.drawable.tab_myapp, "tabMine");
        tabContainer.addView(mineTab, params);

        return tabContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Selection happens only when arguments exist. An empty or missing tag falls back to
        // tabHome, and the first child whose tag matches is marked selected; if none matches, no
        // tab is selected.
        Bundle extras = getArguments();
        if (extras != null) {
            selectedTag = extras.getString(ARG_TAB_TAG);
            if (TextUtils.isEmpty(selectedTag)) {
                selectedTag = "tabHome";
            }
            for (int i = 0; i < tabContainer.getChildCount(); i++) {
                View v = tabContainer.getChildAt(i);
                if (selectedTag.equals(v.getTag())) {
                    v.setSelected(true);
                    break;
                }
            }
        }

        // Only the message tab gets a drag listener.
        messageTab.setOnDragViewListener(new TabDragListener(this));
    }

    private TabNumberView createTab(int titleId, int drawableId, String tag) {
        TabNumberView tab = (TabNumberView) LayoutInflater.from(activity)
                .inflate(R.layout.tab_main_bottom_button_view, null);
        setTabIcon(tab.getTabButton(), drawableId);
        tab.getTabButton().setText(titleId);
        // The tag is the value TabClickListener sends back and the value selection compares
        // against.
        tab.setTag(tag);
        tab.setOnClickListener(new TabClickListener(this));
        return tab;
    }

    private void setTabIcon(TabButton button, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws nothing without bounds, so the bounds are set to the
        // drawable's minimum size; the icon is placed above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        button.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Because the subscription is sticky, the last posted count is delivered as soon as the
     * fragment registers, even if it was posted while the fragment was stopped.
     */
    @Subscribe(sticky = true)
    public void updateMsgNum(MessageCountEvent event) {
        messageTab.setNumText(formatBadgeCount(event.getMessageCount()));
        mineTab.setNumText(formatBadgeCount(event.getMineCount()));
    }

    @Subscribe
    public void changeTabBtn(TabChangeEvent eventTabChange) {
        // Ignored while the activity is already finishing. A change to the tag already shown does
        // nothing; any other tag finishes the activity.
        if (!activity.isFinishing()) {
            String toTag = eventTabChange.getTabTag();
            if (!selectedTag.equals(toTag)) {
                activity.finish();
            }
        }
    }

    private String formatBadgeCount(int total) {
        // Examples: 0 or a negative count gives "", 7 gives "7", and 150 gives "99+".
        return total <= 0 ? "" : total > 99 ? "99+" : total + "";
    }
}

/*
 * Extends TabHost so that each tab shows a fragment in a container view; setup must run before
 * addTab, which reads context and fragmentManager. onTabChanged, registered on the superclass in
 * setup, finds the chosen tab and, in one transaction, detaches the previous fragment and either
 * adds the new one (instantiated the first time) or reattaches it. It runs that transaction at
 * once, then tells the old fragment it was left and the new one it was shown through whichever
 * listener interfaces each implements. Choosing the current tab again only calls onTabReselected
 * on a TabListener fragment, and the outside listener hears every change afterwards.
 */
package com.gartetor.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs whose content is a fragment each, shown in a container view: the fragment of a tab is
 * made when the tab is first chosen, and detached while another tab is shown. A listener may
 * refuse a change before it happens, and the tab fragments hear when they are left, shown and
 * chosen again through the interfaces below.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    /** A tab fragment that is told when it is shown again. */
    public interface TabFragment {
        void onTabShown();
    }

    public interface ReselectableTab extends TabFragment {
    }

    /**
     * Asked only by setCurrentTab, and only when moving from a current tab to a different one.
     */
    public interface OnBeforeTabChangeListener {
        /** False keeps the current tab. */
        boolean onBeforeTabChange(String tag);
    }

    /**
     * onTabSelected comes from shown and onTabUnselected from left; each is the first notification
     * sent.
     */
    public interface TabSelectListener {
        void onTabSelected();

        void onTabUnselected();
    }

    /** Hears when its tab is shown (onTabReturned, then refresh) and left (onTabLeft, then onTabUnselected). */
    public interface OnTabListener {
        /**
         * Default bodies let a fragment override only the calls it needs.
         */
        default void onTabReturned() {
        }

        default void refresh() {
        }

        default void onTabLeft() {
        }

        default void onTabUnselected() {
        }
    }

    public interface TabVisibilityListener {
        void onTabShown();

        void onTabHidden();
    }

    /**
     * onTabChanged goes to the fragment being left, onTabSelected to the one being shown.
     */
    public interface OnTabSelectedListener {
        void onTabSelected();

        void onTabChanged();
    }

    public interface TabListener {
        void onTabReselected();

        void refreshFolder();
    }

    public interface OnTabChangeCallback {
        void onTabLeave();

        void refreshNotes();
    }

    /** onTabEntered: the tab is chosen; onTabExited: it is left. */
    public interface TabEnterLeaveListener {
        void onTabEntered();

        void onTabExited();
    }

    /**
     * One per added tab. fragment stays null until the tab is first shown, unless a fragment with
     * the same tag already existed in the FragmentManager.
     */
    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    /**
     * Kept in add order, which matches TabHost's own tab indexes, so setCurrentTab can index it
     * directly.
     */
    private final List<TabInfo> tabs = new ArrayList<TabInfo>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private OnTabChangeListener onTabChangeListener;
    private OnBeforeTabChangeListener beforeTabChangeListener;
    /**
     * The tab whose fragment is attached; null before the first change and after reset.
     */
    private TabInfo lastTab;

    public FragmentTabHost(Context context) {
        super(context, null);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(Context context, FragmentManager manager, int containerId) {
        // TabHost.setup looks up android.R.id.tabs and tabcontent, so the views are made before it
        // runs.
        ensureHierarchy(context);
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        // A view without an id has no saved state, so without one the current tab would not be
        // kept when the screen is recreated.
        if (getId() == View.NO_ID) {
            setId(android.R.id.tabhost);
        }
        // The host listens to itself; the override below stores outside listeners separately, so
        // callers cannot displace this one.
        super.setOnTabChangedListener(this);
    }

    /** Makes the tab strip and the content views when the layout has none. */
    private void ensureHierarchy(Context context) {
        if (findViewById(android.R.id.tabs) != null) {
            return;
        }
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.VERTICAL);
        addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TabWidget tw = new TabWidget(context);
        tw.setId(android.R.id.tabs);
        tw.setOrientation(TabWidget.HORIZONTAL);
        ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        FrameLayout fl = new FrameLayout(context);
        fl.setId(android.R.id.tabcontent);
        // TabHost needs tabcontent, but it only holds empty views, so it gets no size; the
        // fragment container takes the rest of the height through weight 1.
        ll.addView(fl, new LinearLayout.LayoutParams(0, 0, 0));
        if (findViewById(containerId) == null) {
            FrameLayout real = new FrameLayout(context);
            real.setId(containerId);
            ll.addView(real, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        }
    }

    @Override
    public void setOnTabChangedListener(OnTabChangeListener l) {
        onTabChangeListener = l;
    }

    public void setmBeforeTabChangeListener(OnBeforeTabChangeListener l) {
        beforeTabChangeListener = l;
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        final Context ctx = context;
        // TabHost needs content for every spec; a 0x0 empty view is given because the fragment is
        // shown in the container.
        tabSpec.setContent(new TabContentFactory() {
            @Override
            public View createTabContent(String tag) {
                View v = new View(ctx);
                v.setMinimumWidth(0);
                v.setMinimumHeight(0);
                return v;
            }
        });
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // A fragment already in the manager under this tag is reused, and it is detached if
        // attached so that only the current tab's fragment stays attached.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        if (info.fragment != null && !info.fragment.isDetached()) {
            fragmentManager.beginTransaction().detach(info.fragment).commit();
        }
        tabs.add(info);
        // The first addTab makes TabHost select tab 0, which runs onTabChanged, so the TabInfo
        // must already be in tabs.
        addTab(tabSpec);
    }

    /** Forgets the tabs and drops their fragments (after clearAllTabs, before adding tabs anew). */
    public void reset() {
        FragmentTransaction ft = null;
        for (TabInfo info : tabs) {
            if (info.fragment != null) {
                // The transaction is begun lazily, only when some tab has a fragment.
                if (ft == null) {
                    ft = fragmentManager.beginTransaction();
                }
                ft.remove(info.fragment);
            }
        }
        if (ft != null) {
            ft.commitAllowingStateLoss();
        }
        tabs.clear();
        // With lastTab null, the next onTabChanged treats its tab as new and detaches nothing.
        lastTab = null;
    }

    public Fragment findFragmentByTag(String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Null for an unknown tag, or for a tab not shown yet.
     */
    public Fragment getTabFragment(String tag) {
        for (TabInfo info : tabs) {
            if (info.tag.equals(tag)) {
                return info.fragment;
            }
        }
        return null;
    }

    @Override
    public void setCurrentTab(int index) {
        // Example: current tab "a", request for "b": onBeforeTabChange("b") is called, and false
        // leaves everything as it was without onTabChanged running. The check is skipped for an
        // out-of-range index, before any tab is current, or when the same tab is chosen.
        if (beforeTabChangeListener != null && index >= 0 && index < tabs.size()
                && lastTab != null && !tabs.get(index).tag.equals(lastTab.tag)
                && !beforeTabChangeListener.onBeforeTabChange(tabs.get(index).tag)) {
            return;
        }
        super.setCurrentTab(index);
    }

    @Override
    public void onTabChanged(String tabId) {
        // With duplicate tags, the last match wins.
        TabInfo newTab = null;
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId)) {
                newTab = info;
            }
        }
        if (newTab != null && fragmentManager != null) {
            TabInfo oldTab = lastTab;
            if (oldTab != newTab) {
                FragmentTransaction ft = fragmentManager.beginTransaction();
                if (oldTab != null && oldTab.fragment != null) {
                    ft.detach(oldTab.fragment);
                }
                if (newTab.fragment == null) {
                    // Fragment.instantiate builds the fragment by class name with the tab's args,
                    // so the class needs a public no-argument constructor.
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    ft.add(containerId, newTab.fragment, newTab.tag);
                } else {
                    ft.attach(newTab.fragment);
                }
                lastTab = newTab;
                ft.commitAllowingStateLoss();
                // Running the transaction now lets the callbacks below see the new fragment
                // attached and the old one detached.
                fragmentManager.executePendingTransactions();
                if (oldTab != null) {
                    // The old fragment is told before the new one; a null fragment matches no
                    // interface in left.
                    left(oldTab.fragment);
                }
                shown(newTab.fragment);
            } else if (newTab.fragment instanceof TabListener) {
                ((TabListener) newTab.fragment).onTabReselected();
            }
        }
        // Called for every change, including a reselection and a tag that matches no tab.
        if (onTabChangeListener != null) {
            onTabChangeListener.onTabChanged(tabId);
        }
    }

    /**
     * A fragment may implement several of these interfaces; each matching one is called, in this
     * fixed order.
     */
    private static void left(Fragment f) {
        if (f instanceof TabSelectListener) {
            ((TabSelectListener) f).onTabUnselected();
        }
        // onTabLeft, then onTabUnselected, matching the order documented on OnTabListener.
        if (f instanceof OnTabListener) {
            ((OnTabListener) f).onTabLeft();
            ((OnTabListener) f).onTabUnselected();
        }
        if (f instanceof TabVisibilityListener) {
            ((TabVisibilityListener) f).onTabHidden();
        }
        if (f instanceof OnTabSelectedListener) {
            ((OnTabSelectedListener) f).onTabChanged();
        }
        if (f instanceof OnTabChangeCallback) {
            ((OnTabChangeCallback) f).onTabLeave();
        }
        if (f instanceof TabEnterLeaveListener) {
            ((TabEnterLeaveListener) f).onTabExited();
        }
    }

    private static void shown(Fragment f) {
        if (f instanceof TabSelectListener) {
            ((TabSelectListener) f).onTabSelected();
        }
        // onTabReturned, then refresh, for a fragment that implements OnTabListener.
        if (f instanceof OnTabListener) {
            ((OnTabListener) f).onTabReturned();
            ((OnTabListener) f).refresh();
        }
        if (f instanceof TabVisibilityListener) {
            ((TabVisibilityListener) f).onTabShown();
        }
        if (f instanceof OnTabSelectedListener) {
            ((OnTabSelectedListener) f).onTabSelected();
        }
        if (f instanceof TabEnterLeaveListener) {
            ((TabEnterLeaveListener) f).onTabEntered();
        }
    }
}

/*
 * Builds an expandable-list screen in code: a FrameLayout holding a progress container and a
 * content container, which holds an empty-text view and an ExpandableListView. ensureList lazily
 * binds the fields to those views, so every accessor throws until onCreateView has run.
 * setListAdapter and setListShown switch between the progress spinner and the list. onDestroyView
 * drops the view references and a pending focus pass but keeps the adapter. When the view is
 * recreated, ensureList hands that adapter to the new list.
 */
package com.elnoren.mobile.widget;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.gartetor.util.DisplayUtils;

public class BaseListFragment extends Fragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupCollapseListener, ExpandableListView.OnGroupExpandListener {

    private static final String TAG = ExpandableListView.class.getSimpleName();
    /**
     * These ids are set in onCreateView and looked up again by ensureList through findViewById.
     */
    protected static final int EMPTY_VIEW_ID = 0x00ff0001;
    protected static final int PROGRESS_CONTAINER_ID = 0x00ff0002;
    protected static final int CONTENT_CONTAINER_ID = 0x00ff0003;
    private final Handler handler = new Handler();
    /**
     * Posted at the end of each ensureList binding and removed in onDestroyView. It dereferences
     * listView, so it must not run once that field is null.
     */
    private final Runnable focusRunnable = new ListFocusRunnable(this);

    /**
     * Held across view recreation. ensureList reapplies it to each newly bound list.
     */
    ExpandableListAdapter adapter;
    ExpandableListView listView;
    View emptyView;
    TextView emptyText;
    View progressContainer;
    View contentContainer;
    /**
     * Last text passed to setEmptyText. While it is non-null, emptyText is already the list's
     * empty view, and ensureList restores it on a rebuilt view.
     */
    CharSequence emptyMessage;
    /**
     * True while the content container is visible and the progress container is hidden.
     * setListShownInternal compares against it to skip repeat calls.
     */
    boolean listShown;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final FragmentActivity context = getActivity();
        final FrameLayout root = new FrameLayout(context);

        // ------------------------------------------------------------------

        final LinearLayout pframe = new LinearLayout(context);
        pframe.setId(PROGRESS_CONTAINER_ID);
        pframe.setOrientation(LinearLayout.VERTICAL);
        // Starts hidden. ensureList shows it when no adapter has been set yet.
        pframe.setVisibility(View.GONE);
        pframe.setGravity(Gravity.CENTER);

        final ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
        pframe.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(pframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // ------------------------------------------------------------------

        final FrameLayout lframe = new FrameLayout(context);
        lframe.setId(CONTENT_CONTAINER_ID);

        final TextView tv = new TextView(getActivity());
        // Fills the content frame beneath the list. ensureList hides it, and it only becomes the
        // list's empty view once setEmptyText has given it text.
        tv.setId(EMPTY_VIEW_ID);
        tv.setGravity(Gravity.CENTER);
        lframe.addView(tv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        final ExpandableListView lv = new ExpandableListView(getActivity());
        // The list must carry android.R.id.list. ensureList throws if that id is missing or
        // belongs to a non-expandable view.
        lv.setId(android.R.id.list);
        lv.setDrawSelectorOnTop(false);

        lframe.addView(lv, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        root.addView(lframe, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        // ------------------------------------------------------------------
        root.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        return root;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binds the fields as soon as the view exists, so the accessors and setListAdapter work
        // from here on.
        ensureList();
    }


    @Override
    public void onDestroyView() {
        // Removing the pending focus pass before listView is nulled keeps ListFocusRunnable from
        // dereferencing a null list.
        handler.removeCallbacks(focusRunnable);
        listView = null;
        listShown = false;
        contentContainer = null;
        progressContainer = null;
        emptyView = null;
        emptyText = null;
        super.onDestroyView();
    }


    public void setListAdapter(ExpandableListAdapter adapter) {
        // Only the first adapter given to a hidden list reveals it. Replacing an adapter leaves
        // the visibility alone.
        final boolean hadAdapter = this.adapter != null;
        this.adapter = adapter;
        if (listView != null) {
            listView.setAdapter(adapter);
            if (!listShown && !hadAdapter) {
                // The list was hidden, and previously didn't have an
                // adapter.  It is now time to show it.
                setListShownInternal(true, getView().getWindowToken() != null);
            }
        }
    }

    /**
     * ensureList throws IllegalStateException if the fragment's view has not been created yet.
     */
    public void setSelection(int position) {
        ensureList();
        listView.setSelection(position);
    }

    public int getSelectedPosition() {
        ensureList();
        return listView.getSelectedItemPosition();
    }

    /**
     * Get the cursor row ID of the currently selected list item.
     */
    public long getSelectedItemId() {
        ensureList();
        return listView.getSelectedItemId();
    }

    /**
     * Get the fragment's list view widget.
     */
    public ListView getListView() {
        // Returns the ExpandableListView typed as a plain ListView.
        ensureList();
        return listView;
    }

    /**
     * Specify the text for an empty list.
     */
    public void setEmptyText(CharSequence text) {
        ensureList();
        // emptyText is null when the bound view has no EMPTY_VIEW_ID child, for example when the
        // root itself is the list.
        if (emptyText == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        emptyText.setText(text);
        // Only the first call installs emptyText as the empty view. Later calls just change its
        // text.
        if (emptyMessage == null) {
            listView.setEmptyView(emptyText);
        }

        emptyMessage = text;
    }


    public void setListShown(boolean shown) {
        setListShownInternal(shown, true);
    }


    public void setListShownNoAnimation(boolean shown) {
        setListShownInternal(shown, false);
    }

    /**
     * Swaps visibility between the progress and content containers, cross-fading them when
     * animated. It returns early if the state already matches, and it throws when no progress
     * container was found.
     */
    private void setListShownInternal(boolean shown, boolean animated) {
        ensureList();
        if (progressContainer == null) {
            throw new IllegalStateException("Can't be used with a custom content view");
        }
        if (listShown == shown) {
            return;
        }
        listShown = shown;
        if (shown) {
            if (animated) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
            } else {
                // Clearing any running fade lets the visibility change show at once instead of
                // finishing an earlier animation.
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        } else {
            if (animated) {
                progressContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_in));
                contentContainer.startAnimation(AnimationUtils.loadAnimation(
                        getActivity(), android.R.anim.fade_out));
            } else {
                progressContainer.clearAnimation();
                contentContainer.clearAnimation();
            }
            progressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Get the adapter associated with the list view.
     */
    public ExpandableListAdapter getExpandableListAdapter() {
        return adapter;
    }

    /**
     * Binds the list and its companion views once, and returns early while listView is set. On
     * binding it also wires the three listeners, reapplies any adapter, and posts the focus pass.
     */
    private void ensureList() {
        if (listView != null) {
            return;
        }
        View root = getView();
        if (root == null) {
            throw new IllegalStateException("Content view not yet created");
        }
        // A root that is itself the list has no progress, content or empty views, so only the list
        // field is set.
        if (root instanceof ExpandableListView) {
            listView = (ExpandableListView) root;
        } else {
            // Prefers the built-in empty TextView. Without one, it falls back to a child with
            // android.R.id.empty.
            emptyText = (TextView) root.findViewById(EMPTY_VIEW_ID);
            if (emptyText == null) {
                emptyView = root.findViewById(android.R.id.empty);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            progressContainer = root.findViewById(PROGRESS_CONTAINER_ID);
            contentContainer = root.findViewById(CONTENT_CONTAINER_ID);

            View rawListView = root.findViewById(android.R.id.list);
            if (!(rawListView instanceof ExpandableListView)) {
                if (rawListView == null) {
                    throw new RuntimeException(
                            "Your content must have a ListView whose id attribute is " +
                                    "'android.R.id.list'");
                }
                throw new RuntimeException(
                        "Content has view with id attribute 'android.R.id.list' "
                                + "that is not a ListView class");
            }
            listView = (ExpandableListView) rawListView;
            // A layout-supplied empty view wins over a message set earlier through setEmptyText.
            if (emptyView != null) {
                listView.setEmptyView(emptyView);
            } else if (emptyMessage != null) {
                emptyText.setText(emptyMessage);
                listView.setEmptyView(emptyText);
            }
        }

        // Setting this to true first means the setListShownInternal(false, false) call below is
        // not skipped as a no-op. On the adapter path it also stops setListAdapter from re-showing
        // an already shown list.
        listShown = true;
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
        listView.setOnChildClickListener(this);
        if (adapter != null) {
            // Clearing the field makes setListAdapter see no previous adapter, and it then
            // attaches the kept adapter to the new list.
            ExpandableListAdapter adapter = this.adapter;
            this.adapter = null;
            setListAdapter(adapter);
        } else {
            // We are starting without an adapter, so assume we won't
            // have our data right away and start with the progress indicator.
            if (progressContainer != null) {
                setListShownInternal(false, false);
            }
        }
        // Focus and indicator bounds are applied later, when the handler runs the posted runnable
        // on its thread.
        handler.post(focusRunnable);
    }

    /**
     * Empty hook for expand events, which subclasses can override.
     */
    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    /**
     * Returning false reports the child click as not handled.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return false;
    }

    /**
     * Places the group indicator in a 75 dp strip that ends at the smaller of the screen's width
     * and height. For example, if dpToPx gives 225 px on a 1080x1920 screen, the bounds are 855 to
     * 1080. The log line uses the list's right edge instead.
     */
    protected void updateIndicatorBounds() {
        Log.i(TAG, "indicator right:" + (listView.getRight() - DisplayUtils.dpToPx(getActivity(), 75.0F)) + ", width:"
                + listView.getWidth());
        int right = (DisplayUtils.getScreenWidth(getActivity()) < DisplayUtils
                .getScreenHeight(getActivity())) ? DisplayUtils.getScreenWidth(getActivity()) : DisplayUtils.getScreenHeight(getActivity());
        listView.setIndicatorBounds(right - DisplayUtils.dpToPx(getActivity(), 75.0F), right);
    }
}

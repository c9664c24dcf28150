/*
 * Shows the chat attachment actions as a paged grid. buildItems assembles the list from feature
 * flags, and setupPages splits it into pages of 8 grid cells bound to a ViewPager with a dot
 * indicator. A grid tap reports the tapped item's name resource to the SmileInputCallback. The
 * flag setters must run before onActivityCreated, because the list is built once there and never
 * rebuilt. onCreateView must also come first, since setupPages uses the views it finds.
 */
package com.elnoren.mobile.group.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class OperationFragment extends BaseFragment {
    /**
     * Together with signInEnabled, decides whether the exam item appears and where the note item
     * goes; it is read only while buildItems runs.
     */
    private boolean examEnabled = false;
    /**
     * Receives tapped items through OperationItemClickListener; it may stay null, in which case
     * taps do nothing.
     */
    SmileInputCallback listener;
    private List<ChatItem> filteredItems;
    /**
     * Holds one inflated grid page per group of 8 items; the pager adapter adds and removes these
     * same views instead of inflating new ones.
     */
    private List<View> pageViews;
    private List<ChatItem> items;
    private CirclePageIndicator indicator;
    private boolean signInEnabled;
    private ViewPager viewPager;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle bundle) {
        View contentView = inflater.inflate(R.layout.fra_operation, null);
        this.viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        this.indicator = (CirclePageIndicator) contentView.findViewById(R.id.vIndicator);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.items = buildItems();
        setupPages();
    }

    /**
     * Returns 7 fixed items followed by conditional ones. With red packets off and both exam and
     * sign-in on, that is 7 + exam + sign-in + 3 + note = 13 items; with both flags off, 7 + note
     * + 3 = 11; with sign-in only, 12.
     */
    public List<ChatItem> buildItems() {
        List<ChatItem> items = new ArrayList<>();
        items.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
        items.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        items.add(new ChatItem(R.string.attach_voice, R.drawable.item_voice));
        items.add(new ChatItem(R.string.attach_video, R.drawable.item_chat_video));
        items.add(new ChatItem(R.string.attach_yun_pan, R.drawable.item_att_file));
        items.add(new ChatItem(R.string.attach_qa, R.drawable.item_chat_qa));
        items.add(new ChatItem(R.string.attach_my, R.drawable.item_chat_my));
        if (ProxyConfig.redPacketEnabled) {
            items.add(new ChatItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
        }
        // The exam item needs both flags. When it is shown, the note item is added at the end
        // instead of here, so note appears exactly once either way.
        if (this.examEnabled && this.signInEnabled) {
            items.add(new ChatItem(R.string.attach_examination, R.drawable.item_chat_test_mission));
        } else {
            items.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
        }
        if (this.signInEnabled) {
            items.add(new ChatItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
        }
        items.add(new ChatItem(R.string.attach_wechat, R.drawable.item_groulist));
        items.add(new ChatItem(R.string.attach_grouplist, R.drawable.item_wechat));
        items.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
        if (this.examEnabled && this.signInEnabled) {
            items.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
        }
        return items;
    }

    public void setSignInEnabled(boolean enabled) {
        this.signInEnabled = enabled;
    }

    public void setExamEnabled(boolean examEnabled) {
        this.examEnabled = examEnabled;
    }

    public void setListener(SmileInputCallback l) {
        this.listener = l;
    }

    private void setupPages() {
        this.pageViews = new ArrayList<>();
        // 8 items per page
        int pageCount = ((this.items.size() - 1) / 8) + 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // pageCount is a ceiling division by 8: 13 items give (12 / 8) + 1 = 2 pages holding 8 and
        // 5 items, and exactly 8 items give 1 page.
        for (int i = 0; i < pageCount; i++) {
            View pageView = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gridView = (GridView) AndroidUtils.findViewById(pageView, R.id.gv_operation);
            // subList is a view over items, so page i sees indexes i*8 up to the smaller of the
            // list size and (i+1)*8; page 1 of 13 items covers 8 to 12. The items list must not
            // change size afterwards, or these views become invalid.
            OperationItemAdapter adapter = new OperationItemAdapter(getActivity(), 1, this.items.subList(i * 8, Math.min(this.items.size(), (i + 1) * 8)));
            gridView.setAdapter(adapter);
            // This listener is set on the pager itself, so each pass of the loop replaces the same
            // listener.
            this.viewPager.setOnDragListener(new OperationDragListener(this));
            // Each page gets a listener bound to its own adapter, so the tapped position is looked
            // up within that page's slice.
            gridView.setOnItemClickListener(new OperationItemClickListener(this, adapter));
            this.pageViews.add(pageView);
        }
        // The pager adapter is attached only after every page view exists, because getCount reads
        // pageViews.size().
        this.viewPager.setAdapter(new OperationPagerAdapter());
        this.indicator.setViewPager(this.viewPager);
        // A single page needs no dots, so the indicator is hidden but keeps its space, being
        // INVISIBLE rather than GONE.
        if (pageCount == 1) {
            this.indicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Ignored until onCreateView has found the indicator; otherwise it asks the indicator to
     * switch to that page.
     */
    public void setCurrentPage(int index) {
        if (this.indicator != null) {
            this.indicator.setCurrentItem(index);
        }
    }

    /**
     * Serves the prebuilt pageViews rather than creating views, so a page's view is removed from
     * the container on destroy and the same view is added back on instantiate.
     */
    class OperationPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return OperationFragment.this.pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View pageView = OperationFragment.this.pageViews.get(position);
            container.addView(pageView);
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(OperationFragment.this.pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so an identity comparison
            // is enough.
            return view == object;
        }
    }
}

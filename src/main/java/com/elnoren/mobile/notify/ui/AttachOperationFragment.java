/*
 * Builds the paged grid of attachment actions shown under a chat input. onActivityCreated reads
 * the UI_FLAG argument, createOperationItems picks the item list for that flag, and initPages
 * splits it into pages of eight grid cells inside a ViewPager with a circle indicator.
 * onCreateView must run first, because initPages uses the pager and indicator views it finds. Taps
 * go through OperationItemClickListener to the SmileInputCallback stored in operationListener,
 * which can be set at any time before a tap.
 */
package com.elnoren.mobile.notify.ui;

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
import com.elnoren.mobile.common.FromConstants;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class AttachOperationFragment extends BaseFragment {
    /**
     * Package-private so OperationItemClickListener can read it at click time; when null, taps are
     * ignored.
     */
    SmileInputCallback operationListener; // 附件操作事件
    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private List<View> pageViews;// 每页的视图
    /**
     * Full ordered item list; each page's adapter gets a subList view of it, so it must not be
     * structurally changed after initPages.
     */
    private List<ChatItem> operationItems; // 所有的
    private List<ChatItem> extraItems;
    /**
     * Read from the UI_FLAG argument; FromConstants.TYPE_36 selects the short two-item list, any
     * other value selects the full list.
     */
    private int uiFlag = 0;

    public AttachOperationFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the fragment container supplies the layout params when the
        // returned view is attached.
        View contentView = inflater.inflate(R.layout.fra_operation, null);
        viewPager = contentView.findViewById(R.id.viewPager);
        pageIndicator = contentView.findViewById(R.id.vIndicator);
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // getArguments must hold a bundle here; a fragment created without arguments fails on this
        // line.
        uiFlag = bundle.getInt("UI_FLAG");
        // Items must exist before initPages, which derives the page count and each page's slice
        // from them.
        operationItems = createOperationItems();
        initPages();
    }

    /**
     * Returns the picture and camera items for TYPE_36; otherwise returns 13 items, or 14 when
     * ProxyConfig.redPacketEnabled adds the red packet entry after the "my" item.
     */
    public List<ChatItem> createOperationItems() {
        List<ChatItem> items = new ArrayList<ChatItem>();

        if (uiFlag == FromConstants.TYPE_36){
            items.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
            items.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        } else {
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
            items.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
            items.add(new ChatItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
            items.add(new ChatItem(R.string.attach_preemptive_answer, R.drawable.item_chat_preemptive_answer));
            items.add(new ChatItem(R.string.attach_group, R.drawable.item_chat_group));
            items.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
            items.add(new ChatItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
        }
        return items;
    }


    /**
     * OperationItemClickListener reads the field on each tap, so a listener set after the pages
     * are built still receives clicks.
     */
    public void setOperationListener(SmileInputCallback operationListener) {
        this.operationListener = operationListener;
    }

    // 初始化页
    private void initPages() {
        pageViews = new ArrayList<>();// 将要分页显示的View装入数组中
        // Ceiling division by eight cells per page: 14 items give 13 / 8 + 1 = 2 pages, 8 items
        // give 1, and 0 items still give 1 empty page.
        int pageCount = (operationItems.size() - 1) / 8 + 1; // 计算总共的页数
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        OperationItemAdapter adapter;
        for (int i = 0; i < pageCount; i++) {
            View subView = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gvOperation = (GridView) AndroidUtils.findViewById(subView, R.id.gv_operation);
            // Page i shows indices 8i up to min(size, 8i + 8) - 1; with 14 items, page 1 gets
            // indices 8 to 13.
            adapter = new OperationItemAdapter(getActivity(), 1, operationItems.subList(i * 8, Math.min(operationItems.size(), (i + 1) * 8)));
            gvOperation.setAdapter(adapter);
            // Replaces the pager's drag listener with one that accepts every drag event.
            viewPager.setOnDragListener(new OperationDragListener(this));
            // Each page gets its own listener bound to its own adapter, so the click position is
            // looked up within that page's slice.
            gvOperation.setOnItemClickListener(new OperationItemClickListener(this, adapter));
            pageViews.add(subView);
        }
        OperationPagerAdapter pagerAdapter = new OperationPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // Bound after the adapter is set, so the indicator can read the page count.
        pageIndicator.setViewPager(viewPager);

        // With one page there is nothing to switch between; INVISIBLE hides the dots but keeps
        // their space in the layout.
        if (pageCount == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until onCreateView has found the indicator.
     */
    public void setCurrentPage(int index) {
        if (pageIndicator != null) {
            pageIndicator.setCurrentItem(index);
        }
    }

    /**
     * Serves the views built in initPages instead of creating new ones: instantiateItem attaches
     * the stored view and returns it as its own key, so isViewFromObject only needs an identity
     * check.
     */
    class OperationPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the view but keeps it in pageViews, so the same view is reattached when the
            // page comes back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}

/*
 * Attachment panel that lays out a fixed list of operation items across swipeable grid pages,
 * eight per page, with a circle indicator. onCreateView finds the pager and the indicator, and
 * onActivityCreated then builds the items and the pages. Each grid click goes through
 * OperationItemClickListener to the listener given to setListener. The pages are built once and
 * kept in pageViews, and the pager adapter adds them to the pager and removes them from it.
 */
package com.elnoren.mobile.note.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;
import com.elnoren.mobile.chat.ui.SmileInputCallback;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class PanelFragment extends BaseFragment {

    private List<View> pageViews;

    private List<ChatItem> operationItems;

    /**
     * Package-private so the grid click handler can read it; clicks are dropped while it is null.
     */
    SmileInputCallback listener;

    private ViewPager viewPager;

    private CirclePageIndicator indicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fra_operation, null);
        viewPager = (ViewPager) AndroidUtils.findViewById(layout, R.id.viewPager);
        indicator = (CirclePageIndicator) AndroidUtils.findViewById(layout, R.id.vIndicator);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so viewPager and indicator are already assigned when
        // initPages uses them.
        operationItems = getOperationItems();
        initPages();
    }

    public void setListener(SmileInputCallback listener) {
        this.listener = listener;
    }

    public List<ChatItem> getOperationItems() {
        List<ChatItem> result = new ArrayList<ChatItem>();
        result.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
        result.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        result.add(new ChatItem(R.string.attach_voice, R.drawable.item_voice));
        result.add(new ChatItem(R.string.attach_video, R.drawable.item_chat_video));
        result.add(new ChatItem(R.string.attach_yun_pan, R.drawable.item_att_file));
        result.add(new ChatItem(R.string.attach_qa, R.drawable.item_chat_qa));
        result.add(new ChatItem(R.string.attach_my, R.drawable.item_chat_my));
        // The red-packet entry is added only when that proxy flag is on, which gives 13 items
        // instead of 12.
        if (ProxyConfig.redPacketEnabled) {
            result.add(new ChatItem(R.string.attach_red_packet, R.drawable.item_chat_red_packet));
        }
        result.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
        result.add(new ChatItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
        result.add(new ChatItem(R.string.attach_group, R.drawable.item_chat_group));
        result.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
        result.add(new ChatItem(R.string.attach_linker, R.drawable.item_chat_linkers));
        return result;
    }

    private void initPages() {
        pageViews = new ArrayList<View>();
        // Ceiling division by 8: 12 items give 11/8+1 = 2 pages and 13 give 12/8+1 = 2, while 0
        // items would still give one empty page.
        int pageCount = (operationItems.size() - 1) / 8 + 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < pageCount; i++) {
            View pageView = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gvOperation = (GridView) AndroidUtils.findViewById(pageView, R.id.gv_operation);
            OperationItemAdapter adapter = new OperationItemAdapter(getActivity(), 1,
                    operationItems.subList(i * 8, Math.min(operationItems.size(), (i + 1) * 8)));
            gvOperation.setAdapter(adapter);
            gvOperation.setOnItemClickListener(new OperationItemClickListener(this, adapter));
            pageViews.add(pageView);
        }
        OperationPagerAdapter pagerAdapter = new OperationPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        indicator.setViewPager(viewPager);
        // A single page needs no indicator; INVISIBLE keeps the indicator's space in the layout.
        if (pageCount == 1) {
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    public void setCurrentPage(int page) {
        // indicator is null until onCreateView runs, so earlier calls are ignored.
        if (indicator != null) {
            indicator.setCurrentItem(page);
        }
    }

    class OperationPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are reused from pageViews, and each page view serves as its own key object.
            View view = pageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pageViews.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Identity comparison works because instantiateItem returns the page view itself as
            // the key.
            return view == object;
        }
    }
}

/*
 * Shows a paged grid of chat attachment actions. onActivityCreated builds the action list from the
 * host activity's type, keeps the host as a SmileInputCallback when it implements one, and then
 * setupPages splits the list into grids of eight per page inside a ViewPager with a circle
 * indicator. onCreateView must run first, because setupPages uses the pager and indicator it
 * finds. Clicks on a grid cell go to a GroupListItemClickListener built from this fragment and
 * that page's adapter.
 */
package com.elnoren.mobile.chat.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.ProxyConfig;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class ChatOperationFragment extends BaseFragment
{
    /**
     * Stays null when the host activity does not implement SmileInputCallback, so anything that
     * reads it must check for null.
     */
    SmileInputCallback host;

    private ViewPager viewPager;
    private CirclePageIndicator indicator;
    /**
     * One inflated grid view per page, built once in setupPages and kept for the life of the
     * pager; PagesAdapter attaches and detaches these same views.
     */
    private List<View> pages;
    /**
     * The full ordered action list; each page shows a slice of eight.
     */
    private List<ChatItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fra_operation, null);

        viewPager = (ViewPager) AndroidUtils.findViewById(view, R.id.viewPager);
        indicator = (CirclePageIndicator) AndroidUtils.findViewById(view, R.id.vIndicator);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Items are built before setupPages because the page count comes from their size.
        items = createAttachItems();
        if (getActivity() instanceof SmileInputCallback)
        {
            host = (SmileInputCallback) getActivity();
        }
        setupPages();
    }

    // create attach items
    public List<ChatItem> createAttachItems()
    {
        // Picture and take-picture always come first; the rest depends on the host. A
        // CourseChatActivity gets 10 items, or 11 with red packets enabled. A ChattingActivity
        // gets video, live and file, then either the course set or the voice-call set, and ends
        // with location: a course chat has 15 items (16 with red packets) and other chats have 11
        // (12). Any other host gets only the first two.
        List<ChatItem> attachItems = new ArrayList<ChatItem>();
        attachItems.add(new ChatItem(R.string.attach_picture, R.drawable.image_icon));
        attachItems.add(new ChatItem(R.string.attach_take_pic, R.drawable.photograph_icon));
        if (getActivity() instanceof CourseChatActivity)
        {
            attachItems.add(new ChatItem(R.string.attach_video, R.drawable.item_chat_video));
            attachItems.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
            attachItems.add(new ChatItem(R.string.attach_yun_pan, R.drawable.item_att_file));
            attachItems.add(new ChatItem(R.string.attach_my, R.drawable.item_chat_my));
            // The red packet entry appears only if the global ProxyConfig flag is set at the
            // moment the list is built.
            if (ProxyConfig.redPacketEnabled)
                attachItems.add(new ChatItem(R.string.attach_red_packet,
                        R.drawable.item_chat_red_packet));
            attachItems.add(new ChatItem(R.string.attach_chat_group, R.drawable.item_chat_chat_group));
            attachItems.add(new ChatItem(R.string.attach_group, R.drawable.item_chat_group));
            attachItems.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
            attachItems.add(new ChatItem(R.string.attach_location, R.drawable.item_chat_location));
        }
        else if (getActivity() instanceof ChattingActivity)
        {
            ChattingActivity chattingActivity = (ChattingActivity) getActivity();
            attachItems.add(new ChatItem(R.string.attach_video, R.drawable.item_chat_video));
            attachItems.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
            attachItems.add(new ChatItem(R.string.attach_yun_pan, R.drawable.item_att_file));

            // Course chats add the attach_qa, attach_sign_in, attach_preemptive_answer,
            // attach_sel_person and attach_grade entries in place of attach_voice_call.
            if (chattingActivity.isCourseChat())
            {
                attachItems.add(new ChatItem(R.string.attach_qa, R.drawable.item_chat_qa));
                attachItems.add(new ChatItem(R.string.attach_my, R.drawable.item_chat_my));
                if (ProxyConfig.redPacketEnabled)
                    attachItems.add(new ChatItem(R.string.attach_red_packet,
                            R.drawable.item_chat_red_packet));

                attachItems.add(new ChatItem(R.string.attach_chat_group,
                        R.drawable.item_chat_chat_group));
                attachItems.add(new ChatItem(R.string.attach_group, R.drawable.item_chat_group));
                attachItems.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
                attachItems.add(new ChatItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
                attachItems.add(new ChatItem(R.string.attach_preemptive_answer,
                        R.drawable.item_chat_preemptive_answer));

                attachItems.add(new ChatItem(R.string.attach_sel_person,
                        R.drawable.item_chat_sel_person));
                attachItems.add(new ChatItem(R.string.attach_grade, R.drawable.item_chat_grade));
            }
            else
            {
                attachItems.add(new ChatItem(R.string.attach_my, R.drawable.item_chat_my));
                if (ProxyConfig.redPacketEnabled)
                    attachItems.add(new ChatItem(R.string.attach_red_packet,
                            R.drawable.item_chat_red_packet));
                attachItems.add(new ChatItem(R.string.attach_chat_group,
                        R.drawable.item_chat_chat_group));
                attachItems.add(new ChatItem(R.string.attach_group, R.drawable.item_chat_group));
                attachItems.add(new ChatItem(R.string.attach_note, R.drawable.item_chat_note));
                attachItems.add(new ChatItem(R.string.attach_voice_call, R.drawable.item_chat_voice));
            }
            attachItems.add(new ChatItem(R.string.attach_location, R.drawable.item_chat_location));
        }
        return attachItems;
    }

    /**
     * Serves the prebuilt page views. The key object returned for each position is the view
     * itself, which is why isViewFromObject compares by identity.
     */
    class PagesAdapter extends PagerAdapter
    {
        @Override
        public int getCount()
        {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            View view = pages.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // The view is removed from the container but stays in pages, so the same instance is
            // added again when the user swipes back.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    private void setupPages()
    {
        // The page count is a ceiling division by eight: 15 items give (15 - 1) / 8 + 1 = 2 pages,
        // and 8 items give 7 / 8 + 1 = 1.
        pages = new ArrayList<View>();
        // each page has 8 items
        int pageCount = (items.size() - 1) / 8 + 1;

        LayoutInflater inflater = LayoutInflater.from(getActivity());

        for (int i = 0; i < pageCount; i++)
        {
            View pageView = inflater.inflate(R.layout.fra_operation_sub, null);

            GridView gvOperation = (GridView) AndroidUtils.findViewById(pageView, R.id.gv_operation);
            // Page i gets items from i*8 up to min(size, i*8+8), exclusive; with 15 items, page 1
            // holds indexes 8 to 14. subList shares storage with items, so items must not be
            // structurally changed while the grids use it.
            OperationItemAdapter adapter = new OperationItemAdapter(getActivity(), 1, items.subList(i
                    * 8, Math.min(items.size(), (i + 1) * 8)));

            gvOperation.setAdapter(adapter);

            // There is one listener per page, tied to that page's adapter, so a click is resolved
            // against that page's slice.
            gvOperation.setOnItemClickListener(new GroupListItemClickListener(ChatOperationFragment.this, adapter));

            pages.add(pageView);
        }

        PagesAdapter adapter = new PagesAdapter();
        viewPager.setAdapter(adapter);

        // The indicator is attached only after the pager has an adapter, because it needs one to
        // count pages.
        indicator.setViewPager(viewPager);

        // With a single page the dots are set INVISIBLE rather than GONE, so the space they take
        // stays reserved.
        if (pageCount == 1)
            indicator.setVisibility(View.INVISIBLE);
    }

    public void setCurrentPage(int page)
    {
        // Guards against calls that arrive before onCreateView has found the indicator.
        if (indicator != null)
            indicator.setCurrentItem(page);
    }
}

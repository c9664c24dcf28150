/*
 * Shows a paged grid of operation menu items and reports taps, dismiss requests and library
 * requests to an OperationListener. onCreateView reads "type", "courseAuthority" and "course" from
 * the arguments and wires the close, background and library views. onActivityCreated then builds
 * the item list from those values and splits it into pages of eight, each page a GridView with its
 * own OperationItemAdapter. The listener classes read the package-private listener field and skip
 * every callback while it is null.
 */
package com.elnoren.mobile.fanya.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.chat.ChatItem;
import com.elnoren.mobile.chat.ui.OperationItemAdapter;
import com.elnoren.mobile.fanya.CourseAuthority;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;

public class MissionListFragment2 extends BaseFragment {

    private ViewPager viewPager;
    private CirclePageIndicator pageIndicator;
    private int type;
    private List<ChatItem> attachments;
    private List<View> pageViews;
    /**
     * Package-private so the click and item handler classes can call it.
     */
    OperationListener listener;
    private CourseAuthority courseAuthority;
    private TextView libraryButton;
    private Course course;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without arguments, type stays 0 and course and courseAuthority stay null, which selects
        // the longer menu without the test item.
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            courseAuthority = (CourseAuthority) args.getParcelable("courseAuthority");
            course = (Course) args.getParcelable("course");
        }

        View contentView = inflater.inflate(R.layout.mission_operation, null);
        viewPager = (ViewPager) contentView.findViewById(R.id.viewPager);
        pageIndicator = (CirclePageIndicator) contentView.findViewById(R.id.vIndicator);
        RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(R.id.fragment_content);
        libraryButton = (TextView) contentView.findViewById(R.id.tv_personal_mission_library);
        // Type 1 hides the library button; any other type shows it.
        if (type == 1) {
            libraryButton.setVisibility(View.GONE);
        } else {
            libraryButton.setVisibility(View.VISIBLE);
        }

        libraryButton.setOnClickListener(new LibraryClickListener(this));
        contentLayout.setOnClickListener(new BackgroundClickListener(this));
        TextView closeButton = (TextView) contentView.findViewById(R.id.tvCloseOpera);
        closeButton.setOnClickListener(new CloseClickListener(this));

        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so buildMenuItems sees the arguments read there and initPages
        // finds viewPager and pageIndicator already set.
        attachments = buildMenuItems(type);
        initPages();
    }

    private void initPages() {
        pageViews = new ArrayList<>();
        // Ceiling division by eight: 6 items give (5)/8+1 = 1 page, and 10 items give (9)/8+1 = 2
        // pages.
        int count = (attachments.size() - 1) / 8 + 1;
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < count; i++) {
            View pageView = inflater.inflate(R.layout.fra_operation_sub, null);
            GridView gvItems = (GridView) AndroidUtils.findViewById(pageView, R.id.gv_operation);

            // Each page gets its own adapter over a subList view of the items; with 10 items, page
            // 1 covers subList(8, min(10, 16)), which is items 8 and 9.
            final OperationItemAdapter itemAdapter = new OperationItemAdapter(
                    getActivity(), 1,
                    attachments.subList(i * 8, Math.min(attachments.size(), (i + 1) * 8)));
            gvItems.setAdapter(itemAdapter);

            // The pager accepts every drag event.
            viewPager.setOnDragListener(new DragAcceptListener(this));
            // The handler holds this page's adapter, so a grid position is resolved within this
            // page only.
            gvItems.setOnItemClickListener(new OperationItemClickListener(this, itemAdapter));
            pageViews.add(pageView);
        }
        OperationPagerAdapter adapter = new OperationPagerAdapter();
        viewPager.setAdapter(adapter);
        pageIndicator.setViewPager(viewPager);
        // A single page needs no indicator; INVISIBLE keeps the indicator's space in the layout.
        if (count == 1) {
            pageIndicator.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Does nothing until onCreateView has set the indicator.
     */
    public void setCurrentPage(int index) {
        if (pageIndicator != null) {
            pageIndicator.setCurrentItem(index);
        }
    }

    /**
     * Serves the page views built in initPages instead of creating new ones; instantiateItem
     * returns the view itself, which is why isViewFromObject compares identity.
     */
    class OperationPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object arg1) {
            return view == arg1;
        }

        @Override
        public Object instantiateItem(ViewGroup viewPager, int position) {
            View view = pageViews.get(position);
            viewPager.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup viewPager, int index, Object arg2) {
            // Detaches the view but keeps it in pageViews, so it can be added again when the page
            // returns.
            viewPager.removeView(pageViews.get(index));
        }
    }

    /**
     * onPageSelected is called with the tapped item's title string resource ID, not with a page
     * number.
     */
    public interface OperationListener {
        void onPageSelected(int index);

        void onDismissRequested();

        void onLibraryRequested();
    }

    public void setListener(OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Insertion order sets each item's grid position and page. Type 1 yields six fixed items.
     * Other types yield nine fixed items, plus the test item when course is present with
     * mappingcourseid 0 and courseAuthority is either absent or reports homework 1.
     */
    private List<ChatItem> buildMenuItems(int type) {
        List<ChatItem> attachments = new ArrayList<>();
        if (type == 1) {
            attachments.add(new ChatItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
            attachments.add(new ChatItem(R.string.attach_vote_question, R.drawable.item_chat_qa));
            attachments.add(new ChatItem(R.string.attach_preemptive_answer, R.drawable.item_chat_preemptive_answer));
            attachments.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
            attachments.add(new ChatItem(R.string.attach_grade, R.drawable.item_chat_grade));
            attachments.add(new ChatItem(R.string.attach_notice, R.drawable.item_notice));
        } else {
            attachments.add(new ChatItem(R.string.attach_sign_in, R.drawable.item_chat_sign_in));
            attachments.add(new ChatItem(R.string.attach_vote_question, R.drawable.item_chat_qa));
            attachments.add(new ChatItem(R.string.attach_preemptive_answer, R.drawable.item_chat_preemptive_answer));
            attachments.add(new ChatItem(R.string.attach_sel_person, R.drawable.item_chat_sel_person));
            // Example: mappingcourseid 0 with homework 0 adds no test item, giving 9 items and
            // therefore two pages of 8 and 1.
            if (course != null && course.mappingcourseid == 0) {
                if (courseAuthority == null) {
                    attachments.add(new ChatItem(R.string.attach_test_mission, R.drawable.item_chat_test_mission));
                } else if (courseAuthority != null && courseAuthority.getHomework() == 1) {
                    attachments.add(new ChatItem(R.string.attach_test_mission, R.drawable.item_chat_test_mission));
                }

            }
            attachments.add(new ChatItem(R.string.attach_missions, R.drawable.item_mission_activies));
            attachments.add(new ChatItem(R.string.attach_live, R.drawable.item_chat_live));
            attachments.add(new ChatItem(R.string.attach_grade, R.drawable.item_chat_grade));
            attachments.add(new ChatItem(R.string.attach_discuss_mission, R.drawable.item_chat_topic));
            attachments.add(new ChatItem(R.string.attach_mission_ppt, R.drawable.item_chat_sync_ppt));
        }
        return attachments;
    }

    private boolean isMappedCourse() {
        return course != null & course.mappingcourseid != 0;
    }
}

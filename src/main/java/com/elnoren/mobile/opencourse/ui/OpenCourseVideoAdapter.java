/*
 * Binds open-course entries to list rows whose cover opens a video player and whose toggle arrow
 * slides open a footer holding a two-page flipper with the summary and the instructors. State
 * lives in three parallel lists indexed by position: the entries, whether each footer is open, and
 * each footer's flipper page. The posted tasks change all three together. Opening one footer
 * closes every other open one, animating those on screen, and scrolls when the row is the last
 * visible one. A gesture handler shared by the flippers and text views turns list scrolling off or
 * on by message code.
 */
package com.elnoren.mobile.opencourse.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.AppUrls;
import com.elnoren.mobile.opencourse.OpenCourseRecommendInfo;
import com.elnoren.mobile.util.SlideAnimation;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ForbidenScrollListView;
import com.elnoren.mobile.widget.GestureViewFlipper;
import com.elnoren.mobile.widget.ScrollableTextView;
import com.elnoren.mobile.widget.SelectBar4OpenCourse;
import com.elnoren.video.document.VideoSeriesInfo;
import com.elnoren.video.player.SsvideoPlayerActivity;
import com.gartetor.cache.CachePaths;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.DisplayUtils;
import com.gartetor.util.Logger2;

import java.util.ArrayList;
import java.util.List;

public class OpenCourseVideoAdapter extends BaseAdapter implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener {
    private static final String TAG = OpenCourseVideoAdapter.class.getSimpleName();
    private LayoutInflater inflater;
    private static final int STATE_CLOSED = 0;
    private static final int STATE_OPEN = 1;
    /**
     * items, showFooter and currentItems must keep the same size and order, since getView and
     * updateItemState look up showFooter and currentItems by the item's position.
     */
    List<OpenCourseRecommendInfo> items = new ArrayList<OpenCourseRecommendInfo>();
    List<Boolean> showFooter = new ArrayList<Boolean>();
    /**
     * Flipper page restored into a row when its footer is open; AddItemTask starts each at 0.
     */
    List<Integer> currentItems = new ArrayList<Integer>();
    /**
     * Package-visible so ScrollCallback can reach it.
     */
    ForbidenScrollListView listView;
    private ImageLoader2 imageLoader;
    private Context context;
    /**
     * Opens the player for the row whose holder is tagged on the clicked cover.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            openVideoPlayer(v);

        }
    };

    /**
     * The cast throws if the list is not a ForbidenScrollListView. The adapter also registers
     * itself for item clicks.
     */
    public OpenCourseVideoAdapter(Context context, ListView listView) {
        inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader2.getInstance();
        this.context = context;
        this.listView = (ForbidenScrollListView) listView;
        this.listView.setOnItemClickListener(this);
    }

    /**
     * Posted rather than applied directly, so list changes and the refresh run on the UI thread in
     * the order they were posted.
     */
    public void addItem(OpenCourseRecommendInfo info) {
        listView.post(new AddItemTask(this, info));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are the entries' video ids.
        return items.get(position).getVideoid();
    }

    /**
     * Reuses the holder stored in the row's tag. Only newly inflated rows get the two footer
     * pages, so a recycled row keeps its pages, and only its texts, cover and footer state are
     * bound again.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_opencourse_video, parent, false);
            holder.coverImage = (ImageView) convertView.findViewById(com.gartetor.bookstore.R.id.ivCover);
            holder.coverLayout = (RelativeLayout) convertView.findViewById(R.id.rlCover);
            holder.coverTopImage = (ImageView) convertView.findViewById(R.id.ivCoverTop);
            holder.footerToggleImage = (ImageView) convertView.findViewById(R.id.ivShowFooter);
            holder.titleView = (TextView) convertView.findViewById(io.vov.vitamio.R.id.tvTitle);
            holder.periodView = (TextView) convertView.findViewById(R.id.tvPeriod);
            holder.lecturerView = (TextView) convertView.findViewById(R.id.tvLecturer);
            holder.collegeView = (TextView) convertView.findViewById(R.id.tvCollege);
            holder.footer = (LinearLayout) convertView.findViewById(R.id.itemFooter);
            holder.selectBar = (SelectBar4OpenCourse) convertView.findViewById(R.id.selectBar);
            holder.flipper = (GestureViewFlipper) convertView.findViewById(R.id.vfDetailInfos);
            holder.coverImage.setTag(holder);
            addSummaryFooter(holder);
            addInstructorFooter(holder);

            convertView.setTag(holder);
            holder.footerToggleImage.setTag(holder);
            holder.coverImage.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Updated on every bind because recycled rows change position; the click handlers find
        // their item through holder.position.
        holder.position = position;
        holder.coverImage.setOnClickListener(clickListener);

        OpenCourseRecommendInfo info = items.get(position);
        // Tries the local cache first. On a miss it starts a remote load and shows no cover for
        // now, and ImageLoadCallback later saves the bitmap and triggers a redraw that finds it
        // locally.
        Bitmap bitmap = null;
        if (info.getVideocover() != null) {
            String imageUrl = CachePaths.getImagePath(info.getVideocover());
            bitmap = imageLoader.loadLocalBitmap(imageUrl);
            if (bitmap == null) {
                imageLoader.loadImage(info.getVideocover(), new ImageLoadCallback(this, imageUrl));
            }
        }
        // The one-pixel stroke background appears only when there is a cover bitmap.
        if (bitmap == null) {
            holder.coverLayout.setBackgroundResource(0);
        } else {
            holder.coverLayout.setBackgroundResource(R.drawable.storke_one_pix);
        }
        holder.coverImage.setImageBitmap(bitmap);
        holder.periodView.setText("课时：" + info.getPeriod());
        holder.lecturerView.setText("讲师：" + info.getLecturer());
        holder.footerToggleImage.setOnClickListener(this);
        holder.collegeView.setText("学校：" + info.getCollege());
        holder.titleView.setText(info.getVideoname());
        holder.summaryView.setText(info.getSummary());
        holder.instructorsView.setText(info.getInstructors());
        // 根据状态进行设置底部浮动栏的隐藏，显示等操作
        if (!showFooter.get(position)) {
            // A closed footer is measured at screen width with an unspecified height (spec 0) and
            // given the negative of that height as bottom margin; e.g. a 120-pixel footer gets
            // bottomMargin -120, so the row shrinks by the footer's full height.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.footer.getLayoutParams();
            int widthSpec = View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth(context), View.MeasureSpec.EXACTLY);
            holder.footer.measure(widthSpec, 0);
            params.bottomMargin = -holder.footer.getMeasuredHeight();
            holder.footer.setVisibility(View.GONE);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.footer.getLayoutParams();
            params.bottomMargin = 0;
            holder.footer.setVisibility(View.VISIBLE);
        }
        // Rebinds the toggle icon and footer listeners to match the open flag for this position.
        updateItemState(holder);
        return convertView;
    }

    /**
     * Shows the cover overlay while pressed and hides it on release or cancel. Returning false
     * lets the click still go through. The view's tag must be a ViewHolder.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        ViewHolder holder = (ViewHolder) v.getTag();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                holder.coverTopImage.setVisibility(View.VISIBLE);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                holder.coverTopImage.setVisibility(View.GONE);
                break;
        }
        return false;
    }

    /**
     * Only an open row gets the gesture handler, select-bar listener and page listener; a closed
     * row has all three set to null. The stored page is applied by posting to the flipper, so it
     * runs after the current bind.
     */
    private void updateItemState(ViewHolder holder) {
        boolean isOpen = showFooter.get(holder.position);
        holder.footerToggleImage.setImageResource(isOpen ? R.drawable.indicator_up_roundbg
                : R.drawable.indicator_down_roundbg);
        holder.flipper.setGestureHandler(isOpen ? flipperHandler : null);
        holder.selectBar.setSelectedViewOnClickListener(isOpen ? new SelectedViewClickListener(holder) : null);
        holder.flipper.setPageChangeListener(isOpen ? new PageChangeListener(holder) : null);
        if (isOpen) {
            Integer currentItem = currentItems.get(holder.position);
            holder.flipper.post(new SetCurrentItemTask(this, holder, currentItem));
        }
    }

    /**
     * Select-bar items carry their page index as an Integer tag; a tap animates the flipper to
     * that page.
     */
    private class SelectedViewClickListener implements SelectBar4OpenCourse.SelectedViewOnClickListener {

        private ViewHolder holder;

        public SelectedViewClickListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void OnClick(View view) {
            Integer curItem = (Integer) view.getTag();
            holder.flipper.setCurrentItem(curItem, true);
        }

        @Override
        public void onEnd() {
        }

    }

    /**
     * Keeps the select bar in step when the flipper moves to another page.
     */
    private class PageChangeListener implements GestureViewFlipper.OnPageChangeListener {

        private ViewHolder holder;

        public PageChangeListener(ViewHolder holder) {
            this.holder = holder;
        }

        @Override
        public void onPageChanged(int which) {
            holder.selectBar.selectItem(which);
        }

    }

    /**
     * One handler is shared by open flippers and by every row's summary and instructors views, so
     * they all drive the same list flag.
     */
    private GestureViewFlipper.GestureHandler flipperHandler = new GestureViewFlipper.GestureHandler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Block list scrolling while the flipper is handling a gesture
            switch (msg.what) {
                case 1:
                    listView.setForbidenScroll(true);
                    break;
                case 2:
                    listView.setForbidenScroll(false);
                    break;
                case 3:
                    listView.setForbidenScroll(false);
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * Cached child views of one row plus the position it currently shows. It is the tag of the
     * row, the cover and the toggle arrow, so each click handler can find it.
     */
    class ViewHolder {
        public int position;
        public ImageView coverImage;
        public RelativeLayout coverLayout;
        public ImageView coverTopImage;
        public ImageView footerToggleImage;
        public TextView titleView;
        public TextView periodView;
        public TextView lecturerView;
        public TextView collegeView;
        public ScrollableTextView summaryView;
        public ScrollableTextView instructorsView;
        public LinearLayout footer;
        public SelectBar4OpenCourse selectBar;
        public GestureViewFlipper flipper;
    }

    /**
     * Both pages inflate the same layout; getView adds the summary page before the instructors
     * page, so they sit in that order in the flipper.
     */
    private void addSummaryFooter(ViewHolder holder) {
        View footerView = inflater.inflate(R.layout.item_opencourse_video_footer_teacher, holder.flipper, false);
        holder.summaryView = (ScrollableTextView) footerView.findViewById(R.id.tvInfo);
        holder.summaryView.setGestureHandler(flipperHandler);
        holder.flipper.addView(footerView);
    }

    private void addInstructorFooter(ViewHolder holder) {
        View footerView = inflater.inflate(R.layout.item_opencourse_video_footer_teacher, holder.flipper, false);
        holder.instructorsView = (ScrollableTextView) footerView.findViewById(R.id.tvInfo);
        holder.instructorsView.setGestureHandler(flipperHandler);
        holder.flipper.addView(footerView);
    }

    /**
     * The clicked view's tag must be a ViewHolder. Builds a series record from the entry's id and
     * name and starts the player with a fixed set of extras plus a video-list URL formatted with
     * the video id.
     */
    private void openVideoPlayer(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        OpenCourseRecommendInfo info = items.get(holder.position);
        VideoSeriesInfo serInfo = new VideoSeriesInfo();
        serInfo.setSerid(info.getVideoid() + "");
        serInfo.setTitle(info.getVideoname());
        Intent intent = new Intent(context, SsvideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("SeriesInfo", serInfo);
        bundle.putInt("videoType", 1);
        bundle.putBoolean("canTraceAfter", true);
        bundle.putString("from", "opencource");
        bundle.putInt("moduleId", 1);
        bundle.putString("videoListUrl", String.format(AppUrls.OPEN_COURSE_VIDEO_LIST_URL, info.getVideoid()));
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * With no header views, position items.size() is the loading footer row, which opens nothing;
     * for other rows the row view's tag is the holder.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position != items.size()) {
            openVideoPlayer(view);
        }
    }

    /**
     * Toggle-arrow handler. isOpened is the state before the click, e.g. false means this row is
     * opening: its flag becomes true, other open rows close, listeners are rebound, and then the
     * slide animation and any scrolling run.
     */
    @Override
    public void onClick(View v) {
        ViewHolder holder = (ViewHolder) v.getTag();
        int itemPosition = holder.position;
        Boolean isOpened = showFooter.get(itemPosition);
        showFooter.set(itemPosition, !isOpened);
        Logger2.debug(TAG, "onClick isOpened " + itemPosition);
        collapseOthers(itemPosition, isOpened);
        updateItemState(holder);
        SlideAnimation animation = new SlideAnimation(holder.footer, isOpened);
        holder.footer.startAnimation(animation);
        scrollToItem(holder, isOpened, animation);
    }

    /**
     * Acts only when the clicked row is opening. Every other open flag is cleared. Rows still on
     * screen are found by matching holder.position among the list's children and animated closed;
     * rows off screen just bind as closed later. E.g. opening row 5 while row 2 is open off screen
     * only sets showFooter at 2 to false.
     */
    private void collapseOthers(int itemPosition, Boolean isOpened) {
        if (!isOpened) {
            for (int i = 0; i < showFooter.size(); i++) {
                boolean otherMode = i != itemPosition;
                if (otherMode) {
                    boolean otherIsOpened = showFooter.get(i);
                    if (otherIsOpened) {
                        showFooter.set(i, !otherIsOpened);
                        Logger2.debug(TAG, "onClick otherIsOpened " + i);
                        for (int j = 0; j < listView.getChildCount(); j++) {
                            View view = listView.getChildAt(j);
                            if (view == null) {
                                continue;
                            }
                            ViewHolder tempHolder = (ViewHolder) view.getTag();
                            if (tempHolder.position == i) {
                                SlideAnimation animation = new SlideAnimation(tempHolder.footer, otherIsOpened);
                                tempHolder.footer.startAnimation(animation);
                                updateItemState(tempHolder);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Scrolls only when the row that is opening is the last visible one. For the final item the
     * animation's margin listener keeps the list moving as the footer grows. For other rows the
     * first visible row is shifted up by the footer's measured height in one step, e.g. 120 pixels
     * above the top.
     */
    private void scrollToItem(ViewHolder holder, Boolean isOpened, SlideAnimation animation) {
        if (listView.getLastVisiblePosition() == holder.position && !isOpened) {
            if (getCount() - 1 == holder.position) {
                animation.setListener(new ScrollCallback(this));
            } else {
                listView.setSelectionFromTop(listView.getFirstVisiblePosition(), -holder.footer.getMeasuredHeight());
            }
        }
    }

    /**
     * Posted like addItem, so it runs before any entries posted after it.
     */
    public void clearItems() {
        listView.post(new ClearItemsTask(this));
    }

    /**
     * Posted so a redraw requested off the UI thread, such as from an image load, runs on it.
     */
    public void notifyDataChanged() {
        listView.post(new NotifyTask(this));
    }

    private class RefreshTask extends AsyncTaskBase {

        @Override
        public void onPostExecute(Object result) {
            notifyDataChanged();
        }
    }
}

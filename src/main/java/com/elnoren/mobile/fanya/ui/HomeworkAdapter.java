/*
 * List adapter that renders homework rows from a list it shares with its owner. The owner changes
 * that list and then calls notifyDataSetChanged. getView reuses a recycled row when one is given
 * and keeps the row's ViewHolder in the view tag. bind fills each row and sizes its hidden swipe
 * actions according to the homework's status. Taps on a row's cancel-remind and delete actions
 * reach the OnHomeworkActionListener registered through setListener.
 */
package com.elnoren.mobile.fanya.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.util.AndroidUtils;
import com.elnoren.mobile.chat.util.ChatTimeFormatter;
import com.elnoren.mobile.fanya.HomeworkInfo;
import com.elnoren.mobile.group.widget.GroupHead;
import com.elnoren.mobile.group.widget.TargetPopupView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.image.loader.ImageLoader2;
import com.gartetor.util.DisplayUtils;
import com.gartetor.widget.ViewSwipeListItem;

import java.util.List;

public class HomeworkAdapter extends BaseAdapter{
    /**
     * Held by reference: the fragment adds, filters and removes items in this same list object.
     */
    private List<HomeworkInfo> homeworks;
    private Context context;
    private static ImageLoader2 imageLoader = ImageLoader2.getInstance();
    /**
     * Pixel sizes computed once at construction; bind adds them up into the swipe offset.
     */
    private final int sixteenDp;
    private final int eighteenDp;
    private final int twelveDp;
    /**
     * Package-visible so the row click listeners can read it; while it is null, row actions do
     * nothing.
     */
    OnHomeworkActionListener listener;

    @Override
    public Object getItem(int position) {
        return getHomework(position);
    }

    public void setListener(OnHomeworkActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for the two swipe actions; each one receives the homework of the tapped row.
     */
    public interface OnHomeworkActionListener {
        void onCancelRemind(HomeworkInfo homeworkInfo);
        void onDelete(HomeworkInfo homeworkInfo);
    }

    public HomeworkAdapter(Context ctx, List<HomeworkInfo> list) {
        this.context = ctx;
        this.homeworks = list;
        sixteenDp = DisplayUtils.dipToPx(ctx, 16);
        eighteenDp = DisplayUtils.dpToPx(ctx, 18);
        twelveDp = DisplayUtils.dpToPx(ctx, 12);
    }

    @Override
    public int getCount() {
        return homeworks.size();
    }

    public HomeworkInfo getHomework(int position) {
        return homeworks.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id does not stay with a homework when the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new row is inflated and its holder
        // is stored as the tag; otherwise the stored holder is reused.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.homework_list_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Runs for new and recycled rows alike, so bind must reset every view it touches.
        holder.bind(getHomework(position), view);
        return view;
    }

    /**
     * Caches a row's child views; the adapter field lets the row click listeners reach the action
     * listener.
     */
    public class ViewHolder {
        final HomeworkAdapter adapter = HomeworkAdapter.this;
        public TextView nameText, timeText, contentText;
        public GroupHead icon;
        public LinearLayout container;
        public TextView deleteTip;
        public TargetPopupView loadingTip;
        public TextView removeTip;

        public ViewHolder(View view) {
            container = (LinearLayout) AndroidUtils.findViewById(view, R.id.itemContainer);
            icon = (GroupHead) AndroidUtils.findViewById(view, R.id.iv_icon);
            nameText = (TextView) AndroidUtils.findViewById(view, R.id.tvName);
            timeText = (TextView) AndroidUtils.findViewById(view, R.id.tvTime);
            contentText = (TextView) AndroidUtils.findViewById(view, R.id.tvContent);
            removeTip = (TextView) AndroidUtils.findViewById(view, R.id.tv_remove_tip);
            deleteTip = (TextView) AndroidUtils.findViewById(view, R.id.tv_delete_tip);

            // Popup view anchored on the course icon; bind shows or hides it according to status.
            loadingTip = new TargetPopupView(view.getContext());
            loadingTip.setTargetView(icon);
        }

        public void bind(HomeworkInfo info, View view) {
            // width of the action buttons revealed by swiping
            int offset = 0;

            // Statuses 0 and 1 show both actions. Any other status, such as the 2 set after a
            // cancelled reminder, shows only delete.
            if (info.getStatus() == 0 || info.getStatus() == 1) {
                loadingTip.setVisibility(View.VISIBLE);
                loadingTip.setText("");
                removeTip.setVisibility(View.VISIBLE);
                deleteTip.setVisibility(View.VISIBLE);
                // In dp this is 36 + 24 + 96 = 156. The delete-only case is 36 + 32 = 68.
                offset = eighteenDp * 2 + twelveDp * 2 + sixteenDp * 6;
            } else {
                loadingTip.setVisibility(View.GONE);
                removeTip.setVisibility(View.GONE);
                deleteTip.setVisibility(View.VISIBLE);
                offset = eighteenDp * 2 + sixteenDp * 2;
            }

            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) container.getLayoutParams();
            // The negative right margin extends the container past the row's right edge by offset,
            // which the swipe then reveals.
            lp.rightMargin = -offset;
            container.setLayoutParams(lp);
            ((ViewSwipeListItem) view).setSlideable(true);

            timeText.setText(ChatTimeFormatter.format(info.getTaskcreatetime(), context));
            nameText.setText(info.getTitle());
            contentText.setText("来自课程：" + info.getCoursename());
            icon.setUrl(info.getCoursecover());

            // Listeners are created again on every bind, so a recycled row acts on its current
            // homework and not on the one it showed before.
            removeTip.setOnClickListener(new CancelRemindClickListener(this, info));
            deleteTip.setOnClickListener(new DeleteClickListener(this, info));
        }

    }
}

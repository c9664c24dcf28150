/*
 * Feeds a swipeable list of reminders: the swipe base adapter calls generateView to inflate a row
 * and fillValues to bind the reminder at a position each time a row is shown. fillValues reads
 * remindList, queries the database for unread counts and image attachments, builds an attachment
 * card from the reminder's JSON, and installs fresh listeners that hold the row position. Those
 * listeners call back into completeRemind, confirmDelete, deleteRemind and openGroupEditor, or
 * read remindList and context directly, so the list and context are shared state. Methods that
 * remove rows first write the change to the database, then remove the item from remindList and
 * call notifyDataSetChanged so rows rebind with current positions.
 */
package com.elnoren.reminder.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.activity.GroupEditActivity;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.bean.Attachment;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.DimenUtils;
import com.elnoren.reminder.image.ImageLoader2;
import com.elnoren.reminder.image.ReminderDao;
import com.elnoren.reminder.image.ReminderSearcher;
import com.elnoren.reminder.image.TimeFormatter;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RemindAdapter3 extends BaseSwipeAdapter {
    /**
     * Rows are indexed by position into this list. Listeners in this package read it at click
     * time, and completeRemind and deleteRemind remove from it, so a position bound in fillValues
     * is valid only until the next removal and rebind.
     */
    List<RemindBean> remindList;
    Context context;
    /**
     * A value of 0 shows the swiped-out done button and any other value hides it. The value is
     * also forwarded to the group editor, and it stays 0 until setHappenFlag is called.
     */
    private int happenFlag;

    public RemindAdapter3(Context context, List<RemindBean> list) {
        this.context = context;
        this.remindList = list;
    }

    public void setHappenFlag(int happenFlag) {
        this.happenFlag = happenFlag;
    }

    /**
     * Swaps the backing list without notifying, so the caller has to call notifyDataSetChanged for
     * the rows to show the new list.
     */
    public void setRemindList(List<RemindBean> remindList) {
        this.remindList = remindList;
    }

    /**
     * The swipe library uses this id to find the SwipeLayout inside each row.
     */
    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.item_sl;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        // Inflated without a parent. All per-row state is applied in fillValues, which the library
        // also runs on reused rows.
        return View.inflate(context, R.layout.item_box_list, null);
    }

    /**
     * Because rows are reused, visibility is set on both sides of each condition below and
     * containers are cleared before children are added. Otherwise a row would keep the previous
     * reminder's look.
     */
    @Override
    public void fillValues(final int position, View convertView) {
        //设置 item 控件
        LinearLayout itemHeader = convertView.findViewById(R.id.item_box_header);
        TextView reminderDateTv = convertView.findViewById(R.id.item_box_date);
        TextView reminderUnReadIcon = convertView.findViewById(R.id.item_box_red_icon);
        ImageView reminderClockIconIv = convertView.findViewById(R.id.item_box_clock_icon);
        TextView reminderTimeTv = convertView.findViewById(R.id.item_box_time);
        TextView reminderContentTv = convertView.findViewById(R.id.item_remind_content);
        LinearLayout reminderImgContainer = convertView.findViewById(R.id.item_box_img_container);
        LinearLayout reminderNoteContainer = convertView.findViewById(R.id.item_box_att_container);
        SwipeLayout reminderSl = convertView.findViewById(R.id.item_sl);

        //设置 左滑 item 控件
        reminderSl.setShowMode(SwipeLayout.ShowMode.PullOut);

        //设置拖拽的方式，左右 显示哪个
        reminderSl.addDrag(SwipeLayout.DragEdge.Right, convertView.findViewById(R.id.bottom_wrapper));
        // With click-to-close, a tap on the surface of an open row closes it. DetailOpenListener
        // also checks for open rows before it opens details.
        reminderSl.setClickToClose(true);

        //设置点击打开详情事件
        reminderSl.getSurfaceView().setOnClickListener(new DetailOpenListener(this, position));
        // 长按打开小组编辑界面
        reminderSl.getSurfaceView().setOnLongClickListener(new GroupEditListener(this));

        // 左滑 删除按钮 事件
        reminderSl.findViewById(R.id.item_delete).setOnClickListener(new DeleteClickListener(this, position));

        // 左滑 完成 按钮 事件
        reminderSl.findViewById(R.id.item_flag_done).setVisibility(happenFlag == 0 ? View.VISIBLE : View.GONE);
        // Listeners are created again on every bind, so they carry the position of the reminder
        // that this row currently shows.
        reminderSl.findViewById(R.id.item_flag_done).setOnClickListener(new DoneClickListener(this, position));

        //设置时间背景颜色
        if (remindList.get(position).getNeedNoti() == 0) {
            // When needNoti is 0, the time gets no highlight background, grey text and no clock
            // icon.
            reminderTimeTv.setBackgroundResource(0);
            reminderTimeTv.setTextColor(context.getResources().getColor(R.color.timeGrey));
            reminderClockIconIv.setVisibility(View.GONE);
        } else {
            // Past versus upcoming is judged against the clock at bind time. For example, a
            // reminder due at 10:00 and bound at 10:05 gets the past background and the grey
            // clock, and the row only changes when it is bound again.
            reminderTimeTv.setBackgroundResource(remindList.get(position).getHappenTime() <
                    System.currentTimeMillis() ? R.drawable.shape_item_time_past_bg : R.drawable.shape_item_time_unhappen_bg);
            reminderClockIconIv.setImageResource(remindList.get(position).getHappenTime() <
                    System.currentTimeMillis() ? R.mipmap.reminder_icon_clock_grey : R.mipmap.reminder_icon_clock_blue);
            reminderTimeTv.setTextColor(context.getResources().getColor(R.color.timeWhite));
            reminderClockIconIv.setVisibility(View.VISIBLE);
        }

        //设置 未读标，数量为 0 时隐藏
        int countUnread = new ReminderSearcher(context).countUnread(remindList.get(position).getId());
        reminderUnReadIcon.setVisibility(countUnread == 0 ? View.GONE : View.VISIBLE);

        if (position == 0) {//头部不能判断是否显示日期
            itemHeader.setVisibility(View.VISIBLE);
            // TimeFormatter turns the due time into the header date text, while the HH:mm format
            // below gives the time of day, for example 14:05.
            reminderDateTv.setText(TimeFormatter.format(remindList.get(position).getHappenTime()));
            reminderTimeTv.setText(new SimpleDateFormat("HH:mm").format(new Date(remindList.get(position).getHappenTime())));
            //设置内容部分
            reminderContentTv.setVisibility(TextUtils.isEmpty(remindList.get(position).getRemindContent()) ? View.GONE : View.VISIBLE);
            reminderContentTv.setText(remindList.get(position).getRemindContent());

        } else {
            // Dates are compared as day-level strings. So 08:00 and 23:59 on the same day match,
            // while 23:59 and 00:01 the next day do not. Grouping under one header holds only when
            // reminders of the same day are next to each other in the list.
            SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy年MM月dd日");
            //判断两次时间是否是同一天
            if (dateSdf.format(new Date(remindList.get(position).getHappenTime())).equals
                    (dateSdf.format(new Date(remindList.get(position - 1).getHappenTime())))) {//同一天
                // The date text is not updated here because the header is hidden.
                itemHeader.setVisibility(View.GONE);
            } else {
                itemHeader.setVisibility(View.VISIBLE);
                reminderDateTv.setText(TimeFormatter.format(remindList.get(position).getHappenTime()));
            }
            reminderTimeTv.setText(new SimpleDateFormat("HH:mm").format(new Date(remindList.get(position).getHappenTime())));
            //设置内容部分
            reminderContentTv.setVisibility(TextUtils.isEmpty(remindList.get(position).getRemindContent()) ? View.GONE : View.VISIBLE);
            reminderContentTv.setText(remindList.get(position).getRemindContent());

        }

        //设置图片容器
        List<AttImage> attImageList = new AttImageDao(context).queryByRemindId(remindList.get(position).getId());
        // Images come from a query by reminder id on each bind, and a null or empty result hides
        // the container.
        if (attImageList != null && attImageList.size() > 0) {
            // Clearing first is required because a reused row still holds the previous reminder's
            // image views.
            reminderImgContainer.removeAllViews();
            reminderImgContainer.setVisibility(View.VISIBLE);
            // The top gap is 0dp when the content text is hidden and 9dp otherwise, converted to
            // pixels for the device density.
            int margin = reminderContentTv.getVisibility() == View.GONE ? DimenUtils.dpToPx(context, 0) : DimenUtils.dpToPx(context, 9);
            // At most three thumbnails are shown, so a reminder with 5 images shows the first 3.
            int size = attImageList.size() > 3 ? 3 : attImageList.size();
            for (int i = 0; i < size; i++) {
                // Inflated without a parent, so the margins come only from the LayoutParams passed
                // to addView.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_item_img, null);
                ImageView bannerImageView = (ImageView) view.findViewById(R.id.item_box_img);
                ImageLoader2.load(context, bannerImageView, attImageList.get(i).getLocalUrl());
                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(0, margin, 0, 0);
                reminderImgContainer.addView(view, layoutParam);
            }
        } else {
            reminderImgContainer.setVisibility(View.GONE);
        }

        //当 图片 和 内容都不显示时 距离为0  否则为 9
        if (!TextUtils.isEmpty(remindList.get(position).getNoteJsonString())) {
            // Cleared for the same reuse reason as the image container. A type code not matched
            // below leaves the container visible but empty.
            reminderNoteContainer.removeAllViews();
            reminderNoteContainer.setVisibility(View.VISIBLE);
            int reminderImgVisibility = reminderImgContainer.getVisibility();
            int reminderContentViewVisibility = reminderContentTv.getVisibility();
            // The gap is 9dp when images or content are shown above the card, else 0dp.
            int margin = reminderImgVisibility == View.VISIBLE || reminderContentViewVisibility == View.VISIBLE ? DimenUtils.dpToPx(context, 9) : DimenUtils.dpToPx(context, 0);

            // The JSON is parsed once per bind, and its type code picks the card: 1 topic, 2 note,
            // 8 notice, 66 live.
            Attachment jsonAttachment = Attachment.getAttachmentFromJson(remindList.get(position).getNoteJsonString());

            if (jsonAttachment.getAttachmentType() == 1) {  //话题来源

                String title = jsonAttachment.getAtt_topic().getTitle();
                String content = jsonAttachment.getAtt_topic().getContent();
                List<String> images = jsonAttachment.getAtt_topic().getImages();

                View view = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
                TextView titleTv = view.findViewById(R.id.att_title_tv);
                TextView contentTv = view.findViewById(R.id.att_content_tv);
                TextView fromTv = view.findViewById(R.id.att_from_tv);
                ImageView imgIv = (ImageView) view.findViewById(R.id.att_img_iv);
                // The shared card layout has a delete icon, which list rows keep hidden.
                view.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
                // Only the first image is loaded, and only when it is a non-empty string.
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
                    imgIv.setVisibility(View.VISIBLE);
                    ImageLoader2.load(context, imgIv, images.get(0));
                } else {
                    imgIv.setVisibility(View.GONE);
                }
                // An empty title falls back to a fixed label for the card type.
                titleTv.setText(TextUtils.isEmpty(title) ? "话题" : title);
                contentTv.setText(content);
                // The source line is blank when the topic has no group.
                fromTv.setText(jsonAttachment.getAtt_topic().getAtt_group() == null ? "" : "来自-" + jsonAttachment.getAtt_topic().getAtt_group().getName() + "-小组");

                // The listener is set on the attachment container, so a tap anywhere in the
                // container opens the attachment. Each type installs its own listener class.
                reminderSl.getSurfaceView().findViewById(R.id.item_box_att_container).setOnClickListener(new TopicAttachClickListener(this, position));

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(0, margin, 0, 0);
                reminderNoteContainer.addView(view, layoutParam);

            }else if (jsonAttachment.getAttachmentType() == 2) {  //笔记来源
                String title = jsonAttachment.getAtt_note().getTitle();
                String contentTxt = jsonAttachment.getAtt_note().getContentTxt();
                List<String> images = jsonAttachment.getAtt_note().getImages();
                View view = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
                TextView titleTv = view.findViewById(R.id.att_title_tv);
                TextView contentTv = view.findViewById(R.id.att_content_tv);
                TextView fromTv = view.findViewById(R.id.att_from_tv);
                ImageView imgIv = (ImageView) view.findViewById(R.id.att_img_iv);
                view.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
                    imgIv.setVisibility(View.VISIBLE);
                    ImageLoader2.load(context, imgIv, images.get(0));
                } else {
                    imgIv.setVisibility(View.GONE);
                }
                titleTv.setText(TextUtils.isEmpty(title) ? "笔记" : title);
                contentTv.setText(contentTxt);
                fromTv.setText("来自-" + jsonAttachment.getAtt_note().getCreatorName() + "-的笔记");

                reminderSl.getSurfaceView().findViewById(R.id.item_box_att_container).setOnClickListener(new NoteAttachClickListener(this, position));

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(0, margin, 0, 0);
                reminderNoteContainer.addView(view, layoutParam);

            }else if (jsonAttachment.getAttachmentType() == 8) {  //通知来源
                String title = jsonAttachment.getAtt_notice().getTitle();
                String content = jsonAttachment.getAtt_notice().getContent();
                View view = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
                TextView titleTv = view.findViewById(R.id.att_title_tv);
                TextView contentTv = view.findViewById(R.id.att_content_tv);
                TextView fromTv = view.findViewById(R.id.att_from_tv);
                ImageView imageView = view.findViewById(R.id.att_img_iv);
                view.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
                titleTv.setText(TextUtils.isEmpty(title) ? "通知" : title);
                contentTv.setText(content);
                fromTv.setText("来自通知");
                // Notice cards never show an image.
                imageView.setVisibility(View.GONE);
                reminderSl.getSurfaceView().findViewById(R.id.item_box_att_container).setOnClickListener(new NoticeAttachClickListener(this, position));

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(0, margin, 0, 0);
                reminderNoteContainer.addView(view, layoutParam);

            } else if (jsonAttachment.getAttachmentType() == 66) {  //直播来源
                String creatorName = jsonAttachment.getAtt_live().getUserName();

                // Live attachments use their own layout, which shows only the user name.
                View view = LayoutInflater.from(context).inflate(R.layout.layout_att_live, null);
                TextView anchorNameTv = view.findViewById(R.id.att_live_anchor);
                anchorNameTv.setText(creatorName);
                reminderSl.getSurfaceView().findViewById(R.id.item_box_att_container).setOnClickListener(new LiveAttachClickListener(this, position));

                LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParam.setMargins(0, margin, 0, 0);
                reminderNoteContainer.addView(view, layoutParam);

            }
        } else {
            // Without attachment JSON the container is hidden.
            reminderNoteContainer.setVisibility(View.GONE);
        }


    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return remindList == null ? 0 : remindList.size();
    }

    @Override
    public Object getItem(int position) {
        return remindList == null ? null : remindList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id changes when a row above it is removed.
        return position;
    }

    /**
     * Reached by a long press on any row. Only happenFlag is passed to the editor, not the row's
     * reminder.
     */
    public void openGroupEditor() {
        Intent i = new Intent(context, GroupEditActivity.class);
        i.putExtra("happenFlag", happenFlag);
        context.startActivity(i);
    }

    // 完成提醒
    public void completeRemind(int position) {
        // Saves the next occurrence of a repeating reminder, marks this reminder, then removes its
        // row.
        ReminderDao remindDao = new ReminderDao(context);
        //插入下一次的提醒
        if (remindList.get(position).getRemindTime() > 0) {
            // remindTime is the repeat interval in milliseconds, added to the current due time.
            // For example, a reminder due at 08:00 with 86,400,000 gives a new one at 08:00 the
            // next day, and a value of 0 or less means no repeat. The new record is stored but not
            // added to remindList.
            RemindBean newRemind = new RemindBean(0, Long.valueOf(System.currentTimeMillis()), remindList.get(position).getHappenTime()
                    + remindList.get(position).getRemindTime(), remindList.get(position).getRemindTime()
                    , remindList.get(position).getRemindContent(), 0);
            remindDao.insertReminder(newRemind);
        }
        //更新当前闹钟
        remindDao.updateReadState(remindList.get(position),1);
        // Removal comes after every read of the item at this position. Removing first would shift
        // the index onto the next reminder.
        remindList.remove(position);
        RemindAdapter3.this.notifyDataSetChanged();
        // Closes any row that is still swiped open.
        closeAllItems();
    }

    // 确认是否删除
    public void confirmDelete(final int position) {
        // Closes the open row before the dialog appears.
        closeAllItems();
        new AlertDialog.Builder(context).setTitle("提示").setMessage("真的要删除该提醒吗？")
                .setPositiveButton("确定", new DeleteConfirmListener(this, position))
                .setNegativeButton("取消", new DialogDismissListener(this))
                .show();
    }

    // 确定删除
    public void deleteRemind(int position) {
        // The item is deleted from the database before it is removed from the list, so both calls
        // act on the same reminder at this position.
        new ReminderDao(context).deleteRemind(remindList.get(position));
        remindList.remove(position);
        RemindAdapter3.this.notifyDataSetChanged();
    }

}

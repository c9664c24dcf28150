/*
 * Builds each row of a reminder list. A row has a selection checkbox and a date header that shows
 * only when the reminder falls on a different day from the one before it. It also has a time badge
 * styled by read, notify and past-due state, optional content text, up to three image thumbnails
 * read from AttImageDao, and one attachment card. The card is chosen by the attachment type parsed
 * from the reminder's note JSON. Its click listener receives the row position and re-reads the
 * reminder from this adapter when tapped. Rows are recycled, so each bind sets the visibility of
 * every section it controls.
 */
package com.elnoren.reminder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.bean.Attachment;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.DimenUtils;
import com.elnoren.reminder.image.TimeFormatter;
import com.elnoren.reminder.image.ImageLoader2;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RemindAdapter extends BaseAdapter {
    /**
     * Package-private so the attachment click listeners can read the context and the current list
     * when a card is tapped.
     */
    Context context;
    List<RemindBean> reminders;
    /**
     * Must be set, with an entry for every position, before the first getView, which reads it
     * without a null check.
     */
    private List<Boolean> checkedStates;
    private int mode;

    public RemindAdapter(Context context, List<RemindBean> reminders) {
        this.context = context;
        this.reminders = reminders;
    }

    public void setCheckedStates(List<Boolean> checkedStates) {
        this.checkedStates = checkedStates;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * 设置提醒信息
     * @param reminders 提醒信息
     */
    public void setReminders(List<RemindBean> reminders) {
        // Replaces the list without notifying; the view shows the new list only after the caller
        // invokes notifyDataSetChanged.
        this.reminders = reminders;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return reminders == null ? 0 : reminders.size();
    }

    @Override
    public Object getItem(int position) {
        return reminders == null ? null : reminders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        RemindViewHolder holder = null;

        // With no recycled row, a new one is inflated and its views are found once and stored in
        // the tag holder.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_group_edit, null);
            holder = new RemindViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.group_edit_item_cb);
            holder.header = (LinearLayout) convertView.findViewById(R.id.item_box_header);
            holder.dateText = (TextView) convertView.findViewById(R.id.item_box_date);
            holder.clockIcon = (ImageView) convertView.findViewById(R.id.item_box_clock_icon);
            holder.timeText = (TextView) convertView.findViewById(R.id.item_box_time);
            holder.contentText = (TextView) convertView.findViewById(R.id.item_remind_content);
            holder.imageContainer = (LinearLayout) convertView.findViewById(R.id.item_box_img_container);
            holder.attContainer = (LinearLayout) convertView.findViewById(R.id.item_box_att_container);

            convertView.setTag(holder);
        } else {
            holder = (RemindViewHolder) convertView.getTag();
        }

        holder.checkBox.setChecked(checkedStates.get(position));

        // 设置颜色
        holder.timeText.setBackgroundResource(reminders.get(position).getIsRead() == 1 ?
                            R.drawable.shape_item_time_past_bg : R.drawable.shape_item_time_unhappen_bg);
        holder.clockIcon.setImageResource(reminders.get(position).getIsRead() == 1
                            ? R.mipmap.reminder_icon_clock_grey : R.mipmap.reminder_icon_clock_blue);
        holder.timeText.setTextColor(context.getResources().getColor(R.color.timeWhite));
        holder.clockIcon.setVisibility(View.VISIBLE);

        // if noNeedNoti, set background colors grey
        if (reminders.get(position).getNeedNoti() == 0) {
            holder.timeText.setBackgroundResource(0);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.timeGrey));
            holder.clockIcon.setVisibility(View.GONE);
        }

        // if happenTime is already past, use grey background
        if(reminders.get(position).getHappenTime() < System.currentTimeMillis() && reminders.get(position).getNeedNoti() == 1){
            holder.timeText.setBackgroundResource(R.drawable.shape_item_time_past_bg);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.timeWhite));
            holder.clockIcon.setImageResource(R.mipmap.reminder_icon_clock_grey);
        }

        // 设置日期
        if (position == 0) {
            // 第一个提醒必然有日期栏
            holder.header.setVisibility(View.VISIBLE);
            holder.dateText.setText(TimeFormatter.format(reminders.get(position).getHappenTime()));
            // The badge drops the first 11 characters of the DateFormats.DATE_TIME_FORMAT output,
            // so that output must be longer than 11 characters.
            holder.timeText.setText(DateFormats.DATE_TIME_FORMAT.format(
                    new Date(reminders.get(position).getHappenTime())).substring(11));
            // 填充自定义内容
            holder.contentText.setVisibility(TextUtils.isEmpty(reminders.get(position).getRemindContent()) ?
                    View.GONE : View.VISIBLE);
            holder.contentText.setText(reminders.get(position).getRemindContent());
        } else {
            // 和之前的提醒比较，如果日期一致，则隐藏日期栏，不一致则显示
            DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            String current = sdf.format(new Date(reminders.get(position).getHappenTime()));
            String last = sdf.format(new Date(reminders.get(position - 1).getHappenTime()));

            if (current.equals(last)) {
                // dateText is left as it is because the header is hidden.
                holder.header.setVisibility(View.GONE);
            } else {
                holder.header.setVisibility(View.VISIBLE);
                holder.dateText.setText(TimeFormatter.format(reminders.get(position).getHappenTime()));
            }

            holder.timeText.setText(DateFormats.DATE_TIME_FORMAT.format(
                    new Date(reminders.get(position).getHappenTime())).substring(11));
            holder.contentText.setVisibility(TextUtils.isEmpty(reminders.get(position).getRemindContent()) ?
                    View.GONE : View.VISIBLE);
            holder.contentText.setText(reminders.get(position).getRemindContent());

        }

        // 设置图片附件
        List<AttImage> images = new AttImageDao(context).queryByRemindId(reminders.get(position).getId());
        if (images != null && images.size() > 0) {
            // Clears thumbnails left from the row this view showed before recycling; otherwise
            // they would build up.
            holder.imageContainer.removeAllViews();
            holder.imageContainer.setVisibility(View.VISIBLE);
            // Thumbnails sit flush under the time when the content text is hidden and 9dp lower
            // when it shows.
            int marginTop = holder.contentText.getVisibility() == View.GONE ?
                    DimenUtils.dpToPx(context, 0.0F) : DimenUtils.dpToPx(context, 9.0F);
            // 只显示3张图片
            int count = images.size() > 3 ? 3 : images.size();
            // With 5 stored images count is 3, so only the first three in query order are
            // inflated, each with the same top margin.
            for (int i = 0; i < count; i++) {
                View imageView = LayoutInflater.from(context).inflate(R.layout.layout_item_img, null);
                ImageView image = (ImageView) imageView.findViewById(R.id.item_box_img);
                ImageLoader2.load(context, image, images.get(i).getLocalUrl());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, marginTop, 0, 0);
                holder.imageContainer.addView(imageView, params);
            }
        } else {
            holder.imageContainer.setVisibility(View.GONE);
        }

        // 设置附件
        if (!TextUtils.isEmpty(reminders.get(position).getNoteJsonString())) {
            // The card gets a 9dp top margin if either the image strip or the content text is
            // visible, and none otherwise; timeVisible holds the content text's visibility.
            int imgVisible = holder.imageContainer.getVisibility();
            int timeVisible = holder.contentText.getVisibility();
            int marginTop = imgVisible == View.VISIBLE || timeVisible == View.VISIBLE ?
                    DimenUtils.dpToPx(context, 9.0F) : DimenUtils.dpToPx(context, 0.0F);

            // Cleared for the same recycling reason as the image container.
            holder.attContainer.removeAllViews();
            holder.attContainer.setVisibility(View.VISIBLE);
            // Types 1, 2, 8 and 66 each add one card; for any other type nothing is added and the
            // container stays visible with no children.
            Attachment attachment = Attachment.getAttachmentFromJson(reminders.get(position).getNoteJsonString());
           // 话题
           if (attachment.getAttachmentType() == 1) {
                String title = attachment.getAtt_topic().getTitle();
                final String content = attachment.getAtt_topic().getContent();
                List<String> imgs = attachment.getAtt_topic().getImages();
                View topicView = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
                TextView attTitle = (TextView) topicView.findViewById(R.id.att_title_tv);
                TextView attContent = (TextView) topicView.findViewById(R.id.att_content_tv);
                TextView attFrom = (TextView) topicView.findViewById(R.id.att_from_tv);
                ImageView attImg = (ImageView) topicView.findViewById(R.id.att_img_iv);
                // The delete icon of the shared card layout is hidden in this list.
                topicView.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
                // Only the topic's first image is shown, and only when it is a non-empty string.
                if (imgs == null || imgs.size() <= 0 || TextUtils.isEmpty(imgs.get(0))) {
                    attImg.setVisibility(View.GONE);
                } else {
                    attImg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(context, attImg, imgs.get(0));
                }
                // An empty title falls back to the type label.
                attTitle.setText(TextUtils.isEmpty(title) ? "话题" : title);
                attContent.setText(content);
                // Without a group the source line is blank.
                attFrom.setText(attachment.getAtt_topic().getAtt_group() == null ? "" : "来自-" + attachment.getAtt_topic().getAtt_group().getName() + "-小组");
                // 设置点击事件
                topicView.setOnClickListener(new TopicClickListener(this, position));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, marginTop, 0, 0);
                holder.attContainer.addView(topicView, params);
            } else if (attachment.getAttachmentType() == 2) {
                // 笔记
                String title = attachment.getAtt_note().getTitle();
                final String content = attachment.getAtt_note().getContentTxt();
                List<String> imgs = attachment.getAtt_note().getImages();
                View noteView = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
                TextView attTitle = (TextView) noteView.findViewById(R.id.att_title_tv);
                TextView attContent = (TextView) noteView.findViewById(R.id.att_content_tv);
                TextView attFrom = (TextView) noteView.findViewById(R.id.att_from_tv);
                ImageView attImg = (ImageView) noteView.findViewById(R.id.att_img_iv);
                noteView.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
                // Same layout and first-image rule as the topic card.
                if (imgs == null || imgs.size() <= 0 || TextUtils.isEmpty(imgs.get(0))) {
                    attImg.setVisibility(View.GONE);
                } else {
                    attImg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(context, attImg, imgs.get(0));
                }
                attTitle.setText(TextUtils.isEmpty(title) ? "笔记" : title);
                attContent.setText(content);
                // The source line is built from the note's creator name.
                attFrom.setText("来自-" + attachment.getAtt_note().getCreatorName() + "-的笔记");
                noteView.setOnClickListener(new NoteClickListener(this, position));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, marginTop, 0, 0);
                holder.attContainer.addView(noteView, params);
            } else if (attachment.getAttachmentType() == 8) {
               // 通知
               String title = attachment.getAtt_notice().getTitle();
               final String content = attachment.getAtt_notice().getContent();
               View noticeView = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
               TextView attTitle = (TextView) noticeView.findViewById(R.id.att_title_tv);
               TextView attContent = (TextView) noticeView.findViewById(R.id.att_content_tv);
               TextView attFrom = (TextView) noticeView.findViewById(R.id.att_from_tv);
               ImageView attImg = (ImageView) noticeView.findViewById(R.id.att_img_iv);
               noticeView.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
               attTitle.setText(TextUtils.isEmpty(title) ? "通知" : title);
               attContent.setText(content);
               attFrom.setText("来自通知");
               // Notice cards never show an image.
               attImg.setVisibility(View.GONE);
               noticeView.setOnClickListener(new NoticeClickListener(this, position));

               LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                       LinearLayout.LayoutParams.WRAP_CONTENT,
                       LinearLayout.LayoutParams.WRAP_CONTENT);
               params.setMargins(0, marginTop, 0, 0);
               holder.attContainer.addView(noticeView, params);
           } else if (attachment.getAttachmentType() == 66) {
                // 直播
                String anchor = attachment.getAtt_live().getUserName();
                // The live card uses its own layout and shows only the user name from the live
                // attachment.
                View liveView = LayoutInflater.from(context).inflate(R.layout.layout_att_live, null);
                TextView liveTitle = (TextView) liveView.findViewById(R.id.att_live_anchor);
                liveTitle.setText(anchor);
                liveView.setOnClickListener(new LiveClickListener(this, position));

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, marginTop, 0, 0);
                holder.attContainer.addView(liveView, params);
            }
        } else {
            // With no note JSON the attachment area is hidden.
            holder.attContainer.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Holds the row's views, found once at inflation and kept as the view tag.
     */
    public class RemindViewHolder {
        public LinearLayout header;
        public TextView dateText;
        public ImageView clockIcon;
        public TextView timeText;
        public TextView contentText;
        public LinearLayout imageContainer;
        public LinearLayout attContainer;

        public CheckBox checkBox;
    }
}

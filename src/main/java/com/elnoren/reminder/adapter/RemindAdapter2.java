/*
 * Binds a list of reminder beans to list view rows, one row per reminder, and reuses row views
 * through a holder stored as the view tag. Each bind reads the reminder's fields, queries its
 * unread count and stored images by reminder id, and parses its note JSON into an attachment card.
 * Each card gets one of the sibling listener classes, which keep this adapter and the row position
 * and read context and reminders from it on click, so both fields stay package-visible. A date
 * header appears only when a row's day differs from the row above, so rows read as grouped by day
 * only when they come sorted by time.
 */
package com.elnoren.reminder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.bean.Attachment;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.image.DimenUtils;
import com.elnoren.reminder.image.ImageLoader2;
import com.elnoren.reminder.image.ReminderSearcher;
import com.elnoren.reminder.image.TimeFormatter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class RemindAdapter2 extends BaseAdapter {

	/**
	 * Read directly by the click listeners when they fire.
	 */
	Context context;
	List<RemindBean> reminders;

	public RemindAdapter2(Context context,
			List<RemindBean> reminders) {

		this.context = context;
		this.reminders = reminders;

	}
	
	/**
	 * Only replaces the reference; getView and the listeners see the new list on their next call,
	 * and the list view redraws once notifyDataSetChanged is called.
	 */
	public void setReminders(List<RemindBean> reminders) {
		this.reminders = reminders;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows instead of failing.
		return reminders == null ? 0 : reminders.size();
	}

	@Override
	public Object getItem(int position) {
		return reminders == null ? null : reminders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row index as id, so an id follows the position, not the reminder, when the list
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// Child views are looked up only for a fresh row; a recycled row brings its holder back
		// through the tag and still shows its old reminder, so every view below must be reset on
		// each bind.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_search_list, null);
			viewHolder = new ViewHolder();
			viewHolder.headerBox = (LinearLayout) convertView.findViewById(R.id.item_box_header);
			viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_box_date);
			viewHolder.redIcon = (TextView) convertView.findViewById(R.id.item_box_red_icon);
			viewHolder.clockIcon = (ImageView) convertView.findViewById(R.id.item_box_clock_icon);
			viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_box_time);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_remind_content);
			viewHolder.imageContainer = (LinearLayout) convertView.findViewById(R.id.item_box_img_container);
			viewHolder.attachmentContainer = (LinearLayout) convertView.findViewById(R.id.item_box_att_container);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A needNoti of zero gives a plain time with no badge, grey text and no clock. Any other
		// value picks badge and clock by comparing happenTime with now, so a reminder even one
		// millisecond in the past gets the past background and grey clock.
		if(reminders.get(position).getNeedNoti() == 0) {
			viewHolder.timeView.setBackgroundResource(0);
			viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.timeGrey));
			viewHolder.clockIcon.setVisibility(View.GONE);
		} else {
			viewHolder.timeView.setBackgroundResource((reminders.get(position).getHappenTime() < System.currentTimeMillis())
					? R.drawable.shape_item_time_past_bg : R.drawable.shape_item_time_unhappen_bg);
			viewHolder.clockIcon.setImageResource((reminders.get(position).getHappenTime() < System.currentTimeMillis())
					? R.mipmap.reminder_icon_clock_grey : R.mipmap.reminder_icon_clock_blue);
			viewHolder.timeView.setTextColor(context.getResources().getColor(R.color.timeWhite));
			viewHolder.clockIcon.setVisibility(View.VISIBLE);
		}
		
		// Opens a query per bind to count whether it is unread. The red icon shows only when the count is
		// non-zero.
		ReminderSearcher searcher = new ReminderSearcher(context);
		int attCount = searcher.countUnread(reminders.get(position).getId());
		viewHolder.redIcon.setVisibility(attCount == 0 ? View.GONE : View.VISIBLE);
		
		// The first row always gets a header because there is no row above it to compare with.
		if (position == 0) {
			viewHolder.headerBox.setVisibility(View.VISIBLE);
			viewHolder.dateView.setText(TimeFormatter.format(reminders.get(position).getHappenTime()));
			// Hour and minute in 24-hour form in the default time zone, e.g. 14:05.
			viewHolder.timeView.setText(new SimpleDateFormat("HH:mm").format(new Date(reminders.get(position).getHappenTime())));
			
			// Empty or null content hides the text view; that visibility later decides the top
			// margins of the thumbnails and the attachment card.
			viewHolder.contentView.setVisibility(TextUtils.isEmpty(reminders.get(position).getRemindContent()) ? View.GONE : View.VISIBLE);
			viewHolder.contentView.setText(reminders.get(position).getRemindContent());
		} else {
			// Both times are reduced to a year-month-day string and compared, so 23:50 in the row
			// above and 00:10 in this row give different strings and a new header.
			DateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
			if (dateFormat.format(new Date(reminders.get(position)
					.getHappenTime())).equals(
					dateFormat.format(new Date(reminders.get(position - 1)
							.getHappenTime())))) {
				viewHolder.headerBox.setVisibility(View.GONE);
				
			} else {
				viewHolder.headerBox
						.setVisibility(View.VISIBLE);
				viewHolder.dateView.setText(TimeFormatter.format(reminders.get(position).getHappenTime()));
			}
			viewHolder.timeView.setText(new SimpleDateFormat("HH:mm")
					.format(new Date(reminders.get(position).getHappenTime())));
			
			viewHolder.contentView.setVisibility(TextUtils.isEmpty(reminders.get(position).getRemindContent()) ? View.GONE : View.VISIBLE);
			viewHolder.contentView.setText(reminders.get(position).getRemindContent());
		}
	
		// Thumbnails come from the database on every bind, looked up by reminder id.
		AttImageDao dao = new AttImageDao(context);
		List<AttImage> imgs = dao.queryByRemindId(reminders.get(position).getId());
		if(imgs !=null && imgs.size() > 0) {
			// Children are cleared first because a recycled row still holds the thumbnails of its
			// previous reminder.
			viewHolder.imageContainer.removeAllViews();
			viewHolder.imageContainer.setVisibility(View.VISIBLE);
			// Thumbnails sit flush when there is no content text and 9 dp below it otherwise.
			int marginTop = viewHolder.contentView.getVisibility() == View.GONE ? DimenUtils.dpToPx(context, 0) : DimenUtils.dpToPx(context, 9);
			// At most three thumbnails: with five stored images only the first three in query
			// order are inflated.
			int max = imgs.size() > 3 ? 3 : imgs.size();
			for (int i = 0; i < max; i++) {
				View imgView = LayoutInflater.from(context).inflate(R.layout.layout_item_img, null);
				ImageView iv = (ImageView) imgView.findViewById(R.id.item_box_img);
				ImageLoader2.load(context, iv, imgs.get(i).getLocalUrl());
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.setMargins(0, marginTop, 0, 0);
				viewHolder.imageContainer.addView(imgView, llp);
			}
		} else {
			viewHolder.imageContainer.setVisibility(View.GONE);
		}
		
		if (!TextUtils.isEmpty(reminders.get(position).getNoteJsonString())) {
			// The container is cleared for the same recycling reason as the thumbnails.
			viewHolder.attachmentContainer.removeAllViews();
			viewHolder.attachmentContainer.setVisibility(View.VISIBLE);
			// This reads the visibility set above for thumbnails and content, so those two blocks
			// must be bound before this one; if either is visible the card gets a 9 dp top margin.
			int imgVis = viewHolder.imageContainer.getVisibility();
			int conVis = viewHolder.contentView.getVisibility();
			int marginTop = (imgVis == View.VISIBLE || conVis == View.VISIBLE) ? DimenUtils.dpToPx(context, 9) : DimenUtils.dpToPx(context, 0);
			// Types 1, 2, 8 and 66 each inflate a card and attach a matching listener; any other
			// type leaves the container visible but empty after the clear above.
			Attachment attachment = Attachment.getAttachmentFromJson(reminders.get(position).getNoteJsonString());
			if (attachment.getAttachmentType() == 1) { // 话题
				String title = attachment.getAtt_topic().getTitle();
				String content = attachment.getAtt_topic().getContent();
				List<String> imgUrls = attachment.getAtt_topic().getImages();
				View v = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
				TextView titleTv = (TextView) v.findViewById(R.id.att_title_tv);
				TextView contentTv = (TextView) v.findViewById(R.id.att_content_tv);
				TextView fromTv = (TextView) v.findViewById(R.id.att_from_tv);
				ImageView imgIv = (ImageView) v.findViewById(R.id.att_img_iv);
				// The delete button of the shared card layout is hidden in every card this adapter
				// builds.
				v.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
				// A preview appears only when the first URL is non-empty; later URLs are not used.
				if(imgUrls!=null && imgUrls.size()>0 && !TextUtils.isEmpty((imgUrls.get(0)))) {
					imgIv.setVisibility(View.VISIBLE);
					ImageLoader2.load(context, imgIv, imgUrls.get(0));
				} else {
					imgIv.setVisibility(View.GONE);
				}
				// An empty title falls back to a fixed label, and a missing group leaves the
				// source line blank.
				titleTv.setText(TextUtils.isEmpty(title)? "话题" : title);
				contentTv.setText(content);
				fromTv.setText(attachment.getAtt_topic().getAtt_group() == null ? "" : "来自-" + attachment.getAtt_topic().getAtt_group().getName() + "-小组");
				
				// The listener keeps the position, not the bean, so a click resolves against
				// whatever list the adapter holds at that moment.
				v.setOnClickListener(new TopicClickListener2(this, position));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.setMargins(0, marginTop, 0, 0);
				viewHolder.attachmentContainer.addView(v, llp);
			} else if (attachment.getAttachmentType() == 2) { // 笔记
				String title = attachment.getAtt_note().getTitle();
				String content = attachment.getAtt_note().getContentTxt();
				List<String> imgUrls = attachment.getAtt_note().getImages();
				View v = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
				TextView titleTv = (TextView) v.findViewById(R.id.att_title_tv);
				TextView contentTv = (TextView) v.findViewById(R.id.att_content_tv);
				TextView fromTv = (TextView) v.findViewById(R.id.att_from_tv);
				ImageView imgIv = (ImageView) v.findViewById(R.id.att_img_iv);
				v.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
				if(imgUrls!=null && imgUrls.size()>0 && !TextUtils.isEmpty((imgUrls.get(0)))) {
					imgIv.setVisibility(View.VISIBLE);
					ImageLoader2.load(context, imgIv, imgUrls.get(0));
				} else {
					imgIv.setVisibility(View.GONE);
				}
				titleTv.setText(TextUtils.isEmpty(title)? "笔记" : title);
				contentTv.setText(content);
				// Unlike the topic card, the source line is always filled, with the creator name
				// inserted as is.
				fromTv.setText("来自-" + attachment.getAtt_note().getCreatorName() + "-的笔记");
				
				v.setOnClickListener(new NoteClickListener2(this, position));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				// A fresh LayoutParams has zero margins, so this gives the same margins as the
				// other branches.
				llp.setMargins(llp.leftMargin,marginTop,llp.rightMargin,llp.bottomMargin);
				viewHolder.attachmentContainer.addView(v, llp);
			} else if(attachment.getAttachmentType() == 8) {//通知
				String title = attachment.getAtt_notice().getTitle();
				String content = attachment.getAtt_notice().getContent();
				View v = LayoutInflater.from(context).inflate(R.layout.layout_att_note, null);
				TextView titleTv = (TextView) v.findViewById(R.id.att_title_tv);
				TextView contentTv = (TextView) v.findViewById(R.id.att_content_tv);
				TextView fromTv = (TextView) v.findViewById(R.id.att_from_tv);
				ImageView imgIv = (ImageView) v.findViewById(R.id.att_img_iv);
				v.findViewById(R.id.att_delete_iv).setVisibility(View.GONE);
				titleTv.setText(TextUtils.isEmpty(title)? "通知" : title);
				contentTv.setText(content);
				fromTv.setText("来自通知");
				// Notice cards never show a preview image.
				imgIv.setVisibility(View.GONE);
				
				v.setOnClickListener(new NoticeClickListener2(this, position));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.setMargins(0, marginTop, 0, 0);
				viewHolder.attachmentContainer.addView(v, llp);
			} else if(attachment.getAttachmentType() == 66) { //直播
				String username = attachment.getAtt_live().getUserName();
				// Live cards use their own layout and show only the user name.
				View v = LayoutInflater.from(context).inflate(R.layout.layout_att_live, null);
				TextView anchorTv = (TextView) v.findViewById(R.id.att_live_anchor);
				anchorTv.setText(username);
				
				v.setOnClickListener(new LiveClickListener2(this, position));
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
				llp.setMargins(0, marginTop, 0, 0);
				viewHolder.attachmentContainer.addView(v, llp);
			}
		} else {
			// No note JSON means no attachment card at all.
			viewHolder.attachmentContainer.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
	/**
	 * Two view types make the list view keep separate recycle pools, so a recycled row only comes
	 * from a row with the same read state.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// An isRead of 1 maps to type 1 and every other value, 0 included, to type 0, keeping
		// types within the range getViewTypeCount allows.
		return reminders.get(position).getIsRead() == 1 ? 1 : 0;
	}

	/**
	 * Child views found once at inflation and reused for every later bind of the row.
	 */
	public class ViewHolder {
		public LinearLayout headerBox;
		public TextView dateView;
		public TextView timeView;
		public TextView contentView;
		public LinearLayout imageContainer;
		public LinearLayout attachmentContainer;
		public ImageView clockIcon;
		public TextView redIcon;
	}
}

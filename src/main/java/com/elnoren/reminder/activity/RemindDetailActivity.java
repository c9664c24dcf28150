/*
 * Shows one reminder passed as the "remind" parcelable extra: its content, repeat text, happen
 * time colored by whether it has passed, images from AttImageDao, and at most one attachment card
 * parsed from the reminder's note JSON. The attachment type picks the card: 1 topic, 2 note, 8
 * notice, 66 live. Each card gets a click listener built with this activity. The done button
 * inserts the next repeat and marks the reminder read. Delete goes through a confirmation dialog,
 * the action-bar add button routes the reminder to AttachmentRouter, and tapping the content opens
 * AddRemindActivity with fromFlag 3, but only for unread reminders. Each time the screen is
 * created it ends with ReminderDao.updateStatus(id, 0).
 */
package com.elnoren.reminder.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.reminder.R;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.bean.Attachment;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.bean.TopicImage;
import com.elnoren.reminder.router.AttachmentRouter;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.ImageLoader2;
import com.elnoren.reminder.image.ReminderDao;
import com.elnoren.reminder.image.TimeFormatter;

import java.util.Date;
import java.util.List;

public class RemindDetailActivity extends AppCompatActivity implements View.OnClickListener {
	
	private ImageView leftButton ,addButton ;
	private TextView titleText ,actionbarRightText ;
	private TextView happenTimeText, happenHintText, repeatText, remindContentText ;
	
	private LinearLayout notiTimeZone, attContainer, imgContainer, allContent ;
	private Button deleteButton ,doneButton ;
	
	RemindBean remind ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remind_detail) ;
		remind = (RemindBean) getIntent().getParcelableExtra("remind");
		// initViews calls loadImages, which reads remind, so remind must be assigned before this
		// line.
		initViews() ;

        if(remind != null) {
            // The done button is hidden once the reminder has been read (isRead 1).
            doneButton.setVisibility(remind.isRead == 1 ? View.GONE : View.VISIBLE);

            remindContentText.setText(remind.getRemindContent());
            // The notification row appears for any nonzero getNeedNoti value.
            notiTimeZone.setVisibility(remind.getNeedNoti() != 0 ? View.VISIBLE : View.GONE);
            repeatText.setText(TimeFormatter.getRemindTimeText(this, remind.getRemindTime()));

            //时间颜色
            int timeColor = 0;
            // A happen time earlier than now uses detailTimeColor, otherwise contentTextColor; a
            // happen time of 0 counts as past.
            if (System.currentTimeMillis() > remind.getHappenTime()) {
                timeColor = this.getResources().getColor(R.color.detailTimeColor);
            } else {
                timeColor = this.getResources().getColor(R.color.contentTextColor);
            }

            happenHintText.setTextColor(timeColor);
            happenTimeText.setTextColor(timeColor);

            //时间
            happenTimeText.setText(0 != remind.getHappenTime() ?
                    DateFormats.DATE_TIME_FORMAT.format(new Date(remind.getHappenTime())) : "未知");


        }

        if(!TextUtils.isEmpty(remind.getNoteJsonString())){

            // Clearing the container first ensures it holds only the one card added below.
            attContainer.removeAllViews();
            View attView =  LayoutInflater.from(this).
                    inflate(R.layout.layout_att_note,null);

            TextView tvAttTitle = (TextView)attView.findViewById(R.id.att_title_tv);
            TextView tvAttContent = (TextView)attView.findViewById(R.id.att_content_tv);
            TextView tvFrom = (TextView)attView.findViewById(R.id.att_from_tv);
            ImageView ivAttImg = (ImageView)attView.findViewById(R.id.att_img_iv);
            ImageView ivAttDelete = (ImageView)attView.findViewById(R.id.att_delete_iv);
            ivAttDelete.setVisibility(View.GONE);
            // The parsed type decides which card branch runs; any type other than 1, 2, 8 or 66
            // adds nothing.
            Attachment att = Attachment.getAttachmentFromJson(remind.getNoteJsonString());

            if (att.getAttachmentType() == 1) {
                String attTitle = att.getAtt_topic().getTitle();
                String attContent = att.getAtt_topic().getContent();
                List<String> images = att.getAtt_topic().getImages();
                // The first image becomes the thumbnail only if the list is non-empty and its
                // first entry is non-empty; otherwise the image view is hidden.
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
                    ivAttImg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(this, ivAttImg, images.get(0));
                } else {
                    ivAttImg.setVisibility(View.GONE);
                }

                // An empty title falls back to a fixed label for the attachment type.
                tvAttTitle.setText(TextUtils.isEmpty(attTitle) ? "话题" : attTitle);
                tvAttContent.setText(attContent);
                // The group suffix appears only when the topic carries a group; otherwise the line
                // is blank.
                tvFrom.setText(att.getAtt_topic().getAtt_group() == null ? "" : "来自-" + att.getAtt_topic().getAtt_group().getName() + "-小组");

                attContainer.addView(attView);

                attView.setOnClickListener(new RemindDetailShareClickListener(this));

            } else if (att.getAttachmentType() == 2) {

                String attTitle = att.getAtt_note().getTitle();
                String attContent = att.getAtt_note().getContentTxt();
                List<String> images = att.getAtt_note().getImages();
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0))) {
                    ivAttImg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(this, ivAttImg, images.get(0));
                } else {
                    ivAttImg.setVisibility(View.GONE);
                }
                tvAttTitle.setText(TextUtils.isEmpty(attTitle) ? "笔记" : attTitle);
                tvAttContent.setText(attContent);
                tvFrom.setText("来自—"
                        + att.getAtt_note().getCreatorName()
                        + "-的笔记");

                attContainer.addView(attView);

                attView.setOnClickListener(new RemindDetailSendClickListener(this));

            } else if (att.getAttachmentType() == 8) {

                String attTitle = att.getAtt_notice().getTitle();
                String attContent = att.getAtt_notice().getContent();
                List<TopicImage> images = att.getAtt_notice().getImgs();
                if (images != null && images.size() > 0 && !TextUtils.isEmpty(images.get(0).getImgUrl())) {
                    ivAttImg.setVisibility(View.VISIBLE);
                    ImageLoader2.load(this, ivAttImg, images.get(0).getImgUrl());
                } else {
                    ivAttImg.setVisibility(View.GONE);
                }
                tvAttTitle.setText(TextUtils.isEmpty(attTitle) ? "通知" : attTitle);
                tvAttContent.setText(attContent);
                tvFrom.setText("来自通知");
                ivAttImg.setVisibility(View.GONE);

                attContainer.addView(attView);

                attView.setOnClickListener(new RemindDetailCopyClickListener(this));
            }else if(att.getAttachmentType()==66){
                // The live type uses its own layout, which shows only the anchor's user name.
                View liveView =  LayoutInflater.from(this).
                        inflate(R.layout.layout_att_live,null);

                TextView tvAnchor = (TextView)liveView.findViewById(R.id.att_live_anchor);
                tvAnchor.setText(att.getAtt_live().getUserName());
                attContainer.addView(liveView);
                liveView.setOnClickListener(new RemindDetailAddCalendarListener(this));
            }
        }

		ReminderDao reminderDao = new ReminderDao(this);
		// Runs on every creation, after the views are filled and before the user can act.
		reminderDao.updateStatus(remind.getId(),0) ;
	}
	
	///双击监听器
		private class DoubleTapListener implements View.OnTouchListener {
			
			int doubleTapCount = 0;
			int doubleTapSecondTime = 0;
			int doubleTapFirstTime = 0;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					
					doubleTapCount++;
					if(doubleTapCount == 1){
						doubleTapFirstTime = (int) System.currentTimeMillis();
					}else if(doubleTapCount == 2){
						doubleTapSecondTime = (int) System.currentTimeMillis();
						if(doubleTapSecondTime - doubleTapFirstTime < 1000  && remind.isRead == 0){ //如果是双击
							Intent intent = new Intent(RemindDetailActivity.this, AddRemindActivity.class);
							Bundle bundle = new Bundle();
							bundle.putParcelable("remind", remind);
							intent.putExtras(bundle);
							intent.putExtra("fromFlag", 3);
							startActivity(intent);
							finish() ;
						}
						//将记录的次数置0
						doubleTapCount = 0;
						doubleTapFirstTime = 0;
						doubleTapSecondTime = 0;
					}
				}
				return true;
			}
		}
	
	public void initViews(){
		leftButton = (ImageView) findViewById(R.id.actionbar_iv_left) ;
		addButton = (ImageView) findViewById(R.id.actionbar_iv_add) ;
		actionbarRightText = (TextView) findViewById(R.id.actionbar_tv_right) ;
		titleText = (TextView) findViewById(R.id.actionbar_tv_mid) ;
		happenTimeText = (TextView) findViewById(R.id.detail_time_happen) ;
		happenHintText = (TextView) findViewById(R.id.detail_happen_time_hint) ;
		repeatText = (TextView) findViewById(R.id.repeat_reminde);
		remindContentText = (TextView) findViewById(R.id.detail_remind_content) ;
		notiTimeZone = (LinearLayout) findViewById(R.id.detail_noti_time_zone) ;
		attContainer = (LinearLayout) findViewById(R.id.detail_att_container) ;
		imgContainer = (LinearLayout) findViewById(R.id.detail_img_container) ;
		allContent = (LinearLayout) findViewById(R.id.detail_all_content) ;
		deleteButton = (Button) findViewById(R.id.remind_delete) ;
		doneButton = (Button) findViewById(R.id.set_done) ;
		
		// The right-hand text is hidden, and the add button is reused as the share icon handled
		// under actionbar_iv_add in onClick.
		actionbarRightText.setVisibility(View.INVISIBLE);
		addButton.setVisibility(View.VISIBLE);
		addButton.setImageResource(R.mipmap.reminder_share_img) ;
		
		titleText.setText(getResources().getString(R.string.remind_detail));
		 
		leftButton.setOnClickListener(this);
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		allContent.setOnClickListener(this);
		
		// Depends on remind already being set by onCreate.
		loadImages();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.actionbar_iv_left) {
			finish() ;
		} else if (id == R.id.remind_delete) {
			confirmDelete();
		} else if (id == R.id.set_done) {
			 
			ReminderDao reminderDao = new ReminderDao(this);
			
			// Uses the same repeat rule as the list screen: the next occurrence is happenTime +
			// remindTime, then the reminder is marked read and the screen closes.
			if (remind.getRemindTime() > 0) {
				reminderDao.insertReminder(new RemindBean(0, System.currentTimeMillis(),
						remind.getHappenTime()+remind.getRemindTime(),
						remind.getRemindTime(), remind.getRemindContent(), 0));
			}
			reminderDao.updateReadState(remind, 1);
		 
			finish() ;
		} else if (id == R.id.actionbar_iv_add) {
			AttachmentRouter.getInstance().openRemind(this,remind);
		} else if (id == R.id.detail_all_content) {
			// Only unread reminders open the editor; for read ones the tap does nothing.
			if (remind.isRead == 0) {
				Intent intent = new Intent(RemindDetailActivity.this, AddRemindActivity.class);
				Bundle bundle = new Bundle();
				bundle.putParcelable("remind", remind);
				intent.putExtras(bundle);
				intent.putExtra("fromFlag", 3);
				startActivity(intent);
				finish() ;
			}
		}
	}
	
	public void confirmDelete(){
		new AlertDialog.Builder(this)
		 .setTitle("提示") 
		 .setMessage("真的要删除该提醒吗？") 
		 .setPositiveButton("确定", new RemindDetailDeleteConfirmListener(this))
		 .setNegativeButton("取消",new RemindDetailDialogCancelListener(this)).show();
	}
	
	/**
	 * Deletes the database row and closes the screen; the confirm listener built in confirmDelete
	 * is given this activity.
	 */
	public void deleteRemind(){
		ReminderDao reminderDao = new ReminderDao(this);
		reminderDao.deleteRemind(remind);
		finish() ; 
	}
	
	public void loadImages(){
		//在详情中显示图片
		AttImageDao attImageDao = new AttImageDao(this);
		List<AttImage> attImages = attImageDao.queryByRemindId(remind.getId());
		if (attImages != null && attImages.size() > 0) {
			// Views are collected so the second loop can tag and wire them after all have been
			// added.
			ImageView[] imageViews = new ImageView[attImages.size()];
			for (int i = 0; i < attImages.size(); i++) {
				ImageView imageView = new ImageView(this);
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT) ;
				// A 10-pixel bottom margin separates the stacked images.
				mParams.setMargins(0, 0, 0, 10) ;
				imageView.setLayoutParams(mParams);
				
				// Each image loads from its stored local path.
				ImageLoader2.load(this,imageView,attImages.get(i).getLocalUrl());
				imageViews[i] = imageView ;
				imgContainer.addView(imageView,mParams) ; 
			}
			for (int i = 0; i <= imageViews.length - 1; i++) {
				// Each view is tagged with its index under the key R.string.app_name, while every
				// listener gets the same full list; the tag is the only per-image index set here.
				imageViews[i].setTag(R.string.app_name, i);
				imageViews[i].setOnClickListener(new RemindDetailImageClickListener(this,attImages));
			}
			 
		}
	}
	 
	
}

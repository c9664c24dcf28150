/*
 * Lets the user create or edit a reminder: its content, when it happens, how it repeats, whether
 * it notifies, local photos and an optional attached topic, note or notice. onCreate builds the
 * views first, then fills them from a passed-in RemindBean or from defaults, and renders the
 * attachment JSON as a card. Camera, gallery, repeat and image-edit screens report back through
 * onActivityResult, which updates remindTime or the shared images list and pushes it to the
 * adapter. Saving checks the time, then returns, inserts or updates the reminder by fromFlag, and
 * rewrites its image rows through saveAttImages.
 */
package com.elnoren.reminder.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.elnoren.reminder.R;
import com.elnoren.reminder.adapter.ImageAdapter;
import com.elnoren.reminder.db.AttImageDao;
import com.elnoren.reminder.bean.AttImage;
import com.elnoren.reminder.bean.Attachment;
import com.elnoren.reminder.bean.RemindBean;
import com.elnoren.reminder.bean.TopicImage;
import com.elnoren.reminder.dialog.ReminderTimeDialog;
import com.elnoren.reminder.widget.MessageDialog;
import com.elnoren.reminder.image.DateFormats;
import com.elnoren.reminder.image.DimenUtils;
import com.elnoren.reminder.image.ImageLoader2;
import com.elnoren.reminder.image.ReminderDao;
import com.elnoren.reminder.image.TimeFormatter;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageLoader;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * @ClassName: AddRemindActivity
 * @Description: 添加日程界面
 */
public class AddRemindActivity extends AppCompatActivity implements View.OnClickListener,
		ImageAdapter.ItemClickListener, ImageAdapter.ItemLongClickListener
{
	/**
	 * Repeat setting taken from the "repeatTime" extra of the repeat screen; new reminders start
	 * at 0, shown with the "never" label.
	 */
	private Long		   remindTime;                 // 重复时间
	/**
	 * 1 hands the reminder back to the caller without storing it, 2 or 3 update the passed-in
	 * remind, and any other value, including the default 0, inserts a new one.
	 */
	private int            fromFlag;                   // 来源标记
	/**
	 * Epoch milliseconds; package-private like several fields below, so code in the same package
	 * can reach it.
	 */
	Long                   happenTime;                 // 事件发生的时间
	// TextView
	private TextView	titleText, repeatTimeText, attTitleText, attContentText, attFromText;
	TextView happenTimeText, rightActionText;
	// ImageView
	private ImageView	backButton, cameraButton, voiceButton, picPickButton, attachmentImage, attDeleteButton;
	EditText contentEdit;       // EditText
	/**
	 * Built during field initialisation with this activity, before onCreate has run or any view
	 * exists.
	 */
	CompoundButton.OnCheckedChangeListener checkedChangeListener = new RemindSwitchListener(this);
	// Switch
	private Switch             timeSwitch;
	LinearLayout               timePickerZone;
	// LinearLayout
	private LinearLayout       attContainer;

	/**
	 * The reminder passed in, or after an insert the object returned by insertReminder; its id
	 * keys the saved images.
	 */
	private RemindBean         remind;
	/**
	 * Set by openCamera just before launching the camera and checked when the camera result
	 * arrives.
	 */
	private File               cameraFile;

	/**
	 * The four codes only need to differ from each other and from 1002 so onActivityResult can
	 * tell the results apart.
	 */
	private static final int REQUEST_CODE_CAMERA     = 0xf321; // 调用相机的请求码
	private static final int REQUEST_CODE_BACKUP     = 0xf322;
	private static final int REQUEST_CODE_REPEAT     = 0xf323; // 重复选项返回结果
	private static final int REQUEST_CODE_IMAGE_EDIT = 0xf324; // 图片编辑返回

	/**
	 * Null or empty means no attachment card; the card's delete icon sets it to "".
	 */
	private String attachmentJson;
	/**
	 * The adapter is told about every replacement of this list through setImages, because loading
	 * or editing assigns a new list object.
	 */
	ArrayList<AttImage> images = new ArrayList<>();
	ImageAdapter rvImages;

	private RecyclerView imageRecycler;


	/**
	 * @param savedInstanceState
	 * @Title: onCreate
	 * @Description:  初始化界面
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_remind);

		// 初始化界面
		initViews();

		// 获取通过Intent传进的附件，如果有的话，展示在界面上
		attachmentJson = getIntent().getStringExtra("attachmentJson");
		// 根据fromFlag来设置本界面的title内容
		fromFlag = getIntent().getIntExtra("fromFlag", 0);
		// Read after initViews because both branches below write to views, and loadAttImages uses
		// rvImages.
		remind = getIntent().getParcelableExtra("remind");
		// 如果remind非空，展示传入的已有日程，而不是新建
		if (remind != null)
		{
			happenTime = remind.getHappenTime();        // 获取事件发生时间
			remindTime = remind.getRemindTime();
			// 展示remind的信息
			contentEdit.setText(remind.getRemindContent());
			// Puts the cursor after the existing text.
			contentEdit.setSelection(remind.getRemindContent().length());
			happenTimeText.setText(DateFormats.DATE_TIME_FORMAT.format(new Date(remind.getHappenTime())));
			repeatTimeText.setText(TimeFormatter.getRemindTimeText(this, remindTime));
			attachmentJson = remind.getNoteJsonString();
			// set text color to blue
			rightActionText.setTextColor(Color.parseColor("#0099ff"));
			happenTimeText.setTextColor(Color.parseColor("#0099ff"));
			// Any needNoti value other than 0 turns the switch on.
			timeSwitch.setChecked(remind.getNeedNoti() == 0 ? false : true);
			// Needs remind and rvImages to be set, which holds at this point.
			loadAttImages();

		}
		else
		{
			// 默认发生时间为当前时间加上默认偏移
			Date date = new Date();// 取时间
			// Only the seconds field is cleared, so 10:15:42 becomes 10:15:00 before the default
			// offset is added.
			date.setSeconds(0);
			happenTime = date.getTime() + DateFormats.REMIND_DEFAULT_OFFSET;

			happenTimeText.setText(DateFormats.DATE_TIME_FORMAT.format(new Date(happenTime)));
			repeatTimeText.setText(getResources().getString(R.string.remind_never));
			// Matches the "never" label set just above.
			remindTime = 0L;

			// set text color to blue
			rightActionText.setTextColor(Color.parseColor("#0099ff"));
			happenTimeText.setTextColor(Color.parseColor("#0099ff"));
		}
		// fromFlag 2 shows "更多", 3 the update title, any other value the new-event title.
		if (fromFlag == 2)
			titleText.setText("更多");
		else if (fromFlag == 3)
			titleText.setText(getResources().getString(R.string.remind_update));
		else
			titleText.setText(getResources().getString(R.string.remind_new_event));

		// 如果附件非空，则展示
		if (!TextUtils.isEmpty(attachmentJson))
		{
			// Cleared first so the container holds at most one card.
			attContainer.removeAllViews();
			final View attView = LayoutInflater.from(this).inflate(R.layout.layout_att_note, null);
			final TextView title = (TextView) attView.findViewById(R.id.att_title_tv);
			final TextView content = (TextView) attView.findViewById(R.id.att_content_tv);
			TextView from = (TextView) attView.findViewById(R.id.att_from_tv);
			ImageView icon = (ImageView) attView.findViewById(R.id.att_img_iv);
			ImageView delIv = (ImageView) attView.findViewById(R.id.att_delete_iv);

			delIv.setOnClickListener(this);
			// Only types 1, 2 and 8 add the card; for any other type the container stays empty.
			Attachment attTemp = Attachment.getAttachmentFromJson(attachmentJson);
			if (attTemp.getAttachmentType() == 1)
			{
				String att_topic_title = attTemp.getAtt_topic().getTitle();
				String att_topic_content = attTemp.getAtt_topic().getContent();
				List<String> imgs = attTemp.getAtt_topic().getImages();
				// The thumbnail is shown only when the first image URL is non-empty; otherwise the
				// icon is removed from layout.
				if (imgs != null && imgs.size() > 0 && !TextUtils.isEmpty(imgs.get(0)))
				{
					icon.setVisibility(View.VISIBLE);
					ImageLoader2.load(this, icon, imgs.get(0));
				}
				else
				{
					icon.setVisibility(View.GONE);
				}
				title.setText(TextUtils.isEmpty(att_topic_title) ? "话题" : att_topic_title);
				content.setText(att_topic_content);
				String category = "小组";
				// Empty without a group, otherwise "来自-" + group name + "-小组".
				String fromGroup = attTemp.getAtt_topic().getAtt_group() == null ? "" : "来自-" + attTemp.getAtt_topic().getAtt_group().getName() + "-" + category;
				from.setText(fromGroup);
				attContainer.addView(attView);
			}
			else if (attTemp.getAttachmentType() == 2)
			{
				String att_note_title = attTemp.getAtt_note().getTitle();
				String content_note_txt = attTemp.getAtt_note().getContentTxt();
				List<String> imgs = attTemp.getAtt_note().getImages();
				if (imgs != null && imgs.size() > 0 && !TextUtils.isEmpty(imgs.get(0)))
				{
					icon.setVisibility(View.VISIBLE);
					ImageLoader2.load(this, icon, imgs.get(0));
				}
				else
				{
					icon.setVisibility(View.GONE);
				}
				title.setText(TextUtils.isEmpty(att_note_title) ? "笔记" : att_note_title);
				content.setText(content_note_txt);
				String fromCreator = "来自—" + attTemp.getAtt_note().getCreatorName() + "-的笔记";
				from.setText(fromCreator);
				attContainer.addView(attView);
			}
			else if (attTemp.getAttachmentType() == 8)
			{
				String temp_title = attTemp.getAtt_notice().getTitle();
				String temp_content = attTemp.getAtt_notice().getContent();
				List<TopicImage> imgs = attTemp.getAtt_notice().getImgs();
				if (imgs != null && imgs.size() > 0 && !TextUtils.isEmpty(imgs.get(0).getImgUrl()))
				{
					icon.setVisibility(View.VISIBLE);
					ImageLoader2.load(this, icon, imgs.get(0).getImgUrl());

				}
				else
				{
					icon.setVisibility(View.GONE);
				}
				title.setText(TextUtils.isEmpty(temp_title) ? "通知" : temp_title);
				content.setText(temp_content);
				String fromCreator = "来自通知";
				from.setText(fromCreator);
				icon.setVisibility(View.GONE);
				attContainer.addView(attView);
			}
		}
	}

	/**
	 * @Title: initViews
	 * @Description: 初始化界面，包括获取组件、注册监听器、初始化界面
	 */
	public void initViews()
	{
		backButton = (ImageView) findViewById(R.id.actionbar_iv_left);
		cameraButton = (ImageView) findViewById(R.id.iv_camera_use);
		voiceButton = (ImageView) findViewById(R.id.iv_voice_use);
		picPickButton = (ImageView) findViewById(R.id.iv_picker_pic);
		rightActionText = (TextView) findViewById(R.id.actionbar_tv_right);
		titleText = (TextView) findViewById(R.id.actionbar_tv_mid);
		happenTimeText = (TextView) findViewById(R.id.tv_time_happen);
		repeatTimeText = (TextView) findViewById(R.id.repeat_time);
		contentEdit = (EditText) findViewById(R.id.et_remind_content);
		timeSwitch = (Switch) findViewById(R.id.time_switch);
		timePickerZone = (LinearLayout) findViewById(R.id.time_picker_zone);
		attContainer = (LinearLayout) findViewById(R.id.edit_reminder_att_container);
		attachmentImage = (ImageView) findViewById(R.id.attachment_img_iv);
		attDeleteButton = (ImageView) findViewById(R.id.att_delete_iv);
		attTitleText = (TextView) findViewById(R.id.att_title_tv);
		attContentText = (TextView) findViewById(R.id.att_content_tv);
		attFromText = (TextView) findViewById(R.id.att_from_tv);

		imageRecycler = (RecyclerView) findViewById(R.id.add_img_container);

		// 注册
		backButton.setOnClickListener(this);
		cameraButton.setOnClickListener(this);
		voiceButton.setOnClickListener(this);
		picPickButton.setOnClickListener(this);
		rightActionText.setOnClickListener(this);
		happenTimeText.setOnClickListener(this);
		repeatTimeText.setOnClickListener(this);
		timeSwitch.setOnCheckedChangeListener(checkedChangeListener);

		// 初始化界面
		rightActionText.setText(getResources().getString(R.string.remind_save));


		// Four images per row; the manager sizes the grid to fit its rows.
		FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(this,4);
		imageRecycler.setLayoutManager(gridLayoutManager);
		// The adapter starts with the same list object that images holds now.
		rvImages = new ImageAdapter(this, images);
		rvImages.setItemClickListener(this);
		rvImages.setItemLongClickListener(this);
		imageRecycler.setAdapter(rvImages);

	}

	/**
	 * @Title: onClick
	 * @Description:  监听视图点击事件
	 */
	@Override
	public void onClick(View view)
	{
		int click_id = view.getId();
		if (click_id == R.id.actionbar_iv_left)
		{
			// 隐藏键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
			finish();
		}
		else if (click_id == R.id.iv_camera_use)
		{
			openCamera();
		}
		else if (click_id == R.id.iv_picker_pic)
		{
			openImageSelector();
		}
		else if (click_id == R.id.iv_voice_use)
		{
			// 语音按钮暂不处理
		}
		else if (click_id == R.id.tv_time_happen)
		{
			showHappenTimePicker();
		}
		else if (click_id == R.id.actionbar_tv_right)
		{
			// 1、时间检查  开启提醒时发生时间不能为过去时间
			if (timeSwitch.isChecked() && happenTime < System.currentTimeMillis())
			{
				new MessageDialog(this, getResources().getString(R.string.remind_time_illegal));
			}
			else
			{
				// 判定界面来源
				if (fromFlag == 1)
				{
					// 把日程通过Intent返回给上一个界面
					RemindBean tempRemind = new RemindBean(0, Long.valueOf(System.currentTimeMillis()), happenTime, remindTime, contentEdit.getText().toString(), 0);
					tempRemind.setNeedNoti(timeSwitch.isChecked() ? 1 : 0);
					tempRemind.setLocalImgs(images);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putParcelable("reminder", tempRemind);
					intent.putExtras(bundle);
					setResult(RESULT_OK, intent);
				}
				else if (fromFlag != 2 && fromFlag != 3)
				{
					// 新建日程并写入数据库
					ReminderDao remindDao = new ReminderDao(this);

					// Content is trimmed here; creation time is the moment of saving.
					RemindBean tempRemind = new RemindBean(0, Long.valueOf(System.currentTimeMillis()), happenTime,
							remindTime, contentEdit.getText().toString().trim(), 0);
					tempRemind.setNoteJsonString(attachmentJson);
					tempRemind.setNeedNoti(timeSwitch.isChecked() ? 1 : 0);
					tempRemind.setLocalImgs(images);
					// With notification off, the stored happen time becomes the save time rather
					// than the picked one.
					if (!timeSwitch.isChecked())
						tempRemind.setHappenTime(System.currentTimeMillis());
					// Keeping the returned object lets saveAttImages use its id.
					remind = remindDao.insertReminder(tempRemind);

					// 返回父界面
					setResult(RESULT_OK, new Intent());
				}
				else
				{
					// 更新已有日程
					remind.setHappenTime(happenTime);
					// Creation time is kept as it was, and isRead is reset to 0 on every edit.
					remind.setCreatTime(remind.getCreatTime());
					remind.setRemindTime(remindTime);
					remind.setIsRead(0);
					remind.setRemindContent(contentEdit.getText().toString().trim());
					remind.setNeedNoti(timeSwitch.isChecked() ? 1 : 0);
					remind.setLocalImgs(images);
					// As in the insert path, switching notification off stores the save time as
					// the happen time.
					if (!timeSwitch.isChecked())
						remind.setHappenTime(System.currentTimeMillis());
					ReminderDao remindDao = new ReminderDao(this);
					// 1、更新reminder
					remindDao.updateReminder(remind);
					// 2、更新附件  在下面
				}
				// 保存img
				if (remind != null) {
					// Runs after any save path that leaves remind non-null, including fromFlag 1
					// when a reminder was passed in.
					saveAttImages(remind.getId());
				}
				// 隐藏键盘
				InputMethodManager inms = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inms.hideSoftInputFromWindow(contentEdit.getWindowToken(), 0);
				// 退出界面
				finish();
			}
		}
		else if (click_id == R.id.repeat_time)
		{
			// The chosen value and label come back in the REQUEST_CODE_REPEAT branch.
			startActivityForResult(new Intent(this, RepeatChooseActivity.class), REQUEST_CODE_REPEAT);
		}
		else if (click_id == R.id.att_delete_iv)
		{
			// 删除附件
			attachmentJson = "";
			attContainer.removeAllViews();
		}

	}

	/**
	 * @Title: showHappenTimePicker
	 * @Description: 显示时间日程发生时间选择器
	 */
	public void showHappenTimePicker()
	{
		// The picker opens on the current happen time with seconds cleared; AddRemindDateListener
		// receives this activity.
		Date date = new Date(happenTime);
		date.setSeconds(0);
		ReminderTimeDialog builder = new ReminderTimeDialog(this, date, new AddRemindDateListener(this));
		builder.show();
	}

	/**
	 * @Title: openCamera
	 * @Description: 打开相机
	 */
	private void openCamera()
	{
		// 检查sd卡是否挂载
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
		{
			Toast.makeText(this, R.string.msg_no_sdcard, Toast.LENGTH_SHORT).show();
		}
		else
		{
			// Capture needs mounted external storage; the folder is created on first use.
			File cameraDir = new File(DateFormats.STORAGE_DIR + "/ReminderIMG/");
			if (!cameraDir.exists())
			{
				cameraDir.mkdirs();
			}
			// 创建 ".nomedia" 文件
			File noMediaFile = new File(DateFormats.STORAGE_DIR + "/ReminderIMG/" + ".nomedia");
			// A ".nomedia" file tells the Android media scanner to skip this folder, keeping the
			// photos out of the system gallery.
			if (!noMediaFile.exists())
			{
				// A failure to create the marker is ignored and capture still goes ahead.
				try
				{
					noMediaFile.createNewFile();
				}
				catch (IOException e)
				{
				}
			}
			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd HHmmss");
			// Named by the capture time to the second, for example "yyyyMMdd HHmmss.jpg".
			cameraFile = new File(cameraDir, timeStampFormat.format(new Date()) + ".jpg");
			Uri uri = Uri.fromFile(cameraFile);
			cameraIntent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
			// EXTRA_OUTPUT makes the camera app write the full image to cameraFile instead of
			// returning a thumbnail.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
		}
	}

	/**
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @Title: onActivityResult
	 * @Description: 接收各Activity返回的结果，包括重复设置、相机、图片选择和图片编辑的返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A missing data Intent, such as after backing out, leaves the previous repeat setting.
		if (requestCode == REQUEST_CODE_REPEAT && data != null)
		{
			// 获取重复设定结果
			remindTime = data.getLongExtra("repeatTime", 0L);
			repeatTimeText.setText(data.getStringExtra("repeatName"));
		}
		else if (requestCode == REQUEST_CODE_CAMERA)
		{
			// 设置相片
			if (resultCode == RESULT_OK && cameraFile.exists())
			{
				// The file's existence confirms the camera wrote it; the numeric fields start at 0
				// and saveAttImages later sets the reminder id.
				AttImage img = new AttImage(0, 0, 0, cameraFile.getPath(), "");
				images.add(img);
				rvImages.setImages(images);
			}
		}
		else if (requestCode == 1002 && resultCode == RESULT_OK && data != null)
		{
			//图片选择
			List<String> pathList = data.getStringArrayListExtra("select_result");
			// Each returned path is appended after the images already in the list.
			if (pathList != null && pathList.size() > 0)
			{
				for (String path : pathList)
				{
					//生成attImage对象
					AttImage img = new AttImage(0, 0, 0, path, "");
					images.add(img);
				}
				rvImages.setImages(images);
			}
		}
		else if (requestCode == REQUEST_CODE_IMAGE_EDIT && data != null)
		{
			//编辑后返回的数据
			ArrayList<AttImage> datas = data.getParcelableArrayListExtra("imgDatasBack");
			// The edited list replaces the current one whole, so images removed in the editor
			// disappear here too.
			if (datas != null)
			{
				images = datas;
				rvImages.setImages(images);
				rvImages.notifyDataSetChanged();
			}

		}
	}

	/**
	 * Leaves the current list in place when the reminder has no stored images.
	 */
	public void loadAttImages()
	{
		AttImageDao attImageDao = new AttImageDao(this);
		List<AttImage> imgs = attImageDao.queryByRemindId(remind.getId());
		if (imgs != null && imgs.size() > 0)
		{
			images = (ArrayList<AttImage>) imgs;
			rvImages.setImages(images);
		}
	}

	/**
	 * Deletes every stored image row for the reminder and then inserts the current list, so images
	 * removed on screen are dropped; an empty list leaves only the deletion.
	 */
	public void saveAttImages(int reminderId)
	{
		AttImageDao attImageDao = new AttImageDao(this);
		attImageDao.deleteByReminderId(reminderId);
		if (images == null || images.size() == 0)
			return;
		for (AttImage img : images)
		{
			img.setReminderId(reminderId);
		}
		attImageDao.insertAll(images);
	}

	/**
	 * Multi-select up to 9 images, with GlideLoader drawing the thumbnails.
	 */
	public void openImageSelector()
	{
		ImageConfig imageConfig
				= new ImageConfig.Builder(new GlideLoader())
				// 状态栏颜色
				.steepToolBarColor(getResources().getColor(R.color.black))
						// 标题的背景颜色
				.titleBgColor(getResources().getColor(R.color.black))
						// 提交按钮字体的颜色
				.titleSubmitTextColor(getResources().getColor(R.color.white))
						// 标题颜色
				.titleTextColor(getResources().getColor(R.color.white))
						// 开启多选
				.mutiSelect()
						// 多选时的最大数量
				.mutiSelectMaxSize(9)
				.build();
		//选择图片
		ImageSelector.open(this, imageConfig);
	}

	/**
	 * Loads each path with Glide, center-cropped, showing the selector's photo placeholder until
	 * it arrives.
	 */
	public class GlideLoader implements ImageLoader
	{

		@Override
		public void displayImage(Context context, String path, ImageView imageView)
		{
			Glide.with(context)
					.applyDefaultRequestOptions(RequestOptions.placeholderOf(R.mipmap.imageselector_photo).centerCrop())
					.load(path)
					.into(imageView);
		}

	}

	/**
	 * Sends the whole list and the tapped index; the edited list returns under "imgDatasBack".
	 */
	@Override
	public void onItemClick(View view, int position)
	{
		Intent intent = new Intent(this, ImgEditGalleryActivity.class);
		intent.putParcelableArrayListExtra("imgDatas",images);
		intent.putExtra("curPosition",position);
		startActivityForResult(intent,REQUEST_CODE_IMAGE_EDIT);
	}


	@Override
	public void onItemLongClick(View view, final int position)
	{
		// A small "删除" popup near the long-pressed image.
		final PopupWindow popupWindow = new PopupWindow();
		TextView delTv = new TextView(this);
		delTv.setText("删除");
		delTv.setHeight(DimenUtils.dpToPx(this,14));
		delTv.setBackgroundResource(R.drawable.reminder_att_pic_del);
		delTv.setTextColor(Color.WHITE);
		popupWindow.setContentView(delTv);
		popupWindow.setWidth(DimenUtils.dpToPx(this,54.0F));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// A non-null background together with focusable lets a touch outside dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		int[] location = new int[2];
		//获取在整个屏幕内的绝对坐标
		view.getLocationOnScreen(location);
		// Offsets are raw pixels: 70 px right of and 70 px above the item's top-left corner on
		// screen.
		popupWindow.showAtLocation(view,Gravity.NO_GRAVITY,location[0]+70,location[1]-70);
		// The listener gets the index and the popup, presumably to remove that image and close it.
		delTv.setOnClickListener(new RemindDeleteClickListener(this,position,popupWindow));
	}


	/**
	 * Grid layout manager that computes its own height or width from its items instead of taking
	 * the size the parent offers.
	 */
	public class FullyGridLayoutManager extends GridLayoutManager {
		/**
		 * Scratch array filled by measureChild: [0] is width and [1] is height, both including
		 * margins.
		 */
		private int[] mMeasuredDimension = new int[2];

		public FullyGridLayoutManager(Context context, int spanCount) {
			super(context, spanCount);
		}

		public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
			super(context, spanCount, orientation, reverseLayout);
		}

		@Override
		public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

			final int widthMode = View.MeasureSpec.getMode(widthSpec);
			final int heightMode = View.MeasureSpec.getMode(heightSpec);

			final int widthSize = View.MeasureSpec.getSize(widthSpec);
			final int heightSize = View.MeasureSpec.getSize(heightSpec);

			int width = 0;

			int height = 0;

			int count = getItemCount();

			int span = getSpanCount();

			// Vertical case: a row is added at every index divisible by the span, so 6 items with
			// 4 columns add rows at i = 0 and i = 4, giving twice the measured height; width comes
			// from item 0. The horizontal case swaps the roles.
			for (int i = 0; i < count; i++) {
				measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);

				if (getOrientation() == HORIZONTAL) {
					if (i % span == 0) {
						width = width + mMeasuredDimension[0];
					}
					if (i == 0) {
						height = mMeasuredDimension[1];
					}
				} else {
					if (i % span == 0) {
						height = height + mMeasuredDimension[1];
					}
					if (i == 0) {
						width = mMeasuredDimension[0];
					}
				}
			}
			// Only EXACTLY replaces the computed size; AT_MOST and UNSPECIFIED keep it. The
			// fall-through reaches only empty cases.
			switch (widthMode) {
				case View.MeasureSpec.EXACTLY:
					width = widthSize;
				case View.MeasureSpec.AT_MOST:
				case View.MeasureSpec.UNSPECIFIED:
			}

			switch (heightMode) {
				case View.MeasureSpec.EXACTLY:
					height = heightSize;
				case View.MeasureSpec.AT_MOST:
				case View.MeasureSpec.UNSPECIFIED:
			}

			setMeasuredDimension(width, height);
		}

		/**
		 * Fetches a view from the recycler, measures it against the given specs, writes its size
		 * into the array and returns the view to the recycler.
		 */
		private void measureChild(RecyclerView.Recycler mRecycler, int position, int widthSpec,
								  int heightSpec, int[] mMeasuredDimension) {
			try {
				if (position < getItemCount()) {
					View view = mRecycler.getViewForPosition(0);

					if (view != null) {
						RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

						// Padding is subtracted from the available space and the child's own
						// layout width or height is honoured.
						int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);

						int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);

						view.measure(childWidthSpec, childHeightSpec);

						// Margins are added so the grid accounts for the full space each cell
						// takes.
						mMeasuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;

						mMeasuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;

						mRecycler.recycleView(view);
					}
				}
			} catch (Exception e) {
				// Any failure is only logged; the array keeps its earlier values, zeros at first.
				e.printStackTrace();
			}
		}
	}
}

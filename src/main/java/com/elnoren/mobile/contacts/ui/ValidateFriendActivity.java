/*
 * Handles adding or unfollowing a contact identified by an id, a pid, or both, taken from the
 * intent. In add mode, onCreate immediately sends the request with an empty group id through
 * ContactManager.addContact, and the result comes back in ValidateResultCallback. In remove mode,
 * it opens a confirmation dialog whose buttons and dismissal are handled by separate listener
 * classes. The group picker dialog lists PersonGroups through GroupSelectAdapter, which shares
 * checkedGroupIndex and the groups list with the activity. The static start methods build the
 * launching intent, and each one fills a different set of extras.
 */
package com.elnoren.mobile.contacts.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.common.ThreadPools;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.contacts.dao.PersonDao;
import com.elnoren.mobile.contacts.widget.MaxHeightListView;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.ContentViewDialog;
import com.gartetor.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * 添加好友 || 好友申请验证
 */
public class ValidateFriendActivity extends BaseActivity3 implements View.OnClickListener {

	/**
	 * This executor is static, so every instance shares it. addFriendAsync uses it to run
	 * SendGreetingMessageTask.
	 */
	private static Executor sExecutor = ThreadPools.defaultExecutor();
	
	private View contentView;
	private EditText messageEdit;
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	View progressBar;
	
	private LayoutInflater inflater;
	
	/**
	 * These fields are package-private so the helper listener classes in this package can reach
	 * them. Either one may be null, depending on which start method launched the screen.
	 */
	String friendId;
	String friendPid;
	private boolean removeFriend = false;
	
	List<PersonGroup> groups;
	GroupSelectAdapter groupAdapter;
	int selectedGroupIndex = 0;
	List<String> selectedGroupNames = new ArrayList<String>();
	int pendingIndex = 0;
	/**
	 * getView compares each row position against this value. The default of -1 matches no row, so
	 * every checkbox starts unchecked.
	 */
	int checkedGroupIndex = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_validate_friend);
		initViews();
		// readIntent sets text and listeners on views that initViews looks up, so initViews must
		// come first.
		readIntent();
		if (!removeFriend) {
			sendRequest("");
		} else {
			showCancelDialog();
		}
	}
	
	/**
	 * 显示移动到某分组的对话框
	 */
	private void showGroupDialog() {
		// If the manager has no groups yet, a refresh is requested through RefreshGroupsTask, but
		// the dialog still opens now with whatever list groups holds.
		groups = ContactManager.copyGroups();
		if (groups.isEmpty()) {
			ContactManager.getInstance(this).getGroups(new RefreshGroupsTask(ValidateFriendActivity.this));
		}
		inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View checkLaout = inflater.inflate(R.layout.dialog_selsect_checkfz, null);
		TextView tvCreate = (TextView) checkLaout.findViewById(R.id.tv_new_fz);
		MaxHeightListView mlvGroup = (MaxHeightListView) checkLaout.findViewById(R.id.lv_select_lview);
		// The list's maximum height is 160 dp, converted to pixels for this screen's density.
		mlvGroup.setMaxHeight(DisplayUtils.dp2px(this , 160.0F));
		tvCreate.setOnClickListener(new CreateGroupClickListener(this));
		final ContentViewDialog dialog = new ContentViewDialog(this);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setContent(checkLaout);
		// Clears names left over from an earlier opening of the dialog.
		if (selectedGroupNames != null && selectedGroupNames.size() > 0) {
			selectedGroupNames.clear();
		}
		groupAdapter = new GroupSelectAdapter(this);
		mlvGroup.setAdapter(groupAdapter);
		dialog.setPositiveButton("确定", new ConfirmValidateClickListener(this))
		.setNegativeButton("取消", null);
		// Every dismissal, whether from a button or an outside touch, reaches
		// FinishOnDismissListener.
		dialog.setOnDismissListener(new FinishOnDismissListener(this));
		dialog.show();
	}
	
	/**
	 * Passes both identifiers and the group id to ContactManager.addContact, and the outcome
	 * arrives in ValidateResultCallback. onCreate calls this with an empty group id.
	 */
	final void sendRequest(String groupId) {
		ContactManager contactMgr = ContactManager.getInstance(ValidateFriendActivity.this);
		contactMgr.addContact(friendId, friendPid, groupId, new ValidateResultCallback(ValidateFriendActivity.this));
	}

	private void showCancelDialog() {
		final CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessage("您确定要取消关注？");
		// Touching outside the dialog does not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setNegativeButton(getString(R.string.Timeline_code_Cancel), null);
		dialog.setPositiveButton(getString(R.string.Timeline_code_Sure), new ConfirmAddClickListener(this));
		dialog.setOnDismissListener(new ValidateDismissListener(this));	
		dialog.show();
	}

	private void initViews() {
		contentView = findViewById(R.id.vg_validate);
		// The progress bar starts hidden, and readIntent hides it again.
		progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
		progressBar.setVisibility(View.GONE);
		messageEdit = (EditText) findViewById(R.id.et_msg);
		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
	}

	private void readIntent() {
		Intent intent = getIntent();
		// A missing extra reads as null for these strings and as false for removeFriend. For
		// example, startWithId leaves friendPid null.
		friendId = intent.getStringExtra("friendid");
		friendPid = intent.getStringExtra("friendPid");
		removeFriend = intent.getBooleanExtra("removeFriend", false);
		titleView.setText(getString(R.string.pcenter_message_addfirend_FriendVerification));
		rightButton.setText(getString(R.string.pcenter_message_addfirend_Send));
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// These are reference comparisons against the buttons found in initViews.
		if (v == leftButton) {
			onBackPressed();
		} else if (v == rightButton) {
		}
	}
	
	/**
	 * Resolves a display name and then sends a greeting on sExecutor. An empty friendid does
	 * nothing. An empty name is looked up in PersonDao by uid, and if it is still empty, the id
	 * itself is used. For example, friendid "42" with no name and no stored person sends the
	 * greeting as "42".
	 */
	private void addFriendAsync(String friendid, String name) {
		if (!TextUtils.isEmpty(friendid)) {
			if (TextUtils.isEmpty(name)) {
				PersonDao personDao = PersonDao.getInstance(this);
				ContactPersonInfo info = personDao.getByUid(friendid);
				if (info != null) {
					name = info.getName();
				}
			}
			if (TextUtils.isEmpty(name)) {
				name = friendid;
			}
			new SendGreetingMessageTask(this, name, friendid).executeOnExecutor(sExecutor);
		}
	}
	
	/**
	 * Launches this screen for a result with only the friend id. Like every start method here, it
	 * sets animType to -1.
	 */
	public static void startWithId(Activity fragment, int requestCode, String id, boolean cancelAdd) {
		Intent intent = new Intent(fragment, ValidateFriendActivity.class);
		intent.putExtra("friendid", id);
		intent.putExtra("removeFriend", cancelAdd);
		intent.putExtra("animType", -1);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Forwards its arguments to startWithId unchanged.
	 */
	public static void startForResult(Activity activity, int requestCode, String id, boolean cancelAdd) {
		startWithId(activity, requestCode, id, cancelAdd);
	}
	
	/**
	 * Sends only the pid, so readIntent leaves friendId null.
	 */
	public static void startWithPid(Activity fragment, int requestCode, String pid, boolean cancelAdd) {
		Intent intent = new Intent(fragment, ValidateFriendActivity.class);
		intent.putExtra("friendPid", pid);
		intent.putExtra("removeFriend", cancelAdd);
		intent.putExtra("animType", -1);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Sends both the id and the pid, so readIntent fills both fields.
	 */
	public static void startWithIdAndPid(Activity fragment, int requestCode, String id, String pid, boolean cancelAdd) {
		Intent intent = new Intent(fragment, ValidateFriendActivity.class);
		intent.putExtra("friendid", id);
		intent.putExtra("friendPid", pid);
		intent.putExtra("removeFriend", cancelAdd);
		intent.putExtra("animType", -1);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Identifies the contact through the account and name extras rather than an id or pid.
	 */
	public static void startWithAccount(Activity fragment, int requestCode, String account, String name, boolean cancelAdd) {
		Intent intent = new Intent(fragment, ValidateFriendActivity.class);
		intent.putExtra("account", account);
		intent.putExtra("name", name);
		intent.putExtra("removeFriend", cancelAdd);
		intent.putExtra("animType", -1);
		fragment.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Reads the activity's groups field each time it is called, so its count and rows follow
	 * whatever list groups currently points to.
	 */
	class GroupSelectAdapter extends BaseAdapter {
		
		final ValidateFriendActivity activity = ValidateFriendActivity.this;
		private LayoutInflater inflater;

		GroupSelectAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return groups.size();
		}

		@Override
		public Object getItem(int position) {
			return groups.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Item ids are just positions, so they shift if the group list changes.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			GroupViewHolder holder = null;
			// A new row is inflated only when no recycled view is available. The holder is stored
			// as the view's tag so later binds can skip the view lookups.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.dialog_grouping_items, null);
				holder = new GroupViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (GroupViewHolder) convertView.getTag();
			}
			
			PersonGroup group = (PersonGroup) getItem(position);
			holder.nameView.setText(""+group.getName());
			
			// Each bind sets the checkbox id to the row position, so a recycled view takes the id
			// of its new position.
			holder.checkBox.setId(position);
			// The new listener is attached before setChecked below. Any change fired by that call
			// therefore reaches this row's listener and current group, not a listener left over
			// from the view's previous row.
			holder.checkBox.setOnCheckedChangeListener(new GroupCheckedChangeListener(this, group));
			
			// Only the row at checkedGroupIndex shows as checked, and every other row is unchecked
			// explicitly because views are reused.
			if (position == checkedGroupIndex) {
				holder.checkBox.setChecked(true);
			} else {
				holder.checkBox.setChecked(false);
			}
			// A tap anywhere on the row goes to ToggleCheckBoxClickListener, which receives this
			// row's holder.
			holder.contentLayout.setOnClickListener(new ToggleCheckBoxClickListener(this, holder));
			return convertView;
		}
		
		/**
		 * Caches the row's content layout, name label and checkbox, so each row looks them up only
		 * once when it is inflated.
		 */
		class GroupViewHolder {
			
			RelativeLayout contentLayout;
			TextView nameView;
			CheckBox checkBox;
			
			public GroupViewHolder(View convertView) {
				contentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_content_layout);
				nameView = (TextView) convertView.findViewById(R.id.tv_left_name);
				checkBox = (CheckBox) convertView.findViewById(R.id.cb_check_select);
			}
		}
	}

}

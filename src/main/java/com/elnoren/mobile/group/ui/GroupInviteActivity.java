/*
 * Lets the user edit an invitation message and send the chosen contacts and departments to a group
 * through a background loader. initData fills the recipient lists and the group from the "args"
 * bundle and the session, and initViews prefills the message. The send button calls sendInvite,
 * which builds form parameters and starts a DataLoader under LOADER_ID. InviteLoaderCallbacks
 * shows the server's message and then either returns RESULT_OK or offers a retry dialog.
 */
package com.elnoren.mobile.group.ui;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.chat.util.ChatContactsUtil;
import com.elnoren.mobile.contacts.ContactPersonInfo;
import com.elnoren.mobile.contacts.ContactsDepartmentInfo;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 小组邀请
 */
public class GroupInviteActivity extends BaseActivity2 implements View.OnClickListener{
	private Button leftButton;
	private TextView titleView;
	private Button rightButton;
	private View waitView;
	private android.app.LoaderManager loaderManager;
	private EditText messageEdit;
	private UserInfo user;
	private Group group;
	
	/**选中的个人*/
	private ArrayList<ContactPersonInfo> contacts;
	/**选中的部门*/
	private ArrayList<ContactsDepartmentInfo> departments;
	private Activity activity;
	/**
	 * A value of 1 sends each contact as a phone/name JSON object in eps_name. Any other value,
	 * including the default 0, sends the contacts' uids instead.
	 */
	private int addMemberFrom = 0;
	/**
	 * destroyLoader and initLoader share this single id, so only one invite request exists at a
	 * time.
	 */
	public static final int LOADER_ID = 0xff13;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_invite);
		this.activity = this;
		loaderManager = getLoaderManager();
		initData();
		initViews();
	}

	private void initData() {
		user = SessionManager.getInstance(this).getCurrentUser();
		Bundle bundle = getIntent().getBundleExtra("args");
		contacts = new ArrayList<ContactPersonInfo>();
		departments = new ArrayList<ContactsDepartmentInfo>();
		if(bundle != null){
			group = bundle.getParcelable("groupInfo");
			// Person recipients come from ChatContactsUtil rather than the bundle, and only when a
			// bundle was passed. Departments come from "selectedDept".
			ArrayList<ContactPersonInfo> tempf = ChatContactsUtil.getContacts(true);
			if(tempf != null && !tempf.isEmpty()){
				contacts.addAll(tempf);
			}
			ArrayList<ContactsDepartmentInfo> templ = bundle.getParcelableArrayList("selectedDept");
			if(templ != null && !templ.isEmpty()){
				departments.addAll(templ);
			}
			addMemberFrom = bundle.getInt("addMemFrom", 0);
		}
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btnLeft);
		titleView = (TextView) findViewById(R.id.tvTitle);
		rightButton = (Button) findViewById(R.id.btnRight);
		messageEdit = (EditText) findViewById(R.id.etMsg);
		waitView = findViewById(R.id.vgWait);
		
		leftButton.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.VISIBLE);
		titleView.setText("邀请语");
		rightButton.setText("发送");
		
		String message = "我是"+user.getRealName()+"，邀请你加入我创建的小组";
		messageEdit.setText(message);
		// Puts the cursor after the prefilled text so the user's typing appends to it.
		messageEdit.setSelection(messageEdit.length());
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			activity.finish();
		} else if (v == rightButton) {
			hideKeyboard();
			sendInvite();
		}
	}

	/**
	 * Connects the loader to the UI: it builds a DataLoader from the bundle that sendInvite passes
	 * and routes the finished result to handleResult.
	 */
	class InviteLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		final GroupInviteActivity activity = GroupInviteActivity.this;
		Context context;
		public InviteLoaderCallbacks(Context context) {
			this.context = context;
		}

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader loader = new DataLoader(context, args);
			loader.setOnCompleteListener(new InviteResultLoaderListener(this));
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void handleResult(Loader<Result> loader, Result result) {
			// Destroying the finished loader makes the next sendInvite create a new one instead of
			// receiving this cached result.
			loaderManager.destroyLoader(LOADER_ID);
			waitView.setVisibility(View.GONE);
			if (result != null) {
				ToastUtils.showToast(activity,result.getMessage());
				// Status 1 counts as success. The server message is toasted in both branches, and
				// a null result gets a fixed error text instead.
				if (result.getStatus() == 1) {
					setResult(RESULT_OK);
					finish();
				} else {
					CustomerDialog dialog = new CustomerDialog(activity);
					dialog.setTitle(R.string.prompt);
					dialog.setMessage(result.getMessage())
							.setPositiveButton("重试", new InviteCancelClickListener(this))
							.setNegativeButton(getString(R.string.dialog_btn_add_group_cancel), null);
					dialog.show();
				}
			} else {
				ToastUtils.showToast(activity,R.string.message_add_user_error);
			}
		}
	}

	/**
	 * 发送一个邀请
	 */
	final void sendInvite() {
		// initLoader reuses an existing loader with the same id and ignores new arguments, so any
		// earlier loader is destroyed first and the current parameters are sent.
		loaderManager.destroyLoader(LOADER_ID);
		ArrayList<NameValuePair> params = buildParams();
		if (params != null) {
			((TextView) waitView.findViewById(R.id.tvLoading)).setText("正在发送请稍候…");
			waitView.setVisibility(View.VISIBLE);
			String apiUrl = ApiUrls.addCmemsUrl();
			Bundle bundle = new Bundle();
			bundle.putString("apiUrl", apiUrl);
			bundle.putSerializable("parameters", params);
			loaderManager.initLoader(LOADER_ID, bundle, new InviteLoaderCallbacks(activity));
		}
	}
	
	/**
	 * 构造参数
	 */
	private ArrayList<NameValuePair> buildParams() {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("circleId", group.getId()));
		params.add(new BasicNameValuePair("uid", user.getId()));
		// sb collects uids and dep_id collects department ids, each comma-separated; e.g. uids 7
		// and 9 give "7,9" once the trailing comma is cut.
		StringBuilder sb = new StringBuilder();
		StringBuilder ep_name = new StringBuilder();
		StringBuilder dep_id = new StringBuilder();
		ep_name.append("[");
		if(contacts != null && !contacts.isEmpty()){
			for (ContactPersonInfo cpi : contacts) {
				if(addMemberFrom == 1){ //电话号码
					ep_name.append("{\"data\":\"" + cpi.getPhone() + "\",\"name\":\"" + cpi.getName() + "\"},");
				} else{	//超星号
					sb.append(cpi.getUid()+",");  
				}
			}
		}
		if(departments != null && !departments.isEmpty()){
			for (ContactsDepartmentInfo cdi : departments) {
				dep_id.append(cdi.getId()+",");
			}
		}
		if (sb.length() > 0)
			sb.deleteCharAt(sb.length() - 1);
		if (dep_id.length() > 0)
			dep_id.deleteCharAt(dep_id.length() - 1);
		// Cuts the trailing comma after the last JSON object, or, if no object was written, the
		// opening bracket itself, which leaves an empty string so no closing bracket is added; one
		// contact with phone 123 and name A yields [{"data":"123","name":"A"}].
		ep_name.deleteCharAt(ep_name.length() - 1);
		if (ep_name.length() > 0)
			ep_name.append("]");
		params.add(new BasicNameValuePair("eps_name", ep_name.toString()));
		params.add(new BasicNameValuePair("uids", sb.toString()));
		params.add(new BasicNameValuePair("deptids", dep_id.toString()));
		
		// The text is read at send time, so the user's edits to the prefilled message are what
		// gets sent.
		String joinDesc = messageEdit.getText().toString();
		params.add(new BasicNameValuePair("joinDesc", joinDesc));
		return params;
	}

	private void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
	}
}

/*
 * Lets the user edit the department text of a UserInfo passed in the "args" bundle and saves it
 * through a background DataLoader. A Save click builds request parameters, and submit starts the
 * loader with an update URL. DescriptionLoaderCallbacks.handleResult then either returns the
 * updated UserInfo to the caller as "newUserInfo" with RESULT_OK and finishes, or shows the server
 * message. Save stays unclickable while a request is in flight.
 */
package com.elnoren.mobile.login.personalInfo;

import android.app.Activity;
import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 简介 
 */
public class PersonDescriptionEditActivity extends SwipeBackActivity implements View.OnClickListener {
	Activity activity;
	/**
	 * Enforced by the LengthFilter in initViews, so longer typed or pasted text is cut to 50
	 * characters.
	 */
	private final static int MAX_LENGTH = 50;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private EditText nameEdit;
	private ImageView clearButton;
	private View progressView;
	private UserInfo userInfo;
	private LoaderManager loaderManager;
	/**
	 * submit and handleResult share this one ID. Destroying it before each submit makes initLoader
	 * create a fresh DataLoader with the new URL instead of returning the previous loader's
	 * result.
	 */
	private final static int LOADER_ID = 0xCC01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_name_edit);
		activity = this;
		loaderManager = getLoaderManager();
		initViews();
	}

	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.tvTitle);
		leftButton = (Button) this.findViewById(R.id.btnLeft);
		rightButton = (Button) this.findViewById(R.id.btnRight);
		rightButton.setTextColor(Color.parseColor("#0099ff"));
		rightButton.setText(R.string.commen_Save);
		rightButton.setVisibility(View.VISIBLE);
		nameEdit = (EditText) this.findViewById(R.id.editName);
		nameEdit.setHint(R.string.description_edit_hint);
        nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        nameEdit.setSingleLine(true);
		clearButton = (ImageView) this.findViewById(R.id.iv_delete);
		progressView = this.findViewById(R.id.pbWait);
		titleView.setText(R.string.description_edit_title);

		// Set department
		Intent intent = this.getIntent();
		Bundle args = intent.getBundleExtra("args");
		if (args != null) {
			userInfo = (UserInfo) args.getSerializable("userInfo");
		}
		// Starts empty so the field is blank and the cursor sits at position 0 when no UserInfo
		// was passed.
		String department = "";
		if (userInfo != null) {
			department = userInfo.getDepartment();
		}
		nameEdit.setText(department);
		nameEdit.setSelection(department.length());

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == leftButton) {
			this.finish();
		} else if (v == rightButton) {
			hideInputMethod();
			submit();
		} else if (v == clearButton) {
			nameEdit.setText("");
		}
	}

	/**
	 * 获取参数
	 */
	private List<NameValuePair> buildParams() {
		// When the typed text equals userInfo.getRealName(), a toast is shown and null is
		// returned, and submit then sends nothing. Otherwise the "uid" and "dept" pairs are
		// returned for ApiUrls.updateUserUrl to build the request from.
		String department = nameEdit.getText().toString();
		String oldDepartment = userInfo.getRealName();
		if (StringUtils3.isEqual(department, oldDepartment)) {
			ToastUtils.showToast(this, R.string.description_edit_tip);
			return null;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		BasicNameValuePair uidParam = new BasicNameValuePair("uid", userInfo.getId());
		BasicNameValuePair departmentParam = new BasicNameValuePair("dept", department);
		params.add(uidParam);
		params.add(departmentParam);
		return params;
	}

	private void submit() {
		loaderManager.destroyLoader(LOADER_ID);
		List<NameValuePair> params = buildParams();
		if (params != null) {
			// Blocks another Save tap until handleResult makes the button clickable again, keeping
			// one update running at a time.
			rightButton.setClickable(false);
			TextView loadingText = (TextView) progressView.findViewById(R.id.tvLoading);
			loadingText.setText(R.string.description_edit_wait);
			progressView.setVisibility(View.VISIBLE);
			String apiUrl = ApiUrls.updateUserUrl(params);
			Bundle args = new Bundle();
			args.putString("apiUrl", apiUrl);
			loaderManager.initLoader(LOADER_ID, args, new DescriptionLoaderCallbacks());
		}
	}

	class DescriptionLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {

		final PersonDescriptionEditActivity outer = PersonDescriptionEditActivity.this;

		@Override
		public Loader<Result> onCreateLoader(int id, Bundle args) {
			DataLoader dataLoader = new DataLoader(activity, args);
			dataLoader.setOnCompleteListener(new DescriptionEditLoadListener(this));
			return dataLoader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			handleResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
		}

		public void handleResult(Loader<Result> loader, Result result) {
			// Destroyed first so a later submit under the same ID starts a new request rather than
			// redelivering this result.
			loaderManager.destroyLoader(LOADER_ID);
			progressView.setVisibility(View.GONE);
			// Status 1 counts as success. Any other value keeps the activity open and shows the
			// result's message, or the fallback string when that message is empty.
			if (result.getStatus() == 1) {
				// 修改成功
				// 通知列表页修改
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				String department = nameEdit.getText().toString();
				// The field is read again here, so the returned UserInfo carries the text present
				// when the result arrived.
				userInfo.setDepartment(department);
				bundle.putSerializable("newUserInfo", userInfo);
				intent.putExtra("args", bundle);
				activity.setResult(RESULT_OK, intent);
				activity.finish();
			} else {
				// 修改失败
				String hintString = result.getMessage();
				if (StringUtils3.isEmpty(hintString)) {
					hintString = getString(R.string.description_deit_fail);
				}
				ToastUtils.showToast(activity, hintString);
			}
			rightButton.setClickable(true);
		}

	};

	@Override
	public void finish() {
		// The left button and the success path both end in finish, so the keyboard is hidden on
		// either exit.
		hideInputMethod();
		super.finish();
	}
}

/*
 * An about screen that shows the app version and offers rows for the feature intro, a store
 * rating, an upgrade check and a QR code for the download link. The upgrade row checks
 * Global.verName: if it is empty, a VersionInfoThread starts; otherwise startUpdate either opens
 * the app-switch web page or compares versions and may show the update dialog. Update data lives
 * in static Global fields, which parseUpdateInfo fills from a server response. The paused flag is
 * set in onPause, cleared in onResume and also set by the back key while the waiting view shows.
 * It stops toasts, dialogs and page launches.
 */
package com.elnoren.mobile.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.document.Global;
import com.elnoren.mobile.main.ui.UpdateChecker2;
import com.elnoren.mobile.main.ui.UpdateVersionDialog;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.share.document.ShareBean;
import com.gartetor.util.ActivityUtils;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutSuperlibActivity extends BaseActivity2 implements
		View.OnClickListener {
	private static final String TAG = AboutSuperlibActivity.class.getSimpleName();
	private TextView versionText;
	private RelativeLayout functionLayout;
	private RelativeLayout scoreLayout;
	private RelativeLayout upgradeLayout;
	private RelativeLayout qrCodeLayout;
	private TextView newVersionText;
	private ImageView newVersionTag;
	private Context context;
	private UpdateChecker2 dialog;

	View waitingView;
	UpdateVersionDialog updateDialog;
	Handler handler = new AboutSuperlibHandler(this);

	/**
	 * Checked by startUpdate, openSwitchApkPage and checkUpdateResult; it stays true after a back
	 * press that hides the waiting view, until the next onResume.
	 */
	boolean paused;
	/**
	 * onClick sets it to false for the upgrade row and true for the QR code row.
	 */
	boolean showQRCode = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.setting_about);
		initViews();
		initGestureDetector();
	}

	private void initViews() {
		TextView tvTitle = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		tvTitle.setText(R.string.about_us);
		findViewById(com.gartetor.core.R.id.btnDone).setVisibility(View.GONE);
		Button btnBack = (Button) findViewById(com.gartetor.core.R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);

		versionText = (TextView) findViewById(R.id.tvVersion);
		// The label shows Global.localVerName, while the version comparisons use
		// getLocalVersionName from the package manager.
		versionText.setText(Global.localVerName);
		functionLayout = (RelativeLayout) findViewById(R.id.rlFunction);
		scoreLayout = (RelativeLayout) findViewById(R.id.rlScore);
		upgradeLayout = (RelativeLayout) findViewById(R.id.rlUpgrade);
		newVersionText = (TextView) findViewById(R.id.tvNewVersion);
		newVersionTag = (ImageView) findViewById(R.id.ivRedTag);
        qrCodeLayout = (RelativeLayout) findViewById(R.id.rlSharedQRCode);
        waitingView = findViewById(R.id.vWaiting);

		functionLayout.setOnClickListener(this);
		scoreLayout.setOnClickListener(this);
		upgradeLayout.setOnClickListener(this);
		qrCodeLayout.setOnClickListener(this);

		showUpdateTag();
	}

	final void showUpdateTag() {
		// Because of the short-circuit, isNewerVersion runs only when a remote version is known;
		// the tag appears only if that version is higher.
		if (!StringUtils3.isEmpty(Global.verName) && isNewerVersion(getLocalVersionName())) {
			newVersionText.setText(Global.verName);
			newVersionTag.setVisibility(View.VISIBLE);
		}
	}


	final void startUpdate() {
		if (!paused) {
			// 如果检测到切换信息 则进行跳转
			if (Global.isSwitchApk) {//是否有切换Apk信息
				openSwitchApkPage();
			}else {              //没有切换信息  进行做升级操作
				checkUpdateResult();
			}
		}
	}
	
	private void openSwitchApkPage(){
		if(!paused){
			Intent intent = new Intent(this, WebAppViewerActivity.class);
			WebViewerParams params = new WebViewerParams();
			params.setUseClientTool(1);
			// isForcedSwitch holds the server's isForcedTooltip integer and controls both back
			// options of the web page.
			params.setShowBackBtnOnFrontPage(Global.isForcedSwitch);
			params.setSystemBtnCanBack(Global.isForcedSwitch);
			params.setUrl(Global.switchApkUrl);
			params.setTitle(getResources().getString(R.string.switch_apk_title));
			intent.putExtra("webViewerParams", params);
			startActivity(intent);
		}
	}

	private void checkUpdateResult() {
		if (!paused) {
			String localVersion = getLocalVersionName();

			// An empty remote version means no usable result: show the server's error text kept in
			// updateInfo, or a no-network message if that is empty too.
			if (StringUtil.isEmpty(Global.verName)) {
				if (StringUtil.isEmpty(Global.updateInfo)) {
					ToastUtils.showToast(context, com.elnoren.email.R.string.message_no_network);
				} else {
					ToastUtils.showToast(context, Global.updateInfo);
				}
			} else {
				Logger2.log(TAG, "version local:" + localVersion + ", remote:" + Global.verName + ", ignore:" + ReadTimeRecorder.getIgnoreVersion(context));
				// Equal strings and a remote version that compares older both lead to the same
				// no-update toast; only a numerically newer remote opens the dialog.
				if (Global.verName.equals(localVersion)) {
					ToastUtils.showToast(context, R.string.no_need_to_update);
				} else if (isNewerVersion(localVersion)) {
					showUpdateDialog();
				} else {
					ToastUtils.showToast(context, R.string.no_need_to_update);
				}
			}
		}
	}

	/**
	 * 显示新版本提示
	 */
	private void showUpdateDialog() {
		String title = getString(R.string.update_title);
		String msg1 = getString(R.string.update_tip1);
		String msg2 = getString(R.string.update_tip2);
		String updateMgs = msg1 + Global.verName + "\n\n" + msg2 + "\n" + Global.updateInfo;

		// The smaller text starts at the version name's length plus 14 and runs to the end; for
		// verName "2.1.0" the span covers characters 19 onward.
		int start = Global.verName.length() + 14;
		int end = updateMgs.length();

		SpannableString msp = new SpannableString(updateMgs);
		// AbsoluteSizeSpan takes pixels here, so 12dp is first converted for this screen's
		// density.
		msp.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(this, 12.0F)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		updateDialog = new UpdateVersionDialog(this);
		updateDialog.setTitleText(title)
				.setSpannableMessage(msp)
				.setPositiveButton(getString(R.string.update_ok), new UpdateDownloadClickListener(this));
		updateDialog.setNegativeButton(getString(R.string.update_cancel), new DismissClickListener(this))
				.setNeutralButton(getString(R.string.update_ignore), new VersionShareClickListener(this));
		// Touching outside does not close the dialog; the user must pick update, cancel or ignore.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.show();
		WindowTracker.getInstance().onDialogShown(updateDialog);
	}

	/**
	 * Compares dot-separated numeric parts from left to right and returns true only if
	 * Global.verName is higher. For local "3.2.9" and remote "3.10", part 1 gives 10 > 2, so the
	 * result is true. For local "3.2" and remote "3.2.1", all shared parts match and the longer
	 * remote wins.
	 */
	private boolean isNewerVersion(String local) {
		String[] sublocal = local.split("\\.");
		String[] subremote = Global.verName.split("\\.");

		boolean result = false; // sublocal < subremote
		int i = 0;
		for (i = 0; i < Math.min(subremote.length, sublocal.length); i++) {
			// Every part must be a plain integer; Integer.parseInt throws NumberFormatException
			// otherwise, and nothing here catches it.
			if (Integer.parseInt(subremote[i]) > Integer.parseInt(sublocal[i])) {
				result = true; // sublocal < subremote
				break;
			} else if (Integer.parseInt(subremote[i]) < Integer.parseInt(sublocal[i])) {
				result = false; // sublocal > subremote
				break;
			}
		}
		// i reaches the shorter length only when no shared part differed, since a break leaves i
		// lower. Then the longer string counts as newer, and equal lengths give false.
		if (i == Math.min(subremote.length, sublocal.length)) {
			if (subremote.length > sublocal.length) {
				result = true;
			} else
				result = false;
		}
		return result;
	}


	/**
	 * Keeps the versionName text before the first space, so "5.3.1 beta" becomes "5.3.1"; if
	 * getPackageInfo throws, the empty string is returned.
	 */
	private String getLocalVersionName() {
		String ver = "";
		try {
			PackageManager pm = this.getPackageManager();
			PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
			ver = info.versionName;
			ver = ver.split(" ")[0];
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ver;
	}

	@Override
	protected void onPause() {
		super.onPause();
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	private void onUpgradeClick() {
		if (StringUtils3.isEmpty(Global.verName)) {
			startUpdateCheck();
		} else {
			startUpdate();
		}
	}

	/**
	 * Each call starts a new thread, even if an earlier check is still running.
	 */
	private void startUpdateCheck() {
		(new VersionInfoThread(this)).start();
	}

	private GestureDetector gestureDetector;

	private void initGestureDetector() {
		gestureDetector = new GestureDetector(this,
				new AboutUpgradContextTask(this, this));
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(gestureDetector != null){
			// Every touch reaches the gesture detector before normal dispatch; its result is
			// ignored, so views still get every event.
			gestureDetector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void onBackPressed() {
			// While the waiting view shows, back only hides it and sets paused, so a late update
			// result opens nothing; the activity stays open.
			if (waitingView.getVisibility() == View.VISIBLE) {
				paused = true;
				waitingView.setVisibility(View.GONE);
			} else {
				finish();
				overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
				super.onBackPressed();
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rlFunction:
				Intent functionIntent = new Intent(AboutSuperlibActivity.this, IntroducedFunctionActivity.class);
				startActivity(functionIntent);
				break;
			case R.id.rlScore:
				// Opens the store page for this package; if no app handles market URIs, the
				// exception is logged and nothing else happens.
				Uri uri = Uri.parse("market://details?id=" + getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				try {
					startActivity(intent);
				} catch (ActivityNotFoundException e) {
					Logger2.log(TAG, "no activity to handle " + uri);
				}
				break;
			case R.id.btnCheckUpdate:
				// Unlike the upgrade row, this always starts a new check, even when a remote
				// version is already known.
				startUpdateCheck();
				ActivityUtils.onCheckUpdate(context);
				break;
			case com.gartetor.core.R.id.btnBack:
				onBackPressed();
				break;
			case R.id.rlUpgrade:
                showQRCode = false;
				onUpgradeClick();
				break;
            case R.id.rlSharedQRCode:
                showQRCode = true;
                onShareClick();
                break;
		}
	}

    private void onShareClick() {
        openQRCodeActivity();
    }

    final void openQRCodeActivity() {
        Intent intent = new Intent(this, ShowAppQRCodeActivity.class);
        // Passes the last downloadUrl that parseUpdateInfo stored, which may be unset before any
        // check has run.
        intent.putExtra("appDownloadUrl", Global.downloadUrl);
        startActivity(intent);
    }

    public ShareBean getShareBean() {
        ShareBean bean = new ShareBean();
        bean.setContent(getString(R.string.contact_us_weibo_detail) + " ");
        return bean;
    }

	/**
	 * Fills the static update fields only when the response has result 1 and a msg.apkInfo object;
	 * any other result stores errorMsg in updateInfo. optString yields "" for a missing key, so a
	 * missing version leaves verName empty, and checkUpdateResult then treats the check as having
	 * no result.
	 */
	public static void parseUpdateInfo(String response) {
		try {
			String msg = HttpUtils2.getContent(response);
			if (msg != null) {
				JSONObject jsonObject = new JSONObject(msg);
				if (jsonObject != null) {
					if (jsonObject.optInt("result") == 1) {
						JSONObject msgObj = jsonObject.optJSONObject("msg");
						if (msgObj != null) {
							JSONObject apkInfoObj = msgObj.optJSONObject("apkInfo");
							if (apkInfoObj != null) {
								Global.downloadUrl = apkInfoObj.optString("downloadurl");
								Global.verName = apkInfoObj.optString("version");
								Global.updateInfo = apkInfoObj.optString("message");
								// Only the exact string "1" means a forced update.
								Global.isForcedUpdate = "1".equals(apkInfoObj.optString("isForcedUpdate")) ? true : false;

								Global.isSwitchApk = 1 != apkInfoObj.optInt("needTooltip") ? false : true;
								Global.isForcedSwitch = apkInfoObj.optInt("isForcedTooltip");
								// switchApkUrl changes only when a switch is requested, otherwise
								// it keeps its earlier value.
								if(Global.isSwitchApk){
									Global.switchApkUrl = apkInfoObj.optString("tooltipUrl");
								}
							}
						}
					} else {
						Global.updateInfo = jsonObject.optString("errorMsg");
					}
				}
			}
		} catch (JSONException e) {
			// A malformed body fails in the JSONObject constructor, before any Global field is
			// written.
			e.printStackTrace();
		}
	}

}

/*
 * Checks for a newer app version and announces it. parseUpdateResponse stores the server reply in
 * static Global fields. checkAndPrompt then reads those fields and either opens the switch page in
 * WebAppViewerActivity or compares the remote version with the installed one, showing a dialog or
 * a toast. checkUpdate starts a background check only when no remote version name is cached yet.
 * While the paused flag, set through setPaused, is true, no prompt appears.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import com.elnoren.core.util.DisplayUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.document.Global;
import com.elnoren.email.R;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.Logger2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateChecker
{
	public static interface UpdateListener
	{

		public abstract void onDismissed();

		public abstract void onResult(boolean flag, String s);
	}


	public UpdateChecker(Activity activity)
	{
		dialogShown = false;
		logTag = (new StringBuilder()).append(UpdateChecker2.class.getName()).toString();
		handler = new UpdateHandler(this);
		this.activity = activity;
	}

	/**
	 * With no cached version name, a new UpdateCheckThread is started. Otherwise only message 1 is
	 * sent to the handler, and no thread starts.
	 */
	public void checkUpdate()
	{
		if (StringUtils3.isEmpty(Global.verName))
		{
			startUpdateThread();
			return;
		} else
		{
			handler.obtainMessage(1).sendToTarget();
			return;
		}
	}

	public void startUpdateThread()
	{
		new UpdateCheckThread(this).start();
	}

	/**
	 * When Global.isSwitchApk is set, switch mode takes precedence over the version comparison.
	 */
	public void checkAndPrompt()
	{
		if (paused)
			return;
		if (Global.isSwitchApk)
		{
			openSwitchApkPage();
			return;
		} else
		{
			promptUpdate();
			return;
		}
	}

	private void promptUpdate()
	{
		if (paused)
			return;
		String s = getLocalVersion();
		// An empty remote version shows Global.updateInfo, which holds the server's errorMsg after
		// a non-1 result. If that is also empty, the no-network message is shown instead.
		if (StringUtil.isEmpty(Global.verName))
		{
			if (StringUtil.isEmpty(Global.updateInfo))
				ToastUtils.showToastRes(activity, R.string.message_no_network);
			else
				ToastUtils.showToast(activity, Global.updateInfo);
			return;
		}
		Logger2.debug(logTag, (new StringBuilder()).append("version local:").append(s).append(", remote:").append(Global.verName).append(", ignore:").append(ReadTimeRecorder.getIgnoredVersion(activity)).toString());
		// Equal versions and an older remote version both give the no-need-to-update toast; only a
		// strictly newer remote version opens the dialog.
		if (Global.verName.equals(s))
		{
			ToastUtils.showToastRes(activity, com.elnoren.mobile.wenhuatongchuan.R.string.no_need_to_update);
			return;
		}
		else if (isRemoteNewer(s))
		{
			showUpdateDialog();
			return;
		}
		else
		{
			ToastUtils.showToastRes(activity, com.elnoren.mobile.wenhuatongchuan.R.string.no_need_to_update);
			return;
		}
	}

	public String getLocalVersion()
	{
		String s = "";
		try
		{
			// Keeps only the first space-separated token, so "2.1.0 beta" becomes "2.1.0"; if the
			// package lookup throws, the empty default is returned.
			s = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
			//版本号
			s = s.split(" ")[0];
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		return s;
	}

	private void showUpdateDialog()
	{
		String s = (new StringBuilder()).append(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.update_tip1)).append(Global.verName).append("\n\n").append(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.update_tip2)).append("\n").append(Global.updateInfo).toString();
		int i = Global.verName.length();
		SpannableString spannablestring = new SpannableString(s);
		// The 12 dp size span runs from verName.length() + 14 to the end of the message, which
		// ends with tip2 and the update notes.
		spannablestring.setSpan(new AbsoluteSizeSpan(DisplayUtil.dpToPx(activity, 12F)), i + 14, s.length(), 33);
		updateVersionDialog = new UpdateVersionDialog(activity);
		updateVersionDialog.setTitleText(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.update_title)).setSpannableMessage(spannablestring).setPositiveButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.update_ok), new UpdateConfirmListener(this));
		updateVersionDialog.setNegativeButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.update_cancel), new DialogDismissClickListener(this)).setNeutralButton(activity.getString(com.elnoren.mobile.wenhuatongchuan.R.string.update_ignore), new UpdateIgnoreListener(this));
		// Outside touches don't dismiss the dialog, so it closes through its confirm, cancel or
		// ignore button; it is also registered with WindowTracker.
		updateVersionDialog.setCanceledOnTouchOutside(false);
		updateVersionDialog.show();
		WindowTracker.getInstance().onDialogShown(updateVersionDialog);
	}

	/**
	 * Compares dot-separated numeric parts from left to right. For example, local "1.9" against
	 * remote "1.10" gives true, because 10 > 9, unlike a string comparison. Returns false when the
	 * activity is null or finishing or no remote version is cached. An empty local version fails
	 * to parse and also gives false.
	 */
	final boolean isRemoteNewer(String s)
	{
		boolean flag = false;
		if (activity != null && !activity.isFinishing())
		{
			if (StringUtils3.isEmpty(Global.verName))
				return flag;
			String as[] = s.split("\\.");
			String as1[] = Global.verName.split("\\.");
			int i = Math.min(as1.length, as.length);
			try
			{
			for (int j = 0; j < i; j++)
			{
				if (Integer.parseInt(as1[j]) > Integer.parseInt(as[j]))
					return true;
				if (Integer.parseInt(as1[j]) < Integer.parseInt(as[j]))
					return false;
			}
			}
			catch (NumberFormatException e)
			{
				// a non-numeric part: no newer version is reported
				return false;
			}
			// all shared parts are equal: the remote version is newer only if it has more parts
			return as1.length > as.length;
		} else
		{
			return flag;
		}
	}

	/**
	 * Opens the switch URL in WebAppViewerActivity, with Global.isForcedSwitch setting both the
	 * front-page back button and the system back behaviour. Does nothing when the activity is null
	 * or finishing.
	 */
	private void openSwitchApkPage()
	{
		if (activity == null || activity.isFinishing())
		{
			return;
		} else
		{
			Intent intent = new Intent(activity, WebAppViewerActivity.class);
			WebViewerParams webviewerparams = new WebViewerParams();
			webviewerparams.setUseClientTool(1);
			webviewerparams.setShowBackBtnOnFrontPage(Global.isForcedSwitch);
			webviewerparams.setSystemBtnCanBack(Global.isForcedSwitch);
			webviewerparams.setUrl(Global.switchApkUrl);
			webviewerparams.setTitle(activity.getResources().getString(com.elnoren.mobile.wenhuatongchuan.R.string.switch_apk_title));
			intent.putExtra("webViewerParams", webviewerparams);
			activity.startActivity(intent);
			return;
		}
	}

	/**
	 * Static and synchronous: parses the text returned by HttpUtils2.fetchString into Global. A
	 * null response changes nothing, and malformed JSON is only printed.
	 */
	public static void parseUpdateResponse(String s)
	{
		try
		{
			String s1 = HttpUtils2.fetchString(s);
			if (s1 != null)
			{
				JSONObject jsonobject = new JSONObject(s1);
				if (jsonobject != null)
				{
					if (jsonobject.optInt("result") == 1)
					{
						JSONObject jsonobject1 = jsonobject.optJSONObject("msg");
						if (jsonobject1 != null)
						{
							JSONObject jsonobject2 = jsonobject1.optJSONObject("apkInfo");
							if (jsonobject2 != null)
							{
								Global.downloadUrl = jsonobject2.optString("downloadurl");
								Global.verName = jsonobject2.optString("version");
								Global.updateInfo = jsonobject2.optString("message");
								// isForcedUpdate is true only for the string "1", and isSwitchApk
								// only when needTooltip equals 1; tooltipUrl is read only in
								// switch mode.
								Global.isForcedUpdate = "1".equals(jsonobject2.optString("isForcedUpdate"));
								Global.isSwitchApk = 1 == jsonobject2.optInt("needTooltip");
								Global.isForcedSwitch = jsonobject2.optInt("isForcedTooltip");
								if (Global.isSwitchApk)
									Global.switchApkUrl = jsonobject2.optString("tooltipUrl");
							}
						}
					} else
					{
						// A non-1 result leaves the version fields as they were and puts the
						// server's errorMsg in updateInfo, which promptUpdate then shows.
						Global.updateInfo = jsonobject.optString("errorMsg");
					}
				}
			}
		}
		catch (JSONException jsonexception)
		{
			jsonexception.printStackTrace();
		}
	}

	public void setPaused(boolean flag)
	{
		paused = flag;
	}

	public void setListener(UpdateListener updatelistener)
	{
		listener = updatelistener;
	}

	private static final int MODE_NORMAL = 0;
	private static final int MODE_SWITCH = 1;
	Activity activity;
	/**
	 * Checked at the start of checkAndPrompt and promptUpdate; while it is true, no prompt, toast
	 * or dialog appears.
	 */
	boolean paused;
	boolean dialogShown;
	UpdateListener listener;
	private final String logTag;
	Handler handler;
	UpdateVersionDialog updateVersionDialog;

}

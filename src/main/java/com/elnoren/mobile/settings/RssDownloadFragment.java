/*
 * Shows the progress of the offline RSS download service and lets the user cancel it or open the
 * offline settings screen. After the host activity is created, the views are looked up, the
 * service is started and bound, and the current user's settings are loaded or given defaults. Each
 * connection to the service fetches its download list and DownloadTask2, installs a
 * DownloadCallback, restarts the task if it is idle, and fills either the empty layout or the
 * progress layout. The callback keeps the list, bar and counters in step and finishes the host
 * activity once the task reports finished work.
 */
package com.elnoren.mobile.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.CoreApplication;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.rss.RssDownloadCollectionsInfo;
import com.elnoren.mobile.rss.RssDownloadService;
import com.elnoren.mobile.rss.RssStatusInfo;
import com.elnoren.mobile.rss.dao.RssSettingsDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.util.AppPaths;
import com.gartetor.util.Logger2;

import java.util.List;

public class RssDownloadFragment extends Fragment implements ServiceConnection {
	
	private static final String TAG = RssDownloadFragment.class.getSimpleName();
	
	LinearLayout contentLayout;
	LinearLayout emptyLayout;
	RelativeLayout downloadLayout;
		
	private Context context;
	
	/**
	 * Set in onServiceConnected and null until the service connects, so each use of it checks for
	 * null first.
	 */
	private RssDownloadService.DownloadBinder binder;
	/**
	 * Download task taken from the binder; it stays null if the service never connects, which the
	 * cancel and destroy paths check.
	 */
	private RssDownloadService.DownloadTask2 controller;
	
	private ImageView iconView;	
	private TextView contentText;
	private TextView tipsText;
	private Button actionButton;
	
	ProgressBar progressBar;
	TextView nameText;
	TextView processText;
	Button cancelButton;
	ListView listView;

	//model
	private List<RssDownloadCollectionsInfo> downloadList;
	/**
	 * Per-user settings, also handed to the service as its network monitor; when nothing is
	 * stored, a new object with total 0 is used.
	 */
	private RssStatusInfo downloadSettings;
	
	//dao
	private RssSettingsDao settingsDao;
	
	private RssDownloadListAdapter adapter;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger2.log(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		context = getActivity();
		initViews();
		initData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.rss_download_fragment, null);
	}
	
	private void initViews() {
		// The views are looked up through the host activity, so they must already be in its
		// hierarchy when this runs from onActivityCreated.
		contentLayout = (LinearLayout)getActivity().findViewById(R.id.layout_downLoadContent);
		emptyLayout = (LinearLayout)getActivity().findViewById(R.id.view_no_content);
		actionButton = (Button)getActivity().findViewById(R.id.btnAction);
		contentText = (TextView)getActivity().findViewById(com.elnoren.reader.R.id.tvText);
		tipsText = (TextView)getActivity().findViewById(R.id.tvTips);
		iconView = (ImageView)getActivity().findViewById(R.id.iv_item);
		
		cancelButton = (Button)getActivity().findViewById(R.id.btn_cancleDownLoad);
		progressBar = (ProgressBar)getActivity().findViewById(R.id.pb_downingProgress);
		nameText = (TextView)getActivity().findViewById(R.id.tvDowningName);
		processText = (TextView)getActivity().findViewById(R.id.tv_downingProcess);
		listView = (ListView)getActivity().findViewById(R.id.lv_downLoadList);
		downloadLayout = (RelativeLayout)getActivity().findViewById(R.id.layout_downLoad);

	}
	
	private void initData() {
		CoreApplication application = (CoreApplication)getActivity().getApplication();
		// Started before binding because the bindService call below passes flags 0, which does not
		// create the service; a started service also stays alive after this fragment unbinds.
		context.startService(new Intent(context,RssDownloadService.class));
		
		application.registerService(AppPaths.RSS_DOWNLOAD_SERVICE);
		
		UserInfo info = SessionManager.getInstance(getActivity()).getCurrentUser();
		settingsDao = RssSettingsDao.getInstance(context.getApplicationContext());
		// getSettings may return null for a user with nothing stored; the default keeps total at
		// 0, which the settings screens read as wifi-only off.
		downloadSettings = settingsDao.getSettings(info.getId());
		if(downloadSettings == null) {
			downloadSettings = new RssStatusInfo();
			downloadSettings.setUserId(info.getId());
			downloadSettings.setTotal(0);
		}
		context.bindService(new Intent(context,RssDownloadService.class), this, 0);
		ActionClickListener listener = new ActionClickListener();
		actionButton.setOnClickListener(listener);
		cancelButton.setOnClickListener(listener);
	}
	
	
	private class ActionClickListener implements View.OnClickListener {
		
		@Override
		public void onClick(View view) {
			// One listener serves both buttons, which are told apart by identity.
			if (view.equals(actionButton)) {
				openOfflineSettings();
			}else if(view.equals(cancelButton)) {
				// Cancel stops the task when one is known, then closes the host activity either
				// way.
				if(controller != null) {
				    controller.stopDownload();
				}
				((Activity)context).finish();
			}
		}
	}
	
	final void openOfflineSettings() {
		Intent intent = new Intent(context, RssDownloadSettingsActivity.class);
		startActivity(intent);
		// Enter animation; RssDownloadSettingsActivity.onBackPressed plays the reverse pair.
		getActivity().overridePendingTransition(io.vov.vitamio.R.anim.slide_in_right, io.vov.vitamio.R.anim.scale_out_left);
	}
	
	@Override
	public void onDestroy() {
		// controller is only assigned in onServiceConnected; if the service never connected, the
		// service is left running.
		if(controller != null && controller.isStopped()) {			
			context.stopService(new Intent(context, RssDownloadService.class));
		}
		Logger2.log(TAG, "onDestroy");
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		Logger2.log(TAG, "onResume");
		super.onResume();
		// Rebinding triggers onServiceConnected again, which rebuilds the adapter and reinstalls
		// the callback that onPause cleared.
		context.bindService(new Intent(context, RssDownloadService.class), this, 0);
	}
	
	@Override
	public void onPause() {
		if(binder != null) {
			// Detaches the callback first so the service stops touching this fragment's views
			// while it is paused.
			binder.setListener(null);
		}
		context.unbindService(this);
		Logger2.log(TAG, "onPause");
		super.onPause();
	}
	
	
	@Override
	public void onStart() {
		Logger2.log(TAG, "onStart");
		super.onStart();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger2.log(TAG, "onCreate");
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
		Logger2.log(TAG, "onServiceConnected");
		
		binder = (RssDownloadService.DownloadBinder)iBinder;
		
		if(binder!=null ){
			// refresh runs before getDownloadList, so the list reflects the service's state at
			// connect time.
			binder.refresh();
			
			downloadList = binder.getDownloadList();
			adapter = new RssDownloadListAdapter(context, downloadList);
			listView.setAdapter(adapter);
			
			controller = binder.getDownloader();
			binder.setNetworkMonitor(downloadSettings);
			binder.setListener(new DownloadCallback());
			
			// An idle task has its progress and downloads reset before restarting, so each
			// connection that finds the task idle starts a fresh pass.
			if(controller != null && !controller.isRunning()) {
				controller.resetProgress();
				controller.resetDownloads();
				controller.startDownload();
			}
			
			// Empty list: the progress layout is hidden and the empty view is shown, with a button
			// that opens the offline settings.
			if(downloadList.size()<=0){
				contentLayout.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				
				iconView.setImageResource(R.drawable.iv_no_download_task);
				contentText.setText(R.string.no_download_task);
				tipsText.setText(R.string.no_download_task_tips);
				actionButton.setText(R.string.off_line_setting);
				actionButton.setVisibility(View.VISIBLE);
			}else{
				contentLayout.setVisibility(View.VISIBLE);
				emptyLayout.setVisibility(View.GONE);
				
				// Each collection gets 100 units on the bar; with 3 collections the maximum is
				// 300.
				progressBar.setMax(downloadList.size() * 100);
				progressBar.setProgress(controller.getProgress());
				
				// getCurrentIndex is zero-based, so index 1 of 3 collections shows 2/3.
				processText.setText(String.format("%d/%d", controller.getCurrentIndex()+1, downloadList.size()));
			}

		}
	}

	@Override
	public void onServiceDisconnected(ComponentName arg0) {
		Logger2.log(TAG, "onServiceConnected");
		
		if(binder!=null){
			binder.setListener(null);		
		}
	}
	/**
	 * Receives the service's download events; its methods touch views or the host activity, so it
	 * is installed in onServiceConnected and cleared in onPause and onServiceDisconnected.
	 */
	class DownloadCallback implements RssDownloadService.DownloadListener {
		final RssDownloadFragment fragment = RssDownloadFragment.this;

		private DownloadCallback() {}

		@Override
		public void onWaitingForWifi() {
			// Shows an error dialog with yes and no buttons; only yes has a handler, which
			// receives this callback, and the dialog is registered with WindowTracker once shown.
			AlertDialog dialog = new AlertDialog.Builder(context)
			.setTitle(R.string.title_error)
			.setMessage(R.string.current_wifi_only_go_setting)
			.setPositiveButton(io.vov.vitamio.R.string.yes, new RssDownloadDialogClickListener(this))
			.setNegativeButton(com.elnoren.reader.R.string.no, null)
			.create();
			
			dialog.show();
			WindowTracker.getInstance().onDialogShown(dialog);
		}

		@Override
		public void onListChanged() {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			// The list size can change, so the bar maximum and the counter are recomputed.
			progressBar.setMax(downloadList.size() * 100);
			processText.setText(String.format("%d/%d", controller.getCurrentIndex()+1, downloadList.size()));
			
			// Finishes only when the current index is the last one; the -1 check keeps an empty
			// list (index -1, size 0) from matching 0 == 0.
			if(controller.getCurrentIndex()+1 == downloadList.size()
					&& controller.getCurrentIndex() != -1) {
				finishIfAllDone();
			}
		}

		@Override
		public void onCollectionRemoved(int index, String title, int progress) {
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			
			// The reported progress is written to the bar as given.
			progressBar.setProgress(progress);
			
			// Below 100, the name line shows the title with its position, for example index 0 of 2
			// gives (1/2); at 100 it is cleared only for the last collection.
			if(progress != 100) {
				nameText.setText("正在离线 " + title + String.format("(%d/%d)",index+1, downloadList.size()));
			}else {
				if(index+1 == downloadList.size()) {
					nameText.setText("");
				}
			}
			
			processText.setText(String.format("%d/%d", index+1, downloadList.size()));
		}

		@Override
		public void onStateChanged() {
			finishIfAllDone();
		}
		
		public void finishIfAllDone() {
			// getActivity() is null once the fragment is detached, so a late event does not finish
			// anything.
			if(controller.getFinished() > 0 && getActivity() != null) {
				((Activity)context).finish();
			}
		}
		
	}
}

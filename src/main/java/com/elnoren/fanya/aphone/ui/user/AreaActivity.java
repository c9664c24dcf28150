/*
 * Shows the list of areas as the first step of choosing a school. onCreate starts one
 * AreaLoadTask, which shows a progress dialog and fetches the areas off the main thread. It hands
 * them to showAreas, which stores the list in the shared areas field and refreshes AreaAdapter.
 * Tapping an area opens SchoolActivity for it, and a RESULT_OK from that screen is passed back
 * unchanged to this activity's own caller.
 */
package com.elnoren.fanya.aphone.ui.user;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.android.common.content.AsyncLoader;
import com.android.common.utils.LogUtils;
import com.android.common.utils.NetworkUtils;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.common.api.FanyaApi;
import com.elnoren.fanya.common.model.Area;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.List;

public class AreaActivity extends BaseActivity2 implements
		AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.city_activity);
		progressDialog = new ProgressDialog(this);
		// Window feature 1 is Window.FEATURE_NO_TITLE, so the dialog appears without a title bar.
		progressDialog.requestWindowFeature(1);
		listView = (ListView) findViewById(R.id.listView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		loadAreas();
	}

	private void loadAreas() {
		// A non-null loadTask means a load is in flight; showAreas clears it, so a new task is
		// only started after the previous one has delivered its result.
		if (loadTask == null) {
			loadTask = new AreaLoadTask();
			loadTask.execute(new String[0]);
		}
	}

	List<Area> areas;
	private ProgressDialog progressDialog;
	private BaseAdapter adapter = new AreaAdapter(this);
	private AreaLoadTask loadTask;
	private ListView listView;

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
		Intent intent = new Intent(this, SchoolActivity.class);
		intent.putExtra(SchoolActivity.EXTRA_CITY, areas.get(i));
		// Request code 0 is the only one onActivityResult acts on.
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// The intent from SchoolActivity, or from its alliance step, carries the chosen site under
		// "school" and is forwarded as is.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	private class AreaLoadTask extends AsyncLoader {

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchAreas((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showAreas((List<Area>) result);
		}

		/**
		 * Any exception from the API is logged and turned into null, which showAreas treats as a
		 * failed load.
		 */
		protected List<Area> fetchAreas(String as[]) {
			List<Area> list;
			try {
				list = FanyaApi.getAreas();
			} catch (Exception e) {
				LogUtils.e(e.toString(), e);
				list = null;
			}
			return list;
		}

		@Override
		protected boolean onPreExecute() {
			boolean flag;
			if (AreaActivity.this.isFinishing()) {
				LogUtils.d("isFinishing()");
				flag = false;
			} else if (isRunning()) {
				LogUtils.d("isRunning");
				flag = false;
			} else if (!NetworkUtils.isNetworkAvailable(AreaActivity.this)) {
				LogUtils.d("无网络");
				showAreas((List<Area>) null);
				flag = false;
			} else {
				progressDialog.show();
				WindowTracker.getInstance().onDialogShown(progressDialog);
				flag = true;
			}
			return flag;
		}

		protected void showAreas(List<Area> list) {
			if (!AreaActivity.this.isFinishing()) {
				progressDialog.dismiss();
				loadTask = null;
				if (list != null) {
					areas = list;
					adapter.notifyDataSetChanged();
				} else {
					LogUtils.d("失败");
					if (AreaActivity.this.isFinishing()) {
						LogUtils.d("isFinishing()");
					} else {
						// The message is picked by checking the network again: if it is still
						// available the data request failed (error_data), otherwise error_network
						// is shown.
						Toast.makeText(AreaActivity.this, NetworkUtils
								.isNetworkAvailable(AreaActivity.this) ? getString(
								R.string.error_data).toString()
								: getString(R.string.error_network), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

}

/*
 * Settings screen for clearing cached data. It binds ClearCacheService on create; separate
 * listener classes use the binder, its data callback and the delete-progress listener through
 * package-visible fields. Two checkboxes choose the system and download caches, and the select-all
 * and clean buttons are refreshed from their states. Confirming the dialog builds a ClearCacheData
 * request in clearSelected. Tapping the download row opens ClearDownloadActivity for per-item
 * clearing, after which this screen's progress listener is set on the binder again.
 */
package com.elnoren.mobile.main.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.main.Model.ClearCacheData;
import com.elnoren.mobile.settings.ClearCacheService;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ClearCacheActivity extends SwipeBackActivity implements View.OnClickListener {
    /**
     * Request code for ClearDownloadActivity, checked in onActivityResult.
     */
    private static final int REQUEST_CLEAR_DOWNLOAD = 0xEE01;
    private TextView titleView;
    private Button leftButton, selectAllButton, rightButton;

    private View systemItem;
    CheckBox systemCheckBox;
    private TextView systemNameView;
    TextView systemRightView;

    private View downloadItem;
    CheckBox downloadCheckBox;
    private TextView downloadNameView;
    TextView downloadRightView;

    private View itemRoot;
    private TextView subtitleView;
    private TextView tipView;

    private CheckBox allCheckBox;
    Activity activity;
    View waitView;
    /**
     * Null until set from outside this class; onDestroy uses it only when it is non-null.
     */
    ClearCacheService.ClearCacheBinder binder;
    CustomerDialog confirmDialog;

    /**
     * Source of the subject and shelf caches copied into a download clear, and the data handed to
     * ClearDownloadActivity.
     */
    ClearCacheData cacheData;

    CompoundButton.OnCheckedChangeListener checkedListener = new ClearCacheCheckedListener(this);

    private ServiceConnection serviceConnection = new ClearCacheServiceConnection(this);

    ClearCacheService.DeleteProgressListener deleteListener = new ClearCacheServiceCallback(this);
    ClearCacheService.ClearCacheListener dataCallback = new ClearCacheDataCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache);
        activity = this;
        // BIND_AUTO_CREATE creates the service if it is not running; the matching unbind happens
        // in onDestroy.
        bindService(new Intent(this, ClearCacheService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        leftButton = (Button) findViewById(R.id.btnLeft);
        selectAllButton = (Button) findViewById(R.id.btnLeft2);
        rightButton = (Button) findViewById(R.id.btnRight);

        titleView.setText(R.string.setting_cleanCache);
        selectAllButton.setText(getString(R.string.grouplist_SelectAll));
        selectAllButton.setTextColor(Color.parseColor("#0099FF"));
        // The select-all button starts hidden. The clean button starts grey and not clickable
        // until a checkbox is checked.
        selectAllButton.setVisibility(View.GONE);
        rightButton.setTextColor(Color.parseColor("#999999"));
        rightButton.setText(R.string.clean_btn);
        rightButton.setVisibility(View.VISIBLE);

        systemItem = findViewById(R.id.itemImg);
        systemCheckBox = (CheckBox) systemItem.findViewById(R.id.cbCheck);
        systemNameView = (TextView) systemItem.findViewById(R.id.tvItemName);
        systemRightView = (TextView) systemItem.findViewById(R.id.tvCleanRight);
        systemNameView.setText(R.string.clean_system);

        downloadItem = findViewById(R.id.itemVoice);
        downloadCheckBox = (CheckBox) downloadItem.findViewById(R.id.cbCheck);
        downloadNameView = (TextView) downloadItem.findViewById(R.id.tvItemName);
        downloadRightView = (TextView) downloadItem.findViewById(R.id.tvCleanRight);
        downloadRightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_group_info_right_arrow, 0);
        downloadNameView.setText(R.string.clean_download);

        waitView = findViewById(R.id.pbWait);

        leftButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        downloadItem.setOnClickListener(this);

        rightButton.setClickable(false);
        systemCheckBox.setOnCheckedChangeListener(checkedListener);
        downloadCheckBox.setOnCheckedChangeListener(checkedListener);
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == selectAllButton) {
            // If both are checked, both are cleared; any other state checks both. Example: with
            // only the system box checked, a tap checks both, and the clean button label then ends
            // in (2).
            if (systemCheckBox.isChecked() && downloadCheckBox.isChecked()) {
                systemCheckBox.setChecked(false);
                downloadCheckBox.setChecked(false);
            } else {
                systemCheckBox.setChecked(true);
                downloadCheckBox.setChecked(true);
            }
            updateRightButton();
            updateSelectAllButton();
        } else if (v == rightButton) {
            showConfirmDialog();
        } else if (v == systemItem) {
        } else if (v == downloadItem) {
            openDownloadDetail();
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused; a second tap while it is showing does nothing.
        if (confirmDialog == null) {
            confirmDialog = new CustomerDialog(this);
            confirmDialog.setMessageRes(R.string.clear_cache_tip)
                    .setPositiveButton(R.string.btn_ok, new ClearCacheConfirmListener(this))
                    .setNegativeButton(R.string.btn_no, new ClearCacheDialogDismissListener(this));
        }
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    /**
     * Builds the request from the checkbox states. A checked download box copies only the subject
     * and shelf caches from cacheData, and copies none when cacheData is null. The request then
     * goes to the binder.
     */
    final void clearSelected() {
        ClearCacheData data = new ClearCacheData();
        if (systemCheckBox.isChecked()) {
            data.setClearSystem(true);
        }
        if (downloadCheckBox.isChecked()) {
            data.setClearDownload(true);
            if (cacheData != null) {
                data.setSubjectCache(cacheData.getSubjectCache());
                data.setShelfCache(cacheData.getShelfCache());
            }
        }
        binder.clearCache(data);
    }

    final void updateRightButton() {
        // count is the number of checked boxes, 0 to 2. Above 0, the label gets the count in
        // parentheses, so with both checked the clean label is followed by (2).
        int count = systemCheckBox.isChecked() ? 1 : 0;
        if (downloadCheckBox.isChecked()) count = count + 1;
        if (count > 0) {
            rightButton.setTextColor(Color.parseColor("#0099ff"));
            rightButton.setText(getString(R.string.clean_btn) + "(" + count + ")");
            rightButton.setClickable(true);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setText(R.string.clean_btn);
            rightButton.setClickable(false);
        }
    }

    final void updateSelectAllButton() {
        if (systemCheckBox.isChecked() && downloadCheckBox.isChecked()) {
            // The label switches to cancel-all only when both boxes are checked, matching the
            // toggle in onClick.
            selectAllButton.setText(R.string.grouplist_CancelAll);
        } else {
            selectAllButton.setText(R.string.grouplist_SelectAll);
        }
    }

    private void openDownloadDetail() {
        Intent intent = new Intent(this, ClearDownloadActivity.class);
        Bundle bundle = new Bundle();
        // Passed inside a Bundle under args; ClearDownloadActivity reads the same args and
        // cacheData keys.
        bundle.putParcelable("cacheData", cacheData);
        intent.putExtra("args", bundle);
        startActivityForResult(intent, REQUEST_CLEAR_DOWNLOAD);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CLEAR_DOWNLOAD) {
            // The listener is set again on every return from that screen, whatever the result
            // code.
            binder.setProgressListener(deleteListener);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null binder is taken to mean the service never connected, so clearing the listener,
        // removing the callback and unbinding are all skipped.
        if (binder != null) {
            binder.setProgressListener(null);
            binder.removeListener(dataCallback);
            activity.unbindService(serviceConnection);
        }
    }
}

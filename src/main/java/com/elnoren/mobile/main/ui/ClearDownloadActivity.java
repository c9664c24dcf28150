/*
 * Lists downloaded cache items for per-item clearing. The items come from the ClearCacheData that
 * ClearCacheActivity passes in the intent, while ClearCacheService is bound for the deletion
 * itself. The adapter reports item actions through ClearDownloadItemListener, and selectedItems
 * drives the clean button. Confirming the dialog hands off to ClearDownloadConfirmListener, and
 * leaving the screen reports RESULT_OK only if deleted was set.
 */
package com.elnoren.mobile.main.ui;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.main.Model.ClearCacheData;
import com.elnoren.mobile.main.Model.ClearCacheItem;
import com.elnoren.mobile.settings.ClearCacheService;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.ArrayList;
import java.util.List;

public class ClearDownloadActivity extends SwipeBackActivity implements View.OnClickListener {

    private Button leftButton, rightButton;
    private TextView titleView;
    private TextView tipView;
    TextView emptyView;
    private ListView listView;
    ClearCacheItemAdapter adapter;
    /**
     * Backs the adapter directly; loadItems appends to this same list, so the list object must not
     * be replaced.
     */
    List<ClearCacheItem> allItems = new ArrayList<>();
    /**
     * The clean button's count and clickability come from this list's size.
     */
    List<ClearCacheItem> selectedItems = new ArrayList<>();
    ClearCacheData cacheData;
    /**
     * Decides the result code in onBackPressed.
     */
    boolean deleted = false;
    CustomerDialog confirmDialog;
    View waitView;
    ClearCacheService.ClearCacheBinder binder;

    private ClearCacheItemAdapter.ItemActionListener itemListener = new ClearDownloadItemListener(this);
    private ServiceConnection serviceConnection = new ClearDownloadServiceConnection(this);

    ClearCacheService.DeleteProgressListener deleteListener = new ClearDownloadServiceCallback(this);
    ClearCacheService.ClearCacheListener dataCallback = new ClearDownloadDataCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_download);
        // Binding starts before the items load; loadItems reads only the intent, not the service.
        bindService(new Intent(this, ClearCacheService.class), serviceConnection, Context.BIND_AUTO_CREATE);
        initViews();
        loadItems();
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (Button) findViewById(R.id.btnRight);

        rightButton.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.lvClean);
        waitView = findViewById(R.id.pbWait);
        tipView = (TextView) findViewById(R.id.tvTip);
        emptyView = (TextView) findViewById(R.id.tvNoDataTip);

        titleView.setText(R.string.clean_download);

        // The adapter is created over allItems before loadItems fills it, then refreshed there.
        adapter = new ClearCacheItemAdapter(this, allItems);
        adapter.setItemActionListener(itemListener);
        listView.setAdapter(adapter);

        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
    }

    final void updateCleanButton() {
        if (selectedItems.isEmpty()) {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setText(R.string.clean_btn);
            rightButton.setClickable(false);
        } else {
            rightButton.setTextColor(Color.parseColor("#0099ff"));
            rightButton.setText(getString(R.string.clean_btn) + "(" + selectedItems.size() + ")");
            rightButton.setClickable(true);
        }
    }

    /**
     * Groups are appended in the order course, subject, shelf, and a null or empty group adds
     * nothing. Example: 2 course items, no subject cache and 3 shelf items give 5 rows, courses
     * first. Missing args or cacheData leave the list empty.
     */
    private void loadItems() {
        Bundle args = getIntent().getBundleExtra("args");
        if (args != null) {
            cacheData = args.getParcelable("cacheData");
            if (cacheData != null) {
                if (cacheData.getCourseCache() != null) {
                    if (!cacheData.getCourseCache().getChildItem().isEmpty()) {
                        allItems.addAll(cacheData.getCourseCache().getChildItem());
                    }
                }
                if (cacheData.getSubjectCache() != null) {
                    if (!cacheData.getSubjectCache().getChildItem().isEmpty()) {
                        allItems.addAll(cacheData.getSubjectCache().getChildItem());
                    }
                }
                if (cacheData.getShelfCache() != null) {
                    if (!cacheData.getShelfCache().getChildItem().isEmpty()) {
                        allItems.addAll(cacheData.getShelfCache().getChildItem());
                    }
                }
            }
        }
        // The wait and tip views are hidden whatever was loaded; the empty view is only ever made
        // visible here, never hidden.
        adapter.notifyDataSetChanged();
        waitView.setVisibility(View.GONE);
        tipView.setVisibility(View.GONE);
        if (allItems.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
        // selectedItems is still empty at this point, so the button starts grey and not clickable.
        updateCleanButton();
    }

    @Override
    public void onClick(View v) {
        if (v == rightButton) {
            showConfirmDialog();
        } else if (v == leftButton) {
            onBackPressed();
        }
    }

    private void showConfirmDialog() {
        // The dialog is built once and reused, and show is skipped while it is already visible.
        if (confirmDialog == null) {
            confirmDialog = new CustomerDialog(this);
            confirmDialog.setMessageRes(R.string.clear_cache_tip)
                    .setPositiveButton(R.string.btn_ok, new ClearDownloadConfirmListener(this))
                    .setNegativeButton(R.string.btn_no, new ClearDownloadDismissListener(this));
        }
        if (confirmDialog != null && !confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back from the system and from the left button both pass through here, so the result is
        // set before finishing.
        if (deleted) {
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unbinding is done in onDestroy, so it runs exactly once on any exit, including a
        // destroy without finish or a finish before the service connects.
        if (binder != null) {
            // The data callback is removed only when a binder was received.
            binder.removeListener(dataCallback);
        }
        unbindService(serviceConnection);
        super.onDestroy();
    }
}

/*
 * Hosts the audio section: a SelectCateMenu of categories above an AudioContentFragment declared
 * in the layout, plus search, upload and back buttons. onCreate binds AccountService and starts a
 * category load whose ActivityCataCallback fills cataList and the menu and selects the first
 * category. Every category choice, whether from the menu or from that callback, reaches
 * onCateSelected, which points the fragment at the category and reloads it from page 1. Upload
 * opens only through a connected account binder whose checkLogin returns false.
 */
package com.elnoren.mobile.contentcenter.audio.ui;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.contentcenter.video.VideoCataLoader;
import com.elnoren.mobile.contentcenter.ui.ContentSearchActivity;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.rss.RssCataInfo;
import com.elnoren.mobile.upload.FileUploadActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.SelectCateMenu;
import com.elnoren.upload.entity.UploadFileInfo;

import java.util.ArrayList;
import java.util.List;

public class ContentCenterAudioActivity extends BaseActivity3 implements
        View.OnClickListener, SelectCateMenu.CateSelectListener {
    private ImageView backButton;
    private ImageView uploadButton;
    private ImageView searchButton;
    private TextView titleView;
    private AccountService.LoginBinder accountBinder;
    private AccountConnection accountConnection;
    /**
     * Package-visible so ActivityCataCallback can fill it and the menu; each loadCataList call
     * replaces it with a new list.
     */
    List<RssCataInfo> cataList;
    SelectCateMenu cateMenu;
    /**
     * Taken from the layout and may be null, which onCateSelected checks.
     */
    AudioContentFragment contentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_center_add_audio);
        
        titleView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.btnBack);
        uploadButton = (ImageView) findViewById(R.id.btnaudioUpload);
        searchButton = (ImageView) findViewById(R.id.btnSearch);
        searchButton.setVisibility(View.VISIBLE);
        uploadButton.setVisibility(View.VISIBLE);

        searchButton.setOnClickListener(this);
        uploadButton.setOnClickListener(this);
        cateMenu = (SelectCateMenu) findViewById(R.id.llcateView);
        cateMenu.setmCallback(this);
        titleView.setText("\u6709\u58f0\u8bfb\u7269");
        backButton.setOnClickListener(this);
        cataList = new ArrayList<RssCataInfo>();

        contentFragment = (AudioContentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.content_fragment);
        accountConnection = new AccountConnection();
        // Flags 0 means this binding does not create AccountService, so accountBinder stays null
        // unless the service is already running, and upload clicks do nothing in the meantime.
        bindService(new Intent(this, AccountService.class), accountConnection,
                0);
        loadCataList();
    }

    private void loadCataList() {
        cataList = new ArrayList<RssCataInfo>();
        VideoCataLoader taskCata = new VideoCataLoader(ContentCenterAudioActivity.this);
        taskCata.setTaskListener(new ActivityCataCallback(this));
        taskCata.execute(ApiUrls.scribeCatasUrl(4));
    }

    @Override
    public void onCateSelected(String cateId) {
        // setCataId must come before loadPage(false), which resets to page 1 and reads cataId for
        // the request URL.
        if (contentFragment != null) {
            contentFragment.setCataId(cateId);
            contentFragment.loadPage(false);
        }
    }

    class AccountConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            accountBinder = (AccountService.LoginBinder) service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnBack) {
            finish();
        } else if (viewId == R.id.btnSearch) {
            Intent i = new Intent(this, ContentSearchActivity.class);
            i.putExtra("channel", 10);
            startActivity(i);
            overridePendingTransition(R.anim.alpha_in, R.anim.hold);
        } else if (viewId == R.id.btnaudioUpload && accountBinder != null
                && !accountBinder.checkLogin(this)) {
            Intent intent = new Intent(this, FileUploadActivity.class);
            intent.putExtra("uploadType", UploadFileInfo.audioType);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right,
                    R.anim.scale_out_left);
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scale_in_left, R.anim.slide_out_right);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the bindService call in onCreate.
        unbindService(accountConnection);
        super.onDestroy();
    }
}

/*
 * Shows the current user's privacy switches loaded from the server and sends each toggle back to
 * it. onCreate requests the list through a loader; a status 1 result inflates one labelled switch
 * per entry, each with a listener that carries that entry's code. Flipping a switch starts a
 * second loader under its own id for the update request. On a non-1 status, its callbacks flip the
 * switch back with the listener detached, so the revert sends no new update. Both flows share the
 * wait view, showing it on request and hiding it on any reply.
 */
package com.elnoren.mobile.main.ui;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.main.Model.PersonalPrivacy;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoader;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.Switch;

import java.util.List;

/**
 * 隐私设置页面
 * 
 * */
public class PersonalPrivacySetActivity extends BaseActivity2 implements View.OnClickListener {


    private LoaderManager loaderManager;
    private UserInfo userInfo;
    /**
     * Two separate ids let one LoaderManager track a list load and an update independently.
     */
    private static final int LOADER_ID_LIST = 0xff11;
    private static final int LOADER_ID_UPDATE = 0xff12;

    private View waitView;
    private Button leftButton;
    private TextView titleView;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_personal_set);
        loaderManager = getLoaderManager();
        // This user's getId feeds both request URLs, so a current user must exist when the screen
        // opens.
        userInfo = SessionManager.getInstance(this).getCurrentUser();

        container = (LinearLayout) findViewById(R.id.llItemContain);
        waitView = findViewById(io.vov.vitamio.R.id.pbWait);
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(R.string.personcenter_personalPrivacy);
        leftButton.setOnClickListener(this);

        loadPrivacyList();
    }

    /**
     * 加载隐私设置列表
     * 
     * */
    private void loadPrivacyList() {
        // initLoader reuses an existing loader with the same id and ignores the new args, so the
        // old one is destroyed first to force a fresh request.
        loaderManager.destroyLoader(LOADER_ID_LIST);
        waitView.setVisibility(View.VISIBLE);
        String apiUrl = ApiUrls.getUserRightsUrl(userInfo.getId(), "", "4,32");
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.initLoader(LOADER_ID_LIST, args, new PrivacyListCallbacks());
    }

    /**
     * 加载隐私设置列表回调
     * 
     * */
    class PrivacyListCallbacks implements LoaderManager.LoaderCallbacks<Result> {

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // The request is described entirely by the "apiUrl" entry in args; the complete
            // listener is empty, and results arrive through onLoadFinished.
            DataLoader dataLoader = new DataLoader(PersonalPrivacySetActivity.this, args);
            dataLoader.setOnCompleteListener(new DataLoader.OnCompleteListener() {

                @Override
                public void onCompleted(Result result) {

                }
            });
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onListResult(loader, data);
        }

        public void onListResult(Loader<Result> loader, Result result) {
            // Destroying the finished loader makes the next loadPrivacyList start a new request
            // instead of handing back this result.
            loaderManager.destroyLoader(LOADER_ID_LIST);
            waitView.setVisibility(View.GONE);
            // A null result only hides the wait view, with no message shown.
            if (result != null) {
                if (result.getStatus() == 1) {
                    // On status 1 the data is read as a list of PersonalPrivacy; an empty list
                    // adds no rows.
                    List<PersonalPrivacy> list = (List<PersonalPrivacy>) result.getData();
                    if (list.size() > 0) {
                        showPrivacyItems(list);
                    }
                } else {
                    String message = result.getMessage();
                    if (StringUtils3.isEmpty(message)) {
                        // Fallback text for when the server sends no message.
                        message = "获取数据失败了";
                    }
                    ToastUtils.show(PersonalPrivacySetActivity.this, message);
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {

        }
    }


    /**
     * 显示隐私列表项目
     * 
     * @param  list 隐私列表项目数据
     * */
    private void showPrivacyItems(List<PersonalPrivacy> list) {
        for (int i = 0; i < list.size(); i++) {
            PersonalPrivacy privacy = list.get(i);
            // Inflated without a parent and then appended to the container, so each call adds rows
            // after any already shown.
            View view = LayoutInflater.from(this).inflate(R.layout.item_personal_privacy, null);
            TextView tvLabel = (TextView) view.findViewById(R.id.tvLabel);
            Switch cbSet = (Switch) view.findViewById(R.id.cbSet);
            tvLabel.setText(privacy.getTypeName());
            // Status 1 starts the switch on and any other value starts it off; setChecked runs
            // before the listener is attached, so the initial state sends no update.
            cbSet.setChecked(privacy.getStatus() == 1);
            cbSet.setOnCheckedChangeListener(new PrivacySwitchListener(cbSet, privacy.getCode()));
            container.addView(view);
        }
    }

    /**
     * 隐私设置SwitchButton监听器
     * 
     * */
    private class PrivacySwitchListener implements CompoundButton.OnCheckedChangeListener {
        
        private Switch switchView;
        /**
         * Identifies which privacy entry the update URL targets.
         */
        private long privacyCode;
        public PrivacySwitchListener(Switch switchView, long code) {
            this.switchView = switchView;
            this.privacyCode = code;
        }
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Fires for user taps and for any programmatic setChecked while this listener is
            // attached.
            updatePrivacy(switchView, isChecked, privacyCode);
        }
        
    }

    /**
     * 更新隐私开关
     * 
     * @param  switchView 用于进行切换的SwitchButton，以便在失败时将原状态显示出来
     * @param  isChecked 是否切换为开启
     * @param  privacyCode 隐私设置id
     * */
    private void updatePrivacy(Switch switchView, boolean isChecked, long privacyCode) {
        // Destroying first makes initLoader build a new loader that carries this toggle's switch
        // and code in its callbacks.
        loaderManager.destroyLoader(LOADER_ID_UPDATE);
        TextView tvLoading = (TextView) waitView.findViewById(io.vov.vitamio.R.id.tvLoading);
        tvLoading.setText(R.string.set_personalprivacy_status_tip);
        waitView.setVisibility(View.VISIBLE);

        String apiUrl = ApiUrls.updateUserRightsUrl(userInfo.getId(), privacyCode);
        Bundle args = new Bundle();
        args.putString("apiUrl", apiUrl);
        loaderManager.initLoader(LOADER_ID_UPDATE, args, new PrivacyUpdateCallbacks(switchView,
                isChecked, privacyCode));
    }

    /**
     * 更新个人隐私设置回调
     * 
     * */
    class PrivacyUpdateCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        
        private Switch switchView;
        /**
         * Holds the value the user switched to; on failure the switch is set to its opposite. For
         * example, turning a switch on stores true, and a failed update turns it back off.
         */
        private boolean wasChecked;
        private long privacyCode;
        
        public PrivacyUpdateCallbacks(Switch switchView, boolean wasChecked, long privacyCode) {
            this.switchView = switchView;
            this.wasChecked = wasChecked;
            this.privacyCode = privacyCode;
        }
        
        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = new DataLoader(PersonalPrivacySetActivity.this, args);
            dataLoader.setOnCompleteListener(new DataLoader.OnCompleteListener() {

                @Override
                public void onCompleted(Result result) {

                }
            });
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result data) {
            onUpdateResult(loader, data);
        }

        public void onUpdateResult(Loader<Result> loader, Result result) {
            loaderManager.destroyLoader(LOADER_ID_UPDATE);
            waitView.setVisibility(View.GONE);
            if (result != null) {
                if (result.getStatus() == 1) {
                    // Success only shows the server message, because the switch already shows the
                    // new state.
                    ToastUtils.show(PersonalPrivacySetActivity.this, result.getMessage());
                } else {
                    //还原开关
                    switchView.setOnCheckedChangeListener(null);
                    // The listener was removed just above so this setChecked does not call
                    // updatePrivacy again; a new listener with the same code is attached right
                    // after.
                    switchView.setChecked(wasChecked ? false : true);
                    switchView.setOnCheckedChangeListener(
                            new PrivacySwitchListener(switchView, privacyCode));
                    ToastUtils.show(PersonalPrivacySetActivity.this, result.getMessage());
                }
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}
    }

    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Compares by identity against the title bar's left button.
        if (v == leftButton) {
            onBackPressed();
        }
    }
}

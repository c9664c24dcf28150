/*
 * Shows the live-streaming agreement page in a WebAppViewerFragment, with a "no" button and an
 * agree button. Agreeing stores STATUS_AGREED for the current user id in the "liveProtocol"
 * preferences, sets RESULT_OK and finishes. The "no" button finishes without setting a result, so
 * the caller sees the default canceled result. The page title comes from the intent extra "title".
 */
package com.elnoren.mobile.live;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppViewerFragment;
import com.elnoren.mobile.wenhuatongchuan.R;

public class LiveProtocolActivity extends BaseActivity3 implements View.OnClickListener {

    // 没点击同意按钮
    public static final int STATUS_NOT_AGREED = 0;
    // 同意了直播协议
    public static final int STATUS_AGREED = 1;

    /**
     * Computed once, when the class is initialised.
     */
    private static final String PROTOCOL_URL = ApiUrls.liveTelecastUrl();

    private TextView titleView;
    private Button leftButton;

    private Button agreeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_protocol);
        initViews();
    }

    private void initViews() {
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        agreeButton = (Button) findViewById(R.id.btnAgree);

        // Removes the left button's drawables, so it shows only the text.
        leftButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        leftButton.setText(R.string.btn_no);
        leftButton.setTextColor(Color.parseColor("#0099ff"));
        titleView.setText(R.string.live_protocol_title);

        // The page is loaded before the listeners are attached; clicks are handled in onClick by
        // comparing the view with each button.
        loadProtocolPage();
        leftButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    private void loadProtocolPage() {
        String title = getIntent().getStringExtra("title");

        WebViewerParams params = new WebViewerParams();
        params.setUrl(PROTOCOL_URL);
        params.setTitle(title);
        // The client tool is turned off and scaling is disabled for this page.
        params.setUseClientTool(0);
        params.setScalability(false);
        WebAppViewerFragment fragment = WebAppViewerFragment.newInstance(params);
        // commitAllowingStateLoss lets the replacement go ahead even after the state has been
        // saved, at the cost of possibly losing it on restore.
        getSupportFragmentManager().beginTransaction().replace(io.vov.vitamio.R.id.container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        if (v == leftButton) {
            finish();
        } else if (v == agreeButton) {
            // The agreement is stored before setResult and finish, so the caller can read it as
            // soon as it gets RESULT_OK.
            saveAgreement();
            setResult(RESULT_OK);
            finish();
        }
    }

    private void saveAgreement() {
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        // The key is "status_" followed by the user id, so each user agrees separately. commit
        // writes synchronously.
        getSharedPreferences("liveProtocol", MODE_PRIVATE)
                .edit()
                .putInt("status_" + userInfo.getId(), STATUS_AGREED)
                .commit();
    }

}

/*
 * Asks for the password of the device passed in the 'args' bundle, and attaches a PasswordWatcher
 * to the input. The confirm button starts disabled. Cancel goes back. Confirm starts capture on
 * that device through ProjectorManager and returns RESULT_OK to the caller.
 */
package com.elnoren.mobile.projector;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

public class ProjectorConnectActivity extends SwipeBackBaseActivity {

    private TextView titleView;
    private Button leftButton;
    Button rightButton;

    private Device device;
    private TextView hintView;
    EditText passwordInput;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connect);
        Intent intent = getIntent();
        Bundle args = intent.getBundleExtra("args");
        // The launching intent must carry an 'args' bundle holding a Device under 'device', as
        // ProjectorSettingsActivity sends it; initViews reads the device's name.
        device = (Device) args.getParcelable("device");
        initViews();
    }

    private void initViews() {
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(new ConnectClickListener());
        leftButton.setText("取消");
        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setOnClickListener(new ConnectClickListener());
        rightButton.setEnabled(false);
        rightButton.setVisibility(View.VISIBLE);
        
        hintView = (TextView) findViewById(R.id.tvInputHint);
        hintView.setText("请输入“" + device.getPcname() + "”的密码");
        
        passwordInput = (EditText) findViewById(R.id.etPassword);
        // The watcher receives this activity, whose rightButton and passwordInput fields are
        // visible at package level.
        passwordInput.addTextChangedListener(new PasswordWatcher(this));
    }

    private final class ConnectClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // One listener class serves both buttons and tells them apart by view id.
            int viewId = view.getId();
            if (viewId == leftButton.getId()) {
                onBackPressed();
            } else if (viewId == rightButton.getId()) {
                ProjectorManager.getInstance().startCapture(ProjectorConnectActivity.this, device);
                // RESULT_OK makes ProjectorSettingsActivity redraw its list after it returns.
                setResult(RESULT_OK); 
                finish();
            }
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

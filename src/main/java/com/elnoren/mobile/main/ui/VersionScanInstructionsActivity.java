/*
 * Shows a static instructions page with its title taken from a string resource, and closes when
 * the title bar's left button is tapped.
 */
package com.elnoren.mobile.main.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elnoren.mobile.group.ui.SwipeBackBaseActivity;
import com.elnoren.mobile.wenhuatongchuan.R;

/**
 * 版本扫描说明页面
 * 
 * */
public class VersionScanInstructionsActivity extends SwipeBackBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_scan_instructions);
        TextView tvTitle = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        tvTitle.setText(getString(R.string.something_xuexitong_users));
        findViewById(com.gartetor.core.R.id.btnLeft).setOnClickListener(new VersionScanBackClickListener());
    }

    /**
     * Finishing only this activity returns the user to whatever screen opened it.
     */
    private class VersionScanBackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            VersionScanInstructionsActivity.this.finish();
        }
    }

}

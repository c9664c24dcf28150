/*
 * Screen for moving one system app entry between the root and the system-app folder. It reads the
 * Resource from the launching intent and shows where the entry currently sits. When the folder row
 * is tapped, it flips the entry's cfid and returns it to the caller with RESULT_OK. The back
 * button is handled by SystemAppEditCloseListener.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.wenhuatongchuan.R;

public class SystemAppEditActivity extends BaseActivity3 {

    private Resource resource;
    private Button backButton;
    private TextView titleView;
    private TextView folderNameView;
    private LinearLayout folderLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_app_edit);
        // May be null. initViews and saveAndFinish guard against that.
        resource = this.getIntent().getParcelableExtra("resource");
        initViews();
    }

    private void initViews() {
        backButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        backButton.setOnClickListener(new SystemAppEditCloseListener(this));
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText(getString(R.string.folder_move_to));
        folderNameView = (TextView) findViewById(R.id.tvFolderName);
        if (resource != null) {
            // cfid 0 shows the root label and any other value shows the system-app label; with no
            // resource, the view keeps its layout text.
            if (resource.getCfid() == 0L) {
                folderNameView.setText(getString(R.string.note_root));
            } else {
                folderNameView.setText(getString(R.string.system_app));
            }
        }
        folderLayout = (LinearLayout) findViewById(R.id.llFolder);
        // Tapping the folder row, not a separate save button, commits the move through
        // saveAndFinish.
        folderLayout.setOnClickListener(new SystemAppEditSaveListener(this));
    }

    final void saveAndFinish() {
        if (resource == null) {
            this.finish();
            return;
        }
        // 在根目录与系统应用之间切换
        if (resource.getCfid() == 0L) {
            // -1 is the value SystemAppActivity treats as moved out of the root. Any non-zero
            // cfid, not just -1, goes back to 0 in the else branch.
            resource.setCfid(-1L);
        } else {
            resource.setCfid(0L);
        }
        Intent result = new Intent();
        Bundle data = new Bundle();
        // Packed in a Bundle under "data" because the caller reads getBundleExtra("data") first
        // and the parcelable second.
        data.putParcelable("resource", resource);
        result.putExtra("data", data);
        this.setResult(RESULT_OK, result);
        this.finish();
    }
}

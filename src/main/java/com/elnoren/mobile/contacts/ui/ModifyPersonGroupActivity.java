/*
 * Creates a new person group, or renames the one passed as the "personGroup" extra, and the mode
 * follows whether that extra is present. The title and the prefilled name come from that mode.
 * Confirming runs saveGroup, which validates the trimmed name and hands the work to ContactManager
 * with a callback object built around this activity.
 */
package com.elnoren.mobile.contacts.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.contacts.ContactManager;
import com.elnoren.mobile.contacts.PersonGroup;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.ToastUtils;

/**
 * 编辑好友组
 */

public class ModifyPersonGroupActivity extends BaseActivity2 implements View.OnClickListener {

    private static final int LOADER_RENAME_GROUP = 21;
    private static final int LOADER_CREATE_GROUP = 22;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    ImageView clearButton;
    private EditText nameEdit;
    View progressBar;

    private InputMethodManager inputMethodManager;
    private LoaderManager loaderManager;
    private ContactManager groupManager;


    /**
     * Null means create mode and non-null means rename mode. Both initViews and saveGroup branch
     * on it.
     */
    private PersonGroup editingGroup = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_self_dept_edit);

        // Read before initViews, because the title and the prefilled text depend on it.
        editingGroup = getIntent().getParcelableExtra("personGroup");
        initViews();

        loaderManager = getSupportLoaderManager();
        groupManager = ContactManager.getInstance(this);
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        titleView.setText("新建分组");
        // The create title is set first and is overwritten only in rename mode.
        if (editingGroup != null) {
            titleView.setText("重命名");
        }

        nameEdit = (EditText) findViewById(R.id.editName); // 编辑框
        nameEdit.setHint(R.string.persongroup_create_hint);
        if (editingGroup != null && !TextUtils.isEmpty(editingGroup.getName())) {
            String name = editingGroup.getName();
            nameEdit.setText(name);
            // Puts the cursor after the existing name, so typing extends it.
            nameEdit.setSelection(name.length());
        }

        clearButton = (ImageView) findViewById(R.id.iv_delete);
        clearButton.setOnClickListener(this);

        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("确定");
        rightButton.setTextColor(this.getResources().getColor(com.gartetor.core.R.color.user_change_btn));
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);

        progressBar = findViewById(io.vov.vitamio.R.id.pbWait);
        progressBar.setVisibility(View.GONE);

        // NameTextWatcher receives this activity so it can react to edits.
        nameEdit.addTextChangedListener(new NameTextWatcher(this));

    }

    @Override
    public void onClick(View view) {
        if (view.equals(leftButton)) {
            hideKeyboard();
            // Back reports RESULT_CANCELED, so the caller can tell that nothing was saved.
            setResult(RESULT_CANCELED);
            finish();
        } else if (view.equals(rightButton)) {
            saveGroup();
        } else if(view.equals(clearButton)){
            nameEdit.setText("");
        }
    }

    /**
     * Empty names are rejected in both modes. Create mode goes straight to createGroup. In rename
     * mode an unchanged name is refused. For example, editing "Work" and typing " Work " trims to
     * "Work" and shows the no-change toast.
     */
    private void saveGroup() {
        String groupName = nameEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(groupName)) {
            //分组名不能为空
            ToastUtils.show(ModifyPersonGroupActivity.this, "分组名不能为空");
        } else if (editingGroup == null) {
            createGroup(groupName);
        } else if (groupName.equals(editingGroup.getName())) {
            ToastUtils.show(ModifyPersonGroupActivity.this, "分组名没有变化");
        } else {
            renameGroup(groupName);
        }
    }

    private void renameGroup(String groupName) {
        // The numeric id is turned into a string by concatenation. The result arrives in
        // RenameGroupCallback.
        groupManager.renameGroup(editingGroup.getId() + "", groupName, new RenameGroupCallback(this));
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }


    private void createGroup(String groupName) {
        // Passes the typed name to the manager. The outcome is handled by CreateGroupCallback.
        groupManager.fetchGroupById(groupName, new CreateGroupCallback(this));
    }

}

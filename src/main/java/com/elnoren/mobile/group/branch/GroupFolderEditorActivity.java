/*
 * Screen for naming a circle folder: it either creates one, optionally under a parent folder, or
 * renames an existing one, as chosen by the option string in the "args" bundle. Pressing the right
 * button builds an API URL from the current user's id and the trimmed name, then starts a
 * DataLoader under a request-specific loader id. The loader's complete listener turns a create
 * response into a Group. handleResult then either finishes with RESULT_OK and a "result" bundle or
 * shows the server message. While a request runs, the loading view is shown and the right button
 * is disabled.
 */
package com.elnoren.mobile.group.branch;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupFolderEditorActivity extends SwipeBackActivity implements View.OnClickListener, DataLoader.OnCompleteListener {

    public static final String OPTION_KEY = "option";
    public static final String OPTION_CREATE = "create";
    public static final String OPTION_EDIT = "edit";

    /**
     * Loader ids. The callbacks compare against them to tell a create response from a rename
     * response, so the two must stay distinct.
     */
    private static final int REQUEST_CREATE_FOLDER = 32816;
    private static final int REQUEST_EDIT_FOLDER = 32817;

    /**
     * Holds OPTION_CREATE or OPTION_EDIT; any other value makes onCreate finish at once.
     */
    private String optionMode;
    /**
     * In create mode this is the parent folder and may be null, meaning the new folder has no
     * parent. In edit mode it is the folder being renamed, and it is updated in place on success.
     */
    private Group folder;
    private Button rightButton;
    private EditText nameEdit;
    private ImageView clearView;
    private View loadingView;
    private Button leftButton;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_folder_editor);

        Intent intent = getIntent();
        // The options live in a nested "args" bundle, as newIntent writes them, not directly in
        // the intent extras.
        Bundle arguments = intent.getBundleExtra("args");
        optionMode = arguments.getString(OPTION_KEY);
        if (isEditMode()) {
            folder = (Group) arguments.getParcelable("folder");
        } else if (isCreateMode()) {
            folder = (Group) arguments.getParcelable("folder");
        } else {
            hideKeyboard();
            finish();
            return;
        }

        initViews();

    }

    private boolean isCreateMode() {
        return OPTION_CREATE.equals(optionMode);
    }

    private boolean isEditMode() {
        return OPTION_EDIT.equals(optionMode);
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tvTitle);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
        clearView = (ImageView) findViewById(R.id.iv_clear);
        clearView.setOnClickListener(this);

        loadingView = findViewById(R.id.loading);

        // The title, button state and prefilled name all depend on optionMode and on the views
        // found above, so these calls come last.
        updateTitle();
        updateRightButton();
        fillNameIfEditing();
    }

    private void updateTitle() {
        if (isCreateMode()) {
            titleView.setText(getString(R.string.menu_group_list_new_folder));
        } else if (isEditMode()) {
            titleView.setText(getString(R.string.note_Rename));
        }
    }

    /**
     * Re-styles the confirm button from the current text length: one color for a non-empty name
     * and another for an empty one. The button stays visible in both cases.
     */
    final void updateRightButton() {
        rightButton.setText(R.string.sure);
        if (nameEdit.getText().length() > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    private void fillNameIfEditing() {
        if (isEditMode()) {
            nameEdit.setText(folder.getName());
            // Puts the cursor after the prefilled name, e.g. after the sixth character for a
            // six-letter name.
            nameEdit.setSelection(nameEdit.length());
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnLeft) {
            hideKeyboard();
            // Cancelling returns RESULT_CANCELED with no data.
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.btnRight) {
            submit();
        } else if (id == R.id.iv_clear) {
            nameEdit.setText("");
        }
    }


    /**
     * Builds the request URL for the current mode, then starts the loader afresh. The confirm
     * button stays disabled until handleLoadResult re-enables it.
     */
    private void submit() {
        UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
        String apiUrl = null;
        if (isCreateMode()) {
            // A null folder in create mode makes a folder with no parent; otherwise the new folder
            // is added under folder's id.
            if (folder == null) {
                apiUrl = ApiUrls.addCircleFolderUrl(userInfo.getId(), nameEdit.getText().toString().trim());
            } else {
                apiUrl = ApiUrls.addCircleFolderWithParentUrl(userInfo.getId(), nameEdit.getText().toString().trim(), folder.getId());
            }
        } else if (isEditMode()) {
            apiUrl = ApiUrls.updateCircleFolderUrl(userInfo.getId(), folder.getId(), nameEdit.getText().toString().trim());
        } else {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);

        if (isCreateMode()) {
            // Destroying first forces a new loader with this bundle. initLoader alone would reuse
            // an existing loader with the same id and ignore the new apiUrl.
            getSupportLoaderManager().destroyLoader(REQUEST_CREATE_FOLDER);
            getSupportLoaderManager().initLoader(REQUEST_CREATE_FOLDER, bundle, new FolderLoaderCallbacks());
        } else if (isEditMode()) {
            // Same destroy-then-init step as for create, so a repeated rename sends the latest
            // name.
            getSupportLoaderManager().destroyLoader(REQUEST_EDIT_FOLDER);
            getSupportLoaderManager().initLoader(REQUEST_EDIT_FOLDER, bundle, new FolderLoaderCallbacks());
        }

        loadingView.setVisibility(View.VISIBLE);
        rightButton.setEnabled(false);
    }

    @Override
    public void onCompleteInBackground(int id, Result result) {
        if (id == REQUEST_CREATE_FOLDER) {
            DataParser.parseObject(this, result, CreatedGroupFolder.class);
            CreatedGroupFolder folder = (CreatedGroupFolder) result.getData();
            // If parsing gave no object, the data is left as it is and no Group is built.
            if (folder != null) {
                Group g = toGroup(folder);
                result.setData(g);
            }
        } else if (id == REQUEST_EDIT_FOLDER) {
            DataParser.parseResultStatus(this, result);
        }
    }

    /**
     * Status 1 is treated as success. Any other status keeps the screen open and shows the result
     * message.
     */
    private void handleResult(int id, Result result) {
        if (id == REQUEST_EDIT_FOLDER) {
            if (result.getStatus() == 1) {
                hideKeyboard();
                // The local folder takes the same trimmed text that went into the URL; no name is
                // read back from the response.
                folder.setName(nameEdit.getText().toString().trim());
                Intent data = new Intent();
                Bundle args = new Bundle();
                // Rename results carry the option string and the updated folder under "result";
                // create results carry only the new folder.
                args.putString(OPTION_KEY, optionMode);
                args.putParcelable("folder", folder);
                data.putExtra("result", args);
                setResult(RESULT_OK, data);
                finish();
            } else {
                ToastUtils.showText(this, result.getMessage());
            }

        } else if (id == REQUEST_CREATE_FOLDER) {
            if (result.getStatus() == 1) {
                hideKeyboard();
                Intent data = new Intent();
                Bundle args = new Bundle();
                args.putParcelable("folder", (Parcelable) result.getData());
                data.putExtra("result", args);
                setResult(RESULT_OK, data);
                finish();
            } else {
                ToastUtils.showText(this, result.getMessage());
            }
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.nameEdit.getWindowToken(), 0);
    }

    /**
     * Loader callbacks shared by both request ids; each result is routed by its loader id.
     */
    private final class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            handleLoadResult(loader, (Result) data);
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(GroupFolderEditorActivity.this, args);
            loader.setOnCompleteListener(GroupFolderEditorActivity.this);
            return loader;
        }

        /**
         * Clears the busy state before handleResult, so a failed request leaves the button usable
         * for another try.
         */
        public void handleLoadResult(Loader<Result> loader, Result result) {
            loadingView.setVisibility(View.GONE);
            getLoaderManager().destroyLoader(loader.getId());
            rightButton.setEnabled(true);
            handleResult(loader.getId(), result);
        }

        @Override
        public void onLoaderReset(Loader loader) {

        }
    }


    /**
     * Builds a create-mode intent. folder becomes the parent of the new folder and may be null.
     */
    public static Intent newIntent(Context context, Group folder) {
        Intent intent = new Intent(context, GroupFolderEditorActivity.class);
        Bundle args = new Bundle();
        args.putString(OPTION_KEY, OPTION_CREATE);
        args.putParcelable("folder", folder);
        intent.putExtra("args", args);
        return intent;
    }


    /**
     * Converts the create response into a folder Group whose numeric id becomes text, e.g. id 42
     * becomes "42", with an empty child list.
     */
    private Group toGroup(CreatedGroupFolder folder) {
        Group g = new Group();
        g.setIsFolder(1);
        g.setId(folder.getId() + "");
        g.setName(folder.getName());
        g.setList(new ArrayList<Group>());
        return g;
    }

    /**
     * Response shape that DataParser fills for a create request; only id and name are carried over
     * into the Group.
     */
    class CreatedGroupFolder implements Serializable {
        private int count;
        private String createTime;
        private int folder_order;
        private int id;
        private String name;
        private int pid;
        private int uid;
        private String updateTime;
        private String xpath;

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getFolder_order() {
            return folder_order;
        }

        public void setFolder_order(int folder_order) {
            this.folder_order = folder_order;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPid() {
            return pid;
        }

        public void setPid(int pid) {
            this.pid = pid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getXpath() {
            return xpath;
        }

        public void setXpath(String xpath) {
            this.xpath = xpath;
        }
    }
}

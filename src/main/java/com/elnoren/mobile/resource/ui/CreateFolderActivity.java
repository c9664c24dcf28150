/*
 * Lets the user create or rename one of three things, chosen from the launching Intent: a personal
 * resource folder (top-level or inside a parent folder, with a share type for top-level ones), a
 * group folder, or a lesson. onCreate builds the views first and then reads the extras, which pick
 * create or rename mode, prefill the name and decide whether the share-type choice is shown. The
 * confirm button runs submit, which checks the name and skips the request if nothing changed.
 * Otherwise saveFolder sends it to one of three paths: a lesson task, a JSON request task for
 * personal folders, or a loader for group folders, whose result is returned to the caller through
 * setResult.
 */
package com.elnoren.mobile.resource.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.BaseActivity3;
import com.elnoren.fanya.common.api.FanyaApi.OnResponseListener;
import com.elnoren.fanya.common.model.Lesson;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.resource.ChannelParser;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DepDataLoader;
import com.gartetor.to.TData;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

public class CreateFolderActivity extends BaseActivity3 implements View.OnClickListener {

    private TextView titleView;
    private EditText nameEdit;
    private InputMethodManager inputMethodManager;
    private RadioGroup folderTypeGroup;
    /**
     * Set only from the "args" bundle; when non-null, a new personal folder is created as its
     * sub-folder and the share-type choice is hidden.
     */
    private FolderInfo parentFolder;
    private boolean fromGroup;
    private GroupFolder groupFolder;

    /**
     * One id shared by every group-folder request; saveFolder and handleResult destroy the loader
     * under it so each request starts fresh.
     */
    private final int loaderId = 1;
    Button rightButton;
    View waitView;

    /**
     * 修改文件夹
     */
    private Resource resource;
    /**
     * Built from resource only when not from a group; non-null means a personal folder is being
     * edited rather than created.
     */
    FolderInfo folderInfo;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        setContentView(R.layout.edite_folder_name);
        // Must run before readIntentArgs, which writes into titleView and nameEdit.
        initViews();
        readIntentArgs();
    }




    Lesson lesson;
    private void readIntentArgs() {
        Bundle arguments = getIntent().getBundleExtra("args");
        if (arguments != null) {
            parentFolder = (FolderInfo) arguments.getParcelable("parentFolder");
        }
        fromGroup = getIntent().getBooleanExtra("isFromGroup", false);
        groupFolder = (GroupFolder) getIntent().getParcelableExtra("groupFolder");

        lesson = (Lesson)getIntent().getSerializableExtra("lesson");

        if (!fromGroup) {
            resource = (Resource) getIntent().getParcelableExtra("resFolder");
            if (resource != null) {
                folderInfo = ResourceConverter.toCustomFolder(resource);
            }
        }
        // With no folder, group folder or lesson to edit, the screen is in create mode; any one of
        // them switches it to rename mode with the old name prefilled.
        if (folderInfo == null && groupFolder == null && lesson == null) {
            titleView.setText(getResources().getString(R.string.create_folder));
        } else {
            titleView.setText(getResources().getString(com.elnoren.mobile.wenhuatongchuan.R.string.note_Rename));
            if (lesson != null) {
                // setFilters replaces the field's existing filters, so a lesson name gets no
                // practical length limit.
                nameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.MAX_VALUE)});
                nameEdit.setText(lesson.name);
            } else {
                nameEdit.setText(fromGroup ? groupFolder.getName() : folderInfo.getFolderName());
            }
            // Places the cursor after the prefilled name.
            nameEdit.setSelection(nameEdit.getText().length());
        }
        setupShareType();
    }

    /**
     * Values compared with shareType; any value other than 0 or 3 (for example 1) shows the
     * private option as checked.
     */
    private static final int SHARE_PUBLIC = 0;
    private static final int SHARE_PRIVATE = 2;
    private static final int SHARE_FRIEND = 3;

    private void setupShareType() {
        // Sub-folders, group folders and lessons hide the share-type choice, but an edited
        // folder's share type is still copied into shareType so submit can compare it unchanged.
        if (parentFolder != null || fromGroup || lesson != null) {
            if (folderInfo != null) {
                shareType = folderInfo.getShareType();
            }
            findViewById(R.id.rgFolderType).setVisibility(View.GONE);
        } else {
            folderTypeGroup = (RadioGroup) findViewById(R.id.rgFolderType);
            folderTypeGroup.setVisibility(View.VISIBLE);
            if (folderInfo != null) {
                shareType = folderInfo.getShareType();
            }
            // In create mode shareType is still its initial 0, so the public option starts
            // checked.
            if (shareType == SHARE_PUBLIC) {
                folderTypeGroup.check(R.id.rbPublic);
            } else if (shareType == SHARE_FRIEND) {
                folderTypeGroup.check(R.id.rbFriend);
            } else {
                folderTypeGroup.check(R.id.rbPrivate);
            }

            folderTypeGroup.setOnCheckedChangeListener(new FolderPrivacyCheckListener(this));


            // These row listeners, like folderTypeGroup, are set only in this branch, so the row
            // clicks in onClick always find a non-null group.
            View privateRl = findViewById(R.id.rl_private);
            View publicRL = findViewById(R.id.rl_public);
            View friendRL = findViewById(R.id.rl_friend);
            privateRl.setOnClickListener(this);
            publicRL.setOnClickListener(this);
            friendRL.setOnClickListener(this);
        }
    }

    private void initViews() {
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        nameEdit = (EditText) findViewById(R.id.editGroupName);
        waitView = findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);
        rightButton = (Button)findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText(R.string.sure);
        rightButton.setTextSize(16);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(this);
        Button back = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        back.setOnClickListener(this);

        ImageView deleteBtn = (ImageView)findViewById(R.id.iv_delete);
        deleteBtn.setOnClickListener(this);

        nameEdit.addTextChangedListener(new FolderNameWatcher());
        updateSaveButton();
    }

    public void hideKeyboard9(){
        inputMethodManager.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {
        // Drops a click that comes too soon after the last one, so a quick double tap does not
        // send two requests.
        if (CommonUtils.isFastClick()) {
            return;
        }
        if (v.getId() == com.gartetor.core.R.id.btnRight) {
            submit();
            // Logged on every confirm click that gets past the debounce, even when submit stops on
            // an empty name or finishes with no change.
            MobclickAgent.onEvent(this, "createFolder");

        } else if (v.getId() == R.id.iv_delete) {
            nameEdit.setText("");
        } else if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            hideKeyboard9();
            finish();
        } else if (v.getId() == R.id.rl_private) {
            folderTypeGroup.check(R.id.rbPrivate);
        } else if (v.getId() == R.id.rl_public) {
            folderTypeGroup.check(R.id.rbPublic);
        } else if (v.getId() == R.id.rl_friend) {
            folderTypeGroup.check(R.id.rbFriend);
        }


    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        if (StringUtils2.isEmpty(name)) {
            ToastUtils.showText(this, "请输入内容");
            return;
        }

        hideKeyboard9();
        // Same create-mode test as readIntentArgs.
        if (folderInfo == null && groupFolder == null && lesson == null) {
            saveFolder(name);
        } else {
            String oldName = null;
            if (lesson != null) {
                oldName = lesson.name;
            } else if (fromGroup) {
                oldName = groupFolder.getName();
            } else {
                oldName = folderInfo.getFolderName();
            }

            // A personal folder counts as changed if either its name or its share type differs;
            // for example, the same name with shareType moved from 0 to 2 still saves. Group
            // folders and lessons compare only the name.
            if (!fromGroup && lesson == null) {
                if (StringUtils3.isEqual(name, oldName)
                        && folderInfo.getShareType() == shareType) {
                    finish();
                } else {
                    saveFolder(name);
                }
            } else { // from group or lesson
                if (StringUtils3.isEqual(name, oldName)) {
                    finish();
                } else {
                    saveFolder(name);
                }
            }
        }
    }

    private void saveFolder(String name) {
        if (fromGroup == false) {
            if(lesson != null){
                renameLesson(name);
            }else{
                createFolderOnServer(name);
            }
        } else {
            // Disabled until handleResult runs, so no second group request can start while one is
            // loading.
            rightButton.setEnabled(false);
            waitView.setVisibility(View.VISIBLE);
            LoaderManager loaderManager = getSupportLoaderManager();
            // initLoader reuses an existing loader with the same id and ignores the new args, so
            // the old one is destroyed to make the new URL take effect.
            loaderManager.destroyLoader(loaderId);
            Bundle args = new Bundle();
            // Without a groupFolder the URL creates a new group folder; with one it renames that
            // folder by id.
            args.putString(
                    "url",
                    groupFolder == null ? ApiUrls.getCreateGroupFolderUrl(getCurrentUserId(), name) :
                            ApiUrls.getRenameGroupFolderUrl(getCurrentUserId(), groupFolder.getId(), name)
            );
            loaderManager.initLoader(loaderId, args, new GroupFolderLoaderCallbacks());
        }
    }

    private void renameLesson(String newName) {
        CreateFolderTask2 task = new CreateFolderTask2(this);
        task.execute(newName);
    }

    private void createFolderOnServer(String name) {
        JsonResultTask task = new JsonResultTask();
        task.setEnabled(true);
        task.setListener(new FolderSaveTask(this, name));

        String url;
        // Creating: a sub-folder uses the parent's id, a top-level folder uses an empty id with
        // the chosen share type. Editing a top-level folder sends the chosen share type, while a
        // folder inside a parent keeps its current share type.
        if (folderInfo == null) {
            if (parentFolder != null) {
                url = ApiUrls.getCreateSubFolderUrl("" + parentFolder.getCfid(), name, this);
            } else {
                url = ApiUrls.getSaveFolderUrl("", name, shareType, this);
            }
        } else {
            if (parentFolder == null) {
                url = ApiUrls.getSaveFolderUrl(folderInfo.getCfid(), name, shareType, this);
            } else {
                url = ApiUrls.getSaveFolderUrl(folderInfo.getCfid(), name, folderInfo.getShareType(), this);
            }
        }

        task.start(new String[]{url});
    }

    /**
     * Share type sent for top-level folders and compared in submit; 0 until setupShareType or the
     * radio listener changes it.
     */
    int shareType = 0;

    /**
     * 更新本地资源
     */
    final void updateResource(String data, String name) {
        ResourceDao dao = ResourceDao.getInstance(this);
        Resource r = ChannelParser.parseResource(data);
        // If the response cannot be parsed into a Resource, no local data is changed.
        if (r != null) {
            UserInfo userInfo = SessionManager.getInstance(this).getCurrentUser();
            r.setOwner(userInfo.getId());
            r.setUnitId(userInfo.getUnitId());
            if (folderInfo == null) { // 创建文件夹
                if (parentFolder != null) {
                    // Places the new folder under the parent's id before submitting it locally.
                    r.setCfid(parentFolder.getCfid());
                }
                Context context = getApplicationContext();
                ResourceManager.getInstance().submitResource(context, r, r.getCfid(), new FolderOperationListener(this), null , null);
            } else { // 修改文件夹信息
                folderInfo.setFolderName(name);
                // Saved before folderInfo is overwritten so a share-type change can still be
                // detected below.
                int oldShareType = folderInfo.getShareType();
                folderInfo.setShareType(shareType);
                boolean saved = dao.updateContent(r);
                if (saved) {
                    // Runs only when the DAO reports the cached content was updated, and passes
                    // the original resource, not the parsed r.
                    ResourceManager.getInstance(this).updateResource(resource, new FolderContentUpdater(this));
                }
                if (oldShareType != shareType && resource != null) {
                    ResourceManager.getInstance(this).setShareType2(this, resource, shareType);
                }
            }
        }
    }

    private String getCurrentUserId() {
        SessionManager sessionManager = SessionManager.getInstance(this);
        return sessionManager.getCurrentUid();
    }

    Handler handler = new Handler();

    OnResponseListener listener = new FolderRequestCallback(this);

    class FolderNameWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSaveButton();
        }

    }

    /**
     * Runs on start and after every edit; it replaces the label set in initViews and only changes
     * the colour for empty or non-empty text. The button stays visible and enabled, leaving the
     * empty-name check to submit.
     */
    private void updateSaveButton() {
        rightButton.setText(R.string.bookCollections_createfolder_save);
        if (nameEdit.getText().length() > 0) {
            rightButton.setTextColor(Color.parseColor("#0099FF"));
            rightButton.setVisibility(View.VISIBLE);
        } else {
            rightButton.setTextColor(Color.parseColor("#999999"));
            rightButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs one group create or rename request through a DepDataLoader, using the "url" that
     * saveFolder put in the args.
     */
    private class GroupFolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<TData<GroupFolder>> {

        @Override
        public Loader<TData<GroupFolder>> onCreateLoader(int id, Bundle args) {
            return new DepDataLoader<GroupFolder>(CreateFolderActivity.this, args, GroupFolder.class, false);
        }

        @Override
        public void onLoadFinished(Loader<TData<GroupFolder>> loader, TData<GroupFolder> result) {
            handleResult(loader, result);
        }

        public void handleResult(Loader<TData<GroupFolder>> loader, TData<GroupFolder> result) {
            // Destroying the loader first stops a stored result from being delivered again, and
            // the button and spinner are restored whatever the outcome.
            getSupportLoaderManager().destroyLoader(loaderId);
            rightButton.setEnabled(true);
            waitView.setVisibility(View.GONE);
            // A result code of 1 counts as success: the returned GroupFolder goes back to the
            // caller with RESULT_OK. Any other code shows the server's error message and keeps the
            // screen open so the user can retry.
            if (result.getResult() == 1) {

                hideKeyboard9();
                Intent data = new Intent();
                //把返回数据存入Intent
                data.putExtra("groupFolder", result.getData());
                //设置返回数据
                setResult(RESULT_OK, data);

                finish();
            } else {
                ToastUtils.showText(CreateFolderActivity.this, result.getErrorMsg());
            }
        }

        @Override
        public void onLoaderReset(Loader<TData<GroupFolder>> loader) {

        }
    }
}

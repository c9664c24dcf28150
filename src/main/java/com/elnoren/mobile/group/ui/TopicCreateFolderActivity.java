/*
 * Creates or renames a group folder. It is either a topic folder, reached through a URL built from
 * the name, or a cloud resource folder, reached through a multipart request. onCreate wires the
 * views, reads the arguments and sets up the public/private choice. submit validates the name and
 * starts a DataLoader whose id selects the branch. onCompleteInBackground parses the JSON reply
 * into the Result. handleLoadResult then shows the message and, on success, returns the new folder
 * with its type and finishes. The loader id is the key that routes both the parsing and the result
 * handling.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import java.nio.charset.Charset;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicCreateFolderActivity extends SwipeBackActivity implements View.OnClickListener,
        DataLoader.OnCompleteListener {

    /**
     * Stored in folderType and returned to the caller as "folderType". Public creation uses the
     * topic folder URL; private creation uses the cloud folder call.
     */
    public final static int TYPE_PUBLIC = 1;// 公共文件夹
    public final static int TYPE_PRIVATE = 2;// 私人文件夹

    /**
     * Of these two codes, only REQUEST_CREATE_FOLDER is compared here, against the "from" extra,
     * to decide whether the type choice is shown.
     */
    public final static int REQUEST_RENAME_FOLDER = 0xef20;
    public final static int REQUEST_CREATE_FOLDER = 0xef21;

	private EditText folderNameEdit;
    private View waitView;
    private Button okButton, cancelButton;
    private ImageView clearButton;
    private TextView titleView;

    private RadioGroup folderTypeGroup;
    private RelativeLayout publicLayout;
    private RelativeLayout privateLayout;
    
    private UserInfo user;
    private String apiUrl;
    /**
     * False means rename mode; read from the "isCreate" extra.
     */
    private boolean isCreate;//是否创建新文件夹
    private Group group;//话题所在圈子

    private TopicFolder folder;//需要重命名的话题文件夹
    /**
     * Selects the rename path: the cloud folder edit with resourceFolder when true, or the topic
     * folder update with folder when false.
     */
    private boolean isResFolder;//是否是圈子云共享中的话题文件夹
    private Resource resourceFolder;//圈子云共享中的话题文件夹
    
    private InputMethodManager inputMethodManager;
    private int fromType;
    /**
     * Loader ids. They also pick the parser and the result handler, so each request kind must keep
     * its own id.
     */
    private static final int LOADER_TOPIC_FOLDER = 0;
    private static final int LOADER_RESOURCE_FOLDER = 32769;

    /**
     * Changed only by FolderTypeCheckListener; it stays TYPE_PUBLIC whenever the choice is hidden.
     */
    int folderType = TYPE_PUBLIC;//公共还是私人创建类型。1-公共，2-私人
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.topic_folder_create);
        user = SessionManager.getInstance(this).getCurrentUser();
        initViews();
        readArguments();
        // Order matters. initViews must run before readArguments, which writes into titleView and
        // folderNameEdit. readArguments must run before updateFolderTypeView, which reads isCreate
        // and fromType.
        updateFolderTypeView();
        bindListeners();
	}
    
    private void updateFolderTypeView() {
        // The type choice appears only when creating a folder for a REQUEST_CREATE_FOLDER caller.
        // Otherwise it is hidden and creation goes through the public topic folder URL.
        if (isCreate && (fromType == REQUEST_CREATE_FOLDER)) {
            folderTypeGroup.setVisibility(View.VISIBLE);
            if (folderType == TYPE_PUBLIC) {
                folderTypeGroup.check(R.id.rbPublic);
            } else {
                folderTypeGroup.check(R.id.rbPrivate);
            }
            // The listener is attached after the initial check, so that first check never passes
            // through it.
            folderTypeGroup.setOnCheckedChangeListener(new FolderTypeCheckListener());
        } else {
            folderTypeGroup.setVisibility(View.GONE);
        }
    }
    
    private void initViews(){
        folderNameEdit = (EditText) findViewById(R.id.editGroupName);
        // Attached before readArguments fills in the old name, so a prefilled rename name also
        // refreshes the OK button.
        folderNameEdit.addTextChangedListener(new ButtonStateWatcher());
        waitView = findViewById(io.vov.vitamio.R.id.pbWait);
        waitView.setVisibility(View.GONE);
        okButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        cancelButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        okButton.setTextSize(16);
        okButton.setVisibility(View.VISIBLE);
        clearButton = (ImageView) findViewById(R.id.iv_delete);
        // 圈子文件夹类型
        folderTypeGroup = (RadioGroup) findViewById(R.id.rgFolderType);
        publicLayout = (RelativeLayout) findViewById(R.id.rl_public);
        privateLayout = (RelativeLayout) findViewById(R.id.rl_private);
        // Runs once on the still empty field, so the button starts grey.
        refreshOkButton();
    }
    
    private void readArguments(){
        // Reads the intent's top-level extras, not an "args" bundle. With no extras, the screen
        // behaves as rename mode with every value left unset.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            this.isCreate = args.getBoolean("isCreate");
            this.group = args.getParcelable("groupInfo");
            fromType = args.getInt("from");
            // Rename-only values; in create mode they stay null or false.
            if (!isCreate) {
                isResFolder = args.getBoolean("isResFolder");
                folder = args.getParcelable("folder");
                resourceFolder = args.getParcelable("topicResFolder");
            }
        }
        inputMethodManager = (InputMethodManager) getApplicationContext().getSystemService(INPUT_METHOD_SERVICE);
        if (isCreate) {
            titleView.setText(getResources().getString(R.string.topic_create_folder));
        } else {
            titleView.setText(getResources().getString(R.string.topic_rename_folder));
            if (isResFolder) {
                if (resourceFolder != null) {
                    folderNameEdit.setText(((FolderInfo) resourceFolder.getContents()).getFolderName());
                    // Puts the cursor after the prefilled name.
                    folderNameEdit.setSelection(folderNameEdit.length());
                }
            } else {
                if (folder != null) {
                    folderNameEdit.setText(folder.getName());
                    folderNameEdit.setSelection(folderNameEdit.length());
                }
            }
        }
    }
    
    private void bindListeners() {
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        publicLayout.setOnClickListener(this);
        privateLayout.setOnClickListener(this);
    }

	@Override
	public void onClick(View v) {
        int id = v.getId();
        // Left cancels with no result and right submits. The two row layouts check their radio
        // buttons, so tapping anywhere on a row selects it.
        if(id == com.gartetor.core.R.id.btnLeft){
        	hideKeyboard();
        	finish();
        }else if(id == com.gartetor.core.R.id.btnRight){
            submit();
        } else if(id == R.id.iv_delete){
            folderNameEdit.setText("");
        } else if(id == R.id.rl_public){
            folderTypeGroup.check(R.id.rbPublic);
        }
        else if(id == R.id.rl_private){
        	folderTypeGroup.check(R.id.rbPrivate);
        }
	}
	
    private void submit(){
        try {
            MobclickAgent.onEvent(this, "createFolder");
            hideKeyboard();
            String folderName = folderNameEdit.getText().toString().trim();
            // The name is trimmed first, so input of only spaces gets a toast and no request.
            if(StringUtils3.isBlank(folderName)){
                ToastUtils.showText(this, "文件夹名字不能为空!!");
                return;
            }
            // handleLoadResult hides this again when a reply arrives.
            waitView.setVisibility(View.VISIBLE);
            LoaderManager loaderManager = getSupportLoaderManager();
            // initLoader reuses an existing loader with the same id, so loader 0 is destroyed
            // first to make it load again with the new arguments.
            loaderManager.destroyLoader(0);
            Bundle args = new Bundle();
            if(isCreate){// 创建
                if (folderType == TYPE_PUBLIC) {
                    // Public create: the group id and the name go into the URL, which loads under
                    // id 0 with no request body.
                    apiUrl = ApiUrls.addTopicFolderUrl(TopicCreateFolderActivity.this, group.getId(),
                            folderName);
                    args.putString("apiUrl", apiUrl);
                    loaderManager.initLoader(0, args, new FolderLoaderCallbacks(folderName));
                } else {
                    // Private create sends a request only when a user was found in the session at
                    // startup.
                    if (user != null) {
                        // Multipart form fields: owner type "1", the group id as owner, the
                        // current user id as creator, the name as cfname, and "-1" as pid.
                        MultipartEntity entity = new MultipartEntity();
                        StringBody sb = new StringBody("1", Charset.forName("UTF-8"));
                        entity.addPart("ownertype", sb);
                        sb = new StringBody(group.getId(), Charset.forName("UTF-8"));
                        entity.addPart("ownerId", sb);
                        sb = new StringBody(UserPrefs.getCurrentUserId(TopicCreateFolderActivity.this),
                                Charset.forName("UTF-8"));
                        entity.addPart("creatorId", sb);
                        sb = new StringBody(folderName, Charset.forName("UTF-8"));
                        entity.addPart("cfname", sb);
                        sb = new StringBody("-1", Charset.forName("UTF-8"));
                        entity.addPart("pid", sb);
                        apiUrl = ApiUrls.createCloudFolderUrl();
                        args.putString("apiUrl", apiUrl);
                        loaderManager.initLoader(LOADER_RESOURCE_FOLDER, args,
                                new FolderLoaderCallbacks(entity, folderName));
                    }
                }
            }else{// 重命名文件夹
                // Renaming to the unchanged name just closes, with no request and no result.
                if (folder != null && folderName.equals(folder.getName())) {
                    finish();
                    return;
                }
                if (!isResFolder) {
                    // Topic folder rename: the folder id, the new name and the group id go into
                    // the URL, loaded under id 0.
                    apiUrl = ApiUrls.updateTopicFolderUrl(this, "" + folder.getId(), folderName, group.getId());
                    args.putString("apiUrl", apiUrl);
                    loaderManager.initLoader(0, args, new FolderLoaderCallbacks(folderName));
                } else {
                    // Resource folder rename: a multipart form with owner type, group id, new
                    // name, and the folder's cfid as folderId.
                    MultipartEntity entity = new MultipartEntity();
                    StringBody sb = new StringBody("1", Charset.forName("UTF-8"));
                    entity.addPart("ownertype", sb);
                    sb = new StringBody(group.getId(), Charset.forName("UTF-8"));
                    entity.addPart("ownerId", sb);
                    sb = new StringBody(folderName, Charset.forName("UTF-8"));
                    entity.addPart("cfname", sb);
                    sb = new StringBody("" + ((FolderInfo) resourceFolder.getContents()).getCfid(),
                            Charset.forName("UTF-8"));
                    entity.addPart("folderId", sb);
                    apiUrl = ApiUrls.editCloudFolderUrl();
                    args.putString("apiUrl", apiUrl);
                    loaderManager.initLoader(LOADER_RESOURCE_FOLDER, args,
                            new FolderLoaderCallbacks(entity, folderName));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    public void hideKeyboard(){
        inputMethodManager.hideSoftInputFromWindow(folderNameEdit.getWindowToken(), 0);
    }
    
    /**
     * Recolours the OK button after every edit.
     */
    class ButtonStateWatcher implements TextWatcher{
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {}
        public void afterTextChanged(Editable s) {
            refreshOkButton();
        }
    }
    
    /**
     * The button stays visible either way; only its colour shows whether a name is entered, and
     * submit still validates the name.
     */
    private void refreshOkButton(){
        okButton.setText(R.string.oprate_ok);
        if(folderNameEdit.getText().length()>0){
               okButton.setTextColor(Color.parseColor("#0099FF"));
               okButton.setVisibility(View.VISIBLE);
        }else{
               okButton.setTextColor(Color.parseColor("#999999"));
               okButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds the name and, for cloud requests, the multipart body. submit creates a new instance
     * for each request.
     */
    private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private String folderName;
        private MultipartEntity entity = null;

        public FolderLoaderCallbacks(String folderName) {
            this.folderName = folderName;
        }
        public FolderLoaderCallbacks(MultipartEntity entity, String folderName) {
            this.entity = entity;
            this.folderName = folderName;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            // Cloud loaders get the multipart body; topic loaders load only the apiUrl from args.
            if (id == LOADER_RESOURCE_FOLDER) {
                DataLoader dataLoader = new DataLoader(TopicCreateFolderActivity.this, args, entity);
                // The activity is the completion listener, so onCompleteInBackground fills in the
                // Result that onLoadFinished then receives.
                dataLoader.setOnCompleteListener(TopicCreateFolderActivity.this);
                return dataLoader;
            }
            DataLoader dataLoader = new DataLoader(TopicCreateFolderActivity.this, args);
            dataLoader.setOnCompleteListener(TopicCreateFolderActivity.this);
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result results) {
            handleLoadResult(loader, results);
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {}

        public void handleLoadResult(Loader<Result> loader, Result results) {
            // Destroying the finished loader lets the next submit start a new request under the
            // same id.
            getSupportLoaderManager().destroyLoader(loader.getId());
            waitView.setVisibility(View.GONE);
            switch (loader.getId()) {
                case LOADER_TOPIC_FOLDER:
                    onFolderCreated(results);
                    break;
                case LOADER_RESOURCE_FOLDER:
                    onResourceCreated(results);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Status 1 with data returns the TopicFolder with TYPE_PUBLIC and finishes. Status 1 without
     * data only shows the message and stays open. Any other status shows the message.
     */
    private void onFolderCreated(Result results) {
        if (results.getStatus() == 1) {
            ToastUtils.showText(this, results.getMessage());
            if (results.getData() != null) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("topicFolder", (TopicFolder) results.getData());
                b.putInt("folderType", TYPE_PUBLIC);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }            
        } else {
            ToastUtils.showText(this, results.getMessage());
        }
    }

    /**
     * Same as onFolderCreated, but it returns the Resource with TYPE_PRIVATE.
     */
    private void onResourceCreated(Result results) {
        if (results.getStatus() == 1) {
            ToastUtils.showText(this, results.getMessage());
            if (results.getData() != null) {
                Intent intent = new Intent();
                Bundle b = new Bundle();
                b.putParcelable("topicResFolder", (Resource) results.getData());
                b.putInt("folderType", TYPE_PRIVATE);
                intent.putExtras(b);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else {
            ToastUtils.showText(this, results.getMessage());
        }
    }

    @Override
    public void onCompleteInBackground(int id, Result results) {
        // An empty raw reply is left untouched, so the handler sees whatever status the loader
        // set.
        if (!StringUtils3.isEmpty(results.getRawData())) {
            switch (id) {
                case LOADER_TOPIC_FOLDER:
                    parseFolderResult(results);
                    break;
                case LOADER_RESOURCE_FOLDER:
                    parseResourceResult(results);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Expects a JSON object with result, msg and data. Result 1 maps data to a Resource and sets
     * status 1 with msg. Any other result sets status 0 with errorMsg. For example,
     * {"result":0,"errorMsg":"x"} gives status 0 and message "x".
     */
    private void parseResourceResult(Result results) {
        String rawData = results.getRawData();
        if (!StringUtils3.isEmpty(rawData)) {
            try {
                JSONObject json = new JSONObject(rawData);
                int resultCode = json.optInt("result");
                String message = json.optString("msg");
                if (resultCode == 1) {
                    String dataStr = json.getString("data");
                    Resource resourceFolder = JsonParser.getInstance().fromJson(dataStr, Resource.class);
                    results.setStatus(1);
                    results.setData(resourceFolder);
                    results.setMessage(message);
                } else {
                    String msg = json.optString("errorMsg");
                    results.setStatus(0);
                    results.setMessage(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Same reply shape as parseResourceResult, but data becomes a TopicFolder, and msg is read
     * only on success.
     */
    private void parseFolderResult(Result results) {
        String rawData = results.getRawData();
        if (!StringUtils3.isEmpty(rawData)) {
            try {
                JSONObject json = new JSONObject(rawData);
                int resultCode = json.optInt("result");
                if (resultCode == 1) {
                    String dataStr = json.getString("data");
                    TopicFolder folder = JsonParser.getInstance().fromJson(dataStr, TopicFolder.class);
                    String message = json.optString("msg");
                    results.setStatus(1);
                    results.setData(folder);
                    results.setMessage(message);
                } else {
                    String msg = json.optString("errorMsg");
                    results.setStatus(0);
                    results.setMessage(msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Keeps folderType in step with the checked radio button; any other id leaves it unchanged.
     */
    class FolderTypeCheckListener implements RadioGroup.OnCheckedChangeListener {

        public FolderTypeCheckListener() {
            super();
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
            case R.id.rbPublic:
                folderType = TYPE_PUBLIC;
                break;
            case R.id.rbPrivate:
                folderType = TYPE_PRIVATE;
                break;
            default:
                break;
            }
        }
    }
}

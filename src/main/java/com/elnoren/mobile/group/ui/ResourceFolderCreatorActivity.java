/*
 * Collects a folder name, then posts it with the group as owner through a DataLoader to either the
 * create or the rename address. The "operation" extra selects the title, the fields sent and the
 * loader id. When the loader finishes with status 1, the returned Resource is handed back and the
 * screen closes; on any other status the server's message is shown and the screen stays open for
 * another try.
 */
package com.elnoren.mobile.group.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.SwipeBackActivity;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

import java.nio.charset.Charset;

/**
 * Creates a folder in a group's files (under the "folder" extra) or renames one (the "folder"
 * extra itself), as the "operation" extra says. The folder the server returns comes back under
 * "resourceFolder".
 */
public class ResourceFolderCreatorActivity extends SwipeBackActivity implements View.OnClickListener {

    /**
     * Read from the serializable "operation" extra; if the extra is missing, operation is null,
     * and every check below then takes the create path.
     */
    public enum OperationType {
        CREATE, EDIT
    }

    /**
     * Each operation has its own loader id, so a finished create or rename is destroyed by its own
     * id.
     */
    private static final int LOADER_CREATE = 3857;
    private static final int LOADER_EDIT = 3858;

    private OperationType operation;
    private Group group;
    /**
     * For EDIT, the folder being renamed; for CREATE, the parent folder, or null for a top-level
     * folder.
     */
    private Resource folder;
    private EditText nameEdit;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_resource_folder_creator);
        Intent intent = getIntent();
        operation = (OperationType) intent.getSerializableExtra("operation");
        group = intent.getParcelableExtra("group");
        folder = intent.getParcelableExtra("folder");
        ((TextView) findViewById(io.vov.vitamio.R.id.tvTitle)).setText(
                operation == OperationType.EDIT ? R.string.common_rename : R.string.create_folder);
        Button leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        // Cancel finishes with no result set, so the caller gets RESULT_CANCELED.
        leftButton.setText("取消");
        leftButton.setOnClickListener(this);
        Button rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setText("保存");
        rightButton.setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.et_name);
        // The current name is filled in only when renaming an existing folder, with the cursor at
        // its end.
        if (operation == OperationType.EDIT && folder != null) {
            nameEdit.setText(ResourceUtils.getFolderInfo(folder).getFolderName());
            nameEdit.setSelection(nameEdit.length());
        }
        loadingView = findViewById(io.vov.vitamio.R.id.pbWait);
        // Hidden until a submit starts a request.
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == com.gartetor.core.R.id.btnLeft) {
            finish();
        } else if (v.getId() == com.gartetor.core.R.id.btnRight) {
            submit();
        }
    }

    private void submit() {
        String name = nameEdit.getText().toString().trim();
        // A name that is empty after trimming, such as three spaces, stops the submit with a toast
        // and sends nothing.
        if (StringUtils3.isEmpty(name)) {
            ToastUtils.showText(this, "文件夹名称不能为空");
            return;
        }
        try {
            Charset utf8 = Charset.forName("UTF-8");
            MultipartEntity entity = new MultipartEntity();
            // Fields common to both operations: owner type "1", the group id as owner, and the
            // trimmed name.
            entity.addPart("ownertype", new StringBody("1", utf8));
            entity.addPart("ownerId", new StringBody(group.getId(), utf8));
            entity.addPart("cfname", new StringBody(name, utf8));
            Bundle args = new Bundle();
            int loaderId;
            if (operation == OperationType.EDIT) {
                // Renaming sends the folder's own cfid as folderId, so this path needs the
                // "folder" extra.
                entity.addPart("folderId", new StringBody("" + ResourceUtils.getFolderInfo(folder).getCfid(), utf8));
                args.putString("apiUrl", ApiUrls.editCloudFolderUrl());
                loaderId = LOADER_EDIT;
            } else {
                // Without a parent folder the pid is -1, sent as the string "-1" by the "" +
                // parentId concatenation.
                long parentId = folder == null ? -1 : ResourceUtils.getFolderInfo(folder).getCfid();
                entity.addPart("creatorId", new StringBody(ApiUrls.currentUserId(this), utf8));
                entity.addPart("pid", new StringBody("" + parentId, utf8));
                args.putString("apiUrl", ApiUrls.createCloudFolderUrl());
                loaderId = LOADER_CREATE;
            }
            // The loading view is shown only once every field is built; if an exception is thrown
            // earlier, it is just printed, and no request or toast follows.
            loadingView.setVisibility(View.VISIBLE);
            // initLoader reuses a loader that already has the same id, so destroying it first
            // makes a new loader that carries this entity.
            getSupportLoaderManager().destroyLoader(loaderId);
            getSupportLoaderManager().initLoader(loaderId, args, new FolderCallbacks(entity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the multipart body for onCreateLoader, which receives only the id and the args bundle.
     */
    private class FolderCallbacks implements LoaderManager.LoaderCallbacks<Result> {
        private final MultipartEntity entity;

        FolderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        @Override
        public Loader<Result> onCreateLoader(int id, Bundle args) {
            DataLoader loader = new DataLoader(ResourceFolderCreatorActivity.this, args, entity);
            loader.setOnCompleteListener(new FolderCreateResultListener(ResourceFolderCreatorActivity.this));
            return loader;
        }

        @Override
        public void onLoadFinished(Loader<Result> loader, Result result) {
            // Destroyed at once so the finished result is not delivered again, and the next submit
            // builds a new loader.
            getSupportLoaderManager().destroyLoader(loader.getId());
            loadingView.setVisibility(View.GONE);
            // Success needs both status 1 and non-null data; the data is cast to Resource for the
            // "resourceFolder" extra.
            if (result.getStatus() == 1 && result.getData() != null) {
                Intent data = new Intent();
                data.putExtra("resourceFolder", (Resource) result.getData());
                setResult(RESULT_OK, data);
                finish();
            } else {
                // Any other outcome shows the server's message and keeps the screen, so the user
                // can edit the name and save again.
                ToastUtils.showText(ResourceFolderCreatorActivity.this, result.getMessage());
            }
        }

        @Override
        public void onLoaderReset(Loader<Result> loader) {
        }
    }
}

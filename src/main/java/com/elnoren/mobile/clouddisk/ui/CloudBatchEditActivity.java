/*
 * Batch-edit screen for one cloud-disk folder: the caller passes the path, token, file list and
 * parent item in the intent, and the list is shown with a CloudDiskFileAdapter. The chosen files
 * are kept in selectedFiles, and updateToolbar redraws the select-all button and the move and
 * delete buttons from it. Move hands the selection to CloudFolderListActivity for a result; delete
 * goes through a confirm dialog and then posts a multipart request through a DataLoader. Either
 * action, once it succeeds, ends this screen with RESULT_OK.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskFileAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class CloudBatchEditActivity extends BaseActivity2 implements View.OnClickListener {
    /**
     * The loader id also routes results in both LoadCompleteListener and LoaderCallback.
     */
    private static final int LOADER_ID_DELETE = 33537;
    private static final int REQUEST_MOVE = 33538;

    private ListView listView;
    private TextView titleView;
    private Button leftButton;
    private Button rightButton;
    private Button selectAllButton;
    private Button moveButton;
    private Button deleteButton;
    private CloudDiskFileAdapter adapter;
    private View loadingView;
    private String path;
    private String token;
    private CloudDiskFile parentItem;
    private List<CloudDiskFile> allFiles = new ArrayList<CloudDiskFile>();
    /**
     * Package-visible list of chosen files; the select-all toggle, the toolbar state and both
     * batch actions are derived from it.
     */
    List<CloudDiskFile> selectedFiles = new ArrayList<CloudDiskFile>();
    private View toolbar;

    private AdapterView.OnItemClickListener itemClickListener = new CheckToggleListener(this);
    private CloudDiskFileAdapter.SelectionListener selectionListener =
            new CloudBatchSelectionListener(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_batch_edit);
        Intent intent = getIntent();
        if (intent != null) {
            path = intent.getStringExtra("path");
            token = intent.getStringExtra("token");
            // Replaces the empty default list; a missing "list" extra yields null, and initViews
            // and updateToolbar then need a list, so callers must supply it.
            allFiles=intent.getParcelableArrayListExtra("list");
            parentItem = (CloudDiskFile) intent.getParcelableExtra("parentItem");
        }

        initViews();
    }

    private void initViews() {
        leftButton = (Button) findViewById(R.id.btnLeft);
        leftButton.setOnClickListener(this);
        selectAllButton = (Button) findViewById(R.id.btnLeft2);//全选按钮
        selectAllButton.setOnClickListener(this);
        rightButton = (Button) findViewById(R.id.btnRight);
        rightButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tvTitle);
        titleView.setText(getResources().getString(R.string.batch_editing));

        rightButton.setVisibility(View.GONE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.create_folder, 0, 0, 0);

        loadingView = findViewById(R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.list_view);
        adapter = new CloudDiskFileAdapter(this, allFiles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        adapter.setSelectionListener(selectionListener);

        toolbar = findViewById(R.id.edit_toolbar);

        moveButton = (Button) findViewById(R.id.btn_move);
        moveButton.setOnClickListener(this);
        deleteButton = (Button) findViewById(R.id.btn_delete);
        deleteButton.setOnClickListener(this);

        // Called once the views exist, since it touches the toolbar and its buttons.
        updateToolbar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished move makes the current listing stale, so the result is passed on and this
        // screen closes.
        if (requestCode == REQUEST_MOVE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.btnLeft) {
            onBackPressed();
        } else if (viewId == R.id.btn_move) {
            moveSelected();
        } else if (viewId == R.id.btn_delete) {
            confirmDelete();
        } else if (viewId == R.id.btnLeft2) {
            // Toggles: when every file is selected the selection is emptied, otherwise it is
            // cleared and refilled with all files, so no file is added twice; for example 2 of 5
            // selected becomes 5 of 5.
            if (isAllSelected()) {
                selectedFiles.clear();
                adapter.notifyDataSetChanged();
            } else {
                selectedFiles.clear();
                selectedFiles.addAll(allFiles);
                adapter.notifyDataSetChanged();
            }

            updateToolbar();
        }
    }

    private void confirmDelete() {
        CustomerDialog dialog = new CustomerDialog(this);
        dialog.setTitleText("确定要删除文件吗?");
        dialog.setNegativeButton(getResources().getString(R.string.cancel),
                new CloudBatchDismissListener(this));
        dialog.setPositiveButton(getResources().getString(R.string.ok),
                new CloudBatchConfirmListener(this));
        dialog.show();
    }

    /**
     * Compares sizes only, and both lists must be non-empty, so an empty folder never counts as
     * all selected; 3 selected of 3 gives true.
     */
    private boolean isAllSelected() {
        if (!selectedFiles.isEmpty() && !allFiles.isEmpty()) {
            if (selectedFiles.size() == allFiles.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing with an empty selection. Any earlier loader with this id is destroyed first,
     * because initLoader would otherwise reuse it and ignore the new arguments and body. An
     * UnsupportedEncodingException from StringBody is only printed, and no request is sent.
     */
    final void deleteSelected() {
        if (!selectedFiles.isEmpty()) {
            try {
                getSupportLoaderManager().destroyLoader(LOADER_ID_DELETE);
                Bundle args = new Bundle();
                String url = ApiUrls.rmdirsUrl();

                MultipartEntity multipartEntity = new MultipartEntity();
                multipartEntity.addPart("d",
                        new StringBody(buildParentPaths(), Charset.forName("UTF-8")));
                multipartEntity.addPart("token",
                        new StringBody(token, Charset.forName("UTF-8")));
                args.putString("apiUrl", url);
                getSupportLoaderManager().initLoader(LOADER_ID_DELETE,
                        args,
                        new LoaderCallback(multipartEntity));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Joins each selected file's parent path with commas and no trailing comma: "/a" and "/b" give
     * "/a,/b"; an empty selection gives an empty string.
     */
    private String buildParentPaths() {
        String pathString = "";
        for (int i = 0; i < selectedFiles.size(); i++) {
            if (i == selectedFiles.size() - 1) {
                pathString += selectedFiles.get(i).getParentPath();
            } else {
                pathString += selectedFiles.get(i).getParentPath() + ",";
            }
        }
        return pathString;
    }

    private void moveSelected() {
        if (!selectedFiles.isEmpty()) {
            Intent intent = new Intent(this,
                    CloudFolderListActivity.class);
            // selectedFiles is created as an ArrayList, so the cast holds; the receiving screen
            // gets the current selection, source path, token and parent item.
            intent.putParcelableArrayListExtra("moveList", (ArrayList) selectedFiles);
            intent.putExtra("srcPath", path);
            intent.putExtra("token", token);
            intent.putExtra("parentItem", parentItem);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, REQUEST_MOVE);
        }
    }

    /**
     * Must run after every selection change. With no files, the toolbar and select-all button are
     * hidden; otherwise the button shows the deselect-all label when everything is selected and
     * the select-all label when not.
     */
    final void updateToolbar() {
        if (allFiles.isEmpty()) {
            toolbar.setVisibility(View.GONE);
            selectAllButton.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.VISIBLE);
            updateMoveDeleteButtons();
            if (isAllSelected()) {
                selectAllButton.setText("取消全选");
                selectAllButton.setTextColor(Color.parseColor("#0099FF"));
                selectAllButton.setVisibility(View.VISIBLE);
            } else {
                selectAllButton.setText("全选");
                selectAllButton.setTextColor(Color.parseColor("#0099FF"));
                selectAllButton.setVisibility(View.VISIBLE);
            }
        }
    }

    private boolean hasSelection() {
        return selectedFiles.size() > 0;
    }

    /**
     * Runs with the finishing loader's id; an empty raw response is skipped, and the delete result
     * is handed to DataParser.parseResultStatus.
     */
    private class LoadCompleteListener implements DataLoader.OnCompleteListener {

        @Override
        public void onCompleteInBackground(int id, Result result) {
            String rawData = result.getRawData();
            if (StringUtils3.isEmpty(rawData)) {
                return;
            }
            switch (id) {
                case LOADER_ID_DELETE:
                    handleParseResult(result);
                    break;
            }
        }
    }

    /**
     * Carries one request's multipart body into the DataLoader it creates; deleteSelected makes a
     * new instance for each request.
     */
    private class LoaderCallback implements LoaderManager.LoaderCallbacks {
        private MultipartEntity multipartEntity;

        public LoaderCallback(MultipartEntity multipartEntity) {
            this.multipartEntity = multipartEntity;
        }

        @Override
        public Loader onCreateLoader(int id, Bundle args) {
            DataLoader dataLoader = new DataLoader(CloudBatchEditActivity.this, args,
                    multipartEntity);
            dataLoader.setOnCompleteListener(new LoadCompleteListener());
            return dataLoader;
        }

        @Override
        public void onLoadFinished(Loader loader, Object data) {
            deliverResult((Loader<Result>) loader, (Result) data);
        }

        public void deliverResult(Loader<Result> loader, Result result) {
            int id = loader.getId();
            // The loader is destroyed as soon as its result arrives, so the result is handled once
            // and the id is free for the next delete.
            getSupportLoaderManager().destroyLoader(id);
            switch (id) {
                case LOADER_ID_DELETE:
                    handleDeleteResult(result);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onLoaderReset(Loader loader) {
        }
    }

    private void handleDeleteResult(Result result) {
        // Status 1 counts as success: the server message is shown, or a default success text when
        // it is empty, and the screen closes with RESULT_OK. Any other status only shows the
        // message and keeps the screen open.
        if (result.getStatus() == 1) {
            if (StringUtils3.isEmpty(result.getMessage())) {
                ToastUtils.showText(this, "删除成功");
            } else {
                ToastUtils.showText(this, result.getMessage());
            }
            setResult(RESULT_OK);
            finish();
        } else {
            ToastUtils.showText(this, result.getMessage());
        }
    }

    private void handleParseResult(Result result) {
        DataParser.parseResultStatus(this, result);
    }

    private void updateMoveDeleteButtons() {
        // With nothing selected, both buttons stop taking clicks and are greyed; otherwise they
        // take clicks and get white text on the move and delete colours.
        if (selectedFiles == null || selectedFiles.isEmpty()) {
            moveButton.setClickable(false);
            deleteButton.setClickable(false);
            moveButton.setTextColor(Color.parseColor("#666666"));
            deleteButton.setTextColor(Color.parseColor("#666666"));
            moveButton.setBackgroundColor(Color.parseColor("#F9F9F9"));
            deleteButton.setBackgroundColor(Color.parseColor("#F9F9F9"));
        } else {
            moveButton.setClickable(true);
            deleteButton.setClickable(true);
            moveButton.setTextColor(Color.WHITE);
            deleteButton.setTextColor(Color.WHITE);
            moveButton.setBackgroundColor(getResources().getColor(R.color.color_commen_move));
            deleteButton.setBackgroundColor(getResources().getColor(R.color.color_commen_del));
        }
    }

}

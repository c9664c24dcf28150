/*
 * Lets the user pick a destination cloud-disk folder, one directory level per activity instance.
 * The picked folder is used to move the files in moveList or, in MODE_SELECT_FOLDER, is simply
 * returned. Each instance fetches its level through a DataLoader, first starting FetchRunnable
 * when no token was passed. The JSON is parsed in the loader's completion listener and the rows
 * are shown in MoveFolderAdapter. Opening a subfolder starts another instance with the same
 * extras, and each instance relays a successful result to its caller and finishes, so the whole
 * stack unwinds.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.clouddisk.CloudDiskPath;
import com.elnoren.mobile.clouddisk.MoveFolderAdapter;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 移动云盘文件到指定目录
 *
 */
public class CloudFolderListActivity extends
        com.elnoren.mobile.app.SwipeBackActivity implements View.OnClickListener {

    /**
     * Request codes for the create-folder screen and for a deeper instance of this screen;
     * onActivityResult tells the two replies apart by them.
     */
    public static final int REQUEST_CREATE_FOLDER = 0X7401;
    public static final int REQUEST_MOVE_FOLDER = 0X7402;
    /**
     * Loader ids; each kind of request has its own id, so results can be routed by loader.getId()
     * in both the callbacks and LoadCompleteListener.
     */
    private static final int LOADER_FOLDER_LIST = 0X8401;
    private static final int LOADER_MOVE_FILES = 0X8402;
    private static final int LOADER_COPY_FILES = 0X8403;

    /**
     * 根目录显示名称
     */
    public static final String ROOT_FOLDER_NAME = "\u6839\u76ee\u5f55";
    /**
     * Same value as Activity.RESULT_OK; used to report success to the caller and to test replies
     * from launched screens and ReloadHandler messages.
     */
    private static final int RESULT_SUCCESS = -1;

    public static final int MODE_MOVE = 0;// 移动文件
    public static final int MODE_COPY = 1;// 复制文件
    /**
     * Select mode skips both target checks and returns the tapped folder instead of sending a
     * request.
     */
    public static final int MODE_SELECT_FOLDER = 2;
    /**
     * Read from the intent in onCreate, default MODE_MOVE, and forwarded unchanged to deeper
     * levels.
     */
    int mode;

    private Button rightButton;
    private Button leftButton;
    private TextView titleView;

    private View loadingView;
    private ListView listView;
    private MoveFolderAdapter adapter;
    private List<CloudDiskFile> items = new ArrayList<CloudDiskFile>();
    /**
     * Cloud-disk token sent with every request; when it is empty, loadFolders starts FetchRunnable
     * instead of listing.
     */
    String token;

    /**
     * Replaced by the intent's moveList extra, so the move request and both target checks work on
     * the list the caller passed.
     */
    private List<CloudDiskFile> moveList = new ArrayList<CloudDiskFile>();
    /**
     * Path of the level being shown: null on the top level, otherwise a slash-joined path such as
     * /docs/photos built by openSubFolder.
     */
    private String parentPath;
    /**
     * 源文件路径
     */
    private String srcPath;

    /**
     * Passed through unchanged to every deeper level; whether it is null decides which branch
     * isDuplicateTarget and isNameAvailable take.
     */
    private CloudDiskFile parentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_folder);

        // Extras are read before initViews because the title depends on mode.
        Intent intent = getIntent();
        if (intent != null) {
            token = intent.getStringExtra("token");
            parentPath = intent.getStringExtra("parentPath");
            parentItem = intent.getParcelableExtra("parentItem");
            srcPath = intent.getStringExtra("srcPath");
            mode = intent.getIntExtra("mode", MODE_MOVE);
            moveList = intent.getParcelableArrayListExtra("moveList");
        }

        // Views must exist first, because loadFolderList shows loadingView.
        initViews();
        loadFolders();
    }

    private void loadFolders() {
        // Without a token, FetchRunnable runs the cloud-token request for the current user's puid
        // on a new thread, and the list is not requested here.
        if (StringUtils3.isEmpty(token)) {
            String url = ApiUrls.getCloudTokenUrl(SessionManager.getInstance(this).getCurrentUser().getPuid());
            new Thread(new FetchRunnable(this, url)).start();
        } else {
            loadFolderList();
        }
    }

    private void loadFolderList() {
        // initLoader reuses an existing loader with the same id and ignores the new Bundle, so the
        // old one is destroyed first to force a fresh request, for example after a folder is
        // created.
        getSupportLoaderManager().destroyLoader(LOADER_FOLDER_LIST);
        try {
            // The top level is requested with an empty path; a deeper one URL-encodes parentPath,
            // so /docs/a b becomes %2Fdocs%2Fa+b.
            String url = parentPath == null ? ApiUrls.getCloudFolderListUrl("",
                    token) : ApiUrls.getCloudFolderListUrl(URLEncoder.encode(parentPath, "utf-8"),
                    token);
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", url);
            getSupportLoaderManager().initLoader(LOADER_FOLDER_LIST, bundle,
                    new FolderLoaderCallbacks(null));
            loadingView.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
        leftButton.setOnClickListener(this);

        rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
        rightButton.setOnClickListener(this);

        titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
        // Select mode gets its own title; move and copy share the other one.
        if (mode == MODE_SELECT_FOLDER) {
            titleView.setText("\u9009\u62e9\u76ee\u5f55");
        } else {
            titleView.setText("\u79fb\u52a8\u5230");
        }

        // The right button opens the create-folder screen and is shown as an icon.
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.create_folder, 0, 0,
                0);

        loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
        loadingView.setVisibility(View.GONE);

        listView = (ListView) findViewById(R.id.listView);
        // The adapter holds a reference to items, which handleFolderResult refills in place.
        adapter = new MoveFolderAdapter(this, items);
        listView.setAdapter(adapter);
        // Row-level actions go to adapterListener; a plain row tap goes to itemClickListener.
        adapter.setCallback(adapterListener);
        listView.setOnItemClickListener(itemClickListener);
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            CloudDiskFile item = items.get(position);
            // A blocked target is ignored silently; only a name clash shows a message.
            if (isDuplicateTarget(item)) {
                return;
            }
            if (mode != MODE_SELECT_FOLDER) {
                if (!isNameAvailable(item)) {
                    ToastUtils.showShort(CloudFolderListActivity.this, "操作失败，文件名重复");
                    return;
                }
            }
            // Tapping a row picks it as the target, the synthetic root on the top level as any
            // folder on any level; the row's next button opens a deeper level.
            if (mode == MODE_SELECT_FOLDER) {
                returnSelectedFolder(item);
            } else {
                moveFile(item);
            }
        }
    };

    /**
     * Returns false when a moved file has the same name as the tapped folder and the tapped level
     * is the source location. With no parentItem, the row's parentPath must equal srcPath;
     * otherwise the current parentPath must equal srcPath. Select mode and an empty moveList
     * always pass.
     */
    boolean isNameAvailable(CloudDiskFile selectedFolder) {
        boolean available = true;
        if (mode == MODE_SELECT_FOLDER) {
            return available;
        }
        for (CloudDiskFile cf : moveList) {
            if (parentItem == null) {
                if (StringUtils3.equals(srcPath, selectedFolder.getParentPath())
                        && StringUtils3.equals(cf.getName(), selectedFolder.getName())) {
                    available = false;
                    break;
                }
            } else {
                if (StringUtils3.equals(srcPath, parentPath)
                        && StringUtils3.equals(cf.getName(), selectedFolder.getName())) {
                    available = false;
                    break;
                }
            }
        }

        return available;
    }

    /**
     * The folder travels in the folder extra; each earlier instance relays it unchanged through
     * onActivityResult.
     */
    void returnSelectedFolder(CloudDiskFile folder) {
        Intent data = new Intent();
        data.putExtra("folder", folder);
        setResult(RESULT_SUCCESS, data);
        finish();
    }

    /**
     * Without parentItem, only rows whose parentPath equals srcPath are checked. At an empty
     * srcPath the root entry is blocked whenever moveList is non-empty, and so is any row named
     * like a moved file; moving folder docs out of the root blocks both the root entry and docs.
     * With parentItem, a level equal to srcPath blocks moved names, and any other level blocks
     * rows named like parentItem.
     */
    boolean isDuplicateTarget(CloudDiskFile target) {
        if (mode == MODE_SELECT_FOLDER) {
            return false;
        }

        boolean result = false;
        // An empty moveList leaves result false, so every row is allowed.
        for (CloudDiskFile cf : moveList) {
            if (parentItem == null) {
                if (StringUtils3.equals(srcPath, target.getParentPath())) {
                    if (StringUtils3.isEmpty(srcPath)) {
                        if (StringUtils3.equals(ROOT_FOLDER_NAME, target.getName())) {
                            result = true;
                            break;
                        }
                        if (StringUtils3.equals(cf.getName(), target.getName())) {
                            result = true;
                            break;
                        }
                    } else {
                        if (StringUtils3.equals(cf.getName(), target.getName())) {
                            result = true;
                            break;
                        }
                    }
                }
            } else {
                if (StringUtils3.equals(srcPath, parentPath)) {// 当前目录
                    if (StringUtils3.equals(cf.getName(), target.getName())) {// 与源文件名重复
                        result = true;
                        break;
                    }
                } else {// 不是当前目录
                    if (StringUtils3.equals(parentItem.getName(), target.getName())) {
                        result = true;
                        break;
                    }
                }
            }

        }

        return result;
    }

    /**
     * Builds the move request and runs it on its own loader; the chosen row travels in the
     * callbacks so handleFileResult can post the right refresh path.
     */
    final void moveFile(CloudDiskFile destItem) {
        try {
            // Destroyed first so initLoader builds a loader around this new entity instead of
            // reusing a previous one.
            getSupportLoaderManager().destroyLoader(LOADER_MOVE_FILES);

            MultipartEntity entity = new MultipartEntity();
            entity.addPart("type", new StringBody("2", Charset.forName("UTF-8")));
            entity.addPart("token",
                    new StringBody(token, Charset.forName("UTF-8")));
            // The source field carries the parentPath of the first moved file only; copyFile sends
            // every entry.
            entity.addPart("s", new StringBody(moveList.get(0).getParentPath(), Charset.forName("UTF-8")));
            // Destination is / for the root entry, /name on the top level, and parentPath/name
            // deeper; row photos under /docs gives /docs/photos.
            if (StringUtils3.equals(ROOT_FOLDER_NAME, destItem.getName())) {
                entity.addPart("d", new StringBody("/", Charset.forName("UTF-8")));
            } else {
                if (parentPath == null) {
                    entity.addPart("d", new StringBody("/" + destItem.getName(), Charset.forName("UTF-8")));
                } else {
                    entity.addPart("d", new StringBody(destItem.getParentPath() + "/" + destItem.getName(),
                            Charset.forName("UTF-8")));
                }
            }
            entity.addPart("client", new StringBody("true", Charset.forName("UTF-8")));

            String url = ApiUrls.getCloudMoveUrl();
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", url);
            getSupportLoaderManager().initLoader(LOADER_MOVE_FILES, bundle,
                    new FolderLoaderCallbacks(entity, destItem));
            loadingView.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as moveFile, but it sends all source paths comma-joined, has no client
     * field and uses the copy endpoint on LOADER_COPY_FILES.
     */
    final void copyFile(CloudDiskFile destItem) {
        try {
            getSupportLoaderManager().destroyLoader(LOADER_COPY_FILES);

            MultipartEntity entity = new MultipartEntity();
            entity.addPart("type", new StringBody("2", Charset.forName("UTF-8")));
            entity.addPart("token",
                    new StringBody(token, Charset.forName("UTF-8")));
            // 多个文件
            entity.addPart("s", new StringBody(joinSourcePaths(), Charset.forName("UTF-8")));
            if (StringUtils3.equals(ROOT_FOLDER_NAME, destItem.getName())) {
                entity.addPart("d", new StringBody("/", Charset.forName("UTF-8")));
            } else {
                if (parentPath == null) {
                    entity.addPart("d", new StringBody("/" + destItem.getName(), Charset.forName("UTF-8")));
                } else {
                    entity.addPart("d", new StringBody(destItem.getParentPath() + "/" + destItem.getName(),
                            Charset.forName("UTF-8")));
                }
            }

            String url = ApiUrls.getCloudCopyUrl();
            Bundle bundle = new Bundle();
            bundle.putString("apiUrl", url);
            getSupportLoaderManager().initLoader(LOADER_COPY_FILES, bundle,
                    new FolderLoaderCallbacks(entity, destItem));
            loadingView.setVisibility(View.VISIBLE);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins each moved file's parentPath with commas and no trailing comma, so /a and /b give
     * /a,/b; an empty list gives an empty string.
     */
    private String joinSourcePaths() {
        String paths = "";
        for (int i = 0; i < moveList.size(); i++) {
            if (i == moveList.size() - 1) {
                paths += moveList.get(i).getParentPath();
            } else {
                paths += moveList.get(i).getParentPath() + ",";
            }
        }

        return paths;
    }

    /**
     * Opens the next level as a new instance of this activity with the same token, files, srcPath,
     * mode and parentItem. Its parentPath is /name from the top level or parentPath/name deeper,
     * so /docs plus photos gives /docs/photos.
     */
    final void openSubFolder(CloudDiskFile item) {
        Intent intent = new Intent(this, CloudFolderListActivity.class);
        intent.putExtra("parentItem", parentItem);
        intent.putExtra("token", token);
        // The cast holds because moveList comes from getParcelableArrayListExtra or the ArrayList
        // default.
        intent.putParcelableArrayListExtra("moveList", (ArrayList<CloudDiskFile>) moveList);
        intent.putExtra("srcPath", srcPath);
        intent.putExtra("mode", mode);
        if (parentPath == null) {
            intent.putExtra("parentPath", "/" + item.getName());
        } else {
            intent.putExtra("parentPath", parentPath + "/" + item.getName());
        }
        // A success from that level comes back under REQUEST_MOVE_FOLDER and finishes this
        // instance too.
        startActivityForResult(intent, REQUEST_MOVE_FOLDER);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == com.gartetor.core.R.id.btnLeft) {
            finish();
        } else if (id == com.gartetor.core.R.id.btnRight) {
            openCreateFolder();
        }
    }

    /**
     * The create screen gets the current level as path (empty on the top level), mode 0 and the
     * token; a success reloads this list.
     */
    private void openCreateFolder() {
        Intent create = new Intent(this, CloudCreateAndEditActivity.class);
        if (parentPath == null) {
            create.putExtra("path", "");
        } else {
            create.putExtra("path", parentPath);
        }
        create.putExtra("mode", 0);
        create.putExtra("token", token);
        startActivityForResult(create, REQUEST_CREATE_FOLDER);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CREATE_FOLDER) {
            if (resultCode == RESULT_SUCCESS) {
                loadFolderList();
            }

        } else if (requestCode == REQUEST_MOVE_FOLDER) {
            // Forwards the child's data, such as the selected folder, so it reaches the first
            // instance's caller unchanged.
            if (resultCode == RESULT_SUCCESS) {// 移动完成
                setResult(RESULT_SUCCESS, data);
                finish();
            }
        }
    }

    /**
     * Bound to the looper of the thread that builds the activity, so loadFolderList runs there; a
     * message reloads only when what is RESULT_SUCCESS and obj is a non-empty String.
     */
    private class ReloadHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case RESULT_SUCCESS:
                    String name = (String) msg.obj;
                    if (!StringUtils3.isEmpty(name)) {
                        // reload the folder list
                        loadFolderList();
                    }
                    break;

                default:
                    break;
            }

        }

    }

    /**
     * Registered on each DataLoader. List responses are parsed into CloudDiskFile lists, with the
     * status and data that handleFolderResult reads; move and copy responses go to
     * DataParser.parseResultStatus.
     */
    private class LoadCompleteListener implements DataLoader.OnCompleteListener {

        public void onCompleteInBackground(int id, Result result) {
            switch (id) {
                case LOADER_FOLDER_LIST:
                    parseFolderList(result);
                    break;
                case LOADER_COPY_FILES:
                case LOADER_MOVE_FILES:
                    handleStatusResult(result);
                    break;

                default:
                    break;
            }
        }


    }

    /**
     * One instance per request: entity is null for the folder list and holds the multipart body
     * for a move or copy, while file keeps the destination row for handleFileResult.
     */
    private class FolderLoaderCallbacks implements LoaderManager.LoaderCallbacks {

        private MultipartEntity entity;
        private CloudDiskFile file;

        public FolderLoaderCallbacks(MultipartEntity entity) {
            this.entity = entity;
        }

        public FolderLoaderCallbacks(MultipartEntity entity, CloudDiskFile folder) {
            this.entity = entity;
            this.file = folder;
        }

        public Loader onCreateLoader(int id, Bundle arg1) {
            // The Bundle carries apiUrl; the loader gets this request's entity and a completion
            // listener.
            DataLoader loader = new DataLoader(CloudFolderListActivity.this, arg1, entity);
            loader.setOnCompleteListener(new LoadCompleteListener());
            return loader;
        }

        public void onLoadFinished(Loader arg0, Object arg1) {
            onResult(arg0, (Result) arg1);
        }

        public void onLoaderReset(Loader arg0) {

        }

        /**
         * Hides the spinner and destroys the finished loader so its result is not delivered again,
         * then dispatches with the destination this callback kept.
         */
        public void onResult(Loader<Result> loader, Result result) {
            int id = loader.getId();

            loadingView.setVisibility(View.GONE);
            getSupportLoaderManager().destroyLoader(id);
            dispatchResult(id, result, file);

        }
    }

    /**
     * Routes the result to the handler for its loader id; unknown ids are dropped.
     */
    private void dispatchResult(int id, Result result, CloudDiskFile folder) {
        switch (id) {
            case LOADER_FOLDER_LIST:
                handleFolderResult(result);
                break;
            case LOADER_MOVE_FILES:
            case LOADER_COPY_FILES:
                handleFileResult(result, folder);
                break;

            default:
                break;
        }
    }

    private void handleFileResult(Result result, CloudDiskFile destFolder) {
        // Status 1 means success; anything else shows the server message and keeps this screen
        // open.
        if (result.getStatus() == 1) {
            // broadcast the path to refresh
            if (StringUtils3.isEmpty(destFolder.getParentPath())) {// 根目录下的目录
                if (StringUtils3.equals(ROOT_FOLDER_NAME, destFolder.getName())) {// 根目录
                    EventBus.getDefault().post(new CloudDiskPath(destFolder.getParentPath()));
                } else {
                    EventBus.getDefault().post(new CloudDiskPath("/" + destFolder.getName()));
                }
            } else {// 刷新子目录
                EventBus.getDefault().post(new CloudDiskPath(destFolder.getParentPath()));
            }

            // Finishing with success makes each earlier instance finish through onActivityResult.
            setResult(RESULT_SUCCESS);
            finish();
        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    private void handleFolderResult(Result result) {
        if (result.getStatus() == 1) {
            // Refills the list the adapter holds instead of replacing it, so notifyDataSetChanged
            // shows the new rows.
            items.clear();
            List<CloudDiskFile> folders = (List<CloudDiskFile>) result.getData();
            items.addAll(folders);
            adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(this, result.getMessage());
        }
    }

    private void handleStatusResult(Result result) {
        DataParser.parseResultStatus(this, result);
    }

    /**
     * 解析文件夹列表
     */
    private void parseFolderList(Result result) {
        // An empty response or bad JSON leaves the Result as it came.
        String response = result.getRawData();
        if (!StringUtils3.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                int res = jsonObject.optInt("result");
                if (res == 1) {
                    JSONArray files = jsonObject.optJSONArray("files");
                    // JsonParser maps the files array to a CloudDiskFile list using the type from
                    // FileListTypeToken.
                    List<CloudDiskFile> itemList = (List<CloudDiskFile>) JsonParser.getInstance().fromJson(
                            files.toString(), new FileListTypeToken(this).getType());
                    // Each row is stamped with the level it came from, empty on the top level; the
                    // target checks and the destination path rely on it.
                    for (CloudDiskFile f : itemList) {
                        if (parentPath == null) {// 根目录
                            f.setParentPath("");
                        } else {
                            f.setParentPath(parentPath);
                        }
                    }

                    if (parentPath == null) {// 根目录
                        // The synthetic root entry is always first, and only on the top level.
                        itemList.add(0, createRootFolder());
                    }

                    result.setStatus(1);
                    result.setData(itemList);
                } else {
                    // Any result other than 1 becomes status 0 with errorMsg and an empty list,
                    // which handleFolderResult shows as a toast.
                    List<CloudDiskFile> files = new ArrayList<CloudDiskFile>();
                    String msg = jsonObject.optString("errorMsg");
                    result.setStatus(0);
                    result.setMessage(msg);
                    result.setData(files);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建根目录项
     */
    private CloudDiskFile createRootFolder() {
        // moveFile and copyFile recognise this entry by name and send /, and handleFileResult
        // posts its empty parentPath.
        CloudDiskFile f = new CloudDiskFile();
        f.setName(ROOT_FOLDER_NAME);
        f.setParentPath("");
        f.setIsempty(true);
        return f;
    }

    /**
     * Built when the activity is constructed, so it exists before initViews hands it to the
     * adapter.
     */
    private MoveFolderAdapter.MoveFolderCallback adapterListener = new FolderActionCallback(this);
    /**
     * Created with the activity, on the thread that constructs it.
     */
    Handler handler = new ReloadHandler();
}

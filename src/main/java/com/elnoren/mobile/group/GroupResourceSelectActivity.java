/*
 * Lets the user pick a folder in a group's resource folder tree and add a resource, passed in the
 * starting Intent, into it. onCreate reads the group and resource, then loads the group's flat
 * folder list through a support Loader. handleListResult turns that list into a tree under a
 * synthetic root, and showFolder shows one level at a time through an adapter that shares
 * folderList. Going back walks up the tree, and a folder made in ResourceFolderCreatorActivity is
 * attached under currentFolder. addResourcesToGroup posts a multipart request through a second
 * loader id, and one callback class routes both results by id.
 */
package com.elnoren.mobile.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.ui.GroupFolderSelectAdapter;
import com.elnoren.mobile.group.ui.ResourceFolderCreatorActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceUtils;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.loader.support.DataLoader;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.google.gson.Gson;
import com.mobeta.android.dslv.DragSortListView;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

public class GroupResourceSelectActivity extends com.elnoren.core.BaseActivity3 
		implements View.OnClickListener{

	private Group group;
	/**
	 * Synthetic top of the tree, built once at field init and reused. Its children are replaced on
	 * every list load.
	 */
	private Resource rootResource = createRootResource();
	private Resource sourceResource;
	private List<Resource> folderList = new ArrayList<Resource>();
	/**
	 * 经过用户点选确认后当前所在的目标文件夹
	 */
	Resource currentFolder;
	private UserInfo userInfo;
	
	private GroupFolderSelectAdapter adapter;
	
	//绑定头标题数据
	private Button leftButton;
    private Button leftButton2;
    private Button rightButton;
    private TextView titleView;
    private View loadingView;
    private Button rightActionButton;
    
    private TextView errorView;
    
    /**
     * The request code and both loader ids are distinct, so results can be told apart in
     * onActivityResult and dispatchResult.
     */
    private final static int REQUEST_CREATE_FOLDER = 4112;
	
	final static int LOADER_LIST_ID = 38915;
    private final static int LOADER_ADD_ID = 38916;
    
    public final static String GROUP_KEY = "group";

    /**
     * 信息加载监听接口
     */
    private DataLoader.OnCompleteListener completeListener = new DataCompleteListener(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_resource_select);
		
		userInfo = SessionManager.getInstance(this).getCurrentUser();
		
		Bundle bundle = getIntent().getExtras();
		// Without extras there is nothing to show, so the screen closes at once. If the extras
		// lack a group, view setup and loading are skipped entirely.
		if (bundle == null) {
			finish();
		} else {
			group = (Group) bundle.getParcelable(GROUP_KEY);
			sourceResource = bundle.getParcelable("resource");
			if (group != null) {			
				initViews();
				loadFolderList();
			}
		}
		
	}
	
	/**
	 * Root folder with cfid -1 and the same category string that showFolder filters on. Its
	 * content is its FolderInfo as JSON, and buildFolderTree passes it to
	 * ResourceUtils.getFolderInfo. Top-level folders in the loaded list are those whose cfid is
	 * -1.
	 */
	final Resource createRootResource() {
		Resource r = new Resource();
		r.setCfid(-1);
        r.setCataid("100000017");
        FolderInfo f = new FolderInfo();
        f.setFolderName("根目录");
        f.setCfid(-1);
        r.setContent(JsonParser.getGson().toJson(f));
        return r;
	}
	
	private void initViews() {

		leftButton = (Button) findViewById(com.gartetor.core.R.id.btnLeft);
		leftButton.setOnClickListener(this);

		leftButton2 = (Button) findViewById(com.gartetor.core.R.id.btnLeft2);
		leftButton2.setOnClickListener(this);

		rightButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setBackgroundResource(R.drawable.note_create_folder);
		rightButton.setOnClickListener(this);

		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("添加到");

		loadingView = findViewById(io.vov.vitamio.R.id.loading_transparent);
		rightActionButton = (Button) findViewById(com.gartetor.core.R.id.btnRight);
		rightActionButton.setOnClickListener(this);
		
		listView = (DragSortListView) findViewById(R.id.lv_resource);

		initHeaderView();
		
		// The adapter holds folderList itself, so showFolder and onActivityResult change that list
		// in place and then call notifyDataSetChanged.
		adapter = new GroupFolderSelectAdapter(this, folderList);

		listView.setOnItemClickListener(this.itemClickListener);
		
		adapter.setOnFolderClickListener(new ResourceSelectCallback(this));
		listView.setAdapter(adapter);
		
		errorView = (TextView) findViewById(R.id.tvShowError);
	}
	
	private void initHeaderView() {
		View v = LayoutInflater.from(this).inflate(R.layout.headerview_selectr_header, null);
		v.setOnClickListener(new SelectButtonClickListener(this));
		// The header is added before setAdapter below, because ListView on older Android versions
		// rejects addHeaderView once an adapter is set.
		listView.addHeaderView(v);
	}
	
	@Override
	public void onClick(View v) {
		// Both btnRight fields point at the same view, so a tap on it always opens the folder
		// creator.
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnLeft) {
			onBackPressed();
		} else if (id == com.gartetor.core.R.id.btnRight) {
			openFolderCreator();
		}
	}

	@Override
	public void onBackPressed() {
		// Walks one level up the tree. At the root, whose parent is null, or before any folder is
		// shown, back closes the screen with RESULT_CANCELED.
		if (currentFolder == null) {
			setResult(Activity.RESULT_CANCELED);
			finish();
		} else {
			Resource parent = currentFolder.getParent();
			if (parent == null) {
				setResult(Activity.RESULT_CANCELED);
				finish();
			} else {
				showFolder(parent);
			}
		}
	}
	
	/**
	 * Shows only the direct children of folder whose cataid matches the folder category, dropping
	 * other resource types. folder.getSubResource() must not be null, which buildFolderTree
	 * ensures for every node it builds.
	 */
	void showFolder(Resource folder) {
		currentFolder = folder;
		folderList.clear();
		for (Resource r : folder.getSubResource()) {
			if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
				folderList.add(r);
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	DragSortListView listView;
	
	AdapterView.OnItemClickListener itemClickListener = new ResourceItemClickListener(this);
	/**
	 * Single callback type for both loaders. The entity is set only for the add request and is
	 * read only in the LOADER_ADD_ID branch.
	 */
	private class ResultLoaderCallback implements LoaderManager.LoaderCallbacks<Result> {

		MultipartEntity entity;
		
		public ResultLoaderCallback(MultipartEntity e) {
			super();
			this.entity = e;
		}
		ResultLoaderCallback(){
			super();
		}
		@Override
		public Loader<Result> onCreateLoader(int id, Bundle bundle) {
			DataLoader loader = null;
			switch(id) {
			case LOADER_LIST_ID: 
				loader = new DataLoader(GroupResourceSelectActivity.this, bundle);
				loader.setOnCompleteListener(completeListener);
				break;
			case LOADER_ADD_ID:
				loader = new DataLoader(GroupResourceSelectActivity.this, bundle, entity);
				loader.setOnCompleteListener(completeListener);
				break;
			}
			return loader;
		}

		@Override
		public void onLoadFinished(Loader<Result> loader, Result data) {
			dispatchResult(loader, data);
		}

		@Override
		public void onLoaderReset(Loader<Result> loader) {
			
		}
		
		public void dispatchResult(Loader<Result> loader, Result data){
			// The loader is destroyed once its result arrives, so the next initLoader with the
			// same id starts a new request instead of redelivering this result.
			getSupportLoaderManager().destroyLoader(loader.getId());
			loadingView.setVisibility(View.GONE);
			switch(loader.getId()){
			case LOADER_LIST_ID:
				handleListResult(data);
				break;
			case LOADER_ADD_ID:
				handleAddResult(data);
				break;
			default:
				break;
			}
		}

	}

	/**
	 * 加载目录信息，即所有资源的目录结构信息
	 */
	private void loadFolderList() {
		loadingView.setVisibility(View.VISIBLE);
		// Destroying first makes initLoader create a new loader; initLoader alone would reuse an
		// existing one with the same id and its old data.
		getSupportLoaderManager().destroyLoader(LOADER_LIST_ID);
		Bundle b = new Bundle();
		// The 1 here is the same owner type that addResourcesToGroup sends as ownertype.
		b.putString("apiUrl", ApiUrls.cloudFolderHierarchyUrl(
				1, group.getId()));
		getSupportLoaderManager().initLoader(LOADER_LIST_ID, b, new ResultLoaderCallback());
	}
	
	/**
	 * 将结果数据解析为Resource列表
	 * @param result
	 */
	void handleParseResult(Result result) {
		DataParser.parseList3(this, result, Resource.class);
	}
	
	/**
	 * 处理添加结果，添加成功则关闭界面
	 * @param result
	 */
	private void handleAddResult(Result result) {
		// Status 1 counts as success: the server message is shown, RESULT_OK is set and the screen
		// closes. Any other status shows the message and leaves the user here to try again.
		if (result.getStatus() == 1) {
			ToastUtils.showText(this, result.getMessage());
			setResult(Activity.RESULT_OK);
			this.finish();
		} else {
			ToastUtils.showText(this, result.getMessage());
		}
	}
	
	/**
	 * 为列表加载目录数据，构建目录树
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	private void handleListResult(Result result) {
		// On success the root's old children are cleared, the flat list is rebuilt into a tree,
		// and the root level is shown. On failure the error view is revealed instead.
		if (result.getStatus() == 1) {
			List<Resource> resources = (List<Resource>) result.getData();
			if (rootResource.getSubResource() != null )
				rootResource.getSubResource().clear();
			buildFolderTree(rootResource, resources);
			if (rootResource.getSubResource() == null)
				rootResource.setSubResource(new ArrayList<Resource>());
			showFolder(rootResource);
		} else {
			errorView.setVisibility(View.VISIBLE);
			ToastUtils.showText(this, result.getMessage());
		}
	}
	
	/**
	 * 递归创建目录树
	 * @param root 根目录
	 * @param source 来源，一个Resource列表，无层级目录
	 */
	private void buildFolderTree(Resource root, List<Resource> source) {
		// A resource goes under a folder when its own cfid equals that folder's FolderInfo cfid,
		// which is -1 for the root. Example: with A (cfid -1, folder cfid 5) and B (cfid 5), the
		// first call puts A under the root and removes it from source, then the call for A puts B
		// under A. Because matched items are removed from source, each resource is attached at
		// most once, and any whose cfid matches no folder stays unattached.
		long cfid = ResourceUtils.getFolderInfo(root).getCfid();
		List<Resource> subList = new ArrayList<Resource>();
		for (Resource r : source) {
			if (r.getCfid() == cfid) {
				r.setParent(root);
				subList.add(r);
			}
		}
		root.setSubResource(subList);
		source.removeAll(subList);
		for (Resource r : subList) {
			buildFolderTree(r, source);
		}
	}
	
	/**
	 * 打开新建资料目录的界面
	 */
	private void openFolderCreator() {
		Intent intent = new Intent(GroupResourceSelectActivity.this,
				ResourceFolderCreatorActivity.class);
		// currentFolder is null until the first list load finishes. The creator receives the
		// folder being shown as the parent for the new folder.
		intent.putExtra("operation", ResourceFolderCreatorActivity.OperationType.CREATE);
		intent.putExtra("group", group);
		intent.putExtra("folder", currentFolder);
		startActivityForResult(intent , REQUEST_CREATE_FOLDER);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CREATE_FOLDER
				&& resultCode == RESULT_OK && data != null) {
			// The returned folder is linked into the tree, so it is still there after navigating
			// away and back. It is also added to the visible list, so it shows at once.
			Resource fr = data.getParcelableExtra("resourceFolder");
			if (fr != null) {
				fr.setParent(currentFolder);
				currentFolder.getSubResource().add(fr);
				folderList.add(fr);
				adapter.notifyDataSetChanged();
			}
		}
	}

    /**
     * 添加新的文件
     */
    void addResourcesToGroup(Resource src) {
    	// Nothing happens unless there is both a resource from the Intent and a target folder.
    	if (sourceResource == null || src == null)
    		return;
    	// The data part is a JSON array holding the single source resource.
    	List<Resource> seriesList = new ArrayList<Resource>();
    	seriesList.add(sourceResource);
    	try {
            MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            mpEntity.addPart("ownertype", new StringBody(String.valueOf(1), Charset.forName("UTF-8")));
            mpEntity.addPart("ownerId", new StringBody(group.getId(), Charset.forName("UTF-8")));
            if (!StringUtils3.isEmpty(userInfo.getPuid())) {
                mpEntity.addPart("creatorId", new StringBody(userInfo.getPuid(), Charset.forName("UTF-8")));
            }
            // The target folder's cfid comes from src.getContents(). That value must be a
            // FolderInfo, or the cast throws and the catch below handles it.
            mpEntity.addPart("cfid", new StringBody(String.valueOf(((FolderInfo) src.getContents()).getCfid()), Charset.forName("UTF-8")));
            mpEntity.addPart("atTop", new StringBody(String.valueOf(0), Charset.forName("UTF-8")));
            Gson gson = JsonParser.getGson();
            // 将数据转换为json
            mpEntity.addPart("data", new StringBody(gson.toJson(seriesList), Charset.forName("UTF-8")));
            Bundle b = new Bundle();
            String apiUrl = ApiUrls.insertCloudRecsUrl();
            loadingView.setVisibility(View.VISIBLE);
            b.putString("apiUrl", apiUrl);
            getSupportLoaderManager().destroyLoader(LOADER_ADD_ID);
            getSupportLoaderManager().initLoader(LOADER_ADD_ID, b, new ResultLoaderCallback(mpEntity));
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
}

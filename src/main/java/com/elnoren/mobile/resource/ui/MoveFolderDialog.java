/*
 * Lets the user pick a destination folder for resources being moved, or pick a group folder in
 * group mode, and offers a second panel for creating a folder. Folder resources reach allResources
 * through setResources or loadFolders. refreshList then builds displayedResources, which holds a
 * root entry followed by the children of currentFolderId, and hands it to a new
 * FolderSelectAdapter. enterFolder and onBackPressed move currentFolderId down and up the tree. A
 * confirmed choice goes to OnFolderSelectedListener. Creating a folder runs submitNewFolder, then
 * createFolder, and CreateFolderTask handles the reply. The helper classes in this package read
 * and write the package-private fields directly.
 */
package com.elnoren.mobile.resource.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.widget.GroupFolder;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.FolderInfo;
import com.elnoren.mobile.resource.JsonResultTask;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.ResourceManager;
import com.elnoren.mobile.rss.dao.ReadTimeRecorder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.core.R;
import com.gartetor.util.StringUtils2;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.gartetor.widget.LoadMoreFooter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MoveFolderDialog extends Dialog implements View.OnClickListener {
	/**
	 * These share-type values are sent to the server by createFolder, and shareType starts as
	 * SHARE_TYPE_PUBLIC.
	 */
	public static final int SHARE_TYPE_PUBLIC = 0;
	public static final int SHARE_TYPE_PRIVATE = 2;
	public static final int SHARE_TYPE_FRIEND = 3;
	/** 创建文件夹 */
	private static final int MODE_CREATE_FOLDER = 1;
	/** 移动资料 */
	private static final int MODE_MOVE_FOLDER = 2;
    
    Context context;

    /**
     * Set by FolderTypeCheckListener and by enterFolder, and read by createFolder.
     */
    int shareType = SHARE_TYPE_PUBLIC;

    private int selectedIndex;

    private ListView folderList;
    LoadMoreFooter loadMoreFooter;
    /**
     * Holds folders from every level of the tree, and getChildResources picks out one level by
     * matching cfid against currentFolderId.
     */
    List<Resource> allResources = new ArrayList<Resource>();

    /**
     * Index 0 always holds the root or current-folder entry from createRootResource, and
     * CreateFolderTask inserts new folders at index 1.
     */
    List<Resource> displayedResources = new ArrayList<Resource>();

    FolderSelectAdapter folderAdapter;
    
    /**群组文件夹*/
	private List<GroupFolder> groupFolders;

    /**
     * A value of -1 means the top level; it decides how the root entry is built and when the back
     * action closes the dialog.
     */
    long currentFolderId = -1;

    private long targetFolderId = -1;

    private OnFolderSelectedListener folderSelectedListener;
    OnResourceAddedListener resourceAddedListener;
    private boolean allowNewFolder;

    /**
     * When null or empty, canMoveTo accepts every folder.
     */
    private List<Resource> moveResources;

    /**
     * Stays 0 unless the five-argument constructor sets it, and only MODE_CREATE_FOLDER shows the
     * share-type choices in switchLayout.
     */
    private int mode;
    
    /**
     * Read by initViews to decide which views exist, so it must be set before initViews runs.
     */
    boolean groupMode;

    // 标题文本
    private TextView titleView;

    // 确定、取消按钮
    private Button okButton, cancelButton;
	/** 返回上一级 */
	private Button leftButton;

    // 选择文件夹面板
    private RelativeLayout moveLayout;

	/**创建文件夹面板*/
	private RelativeLayout createFolderLayout;
	/**切换至创建文件夹面板的按钮*/
	private Button rightButton;
	  /** 创建文件夹-按钮 */
	private Button createLeftButton, createRightButton;
	  /** 创建文件夹-标题视图 */
	private TextView createTitleView;
	  /** 创建文件夹-文件夹名称 */
	private EditText folderNameInput;
	  /**文件夹共享范围*/
	private RadioGroup folderTypeGroup;
	  /**共享范围选项*/
	  private RelativeLayout privateLayout;
	private RelativeLayout publicLayout;
	private RelativeLayout friendLayout;
	  /**清除文件夹名称*/
	private ImageView clearButton;
	  /**正在创建文件夹*/
	View waitView;
    private RelativeLayout contentContainer;

    // 旋转动画的中心点
    private float pivotX, pivotY;

    /**
     * Length of each half of the flip animation, in milliseconds.
     */
    private static int ANIM_DURATION_MS = 120;

    /**
     * groupMode is still false here, so initViews also binds the create-folder panel.
     */
    protected MoveFolderDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

        super(context, cancelable, cancelListener);
        
        this.context = context;
        initViews();
    }
    
    /**
     * mode stays 0, so switchLayout never shows the share-type group for dialogs built this way.
     */
    public MoveFolderDialog(Context context, boolean groupMode, boolean allowNewFolder,List<Resource> moveResources) {
        super(context, R.style.customer_dialog);
        this.context = context;
        this.groupMode = groupMode;
        this.allowNewFolder = allowNewFolder;
        this.moveResources = moveResources;
        initViews();
    }
    
    /**
     * mode is assigned after initViews, which does not read it; switchLayout reads it later.
     */
    public MoveFolderDialog(Context context, boolean groupMode, boolean allowNewFolder,List<Resource> moveResources,int mode) {
        super(context, R.style.customer_dialog);
        this.context = context;
        this.groupMode = groupMode;
        this.allowNewFolder = allowNewFolder;
        this.moveResources = moveResources;
        initViews();
        this.mode = mode;
	}

    public MoveFolderDialog(Context context, boolean groupMode) {
        // Chains to the four-argument constructor with allowNewFolder false and moveResources
        // null, so canMoveTo accepts every folder.
        this(context, groupMode, false);
    }

    public MoveFolderDialog(Context context, boolean groupMode, boolean allowNewFolder) {
        this(context, groupMode, allowNewFolder,null);
    }

	/**
	 * Binds views and listeners; every create-panel view stays null in group mode.
	 */
	private void initViews() {

        
        super.setContentView(com.elnoren.mobile.wenhuatongchuan.R.layout.move_folder_layout2);
        

        titleView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvMoveTitle);
        folderList = (ListView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.listView);

        loadMoreFooter = new LoadMoreFooter(getContext());
        loadMoreFooter.setLoadEnable(false);
        // The footer is added before any adapter is set, as older ListView versions require.
        folderList.addFooterView(loadMoreFooter);

        folderList.setOnScrollListener(new FolderListScrollListener(this));

        okButton = (Button) findViewById(io.vov.vitamio.R.id.btnOk);
        cancelButton = (Button) findViewById(io.vov.vitamio.R.id.btnCancel);
        leftButton = (Button) findViewById(R.id.btnLeft);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        
        // Outside group mode the right button opens the create panel, and the create-panel views
        // are bound so that switchLayout, updateSaveButton and toggleKeyboard can use them.
        if (!groupMode) {
            rightButton = (Button) findViewById(R.id.btnRight);
            rightButton.setVisibility(View.VISIBLE);
            rightButton.setOnClickListener(this);
            
            contentContainer = (RelativeLayout) findViewById(com.elnoren.reader.R.id.rlContainer);

            moveLayout = (RelativeLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlMoveLayout);
			createFolderLayout = (RelativeLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rlCreateFolderLayout);
			createLeftButton = (Button) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnCreateLeft);
			createTitleView = (TextView) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.tvCreateTitle);
			createRightButton = (Button) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.btnCreateRight);
			folderNameInput = (EditText) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.etCreateFolder);
			privateLayout = (RelativeLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rl_private);
			publicLayout = (RelativeLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rl_public);
			friendLayout = (RelativeLayout) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rl_friend);
			folderTypeGroup = (RadioGroup) findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.rgFolderType);
			waitView = findViewById(io.vov.vitamio.R.id.pbWait);
			clearButton = (ImageView)findViewById(com.elnoren.mobile.wenhuatongchuan.R.id.iv_delete);

			createRightButton.setText("保存");
			createLeftButton.setOnClickListener(this);
			createRightButton.setOnClickListener(this);
			clearButton.setOnClickListener(this);
			privateLayout.setOnClickListener(this);
			publicLayout.setOnClickListener(this);
			friendLayout.setOnClickListener(this);
			
			folderNameInput.addTextChangedListener(new FolderNameWatcher(this));
			folderTypeGroup.setOnCheckedChangeListener(new FolderTypeCheckListener(this));

			updateSaveButton();
        }
    }
	
	
	/**
	 * 更新按钮状态
	 * 
	 */
	final void updateSaveButton() {
		// The save button turns blue once the name is non-empty and grey otherwise, but it stays
		// visible and clickable, and submitNewFolder rejects blank names.
		if (folderNameInput.getText().length() > 0) {
			createRightButton.setTextColor(Color.parseColor("#0099FF"));
			createRightButton.setVisibility(View.VISIBLE);
		}else{
			createRightButton.setTextColor(Color.parseColor("#999999"));
			createRightButton.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Rebuilds the displayed data and sets a new adapter with no selection, which is the reset
	 * step after every navigation or data change.
	 */
	final void refreshList() {
		if (!groupMode) {
			List<Resource> childResources = getChildResources();
			displayedResources.clear();
			// The root or current-folder entry goes first, so selecting it chooses the folder
			// being viewed.
			displayedResources.add(createRootResource());
			displayedResources.addAll(childResources);
			groupFolders = new ArrayList<>();
		} else {
			// Group mode requires setGroupFolders to have set groupFolders first, and the
			// synthetic group root with id 0 is placed at the front.
			groupFolders.add(0, createRootGroupFolder());
			displayedResources = new ArrayList<>();
		}
		// A new adapter is created on each call, and selectedIndex -1 clears any previous
		// highlight.
		folderAdapter = new FolderSelectAdapter(context, displayedResources, groupFolders);
		folderAdapter.setCallback(new MoveFolderAdapterListener(this));
		selectedIndex = -1;
		folderAdapter.setSelectedFolderIndex(selectedIndex);
		folderList.setAdapter(folderAdapter);
	}

    private Resource createRootResource() {
        Resource resource = null;

        // At the top level a synthetic entry is built with cfid -1, key "0" and content naming the
        // root, so choosing it yields folder id -1.
        if (currentFolderId == -1) {
            resource = new Resource();
            resource.setCataid("100000017");
            resource.setCfid(-1);
            resource.setKey("0");

            JSONObject json = new JSONObject();
            try {
                json.put("cfid", -1);
                json.put("folderName", "根目录");
                resource.setContent(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Inside a folder, the entry copies that folder's key and parent cfid, and its content
            // carries the folder's own cfid and name; this needs a folder in allResources whose
            // cfid is currentFolderId.
            Resource folderResource = findFolderResource(currentFolderId);
            resource = new Resource();
            resource.setCataid("100000017");
            resource.setKey(folderResource.getKey());
            resource.setCfid(folderResource.getCfid());

            try {
                FolderInfo folderInfo = ResourceConverter.toCustomFolder(folderResource);
                JSONObject json = new JSONObject();
                json.put("cfid", folderInfo.getCfid());
                json.put("folderName", folderInfo.getFolderName());
                resource.setContent(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return resource;
    }

	/**
	 * 根目录的群组文件夹
	 */
	private GroupFolder createRootGroupFolder() {
		// Group-folder root entry with id 0, which onItemSelected passes on to the listener
		// unchanged.
		GroupFolder folder = new GroupFolder();
		folder.setId(0);
		folder.setName("根目录");
		return folder;
	}

    /**
     * Returns the folders whose parent cfid is currentFolderId, with topsign 1 entries moved to
     * the front in their original order; for example, [A, B(top), C, D(top)] becomes [B, D, A, C].
     */
    private List<Resource> getChildResources() {

        List<Resource> result = new ArrayList<Resource>();
        for (Resource resource : allResources) {
            if (resource.getCfid() == currentFolderId) {
                result.add(resource);
            }
        }

        List<Resource> top = new ArrayList<Resource>();

        for (Iterator<Resource> it = result.iterator(); it.hasNext();) {
            Resource resource = it.next();
            if (resource.getTopsign() == 1) {
                top.add(resource);
                it.remove();
            }
        }

        result.addAll(0, top);
        top.clear();

        return result;
    }

    private Resource findFolderResource(long folderId) {

        for (Resource resource : allResources) {
            FolderInfo folder = ResourceConverter.toCustomFolder(resource);
            // Compares each resource's own folder cfid with currentFolderId and returns the first
            // match, or null if there is none.
            if (folder.getCfid() == currentFolderId) {

                return resource;
            }
        }
        return null;
    }

    /**
     * Finds the folder whose own cfid equals currentFolderId and returns its parent cfid, falling
     * back to -1 (the top level) when none matches.
     */
    private long getParentFolderId(long folderId) {
        long parentId = -1;

        for (Resource resource : allResources) {
            FolderInfo folder = ResourceConverter.toCustomFolder(resource);
            if (folder.getCfid() == currentFolderId) {
                parentId = resource.getCfid();
                break;
            }
        }

        return parentId;
    }

    /**
     * Backs the adapter's hasSubFolder: it is true when some resource in allResources has this
     * folder as its parent. It is false for the folder being viewed, and for a resource whose
     * parent is one of the folders being moved (moved items with cataid "100000017" are read as
     * folders).
     */
    boolean isFolderDisabled(Resource resource) {
        FolderInfo folder = ResourceConverter.toCustomFolder(resource);
        if (folder.getCfid() == currentFolderId) {
            return false;
        }
        if (moveResources != null && !moveResources.isEmpty()) {
            for (Resource moveResource : moveResources) {
                if (StringUtils3.isEqual(moveResource.getCataid(), "100000017")) {
                    FolderInfo checkedFolder = ResourceConverter.toCustomFolder(moveResource);
                    if (resource.getCfid() == checkedFolder.getCfid()) {
                        return false;
                    }
                }
            }
        }

        for (Resource checkedResource : allResources) {
            if (checkedResource.getCfid() == folder.getCfid()) {
                // 该目录存在子目录
                return true;
            }
        }
        return false;
    }

    private void loadFolders() {
        // Fetches this cataid for the current owner; FolderLoadCallback appends the results and
        // calls refreshList.
        ResourceManager.getInstance().fetchResourcesByOwner(getContext(), "100000017",
                new FolderLoadCallback(this));

    }

    @Override
    public void onClick(View v) {
        // Confirms the adapter's highlighted index, and an invalid position does nothing; group
        // mode then always closes, while folder mode closes only through moveToFolder.
        if (v.equals(okButton)) {
            onItemSelected(folderAdapter.getSelectedFolderIndex());
            if(groupMode){
                dismiss();
            }
        } else if (v.equals(cancelButton) || v.equals(leftButton)) {
            // Cancel and the left button act like Back: they go up one level, and close only at
            // the top level or in group mode.
            onBackPressed();
		} else if (v.equals(rightButton)) {
			// Opens the create panel and shows the keyboard, since toggleKeyboard(false) means
			// show.
			switchLayout(true);
			toggleKeyboard(false);
		} else if (v.equals(createLeftButton)) {
			switchLayout(false);
			toggleKeyboard(true);
		} else if (v.equals(createRightButton)) {
			submitNewFolder();
		}else if(v.equals(clearButton)){
			folderNameInput.setText("");
		}else if (v.equals(privateLayout)) {
			// Tapping a row checks its radio button, which fires FolderTypeCheckListener to update
			// shareType.
			folderTypeGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbPrivate);
		}else if (v.equals(publicLayout)) {
			folderTypeGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbPublic);
		}else if (v.equals(friendLayout)) {
			folderTypeGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbFriend);
		}
    }

    void onItemSelected(int position) {
        // Resources go through the move checks outside group mode, while group folders go straight
        // to the listener.
        if (position != ListView.INVALID_POSITION) {
            Object object = folderAdapter.getItem(position);
            if (object instanceof Resource) {
                FolderInfo folder = ResourceConverter.toCustomFolder((Resource) object);
                if(groupMode){
                    if (folderSelectedListener != null) {
                        ReadTimeRecorder.recordSelectTime(context, System.currentTimeMillis());
                        folderSelectedListener.onSelectedFolderId(folder.getCfid(),(Resource)object);
                    }
                }else{
                    // Outside group mode, the choice is validated by canMoveTo before the listener
                    // is told.
                    moveToFolder((Resource) object);   
                }
            }else if(object instanceof GroupFolder){
            	GroupFolder folder = (GroupFolder) object;
				if (folderSelectedListener != null) {
					// A group folder has no Resource, so null is passed with its id.
					folderSelectedListener.onSelectedFolderId(folder.getId(),null);
                }
            }
        }
    }

    private void moveToFolder(Resource folderResource) {
        // An invalid target shows a toast and keeps the dialog open; a valid one with no listener
        // set also leaves it open.
        if (!canMoveTo(folderResource)) {
            ToastUtils.showLong(context, "不能移动到此目录");
        } else {
            if (folderSelectedListener != null) {
                ReadTimeRecorder.recordSelectTime(context, System.currentTimeMillis());
                FolderInfo folder = ResourceConverter.toCustomFolder(folderResource);
                folderSelectedListener.onSelectedFolderId(folder.getCfid(),folderResource);
                dismiss();
            }
        }

    }

    /**
     * Rejects a folder that is already the parent of a moved item, or that is itself one of the
     * moved folders. For example, moving a file whose cfid is 5 makes folder 5 invalid, and so
     * does moving folder 5 itself.
     */
    boolean canMoveTo(Resource folderResource) {
        FolderInfo folder = ResourceConverter.toCustomFolder(folderResource);

        if (moveResources == null || moveResources.isEmpty()) {
            return true;
        }

        for (Resource resource : moveResources) {
            if (folder.getCfid() == resource.getCfid()) {
                return false;
            }
            if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
                FolderInfo checkedFolder = ResourceConverter.toCustomFolder(resource);
                if (checkedFolder.getCfid() == folder.getCfid()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The new folder's share type is taken over, so folders created inside it use the parent's
     * type, because the type choice is hidden below the top level.
     */
    void enterFolder(FolderInfo folderInfo) {
        currentFolderId = folderInfo.getCfid();
		shareType = folderInfo.getShareType();
        refreshList();
    }

    /**
     * 切换到指定的布局
     * 
     * @param isCreate
     *            是否切换到创建文件夹面板
     */
	void switchLayout(boolean isCreate) {
		// The name field is cleared on every switch; the share-type group appears only in
		// MODE_CREATE_FOLDER at the top level, where it is preset to public through the check
		// listener.
		folderNameInput.setText("");
		if (isCreate) {
			moveLayout.setVisibility(View.GONE);
			createFolderLayout.setVisibility(View.VISIBLE);
			if (mode == MODE_CREATE_FOLDER && currentFolderId == -1) {
				folderTypeGroup.setVisibility(View.VISIBLE);
				folderTypeGroup.check(com.elnoren.mobile.wenhuatongchuan.R.id.rbPublic);
			} else {
				folderTypeGroup.setVisibility(View.GONE);
			}
		} else {
			moveLayout.setVisibility(View.VISIBLE);
			createFolderLayout.setVisibility(View.GONE);
		}
	}

	
    private String getUserId(Context context) {
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        return user.getId();
    }

    /**
     * The setters below store values only; currentFolderId takes effect on the next refreshList.
     */
    public void setTargetFolderId(long targetFolderId) {
        this.targetFolderId = targetFolderId;
    }

    public void setCurrentFolderId(long currentFolderId) {
        this.currentFolderId = currentFolderId;
    }

    /**
     * Returns this so that setup calls can be chained.
     */
    public MoveFolderDialog setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.folderSelectedListener = listener;
        return this;
    }
    public MoveFolderDialog setOnResourceAddedListener(OnResourceAddedListener listener) {
        this.resourceAddedListener = listener;
        return this;
    }

    public MoveFolderDialog setTitleText(int resId) {
        titleView.setText(resId);
        return this;
    }

    public MoveFolderDialog setTitleText(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * A null argument triggers a fresh load into allResources. A non-null list is copied into
     * allResources, and refreshList then builds displayedResources from it.
     */
    public void setResources(List<Resource> resources) {
        if (resources == null) {
            loadFolders();
        } else {
            allResources = new ArrayList<Resource>(resources);
            refreshList();
        }
    }
    
    
    /**
     * 设置群组文件夹
     * @param groupFolders
     */
    public void setGroupFolders(List<GroupFolder> groupFolders) {
        // This forces group mode for list building, but initViews has already run with the
        // constructor's value, so the view binding does not change.
        groupMode = true;
        this.groupFolders = new ArrayList<GroupFolder>();
        this.groupFolders.addAll(groupFolders);
        refreshList();
    }

    public interface OnFolderSelectedListener {
        void onSelectedFolderId(long folderId,Resource resource);
    }
    
    public interface OnResourceAddedListener {
        void onResourceAdded();
    }

    /**
     * 开始布局切换过程。
     * 
     * @param view
     *            第一个执行动画的视图
     * @param start
     *            动画的起始角度。
     * @param end
     *            动画的结束角度。
     * @param mode
     *            布局模式。
     */
	private void playFlipAnimation(View view, float start, float end, int mode) {
		// 设置旋转效果的中心点。
		pivotX = contentContainer.getWidth() / 2;
		// The pivot is the container's centre and is kept in fields so that SwitchLayoutRunnable
		// can rotate the second half around the same point.
		pivotY = contentContainer.getHeight() / 2;
		final Rotate3dAnimation rotation = new Rotate3dAnimation(start, end,
				pivotX, pivotY, 0.0f, true);
		rotation.setDuration(ANIM_DURATION_MS);
		rotation.setFillAfter(true);
		rotation.setInterpolator(new AccelerateInterpolator());
		// The first half keeps its end frame through fillAfter, and the listener then starts the
		// second half.
		rotation.setAnimationListener(new FlipAnimationListener(mode));

		view.startAnimation(rotation);
	}

    /**
     * 切换布局的模拟旋转动画监听器。
     */
    private final class FlipAnimationListener implements Animation.AnimationListener {
        private int mode;

        public FlipAnimationListener(int mode) {
            this.mode = mode;
        }

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Posting runs the layout swap after the animation callback has returned, not inside
            // it.
            contentContainer.post(new SwitchLayoutRunnable(mode));
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * 切换布局的任务。
     */
    private final class SwitchLayoutRunnable implements Runnable {
        private int mode;

        public SwitchLayoutRunnable(int mode) {
            this.mode = mode;
        }

        @Override
        public void run() {
            // Both panels are hidden first, and the chosen one rotates in from ±90° to 0°; any
            // other mode value leaves both hidden.
            RelativeLayout activatedLayout = null;
            Rotate3dAnimation rotation = null;

            moveLayout.setVisibility(View.GONE);
            createFolderLayout.setVisibility(View.GONE);

            if (mode == MODE_MOVE_FOLDER) {
                activatedLayout = moveLayout;
                rotation = new Rotate3dAnimation(90.0f, 0.0f, pivotX, pivotY, 0.0f, false);
            } else if (mode == MODE_CREATE_FOLDER) {
                activatedLayout = createFolderLayout;
                rotation = new Rotate3dAnimation(-90.0f, 0.0f, pivotX, pivotY, 0.0f, false);
            }

            if (rotation != null && activatedLayout != null) {
                activatedLayout.setVisibility(View.VISIBLE);
                activatedLayout.requestFocus();

                rotation.setDuration(ANIM_DURATION_MS);
                rotation.setFillAfter(true);
                rotation.setInterpolator(new DecelerateInterpolator());

                contentContainer.startAnimation(rotation);
            }
        }
    }

	private void submitNewFolder() {
		// The name is trimmed, so a name made only of spaces counts as blank and gets a toast
		// instead of a request.
		String folderName = folderNameInput.getText().toString().trim();
		if (StringUtils2.isBlank(folderName)) {
			ToastUtils.show(context, "请输入内容");
			return;
		}
		createFolder(folderName);
	}

    private void createFolder(String folderName) {
        JsonResultTask task = new JsonResultTask();
        task.setEncrypted(true);
        task.setListener(new CreateFolderTask(this));
        // The new folder is created under currentFolderId, passed as text ("-1" at the top level),
        // with the current shareType; the encrypted reply is handled by CreateFolderTask.
        task.requestAndParse(ApiUrls.addCustomFolderWithShareUrl("" + currentFolderId, folderName,
                shareType, context));
    }

	/**
	 * 隐藏或显示输入键盘
	 */
	public void toggleKeyboard(boolean hide) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// true hides the keyboard for the name field; false focuses the field and asks for the
		// keyboard.
		if (hide) {
			// 隐藏键盘
			imm.hideSoftInputFromWindow(folderNameInput.getWindowToken(), 0);
		} else {
			folderNameInput.requestFocus();
			imm.showSoftInput(folderNameInput, InputMethodManager.SHOW_IMPLICIT);
		}
	}

    @Override
    public void onBackPressed() {
        // Group mode and the top level close the dialog; otherwise the list moves up to the parent
        // folder and is rebuilt.
        if(groupMode){
            dismiss();
        }else if (currentFolderId == -1) {
            dismiss();
        } else {
            currentFolderId = getParentFolderId(currentFolderId);
            refreshList();
        }
    }

}

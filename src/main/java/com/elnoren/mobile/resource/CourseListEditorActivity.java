/*
 * Edits the user's course list in one of two modes picked by the "operation" extra: 0 is edit mode
 * (select, delete, drag-sort when sortable, start a move) and 1 is move mode (pick a destination
 * folder for an earlier selection). Edit mode asks MyCourseManager to load courses, builds a
 * resource tree from the result and shows the folder named by folderKey. Starting a move stores
 * folderListener as the MyCourseManager provider and opens a second instance in move mode, which
 * copies the provider's courses into its selection and lists the provider's root. Listeners added
 * in onCreate are removed in onDestroy, which also clears the provider.
 */
package com.elnoren.mobile.resource;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.BaseActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.resource.cache.HomeResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.core.widget.CustomerDialog;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.util.ToastUtils;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

public class CourseListEditorActivity extends BaseActivity implements
		View.OnClickListener, DragSortListView.DropListener, MyCourseManager.CourseLoadCallback {

	/**
	 * Marks the synthetic home entry built by createHomeFolder; openFolder and canMoveResource
	 * take a separate path when a target's cfid equals it.
	 */
	public static final int ROOT_FOLDER_ID = -2;

	/**
	 * Request code for the folder creator; onActivityResult only handles results carrying it.
	 */
	private static final int REQUEST_CREATE_FOLDER = 9507;

	Handler handler = new Handler();

	private Button leftButton;
	private TextView titleView;
	Button rightButton;
	private DragSortListView listView;
	View loadingView;
	private Button deleteButton;
	private Button moveButton;
	private View editToolbar;

	/**
	 * Folder whose children are listed; saveSortOrder sends it together with the displayed order.
	 */
	Resource currentFolder;
	ResCourseAdapter adapter;
	/**
	 * Backing list handed to the adapter in initViews, so it is cleared and refilled in place and
	 * never replaced, followed by notifyDataSetChanged.
	 */
	List<Resource> courseResources = new ArrayList<Resource>();
	/**
	 * Read by isInSelection, canMoveResource, updateButtons, deleteSelected and startMove; in move
	 * mode it is filled once in onCreate from the provider.
	 */
	List<Resource> selectedResources = new ArrayList<Resource>();

	/**
	 * 0 selects edit mode and 1 move mode; any other value matches neither check, so no
	 * mode-specific setup runs.
	 */
	private int operation; //动作类型
	String folderKey; //文件夹Key
	int moveMethod; //移动方式
	private boolean sortable;

	HomeResourceDao resourceChecker;
	UserInfo userInfo;
	CourseResourceDao resourceStore;

	private AdapterView.OnItemClickListener onItemClickListener
			= new CourseItemClickListener(this);
	ResCourseAdapter.ResourceSelector adapterListener
			= new CourseAdapterListener(this);
	private MyCourseManager.CourseProvider folderListener
			= new EditorDataSource(this);
	private MyCourseManager.ResourceChangeListener dataListener
			= new CourseEditorCallback(this);
	private MyCourseManager.CourseLoadListener deleteListener
			= new CourseEditorFetchCallback(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_list_editor);

		Bundle args = getIntent().getExtras();
		// Without extras every field keeps its default, so operation 0 gives edit mode and a null
		// folderKey shows the top level.
		if (args != null) {
			operation = args.getInt("operation");
			folderKey = args.getString("folderKey");
			moveMethod = args.getInt("moveMethod");
			sortable = args.getBoolean("sortable");
		}

		resourceChecker = new HomeResourceDao(this);
		// The move-mode instance takes its selection from the provider that startMove set before
		// launching it.
		if (isMoveMode()) {
			selectedResources.addAll(MyCourseManager.getInstance()
					.getProvider().getCourses());
		}

		userInfo = SessionManager.getInstance(this).getCurrentUser();
		resourceStore = new CourseResourceDao(this);

		MyCourseManager.getInstance().addLoadListener(deleteListener);
		MyCourseManager.getInstance().addResourceChangeListener(dataListener);
		initViews();
		// Runs after initViews because showFolderContents needs the adapter; edit mode fills the
		// list later from onLoadSuccess, move mode fills it right away from the provider's root.
		if (isEditMode()) {
			registerObserver();
		} else if (isMoveMode()) {
			showFolderContents(MyCourseManager.getInstance().getProvider()
					.getRootResource());
		}
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btnLeft);
		leftButton.setOnClickListener(this);

		titleView = (TextView) findViewById(R.id.tvTitle);
		if (isEditMode()) {
			if (sortable) {
				titleView.setText("移动排序");
			} else {
				titleView.setText("批量编辑");
			}
		} else if (isMoveMode()) {
			titleView.setText(getString(R.string.common_move_to));
		}
		rightButton = (Button) findViewById(R.id.btnRight);
		if (isEditMode()) {
			rightButton.setText(getString(R.string.grouplist_PresstoMoveFinish));
			rightButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
			rightButton.setTextColor(Color.parseColor("#0099FF"));
		} else if (isMoveMode()) {
			rightButton.setText("");
			rightButton.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.note_create_folder, 0, 0, 0);
			rightButton.setVisibility(View.VISIBLE);
		}
		rightButton.setOnClickListener(this);

		listView = (DragSortListView) findViewById(R.id.lv_course);
		if (isEditMode()) {
			// Drag-sorting is only possible in edit mode with the sortable flag; drops reach
			// drop(), which reorders courseResources.
			listView.setDragEnabled(sortable);
			listView.setDropListener(this);
		} else {
			listView.setDragEnabled(false);
		}
		adapter = new ResCourseAdapter(this, courseResources);
		adapter.setShowSortIcon(sortable);
		if (isEditMode()) {
			adapter.setMode(ResCourseAdapter.ShowMode.EDIT.ordinal());
			adapter.setSelector(adapterListener);
		} else if (isMoveMode()) {
			adapter.setMode(ResCourseAdapter.ShowMode.MOVE.ordinal());
			adapter.setSelector(adapterListener);
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);

		editToolbar = findViewById(R.id.edit_toolbar);
		if (isEditMode()) {
			editToolbar.setVisibility(View.VISIBLE);
		} else {
			editToolbar.setVisibility(View.GONE);
		}
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
		moveButton = (Button) findViewById(R.id.btn_move);
		moveButton.setOnClickListener(this);

		loadingView = findViewById(R.id.loading);
	}

	/** 创建用于表示首页的假资源，其中FolderInfo的CFID等于{@link #ROOT_FOLDER_ID} */
	private Resource createHomeFolder() {
		Resource resource = new Resource();
		resource.setCataid("100000017");
		FolderInfo folderInfo = new FolderInfo();
		folderInfo.setCfid(ROOT_FOLDER_ID);
		folderInfo.setFolderName("加到首页");
		resource.setContent(JsonParser.getInstance().toJson(folderInfo));
		return resource;
	}

	final boolean isEditMode() {
		return operation == 0;
	}

	final boolean isMoveMode() {
		return operation == 1;
	}

	/**
	 * The activity is added as a course callback before the load is requested; results arrive
	 * through onLoadStart, onLoadSuccess and onLoadError.
	 */
	private void registerObserver() {
		MyCourseManager.getInstance().addCourseCallback(this);
		MyCourseManager.getInstance().loadMyCourses(this);
	}

	@Override
	public void onLoadStart() {
		loadingView.setVisibility(View.VISIBLE);
	}

	/** Shows the folder being edited (folderKey; the top level when it is not found). */
	@Override
	public void onLoadSuccess(List<Resource> courses, String message, Result result) {
		loadingView.setVisibility(View.GONE);
		Resource root = MyCourseManager.createRootResource();
		MyCourseManager.buildResourceTree(root, new ArrayList<Resource>(courses));
		Resource folder = folderKey == null ? null : MyCourseManager.findResource(root, "100000017", folderKey);
		showFolderContents(folder != null ? folder : root);
	}

	@Override
	public void onLoadError(String message) {
		loadingView.setVisibility(View.GONE);
		ToastUtils.showText(this, message);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped, so one tap cannot start two saves, dialogs or moves.
		if (CommonUtils.isFastClick()) {
			return;
		}

		int id = v.getId();
		if (id == R.id.btnLeft) {
			onBackPressed();
		} else if (id == R.id.btnRight) {
			// The right button saves the order in edit mode and creates a new folder in move mode.
			if (isEditMode()) {
				saveSortOrder();
			} else if (isMoveMode()) {
				startCreateFolder();
			}
		} else if (id == R.id.btn_delete) {
			showDeleteDialog();
		} else if (id == R.id.btn_move) {
			startMove();
		}
	}

	@Override
	public void drop(int from, int to) {
		if (from == to) return;
		Resource resource = courseResources.remove(from);
		courseResources.add(to, resource);
		adapter.notifyDataSetChanged();
		rightButton.setVisibility(View.VISIBLE);
	}

	/**
	 * Matches on cataid and key together rather than on identity, so an equal copy of a selected
	 * resource also counts as selected.
	 */
	boolean isInSelection(Resource resource) {
		for (Resource item : selectedResources) {
			if (StringUtils3.isSame(resource.getCataid(), item.getCataid()) &&
					StringUtils3.isSame(resource.getKey(), item.getKey())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The target's contents must be a FolderInfo. For the home entry the move is allowed when at
	 * least one selected item is not yet stored on home for this user; an empty selection gives
	 * false. For any other folder it is refused when an item already sits in that folder (same
	 * cfid) or is that folder itself (cataid "100000017" with the target's cfid).
	 */
	final boolean canMoveResource(Resource target) {
		FolderInfo targetInfo = (FolderInfo) target.getContents();
		if (targetInfo.getCfid() == ROOT_FOLDER_ID) {
			boolean movable = false;
			for (Resource item : selectedResources) {
				movable |= !resourceChecker.exists(userInfo.getId(),
						item.getCataid(), item.getKey());
			}
			return movable;
		} else {
			for (Resource item : selectedResources) {
				if (targetInfo.getCfid() == item.getCfid()
						|| (StringUtils3.isSame(item.getCataid(),
							"100000017") &&
							((FolderInfo) item.getContents()).getCfid() == targetInfo.getCfid())) {
					return false;
				}
			}
			return true;
		}
	}

	/**
	 * Grey, transparent buttons signal that delete and move would do nothing; with a selection
	 * they get their action colours.
	 */
	final void updateButtons() {
		if (selectedResources.isEmpty()) {
			deleteButton.setBackgroundColor(Color.TRANSPARENT);
			deleteButton.setTextColor(0xff666666);
			moveButton.setBackgroundColor(Color.TRANSPARENT);
			moveButton.setTextColor(0xff666666);
		} else {
			deleteButton.setBackgroundColor(
					getResources().getColor(R.color.color_commen_del));
			deleteButton.setTextColor(Color.WHITE);
			moveButton.setBackgroundColor(
					getResources().getColor(R.color.color_commen_move));
			moveButton.setTextColor(Color.WHITE);
		}
	}

	private void showDeleteDialog() {
		if (selectedResources.isEmpty()) {
			return;
		}
		CustomerDialog dialog = new CustomerDialog(this);
		dialog.setMessage("真的要删除课程吗(>﹏<)");
		dialog.setNegativeButton("取消", new DismissClickListener(this, dialog));
		dialog.setPositiveButton("确定", new ConfirmClickListener(this));
		dialog.show();
	}

	/**
	 * The whole selection goes to MyCourseManager in one call; the outcome is handled by
	 * EditorSaveCallback.
	 */
	final void deleteSelected() {
		MyCourseManager.getInstance().deleteFromMyCourses(this,
				selectedResources, new EditorSaveCallback(this));
	}

	private void startMove() {
		if (selectedResources.isEmpty()) {
			return;
		}
		// The provider has to be set before the new instance starts, because its onCreate reads
		// the selection and the root from it. The new intent carries only operation, so that
		// instance has no folderKey and no sorting.
		MyCourseManager.getInstance().setProvider(folderListener);

		Intent intent = new Intent(this, CourseListEditorActivity.class);
		intent.putExtra("operation", 1);
		startActivity(intent);
	}

	final void openFolder(Resource resource) {
		// The home entry is saved on a background thread, with the right button disabled and
		// loading shown meanwhile; a real folder receives the selection through addToMyCourses
		// with a MoveResultCallback bound to that folder.
		FolderInfo folderInfo = ResourceUtils.getFolderInfo(resource);
		if (folderInfo.getCfid() == ROOT_FOLDER_ID) {
			rightButton.setEnabled(false);
			loadingView.setVisibility(View.VISIBLE);
			new Thread(new SaveToHomeRunnable(this, resource))
					.start();
		} else {
			MyCourseManager.getInstance().addToMyCourses(
					this,
					resource,
					selectedResources,
					new MoveResultCallback(this,
							resource));
		}
	}

	private void saveSortOrder() {
		// The list is sent in its current on-screen order, which drop() may have changed; with
		// sortable set it holds only the entries shown, those with topsign 1.
		MyCourseManager.getInstance().moveToCatalog(this,
				currentFolder, courseResources, new SaveDoneCallback(this));
	}

	/** 显示指定文件夹中的课程或子文件夹，新的内容放入{@link #courseResources} */
	final void showFolderContents(Resource folder) {
		currentFolder = folder;
		List<Resource> contents = new ArrayList<Resource>();
		// Edit mode leaves out entries with cataid "100000017" and, when sortable, also every
		// entry whose topsign is not 1.
		if (isEditMode()) {
			for (Resource resource : folder.getSubResource()) {
				if (StringUtils3.isSame(resource.getCataid(), "100000017")) {
					continue;
				}

				if (sortable) {
					if (resource.getTopsign() == 1) {
						contents.add(resource);
					}
				} else {
					contents.add(resource);
				}
			}
		} else if (isMoveMode()) {
			// Move mode keeps only entries with cataid "100000017", so just possible destinations
			// are listed.
			for (Resource resource : folder.getSubResource()) {
				if (StringUtils3.isSame(resource.getCataid(), "100000017")) {
					contents.add(resource);
				}
			}
		}

		courseResources.clear();
		// At the top level (no parent) of move mode the synthetic home entry is put first, at
		// index 0.
		if (isMoveMode() && folder.getParent() == null) {
			Resource rootResource = createHomeFolder();
			courseResources.add(rootResource);
		}

		courseResources.addAll(contents);
		adapter.notifyDataSetChanged();
		// Only the temporary list is emptied; its entries were already copied into
		// courseResources.
		contents.clear();
	}

	private void startCreateFolder() {
		Intent intent = new Intent(this, CourseFolderCreatorActivity.class);
		intent.putExtra("operation", 0);
		startActivityForResult(intent, REQUEST_CREATE_FOLDER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The new folder is stamped with the current user's id and unit, saved through
		// resourceStore, and inserted at index 1, after the first entry (the home entry at the top
		// level). With more than two entries it gets an order one lower than the entry it
		// displaces: for [home, A(order 5), B] it gets 4, giving [home, new, A, B]. Otherwise it
		// keeps the order it arrived with.
		if (requestCode == REQUEST_CREATE_FOLDER && resultCode == RESULT_OK
				&& data != null) {
			FragmentRegistry.getInstance().refreshAll();
			Resource folder = data.getParcelableExtra("newFolder");
			folder.setOwner(userInfo.getId());
			folder.setUnitId(userInfo.getUnitId());
			if (courseResources.size() > 2) {
				folder.setOrder(courseResources.get(1).getOrder() - 1);
			}
			resourceStore.insert(folder);
			courseResources.add(1, folder);
			adapter.notifyDataSetChanged();
			MyCourseManager.getInstance().addCourseCallback(this);
		}
	}

	@Override
	protected void onDestroy() {
		MyCourseManager.getInstance().removeLoadListener(
				deleteListener);
		MyCourseManager.getInstance().removeResourceChangeListener(
				dataListener);
		MyCourseManager.getInstance().removeCourseCallback(this);
		MyCourseManager.getInstance().clearProvider();
		super.onDestroy();
	}
}

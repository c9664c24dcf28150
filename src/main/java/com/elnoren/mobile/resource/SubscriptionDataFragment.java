/*
 * Searchable list of the user's courses and course folders. It registers listeners with
 * MyCourseManager on attach, and CourseLoadCallback fills allResources and the resource tree.
 * filterResults then clears the shown list for an empty keyword or starts ResourceSearchTask2 on a
 * new thread. A row tap opens a folder or resource, or in mode 1 picks a course chapter and
 * returns it to the host activity. Helper classes reach back into package-private fields such as
 * waitView, tipView, listView and keyword.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.fanya.ui.CourseChapterSelectorActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionDataFragment extends BaseFragment implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Given the current keyword after an entry is opened in mode 0.
	 */
	public static interface OnKeywordListener {
		void onKeywordChanged(String keyword);
	}

	private OnKeywordListener listener;

	public void setListener(OnKeywordListener listener) {
		this.listener = listener;
	}

	/**
	 * Request codes that tell onActivityResult whether a chapter pick or a folder edit has
	 * returned.
	 */
	private static final int REQUEST_CHOOSE_COURSE = 34960;
	private static final int REQUEST_EDIT_FOLDER = 34961;
	SwipeListView listView;
	ResCourseAdapter resourceAdapter;
	/**
	 * Backing list of the adapter, created in initAdapter; allResources holds the full list from
	 * the last load.
	 */
	List<Resource> resources;
	List<Resource> allResources = new ArrayList<Resource>();
	Resource rootResource = null;
	String keyword;
	TextView tipView;
	View waitView;
	private int mode;
	UserInfo userInfo;
	private Button backButton;
	private ResourceOpener resourceOpener;
	private CourseResourceDao dataManager;
	/**
	 * Set by moveResource before the list editor starts.
	 */
	Resource pendingResource;
	Handler handler = new Handler();

	/**
	 * Created once per fragment, so onAttach and onDestroy add and remove the same loadListener
	 * and changeListener instances.
	 */
	private MyCourseManager.CourseLoadListener loadListener = new CourseLoadCallback(this);

	private ResCourseAdapter.ResourceActionListener adapterListener = new ResCourseListener(this);

	private MyCourseManager.CourseProvider moveListener = new ResourceSelectionProvider(this);

	private MyCourseManager.ResourceChangeListener changeListener = new ResourceChangeHandler2(
			this);

	public static SubscriptionDataFragment newInstance(Bundle bundle) {
		SubscriptionDataFragment subscriptionDataFragment = new SubscriptionDataFragment();
		subscriptionDataFragment.setArguments(bundle);
		return subscriptionDataFragment;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Registered in onAttach, which runs before onCreateView starts the first load.
		MyCourseManager.getInstance().addLoadListener(loadListener);
		MyCourseManager.getInstance().addResourceChangeListener(changeListener);
		dataManager = new CourseResourceDao(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When getView() already returns a view, it is reused and setup and loading are skipped.
		View fragmentView = getView();
		userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
		// The arguments must hold an Integer under mode; a missing value throws while unboxing.
		mode = (Integer) getArguments().get("mode");
		if (fragmentView == null) { // 如果没有创建过
			fragmentView = inflater.inflate(R.layout.subsription_data_search,
					container, false);
			initViews(fragmentView);
			initAdapter();
			loadData();
		}
		// A reused view may still sit in its old parent, and it is detached so the container can
		// add it again.
		ViewGroup parentView = (ViewGroup) fragmentView.getParent();
		if (parentView != null) {
			parentView.removeView(fragmentView);
		}
		return fragmentView;
	}

	private void initAdapter() {
		resources = new ArrayList<Resource>();
		resourceOpener = new ResourceOpener(getActivity());
		resourceAdapter = new ResCourseAdapter(getActivity(), resources);
		resourceAdapter.setShowParent(true);
		resourceAdapter.setListener(adapterListener);
		listView.setAdapter(resourceAdapter);
		// Any touch on the list hides the soft keyboard.
		listView.setOnTouchListener(new TouchHideKeyboardListener(this));
	}

	private void initViews(View rootView) {
		// 隐藏头部
		rootView.findViewById(R.id.headerBar).setVisibility(View.GONE);

		// The wait view's id is taken from the vitamio R class, and the back button's from gartetor
		// core.
		waitView = rootView.findViewById(io.vov.vitamio.R.id.pbWait);
		waitView.setVisibility(View.GONE);

		listView = (SwipeListView) rootView.findViewById(R.id.listView);
		backButton = (Button) rootView.findViewById(com.gartetor.core.R.id.btnBack);
		backButton.setOnClickListener(this);
		listView.setSwipeEnabled(false);
		listView.setSwipeMode(SwipeListView.DEFAULT_MODE);
		listView.setOpenLongClickMod(false);
		listView.setOnItemClickListener(this);
		tipView = (TextView) rootView.findViewById(R.id.tvTip);
		tipView.setVisibility(View.GONE);
	}

	/**
	 * Only starts the manager's load; views are updated by the load listener, not here.
	 */
	void loadData() {
		MyCourseManager.getInstance().loadMyCourses(getActivity());
	}

	/**
	 * Entries with any other cataid are ignored. Others open MyCourseFragment with mode 0 and from
	 * 1.
	 */
	void openFolder(Resource resource) {
		if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
			Bundle bundle = new Bundle();
			bundle.putParcelable("resource", resource);
			bundle.putInt("mode", 0);
			bundle.putInt("from", 1);
			Intent intent = new Intent(getActivity(), MyCourseFragment.class);
			intent.putExtras(bundle);
			startFragment(intent);
		}
	}

	/**
	 * Starts CourseFolderCreatorActivity with operation 1 and the folder's key, cfid and name.
	 * onActivityResult applies the returned name.
	 */
	void editFolder(Resource resource) {
		Intent intent = new Intent(getActivity(),
				CourseFolderCreatorActivity.class);
		intent.putExtra("folderKey", resource.getKey());
		intent.putExtra("folderId", ResourceUtils.getFolderInfo(resource).getCfid());
		intent.putExtra("folderName", ResourceUtils.getFolderInfo(resource).getFolderName());
		intent.putExtra("operation", 1);
		startActivityForResult(intent, REQUEST_EDIT_FOLDER);
		listView.closeOpenedItems();
	}

	/**
	 * A cataid 100000017 entry with a non-empty sub-resource list gets an explanatory dialog and
	 * false. Every other resource, including an empty folder, returns true.
	 */
	boolean canDelete(Resource resource) {
		if (StringUtils3.isEqual(resource.getCataid(), "100000017")
				&& resource.getSubResource() != null
				&& !resource.getSubResource().isEmpty()) {
			CustomerDialog dialog = new CustomerDialog(getActivity());
			dialog.setTitleText("提示");
			dialog.setMessage("文件夹中存在课程不允许删除");
			dialog.setPositiveButton(R.string.ok, null);
			dialog.show();
			return false;
		}
		return true;
	}

	/**
	 * moveListener is installed as the MyCourseManager provider before the editor starts with
	 * operation 1 and moveMethod 1.
	 */
	void moveResource(Resource t) {
		pendingResource = t;
		MyCourseManager.getInstance().setProvider(moveListener);
		Intent intent = new Intent(getActivity(), CourseListEditorActivity.class);
		intent.putExtra("operation", 1);
		intent.putExtra("moveMethod", 1);
		startActivity(intent);
	}

	@Override
	public void onClick(View view) {
		if (view.equals(backButton)) {
			onBackPressed();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position <= allResources.size()) {
			Resource resource = resources.get(position);
			// Mode 0 opens the tapped entry; mode 1 sends its course to the chapter selector.
			if (mode == 0) {
				// A null entry is ignored, and the keyword listener is not called.
				if (resource == null)
					return;
				if (StringUtils3
						.isEqual(resource.getCataid(), "100000017") == true) {
					Bundle bundle = new Bundle();
					bundle.putInt("mode", 0);
					bundle.putParcelable("resource", resource);
					Intent intent = new Intent(getActivity(),
							MyCourseFragment.class);
					intent.putExtras(bundle);
					startFragment(intent);
				} else {
					resourceOpener.openResource(resource);
				}
				// Runs after either kind of open in mode 0.
				if (listener != null) {
					listener.onKeywordChanged(keyword);
				}
			} else if (mode == 1) {
				Object obj = resource.getContents();
				Intent intent = new Intent(getActivity(),
						CourseChapterSelectorActivity.class);
				Bundle bundle = new Bundle();
				// A Course is passed directly and a Clazz passes its course. Other contents leave
				// the bundle without a course, and the selector still starts.
				if (obj instanceof Course) {
					bundle.putParcelable("course", (Course) obj);
				} else if (obj instanceof Clazz) {
					bundle.putParcelable("course", ((Clazz) obj).course);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_CHOOSE_COURSE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CHOOSE_COURSE) {
			// The chosen course is passed straight back to this fragment's activity, which then
			// closes.
			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(resultCode, data);
				getActivity().finish();
			}
		} else if (requestCode == REQUEST_EDIT_FOLDER) {
			if (resultCode == Activity.RESULT_OK) {
				// A null data intent skips the whole update, including the registry refresh.
				if (data != null) {
					FragmentRegistry.getInstance().refreshAll();
					String folderKey = data.getStringExtra("folderKey");
					String folderName = data.getStringExtra("folderName");
					// Only the first entry with cataid 100000017 and the returned key is renamed.
					// Its content JSON is rewritten from the updated FolderInfo and saved through
					// CourseResourceDao.
					for (Resource resource : allResources) {
						if (StringUtils3.isEqual(resource.getCataid(),
								"100000017")
								&& StringUtils3.isEqual(resource.getKey(),
										folderKey)) {
							FolderInfo folderInfo = (FolderInfo) resource
									.getContents();
							folderInfo.setFolderName(folderName);
							resource.setContent(JsonParser.getInstance()
									.toJson(folderInfo));
							dataManager.update(resource);
							break;
						}
					}
					resourceAdapter.notifyDataSetChanged();
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Only stores the keyword; filterResults applies it. CourseLoadCallback calls filterResults
	 * after a non-empty load when the keyword is non-null.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	/**
	 * Returns early until data has loaded. Otherwise the tip is hidden, and then a keyword that
	 * StringUtils3.isEmpty accepts clears the shown list, while any other keyword starts
	 * ResourceSearchTask2 on a new thread.
	 */
	public void filterResults() {
		if (allResources == null || allResources.isEmpty()) {
			return;
		}
		tipView.setVisibility(View.GONE);
		if (StringUtils3.isEmpty(keyword)) {
			resources.clear();
			resourceAdapter.notifyDataSetChanged();
		} else {
			new Thread(new ResourceSearchTask2(this)).start();
		}
	}

	/**
	 * Uses getActivity(), so it needs the fragment to be attached.
	 */
	final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView()
				.getRootView().getWindowToken(), 0);
	}

	/**
	 * Also reached from the back button's click handler.
	 */
	@Override
	public boolean onBackPressed() {
		hideKeyboard();
		return false;
	}

	/**
	 * Loads the resource's contents through MyCourseManager, with a ResourceActionCallback bound
	 * to this fragment.
	 */
	void previewResource(Resource resource) {
		MyCourseManager.getInstance().loadContents(getActivity(), resource,
				new ResourceActionCallback(this));
	}

	@Override
	public void onDestroy() {
		// Removes the two listeners added in onAttach.
		MyCourseManager.getInstance().removeLoadListener(loadListener);
		MyCourseManager.getInstance().removeResourceChangeListener(
				changeListener);
		super.onDestroy();
	}
}

/*
 * Shows the signed-in user's courses and course folders as a browsable tree in a swipeable list,
 * with menus to create, rename, move, pin and remove entries. MyCourseManager loads the course
 * lists; handleResourceList builds a fresh tree from them and sorts every level, and enterResource
 * copies the chosen node's children into the list the adapter displays. currentResource marks the
 * node on screen, and the back handlers move it to its parent. Listeners are added to
 * MyCourseManager in onAttach and to ResourceRedCountManager in onActivityCreated, and those four
 * are removed in onDestroyView.
 */
package com.elnoren.mobile.resource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.common.utils.CommonUtils;
import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.aphone.NavigatorHolder;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.BaseFragment;
import com.elnoren.mobile.fanya.ui.CourseChapterSelectorActivity;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.resource.cache.CourseResourceDao;
import com.elnoren.mobile.resource.ui.AlreadyEndClassActivity;
import com.elnoren.mobile.resource.ui.CreateCourseActivity;
import com.elnoren.mobile.search.widget.SearchBar;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.FragmentRegistry;
import com.elnoren.mobile.webapp.ui.WebAppViewerActivity;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.elnoren.mobile.widget.TextDrawable;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;
import com.gartetor.widget.LoadMoreFooter;
import com.gartetor.widget.PopupMenu;
import com.gartetor.widget.SwipeListView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;

import org.json.JSONException;
import org.json.JSONObject;

public class MyCourseFragment extends BaseFragment implements View.OnClickListener,
							AdapterView.OnItemClickListener, ResCourseAdapter.ResourceActionListener {
	
	/**
	 * List modes read from the "mode" argument. MODE_ALL enables swipe editing, entry counts and
	 * the add button; MODE_FOLDER opens courses in the chapter selector for a result. In
	 * MODE_COURSE, item clicks do nothing.
	 */
	public static final int MODE_ALL = 0;
	public static final int MODE_FOLDER = 1;
	public static final int MODE_COURSE = 2;
	
	public static final int FROM_MAIN = 1;
	public static final int FROM_SEARCH = 1;
	
	public static final int REQUEST_FOLDER_EDIT = 2;
	/**
	 * Distinct request codes let onActivityResult tell the folder-create, folder-rename and search
	 * results apart.
	 */
	private static final int REQUEST_CREATE_FOLDER = 36968;
	private static final int REQUEST_RENAME_FOLDER = 36969;
	private static final int REQUEST_SEARCH = 36976;
	
	private Button backButton;
	Button rightButton;
	private TextView titleView;
	private SearchBar searchBar;
	View loadingView, reloadView;
	LoadMoreFooter loadMoreFooter;
	private CourseListFooter folderFooter;
	SwipeListView courseListView;
	ResCourseAdapter resourceAdapter;
	LinearLayout noCourseTipView;
	private TextView teacherCreateCourseView;
	TextView bindUnitView;
	private TextView promptView;
	private TextView faqView;
	
	/**
	 * Fixed in onCreateView from the arguments; initViews and every click handler branch on it.
	 */
	private int mode; //Resource List 的显示模式
	private int from; //Resource List 的来源页面
	/**
	 * The tree node whose children are on screen. Null until the first list arrives, and replaced
	 * by enterResource on every navigation or reload.
	 */
	Resource currentResource; //当前目录
	/**
	 * The same list object is handed to ResCourseAdapter, so it is always refilled in place (clear
	 * plus addAll) and followed by notifyDataSetChanged, never reassigned.
	 */
	List<Resource> resources = new ArrayList<Resource>();
	private CourseResourceDao resourceDao;
	private ResourceOpener courseSelector;
	
	UserInfo userInfo;
	boolean hasNoCourse; //当前会话中是否无课程
	boolean loadingFlag; // a full load has completed
	boolean hasOptionalCourse = false; //是否有自选课程
	
	PopupMenu popupMenu = new PopupMenu();
	
	// 是否显示已结束课程，true显示，false不显示
	private boolean showEndCourse = false;
	
	/**
	 * The resource chosen in onStick, kept in a package-visible field while
	 * CourseListEditorActivity performs the move.
	 */
	Resource pendingResource;
	
	public static MyCourseFragment newInstance() {
		return new MyCourseFragment();
	}

    @Override
    public void onAttach(Activity activity) {
        // The three listener fields are assigned by field initializers during construction, so
        // they already exist here. onDestroyView removes them again.
        super.onAttach(activity);
        MyCourseManager.getInstance().addLoadListener(loginListener);
        MyCourseManager.getInstance().addCourseCallback(resourceListener);
        MyCourseManager.getInstance().addResourceChangeListener(moveListener);
    }
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// mode has to be read before initViews, because initViews chooses the swipe mode and
		// adapter count display from it.
		View contentView = inflater.inflate(R.layout.activity_res_course, null);
		
		//获取参数
		mode = (Integer) getArguments().get("mode");
		from = getArguments().getInt("from", 0);
		currentResource = getArguments().getParcelable("resource");
		userInfo = SessionManager.getInstance(getActivity()).getCurrentUser();
		
		resourceDao = new CourseResourceDao(getActivity());
		courseSelector = new ResourceOpener(getActivity());

		//绑定按钮事件与列表事件
		initViews(contentView);
		// Guests never trigger a load. They only see the tip block with the bind-student-number
		// link, with search and the add button hidden.
		if (SessionManager.isGuestUser(userInfo)) { //访客，则显示绑定单位方式的提示
			searchBar.setVisibility(View.GONE);
			noCourseTipView.setVisibility(View.VISIBLE);
			bindUnitView.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		} else {
			loadResources();
		}
		
		return contentView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        // Paired with removeChangeListener in onDestroyView. checkElectiveCourse in
        // registerResourceListener is a single call and is not undone there.
        ResourceRedCountManager.getInstance().addChangeListener(redCountListener);
        registerResourceListener(); //注册资源变化监听
	}

	private void initViews(View contentView) {
		backButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnLeft);
		backButton.setOnClickListener(this);
		
		titleView = (TextView) contentView.findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText(getString(R.string.bookCollections_myCourse));
		
		rightButton = (Button) contentView.findViewById(com.gartetor.core.R.id.btnRight);
		rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_group_add, 0, 0, 0);
		rightButton.setOnClickListener(this);
		contentView.findViewById(R.id.toolbar).setOnClickListener(this);
		rightButton.setVisibility(View.VISIBLE);
		
		loadMoreFooter = new LoadMoreFooter(getActivity());
		loadMoreFooter.setLoadEnable(false);
		
		courseListView = (SwipeListView) contentView.findViewById(R.id.lv_course);
		courseListView.setFooterDividersEnabled(false);
		// Swipe actions (pin, move, edit) are only offered in MODE_ALL; the other modes get
		// browse-only swiping.
		if (mode == MODE_ALL) { //展示所有资源
			courseListView.setSwipeMode(SwipeListView.SWIPE_MODE_EDIT);
		} else {
			courseListView.setSwipeMode(SwipeListView.SWIPE_MODE_BROWSE);
		}
		courseListView.setOpenOnLongPress(false);
		courseListView.setOnItemClickListener(this);		
		courseListView.setOnItemLongClickListener(new ResourceLongClickListener(this));
		
		searchBar = new SearchBar(getActivity());
		searchBar.setSearchText(R.string.elnoren_finding);
		searchBar.setOnClickListener(this);
		// The search bar is added as a header before setAdapter, as older ListView versions
		// require. Because of the header, onItemClick looks up rows with getItemAtPosition, which
		// offsets positions for the header.
		courseListView.addHeaderView(searchBar);
		
		// Footer order matters: the end-course folder row sits above the load-more footer. The
		// end-course row starts hidden, and enterResource shows it only at the root when
		// showEndCourse is set.
		folderFooter = new CourseListFooter(getActivity());
		folderFooter.setIcon(R.drawable.course_end_folder);
		folderFooter.setLabel("已结束课程");
		folderFooter.setOnClickListener(new ReloadClickListener(this));
		courseListView.addFooterView(folderFooter);
		
		courseListView.addFooterView(loadMoreFooter);
		courseListView.setOnScrollListener(new CourseListScrollListener(this));
		
		resourceAdapter = new ResCourseAdapter(getActivity(), resources);
		resourceAdapter.setListener(this);
		if(mode == MODE_ALL){
			resourceAdapter.setShowCount(true);
		}
		courseListView.setAdapter(resourceAdapter);
		
		loadingView = contentView.findViewById(io.vov.vitamio.R.id.loading_transparent);
		loadingView.setVisibility(View.GONE);
		reloadView = contentView.findViewById(com.gartetor.core.R.id.reload);
		reloadView.setVisibility(View.GONE);
		
		noCourseTipView = (LinearLayout) contentView.findViewById(R.id.no_course_tip);
		noCourseTipView.setVisibility(View.GONE);
		teacherCreateCourseView = (TextView) contentView.findViewById(R.id.teacher_create_course);
		setupCreateCourseLink();
		bindUnitView = (TextView) contentView.findViewById(R.id.bind_unit);
		setupBindUnitLink();
		faqView = (TextView) contentView.findViewById(R.id.tv_faq);
		setupFaqLink();
		
		// A "toolBar" argument of 2 hides the title bar. Any other value, including the default 1,
		// shows it.
		int indt = getArguments().getInt("toolBar", 1);
		if(indt == 2){
			contentView.findViewById(R.id.toolbar).setVisibility(View.GONE);
		}else {
			contentView.findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
		}
		promptView = (TextView) contentView.findViewById(R.id.tv_prompt_message);
		promptView.setVisibility(View.GONE);
	}

	final void openAlreadyEndClass() {
		Intent intent = new Intent(getActivity(), AlreadyEndClassActivity.class);
		startActivity(intent);
	}
	
	private void setupCreateCourseLink() {
		String createCourseTip = "\u2b24  教师点击右上角+";
		String newCourse = "新建课程";
		// The colour span and the click span cover the same range, just the "新建课程" suffix.
		// LinkMovementMethod has to be set on the TextView, or ClickableSpan clicks are never
		// dispatched.
		SpannableString sb = new SpannableString(createCourseTip + newCourse);
		sb.setSpan(new ForegroundColorSpan(0xff0066cc),
				createCourseTip.length(),
				createCourseTip.length() + newCourse.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		CourseLinkSpan courseSpan = new CourseLinkSpan(this);
		sb.setSpan(courseSpan, createCourseTip.length(), createCourseTip.length() + newCourse.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		teacherCreateCourseView.setMovementMethod(LinkMovementMethod.getInstance());
		teacherCreateCourseView.setText(sb);
	}
	
	private void setupBindUnitLink() {
		String bindUnitTip = "\u2b24  学生找不到课程，请先";
		String newCourse = "绑定学号";
		// Ranges come from the prefix length. The prefix is 13 chars (one symbol, two spaces,
		// seven ideographs, a comma and two more), so "绑定学号" spans 13–17.
		SpannableString sb = new SpannableString(bindUnitTip + newCourse);
		sb.setSpan(new ForegroundColorSpan(0xff0066cc),
				bindUnitTip.length(),
				bindUnitTip.length() + newCourse.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		FolderLinkSpan folderSpan = new FolderLinkSpan(this);
		sb.setSpan(folderSpan, bindUnitTip.length(), bindUnitTip.length() + newCourse.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		bindUnitView.setMovementMethod(LinkMovementMethod.getInstance());
		bindUnitView.setText(sb);
	}
	
	final void setupFaqLink() {
		// 更多问题请参考<常见问题说明图标>或咨询<在线客服图标>
		TextDrawable icon = new TextDrawable(getActivity());
		icon.setTextColor(0xff0066cc);
		icon.setTextSizeSp(12f);
		icon.setText("常见问题说明");
		// Bounds must be set to the intrinsic size, because ImageSpan draws and measures its
		// drawable by its bounds. Without them the icon would occupy no space.
		icon.setBounds(0, 0, icon.getIntrinsicWidth(),
				icon.getIntrinsicHeight());
		
		TextDrawable queIcon = new TextDrawable(getActivity());
		queIcon.setTextColor(0xff0066cc);
		queIcon.setTextSizeSp(12f);
		queIcon.setText("在线客服");
		queIcon.setBounds(0, 0, queIcon.getIntrinsicWidth(),
				queIcon.getIntrinsicHeight());
		
		String bindUnitTip = "\u2b24  更多问题请参考";
		String commonQuestion = "常见问题说明";
		String onlineService = "或咨询";
		String queIcon_prefix = "在线客服";
		// Text is prefix (10 chars) + "常见问题说明" (10–16) + "或咨询" (16–19) + "在线客服" (19–23). Each link
		// word is replaced by a TextDrawable image through an ImageSpan, with align 0 =
		// ALIGN_BOTTOM.
		SpannableString ss = new SpannableString(bindUnitTip + commonQuestion + onlineService + queIcon_prefix);
		ss.setSpan(new ImageSpan(icon, 0), bindUnitTip.length(),
				(bindUnitTip + commonQuestion).length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		ss.setSpan(new ImageSpan(queIcon, 0), (bindUnitTip + commonQuestion + onlineService).length(),
				(bindUnitTip + commonQuestion + onlineService + queIcon_prefix).length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		
		// The click spans are laid over the same ranges as the two images, so tapping an image
		// triggers that span.
		ShareLinkSpan faqSpan = new ShareLinkSpan(this); //常见问题说明
		GroupLinkSpan queSpan = new GroupLinkSpan(this); //在线客服
		ss.setSpan(faqSpan, bindUnitTip.length(), (bindUnitTip + commonQuestion).length(),                         
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		ss.setSpan(queSpan, (bindUnitTip + commonQuestion + onlineService).length(),
				(bindUnitTip + commonQuestion + onlineService + queIcon_prefix).length(),
				Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		
		faqView.setMovementMethod(LinkMovementMethod.getInstance());
		faqView.setText(ss);
	}
	
	final void bindStudentNumber() {
		// 绑定学号
        NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) getActivity(), "绑定学号", 2,
                com.elnoren.fanya.common.api.ApiUrls.getBindStudentIdUrl());
	}

	final void openHelpPage() {
		WebViewerParams params = new WebViewerParams();
		params.setTitle("");
		params.setUrl(ApiUrls.getFaqUrl());
		params.setUseClientTool(1);
		Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		startActivity(intent);
	}
	
	/**
	 * Reads currentResource.getKey(), so a folder must already be entered. Sorting is allowed only
	 * when the given resource has a non-zero topsign.
	 */
	final void openCourseListEditor(Resource resource) {
		//开课列表编辑
		Intent intent = new Intent(getActivity(), CourseListEditorActivity.class);
		intent.putExtra("operation", 0);
		intent.putExtra("folderKey", currentResource.getKey());
		if (resource != null && resource.getTopsign() != 0) {
			intent.putExtra("sortable", true);
		} else {
			intent.putExtra("sortable", false);
		}
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnLeft) { //返回上一页
			getActivity().onBackPressed();
		} else if (id == com.gartetor.core.R.id.btnRight) { //新建文件夹、批量编辑
			showAddMenu();
		} else if (id == searchBar.getId()) { //搜索
			openSearch();
		} else if (id == R.id.tv_faq) { //常见问题
			NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) getActivity(), "", 2, ApiUrls.getFaqUrl());
		} else if (id == R.id.toolbar) { //滚动到顶部
			scrollToTop();
		}
	}
	
	/**
	 * Runs only if the list is not already at the top. If the last visible row is beyond 10, it
	 * first jumps straight to position 10 (for example, with rows 40–48 visible). ScrollToTopTask
	 * then runs 20 ms later on the list's message queue.
	 */
	private void scrollToTop() {
		int start = courseListView.getFirstVisiblePosition();
		int end = courseListView.getLastVisiblePosition();
		if (start != 0) {
			if (end > 10) {
				courseListView.setSelection(10);
			}
			courseListView.postDelayed(new ScrollToTopTask(this), 20);
		}
	}
	
	private SpannableString buildLinkText(String linkText, int start, int end) {
		SpannableString sb = new SpannableString(linkText);
		sb.setSpan(new FanyaLinkSpan(), start, end,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return sb;
	}

	class FanyaLinkSpan extends ClickableSpan {
		public FanyaLinkSpan() {
		}

		@Override
		public void onClick(View widget) { //绑定学号的链接
	        NavigatorHolder.getInstance().openPageWithTypeAndTitle((Context) getActivity(), "", 2,
	                com.elnoren.fanya.common.api.ApiUrls.getBindStudentIdUrl());
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(Color.parseColor("#FF0099ff"));
			ds.setUnderlineText(false);
		}
	}
	
	/**
	 * Only MODE_FOLDER searches wait for a result. onActivityResult then forwards a RESULT_OK
	 * search result to the host activity and finishes it.
	 */
	private void openSearch() {
		Intent intent = new Intent(getActivity(), MyCourseSearchActivity.class);
		intent.putExtra("mode", mode);
		if (mode == MODE_FOLDER) {
			startActivityForResult(intent, REQUEST_SEARCH);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public boolean canGoBack() {
		if (currentResource == null
				|| currentResource.getParent() == null
				|| from == FROM_MAIN) {
			return false;
		}
		return true;
	}

	@Override
	public boolean onBackPressed() {
		// Moves the view one level up the tree and consumes the back press. Returning false leaves
		// back handling to the host.
		if (currentResource != null
				&& currentResource.getParent() != null
				&& from != FROM_MAIN) {
			enterResource(currentResource.getParent());
        } else {
        	return false;
        }
		return true;
	}

	private void showAddMenu() {
		// Menu contents depend on location. At the root (no current node, or cfid -1) with
		// hasOptionalCourse set, there are four items: create folder, batch edit, create course,
		// optional courses. Inside a folder with another cfid there are two. Item positions
		// therefore shift with these conditions.
		List<String> dataSource = new ArrayList<String>();
		if(currentResource == null || ResourceUtils.getFolderInfo(currentResource).getCfid() == -1){
			dataSource.add(getString(R.string.create_folder));
		}
		dataSource.add(getString(R.string.common_batch_edit));
		dataSource.add(getString(R.string.create_course));
		if (hasOptionalCourse && (currentResource == null || ResourceUtils.getFolderInfo(currentResource).getCfid() == -1)) {
			dataSource.add(getString(R.string.optional_course));
		}
		popupMenu.setItems(getActivity(), dataSource);
		popupMenu.show(rightButton, Gravity.TOP | Gravity.RIGHT);
		popupMenu.setOnMenuItemClickListener(new ResFolderMenuListener(this));
	}

	final void openOptionalCourses() {
		// 自选课程
		WebViewerParams params = new WebViewerParams();
		params.setTitle("自选课程");
		params.setUrl("http://course-api.example/phone/categoryHead");
        params.setUseClientTool(1);
		
		Intent intent = new Intent(getActivity(), WebAppViewerActivity.class);
		intent.putExtra("webViewerParams", params);
		getActivity().startActivity(intent);
	}
	
	private boolean isNotFolder() {
		return ResourceUtils.getFolderInfo(currentResource).getCfid() == -1;
	}
	
	final void createFolder() {
		// Nothing happens before the first tree has been entered. A successful create is handled
		// under REQUEST_CREATE_FOLDER.
		if (currentResource != null) {
			Intent intent = new Intent(getActivity(), CourseFolderCreatorActivity.class);
			intent.putExtra("operation", 0);
			startActivityForResult(intent, REQUEST_CREATE_FOLDER);
		}
	}
	
	private void editFolder(Resource resource) {
		// Sends the folder's key, cfid and name with operation 1. The new name comes back as
		// extras handled under REQUEST_RENAME_FOLDER, and any swiped-open row is closed.
		Intent intent = new Intent(getActivity(), CourseFolderCreatorActivity.class);
		intent.putExtra("folderKey", resource.getKey());
		intent.putExtra("folderId", ResourceUtils.getFolderInfo(resource).getCfid());
		intent.putExtra("folderName", ResourceUtils.getFolderInfo(resource).getFolderName());
		intent.putExtra("operation", 1);
		startActivityForResult(intent, REQUEST_RENAME_FOLDER);
		courseListView.closeOpenedItems();
	}
	
	final void createCourse() {
		Intent intent = new Intent(getActivity(), CreateCourseActivity.class);
		// A folder id is sent only when below the root; the contents are then cast to FolderInfo.
		if (currentResource != null && currentResource.getParent() != null) {
			intent.putExtra("folderId", ((FolderInfo) currentResource.getContents()).getCfid());
		}
		startActivity(intent);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Ignores rapid repeat taps, so one tap cannot open two screens.
		if (CommonUtils.isFastClick()) {
            return;
        }

		Resource resource = (Resource) parent.getItemAtPosition(position);
		if (mode == MODE_ALL) { //全部Tab
			// Entries whose cataid is "100000017" are opened in place as a subtree. Everything
			// else goes to ResourceOpener in MODE_ALL, or to the chapter selector in MODE_FOLDER.
			if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
				enterResource(resource);
			} else {
				courseSelector.openResource(resource);
			}
		} else if (mode == MODE_FOLDER) {
			if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
				enterResource(resource);
			} else {
				Object obj = resource.getContents();
				Intent intent = new Intent(getActivity(), CourseChapterSelectorActivity.class);
				Bundle bundle = new Bundle();
				// Takes the Course directly, or the course held by a Clazz. For any other contents
				// the bundle stays empty. The chapter selector is started with REQUEST_SEARCH so
				// that its result is passed up the same way as a search result.
				if (obj instanceof Course) {
					bundle.putParcelable("course", (Course) obj);
				} else if (obj instanceof Clazz) {
					bundle.putParcelable("course", ((Clazz) obj).course);
				}
				intent.putExtras(bundle);
				startActivityForResult(intent, REQUEST_SEARCH);
			}
		}
	}
	
	/**
	 * The node must already have a non-null child list. loadSubResources guarantees this, since
	 * addAll(null) would throw.
	 */
	final void enterResource(Resource resource) {
		currentResource = resource;
		resources.clear();
		resources.addAll(resource.getSubResource());
		resourceAdapter.notifyDataSetChanged();
		updateTitle();
		
		// At the root, an empty list hides the search bar unless hasNoCourse is set. Inside a
		// folder, an empty list shows the prompt message instead, and the end-course footer is
		// always hidden there.
		if (currentResource.getParent() == null) { //根目录下可以显示Footer
			if (showEndCourse) {
				folderFooter.showFooter();
			} else {
				folderFooter.hideFooter();
			}
			if (resources.isEmpty() && !hasNoCourse) {
				searchBar.setVisibility(View.GONE);
			} else {
				searchBar.setVisibility(View.VISIBLE);
				noCourseTipView.setVisibility(View.GONE);
			}
			promptView.setVisibility(View.GONE);
		} else { //文件夹内不显示已结束Footer
			folderFooter.hideFooter();
			if (resources.isEmpty()) {
				promptView.setVisibility(View.VISIBLE);
			} else {
				promptView.setVisibility(View.GONE);
			}
		}
	}

	private void updateTitle() {
		// The title is the course-list label at the root and the folder name below it. The add
		// button follows mode only, so it is the same in both branches.
		if(currentResource == null || currentResource.getParent() == null){
			titleView.setText(getString(R.string.bookCollections_myCourse));
			if(mode == MODE_ALL){
				rightButton.setVisibility(View.VISIBLE);
			}else{
				rightButton.setVisibility(View.GONE);
			}
		}else{
			titleView.setText(ResourceUtils.getFolderInfo(currentResource).getFolderName());
			if(mode == MODE_ALL){
				rightButton.setVisibility(View.VISIBLE);
			}else{
				rightButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Neither call returns data here. Lists come back through the listener objects this fragment
	 * registered with MyCourseManager. refreshMyCourses is used after a folder is created, so the
	 * list is fetched again rather than just loaded.
	 */
	final void loadResources() {
		MyCourseManager.getInstance().loadMyCourses(getActivity());
	}
	
	final void unloadResources() {
		MyCourseManager.getInstance().refreshMyCourses(getActivity());
	}
	
    private MyCourseManager.ElectiveCourseCallback resourceUpdateListener
    		= new FragmentMenuListener(this);
	/**
	 * Asks MyCourseManager whether elective courses exist. The answer goes to the
	 * FragmentMenuListener held in resourceUpdateListener.
	 */
	private void registerResourceListener() {
		MyCourseManager.getInstance().checkElectiveCourse(resourceUpdateListener);
	}

	/*
	 * 二级目录排序、置顶相关
	 */
	private void loadSubResources(Resource resource) {
		//遍历所有树枝节点，完成排序和置顶功能
		Queue<Resource> resourceQueue = new ArrayDeque<Resource>();
		resourceQueue.add(resource);
		while (resourceQueue.size() != 0) {
			Resource node = resourceQueue.poll();
			if (node.getSubResource() == null) {
				node.setSubResource(new ArrayList<Resource>());
			}
			sortResources(node.getSubResource());
			for (Resource r : node.getSubResource()) {
				if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
					resourceQueue.add(r);
				}
			}
		}
	}
	
	// 资源排序，置顶的排前面，文件夹排其后，消息有变化的资源再其后，其余排最后面
	private void sortResources(List<Resource> resources) {
		// Moves items into tempResources in passes, each removing what it takes from the input.
		// First every topsign 1 item, then every cataid "100000017" item, then items matching a
		// red-count entry, then the rest in their original order. Example: [A top, B course with
		// red count, C folder, D top folder, E] becomes A, D, C, B, E.
		List<Resource> tempResources = new ArrayList<Resource>();
		Iterator<Resource> iterator = resources.iterator();
		//将置顶资源放前面
		while (iterator.hasNext()) {
			Resource r = iterator.next();
			if (r.getTopsign() == 1) {
				tempResources.add(r);
				iterator.remove();
			}
		}
		//将文件夹放在置顶资源之后
		iterator = resources.iterator();
		while (iterator.hasNext()) {
			Resource r = iterator.next();
			if (StringUtils3.isEqual(r.getCataid(), "100000017")) {
				tempResources.add(r);
				iterator.remove();
			}
		}
		//将消息有变化的资源放在文件夹之后
		for (CourseRedCount courseRedCount : ResourceRedCountManager.getInstance().getCourseRedCounts()) {
			iterator = resources.iterator();
			while (iterator.hasNext()) {
				Resource r = iterator.next();
				if (r.getContents() instanceof Course) {
					if (StringUtils3.isEqual(((Course)r.getContents()).id, courseRedCount.getCourseId())) {
						tempResources.add(r);
						iterator.remove();
						break;
					}
				} else if (r.getContents() instanceof Clazz) {
					if (StringUtils3.isEqual(((Clazz)r.getContents()).id, courseRedCount.getClassId())) {
						tempResources.add(r);
						iterator.remove();
						break;
					}
				}
			}
		}
		tempResources.addAll(resources);
		// The sorted order is written back into the caller's list object, so the tree node's own
		// child list ends up reordered.
		resources.clear();
		resources.addAll(tempResources);
		tempResources.clear();
	}

	/*
	 * 课程列表监听器
	 */
	private MyCourseManager.CourseLoadListener loginListener = new ResourceListListener(this);
	
	boolean hasOptionalCourse_temp = false;
	
	private MyCourseManager.CourseLoadCallback resourceListener = new ResourceLoadListener(this);
	
	// 显示已结束课程配置
	void parseShowEndCourse(Result result) {
		// An empty body or invalid JSON leaves showEndCourse unchanged. A missing key reads as 0
		// through optInt and sets it false. Only {"showEndCourse":1} turns it on.
		if (StringUtils3.isEmpty(result.getRawData())) {
			return;
		}
		try {
			JSONObject object = new JSONObject(result.getRawData());
			if (object.optInt("showEndCourse") == 1) {
				showEndCourse = true;
			} else {
				showEndCourse = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	void handleResourceList(List<Resource> dataList) {
		// Rebuilds the tree from the new data and then tries to stay at the node the user had
		// open. A null current node, or one with the root's cfid, goes to the new root. Otherwise
		// the node with the same cataid and key is looked up, falling back to the root if it has
		// vanished.
		Resource resource = MyCourseManager.createRootResource();
		MyCourseManager.buildResourceTree(resource, dataList);
		loadSubResources(resource);
		if (currentResource == null || ResourceUtils.getFolderInfo(currentResource).getCfid() == ResourceUtils.getFolderInfo(resource).getCfid()) {
			enterResource(resource);
		} else { //不要退到根目录
			Resource currentResourceUpdated = MyCourseManager.findResource(resource,
					currentResource.getCataid(), currentResource.getKey());
			if (currentResourceUpdated != null) {
				enterResource(currentResourceUpdated);
			} else { //当前目录已不存在
				enterResource(resource);
			}
		}
	}
	
	/*
	 * 移动、置顶、编辑
	 */
	@Override
	public void onOpen(Resource resource) {
		// Closes the swiped-open row before asking ResourceRedCountManager to toggle the pinned
		// state. The outcome is reported to ResourceOperationListener.
		courseListView.closeOpenedItems();
        ResourceRedCountManager.getInstance().toggleTop(getActivity(), resource, new ResourceOperationListener(this));
	}

	@Override
	public void onMove(Resource resource) {
		// Only cataid "100000017" entries react; the folder editor is opened for renaming.
		// Swipe-move on any other entry does nothing.
		if (StringUtils3.isEqual(resource.getCataid(), "100000017")) { //编辑文件夹
			editFolder(resource);
		}
	}
	
    private MyCourseManager.CourseProvider editorListener = new ResourceTreeProvider(this);
    private MyCourseManager.ResourceChangeListener moveListener = new ResourceChangeHandler(this);

	@Override
	public void onStick(Resource resource) { //移动课程至文件夹
		// The resource and the editor provider are stored before CourseListEditorActivity starts
		// with operation 1 and moveMethod 1. ResourceTreeProvider holds this fragment, so it can
		// reach pendingResource.
		pendingResource = resource;
		MyCourseManager.getInstance().setProvider(editorListener);
		Intent intent = new Intent(getActivity(), CourseListEditorActivity.class);
		intent.putExtra("operation", 1);
		intent.putExtra("moveMethod", 1);
		startActivity(intent);
		courseListView.closeOpenedItems();
	}
	
	@Override
	public void onEdit(Resource resource) { //删除文件夹、结课或退课
		// canDelete shows its own dialog for a non-empty folder. Here only the swiped row is
		// closed.
		if (!canDelete(resource)) {
			courseListView.closeOpenedItems();
		} else {
			String message = "";
			boolean enableDelete = true;
			// Picks the confirmation text by type. A Clazz with isretire 0 gets a message saying
			// withdrawal is not allowed, and enableDelete false is passed to
			// DeleteConfirmListener. Courses get the end-class text, and other non-folder contents
			// get the delete text.
			if (StringUtils3.isEqual(resource.getCataid(), "100000017")) {
				//文件夹
				message = "真的要删除文件夹吗(>\ufe4f<)";
			} else {
				Object obj = resource.getContents();
				if (obj instanceof Course) {
					message = "结课后学生将无法学习课程，确认结课？";
				} else if (obj instanceof Clazz) {
					int isRetire = ((Clazz) obj).isretire;
					if (isRetire == 0) { //不允许退课
						message = "教师不允许退课";
						enableDelete = false;
					} else {
						message = "确认要退课吗？";
					}
				} else {
					//删除课程
					message = "真的要删除课程吗(>\ufe4f<)";
				}
			}
			CustomerDialog dialog = new CustomerDialog(getActivity());
			dialog.setTitleText("提示");
			dialog.setMessage(message);
			dialog.setNegativeButton("取消", new DialogDismissListener(this));
			dialog.setPositiveButton("确定", new DeleteConfirmListener(this, enableDelete, resource));
			dialog.show();
		}
	}
	
	@Override
	public int getResourceCount(Resource resource) {
		// The badge number for a row comes from ResourceRedCountManager, not from the resource
		// itself.
		return ResourceRedCountManager.getInstance().getRedCount(resource);
	}
	
	@Override
	public void onDelete(Resource resource) {
		
	}
	
	/**
	 * Refuses only cataid "100000017" entries that still have children, showing a notice.
	 * Everything else, including a folder whose child list is null, passes.
	 */
	private boolean canDelete(Resource resource) {
		if (StringUtils3.isEqual(resource.getCataid(), "100000017") &&
				resource.getSubResource() != null &&
				!resource.getSubResource().isEmpty()) {
			CustomerDialog dialog = new CustomerDialog(getActivity());
			dialog.setTitleText("提示");
			dialog.setMessage("文件夹中存在课程不允许删除");
			dialog.setPositiveButton(R.string.ok, null);
			dialog.show();
			return false;
		}
		return true;
	}
	
	/*
	 * 打开课程，拉取课程课件等元数据	
	 */
	final void openResourceWeb(Resource resource) {
		MyCourseManager.getInstance().loadContents(getActivity(), resource, new CourseExitListener(this));
	}
	
	//未读消息刷新
    private ResourceRedCountManager.ResourceCountListener redCountListener = new RefreshListener(this);
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// After a folder is created, all registered fragments are refreshed. This user's cached
		// rows are deleted and the visible list is emptied, then the courses are fetched again
		// through refreshMyCourses.
		if (requestCode == REQUEST_CREATE_FOLDER) { //创建文件夹成功
			if (resultCode == Activity.RESULT_OK) {
				FragmentRegistry.getInstance().refreshAll();
				//加载最新数据
				resourceDao.deleteByUser(userInfo.getId());
				resources.clear();
				resourceAdapter.notifyDataSetChanged();
				unloadResources();
			}
		} else if (requestCode == REQUEST_RENAME_FOLDER) { //重命名文件夹
			// The rename is applied twice: in the displayed list, which is stored again as JSON
			// through setContent, and in the current node's children, where the renamed entry is
			// also written to the local database. Each loop stops at the first entry with a
			// matching key.
			if (resultCode == Activity.RESULT_OK && data != null) {
				FragmentRegistry.getInstance().refreshAll();
				String folderKey = data.getStringExtra("folderKey");
				String folderName = data.getStringExtra("folderName");
				for (Resource resource : resources) {
					if (StringUtils3.isEqual(resource.getCataid(), "100000017") &&
							StringUtils3.isEqual(resource.getKey(), folderKey)) {
						FolderInfo f = (FolderInfo) resource.getContents();
						f.setFolderName(folderName);
						resource.setContent(JsonParser.getInstance().toJson(f));
						break;
					}
				}
				resourceAdapter.notifyDataSetChanged();
				for (Resource resource : currentResource.getSubResource()) {
					if (StringUtils3.isEqual(resource.getCataid(), "100000017") &&
							StringUtils3.isEqual(resource.getKey(), folderKey)) {
						FolderInfo f = (FolderInfo) resource.getContents();
						f.setFolderName(folderName);
						resource.setContent(JsonParser.getInstance().toJson(f));
						// 修改本地库资源
						resourceDao.update(resource);
						break;
					}
				}
			}
		} else if (requestCode == REQUEST_SEARCH) {
			// Forwards the result unchanged to the host activity and closes it, for both search
			// and chapter-selector results.
			if (resultCode == Activity.RESULT_OK) {
				getActivity().setResult(Activity.RESULT_OK, data);
				getActivity().finish();
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if (firstResume) {
			firstResume = false;
		}
		if (!firstResume) {
			ResourceRedCountManager.getInstance().loadCourseRedCount(getActivity());
		}
	}
	
    //前台第一次显示的标记
    private boolean firstResume = true;

	@Override
	public void onDestroyView() {
		// Undoes the registrations from onAttach and onActivityCreated before the view goes away,
		// so the managers hold no listener for this view afterwards.
		MyCourseManager.getInstance().removeLoadListener(loginListener);
		MyCourseManager.getInstance().removeCourseCallback(resourceListener);
		MyCourseManager.getInstance().removeResourceChangeListener(moveListener);
        ResourceRedCountManager.getInstance().removeChangeListener(redCountListener);
		super.onDestroyView();
	}
}

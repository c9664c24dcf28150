/*
 * Shows the currently selected course with its title, resized cover and teacher, a pager of pages
 * and a popup menu of course web pages. It reads the course and class from CurrentSelection,
 * finishes at once if no course is set, and picks content by role: teachers get a class label,
 * only a discussion page and a shorter menu, while students get knowledge and discussion pages.
 * The menu entries come from tabTitles, and each entry's item id is its string resource id, which
 * onItemClick compares against to open the matching page in WebAppActivity.
 */
package com.elnoren.fanya.aphone.ui.course;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.common.utils.HttpUtils;
import com.android.common.widget.FragmentPagerActivity;
import com.android.common.widget.FragmentPagerHost;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.fanya.aphone.ui.discuss.DiscussListFragment;
import com.elnoren.fanya.aphone.ui.discuss.MyClassDiscussActivity;
import com.elnoren.fanya.aphone.ui.webapp.WebAppActivity;
import com.elnoren.fanya.aphone.view.AsyncImageView;
import com.elnoren.fanya.common.AppConfig;
import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.fanya.common.model.CurrentSelection;
import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.Timer;

public class CourseKnowledgeActivity extends FragmentPagerActivity implements
		AdapterView.OnItemClickListener {

	public static final String EXTRA_FROM = "from";
	public static final int PAGE_ONE = 1;
	public static final int PAGE_TWO = 2;
	public static final int PAGE_THREE = 3;

	private TextView titleView; // 课程名
	private AsyncImageView coverView; // 课程封面
	private TextView creatorView; // 教师
	private View menuButton;
	private TextView classView;

	PopupWindow popupMenu;
	private FragmentPagerHost pagerHost;
	private Boolean isTeacher;
	private LinearLayout unfinishedTip;
	private TextView unfinishedCount;
	/**
	 * String resource ids of the popup menu entries in display order; they double as the item ids
	 * in ChapterMenuAdapter.
	 */
	private int[] tabTitles;

	private Course course;
	private Clazz clazz;
	private Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_course_knowledge);

		// With no course selected the activity closes before any view is bound, so the rest of
		// onCreate relies on course being non-null.
		if (CurrentSelection.currentCourse == null) {
			finish();
		} else {
			course = CurrentSelection.currentCourse;
			clazz = CurrentSelection.currentClazz;
			// Only a roleid of exactly "1" marks a teacher; null or any other value means student.
			isTeacher = "1".equals(UserPrefs.loadUser(this).roleid);
			pagerHost = getPagerHost();
			bindViews();
			titleView.setText(course.name);
			// 封面图片改用宽 340 高 202 的尺寸
			String cover = course.imageurl;
			if (!TextUtils.isEmpty(cover)) {
				// String.replace swaps every occurrence, e.g. ".../origin/a.jpg" becomes
				// ".../340_202c/a.jpg"; a null or empty URL is passed through unchanged.
				cover = cover.replace("/origin/", "/340_202c/");
			}
			coverView.setImageUrl(cover);
			creatorView.setText(course.teacherfactor);
			bindMenuClick();

			if (isTeacher) {
				classView.setVisibility(View.VISIBLE);
				// A missing class still shows the label, with an empty name.
				classView.setText("班级："
						+ (clazz == null ? "" : clazz.name));
				// With useApiBaseUrl on, the work entry is left out, so teachers get two menu
				// entries instead of three and students three instead of four.
				if (AppConfig.useApiBaseUrl) {
					tabTitles = new int[] { R.string.intro, 
							R.string.statistics };
				} else {
					tabTitles = new int[] { R.string.intro,
							R.string.work, R.string.statistics };
				}
				// The teacher's pager holds a single discussion page; the student branch below
				// adds the knowledge list first and discussion second.
				pagerHost.addPager(pagerHost.newPagerSpec("PagerSpec1")
						.setIndicator(
								createTabIndicator(getString(R.string.discuss)))
						.setContent(new DiscussListFragment(null)));
			} else {
				if (AppConfig.useApiBaseUrl) {
					tabTitles = new int[] { R.string.intro, R.string.mooc_notice2, 
							R.string.statistics };
				} else {
					tabTitles = new int[] { R.string.intro, R.string.mooc_notice2, 
							R.string.work, R.string.statistics };
				}

				pagerHost.addPager(pagerHost.newPagerSpec("PagerSpec1")
						.setIndicator(
								createTabIndicator(getString(R.string.knowledge)))
						.setContent(new KnowledgeListFragment()));
				pagerHost.addPager(pagerHost.newPagerSpec("PagerSpec2")
						.setIndicator(
								createTabIndicator(getString(R.string.discuss)))
						.setContent(new DiscussListFragment(null)));
			}
		}
	}

	/**
	 * Hides the tip when there is no class or the unfinished job count is zero or less; otherwise
	 * shows the count as text, e.g. 3 becomes "3".
	 */
	public void updateUnfinishedTip() {
		if (clazz == null) {
			unfinishedTip.setVisibility(View.GONE);
		} else {
			if (course.unfinishedJobcount > 0) {
				unfinishedTip.setVisibility(View.VISIBLE);
				unfinishedCount.setText(course.unfinishedJobcount+"");
			} else {
				unfinishedTip.setVisibility(View.GONE);
			}
		}
	}

	private void bindViews() {
		titleView = (TextView) findViewById(R.id.tv_course_title);
		coverView = (AsyncImageView) findViewById(R.id.aiv_cover);
		creatorView = (TextView) findViewById(R.id.tv_course_creator);
		menuButton = findViewById(R.id.btn_menu);
		classView = (TextView) findViewById(R.id.tv_class);
		unfinishedTip = (LinearLayout) findViewById(R.id.job_unfinish_tip);
		unfinishedCount = (TextView) findViewById(R.id.tv_job_unfinish_count);
	}

	private void bindMenuClick() {
		menuButton.setOnClickListener(new CourseBackClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void openDiscuss() {
		Intent intent = new Intent(CourseKnowledgeActivity.this,
				MyClassDiscussActivity.class);
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onMenuOpened(int featureId, Menu menu) {
		// The menu key toggles the popup: a showing popup is dismissed, otherwise it is shown.
		if (popupMenu != null && popupMenu.isShowing()) {
			popupMenu.dismiss();
		} else {
			showPopupMenu();
		}
		return true;
	}

	private View createTabIndicator(String title) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating against the pager widget with attachToRoot false gives the indicator that
		// parent's layout params without attaching it.
		View view = inflater.inflate(R.layout.course_tab_indicator, getPagerHost()
				.getPagerWidget(), false);
		TextView text = (TextView) view.findViewById(io.vov.vitamio.R.id.title);
		text.setSingleLine();
		// Single line with marquee ellipsizing keeps long titles to one row.
		text.setEllipsize(TextUtils.TruncateAt.MARQUEE);
		text.setText(title);
		return view;
	}

	final void showPopupMenu() {
		// The popup is built on first use and reused afterwards.
		if (popupMenu == null) {
			createPopupMenu();
		}
		// A focusable popup receives key presses, which the list's CourseMenuKeyListener needs.
		popupMenu.setFocusable(true);
		popupMenu.showAsDropDown(menuButton, 1, 5);
		WindowTracker.getInstance().onPopupShown(popupMenu);
	}

	private void createPopupMenu() {
		View menuView = getLayoutInflater().inflate(R.layout.popup_course_menu,
				null);

		ListView list = (ListView) menuView.findViewById(R.id.lv_menu);
		list.setAdapter(new ChapterMenuAdapter());
		list.setOnItemClickListener(this);
		list.setOnKeyListener(new CourseMenuKeyListener(this));

		popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupMenu.setOutsideTouchable(true);
		// A background drawable is needed with setOutsideTouchable for outside taps to dismiss the
		// window on older Android versions; a transparent one keeps the layout's own look.
		popupMenu.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The selection is written back before any page opens, so screens launched from here see
		// the same course and class.
		CurrentSelection.currentCourse = course;
		CurrentSelection.currentClazz = clazz;
		// id is the string resource id returned by ChapterMenuAdapter.getItemId, so entries are
		// matched by resource rather than position and dispatch stays correct whichever entries
		// the role has.
		if (id == R.string.intro) {
			Intent intent = new Intent(this, WebAppActivity.class);
			intent.putExtra("title", getString(R.string.intro));

			String introUrl = ApiUrls.courseIntroUrl;
			introUrl = String.format(introUrl, course.id);

			// With useApiBaseUrl on, the mooc base URL inside the formatted intro URL is swapped
			// for the API base URL.
			intent.putExtra("url", AppConfig.useApiBaseUrl ? introUrl
					.replace(ServerConfig.moocBaseUrl, ServerConfig.apiBaseUrl) : introUrl);
			startActivity(intent);
			popupMenu.dismiss();
		} else if (id == R.id.menu_chapter) {
		} else if (id == R.string.statistics) {
			Intent intent = new Intent(this, WebAppActivity.class);
			intent.putExtra("title", getString(R.string.statistics));

			String uid = UserPrefs.getCurrentUserId(this);
			// One of four templates is chosen by role and base-URL setting; all take course id,
			// class id (empty when there is no class) and site id, and the student ones also take
			// the user id.
			String url = isTeacher ?
					(AppConfig.useApiBaseUrl ?
							String.format(ApiUrls.teacherStatisticsApiUrl, course.id, clazz == null ? ""	: clazz.id,
									UserPrefs.loadSite(this).id)
							: String.format(ApiUrls.teacherStatisticsUrl, course.id, clazz == null ? ""	: clazz.id,
									UserPrefs.loadSite(this).id))
					: (AppConfig.useApiBaseUrl ?
							String.format(ApiUrls.studentStatisticsApiUrl,course.id, clazz == null ? ""	: clazz.id,
									UserPrefs.loadSite(this).id, uid)
							: String.format(ApiUrls.studentStatisticsUrl,course.id, clazz == null ? ""	: clazz.id,
									UserPrefs.loadSite(this).id, uid));

			intent.putExtra("url", url);
			startActivity(intent);
			popupMenu.dismiss();
		} else if (id == R.id.menu_job) {
		} else if (id == R.string.work) {
			Intent intent = new Intent(this, WebAppActivity.class);
			intent.putExtra("title", getString(R.string.work));

			String uid = UserPrefs.getCurrentUserId(this);
			// The getCourseEncode result fills the last template slot, and the role goes in as "t"
			// for teacher or "s" for student.
			String url = HttpUtils.getCourseEncode();

			String workUrl = isTeacher ?
					String.format(ApiUrls.getWorkUrl(), course.id, clazz == null ? "": clazz.id,
							UserPrefs.loadSite(this).id, uid, "t", url)
					: String.format(ApiUrls.getWorkUrl(), course.id, clazz == null ? ""	: clazz.id,
							UserPrefs.loadSite(this).id, uid, "s", url);
			intent.putExtra("url", workUrl);
			startActivity(intent);
			popupMenu.dismiss();
		}
	}

	/**
	 * Adapts tabTitles to the popup list; getItemId returns the string resource id rather than the
	 * position, which onItemClick relies on.
	 */
	class ChapterMenuAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return getTabTitle(position);
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		public String getTabTitle(int position) {
			return getString(tabTitles[position]);
		}

		@Override
		public long getItemId(int position) {
			return tabTitles[position];
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when no recycled view is passed in.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.item_course_menu, null);
			}
			TextView textView = (TextView) convertView
					.findViewById(R.id.tv_menu_item);
			// setText with an int resolves it as a string resource.
			textView.setText(tabTitles[position]);
			return convertView;
		}
	}
}

/*
 * Runs the open-course screen: a paged fragment whose pages are recommendations, a course list,
 * downloads and play history, under a title bar whose controls change with the page. A background
 * task fills the shared categories list shown in a drop-down grid, and picking a category reloads
 * the list page. The fragment reports page changes through IndexCallback into mode. Edit, done,
 * delete and back are then routed to the downloads page (edit mode) or the history page (selection
 * mode). Search terms come back through onActivityResult and reload the list page.
 */
package com.elnoren.mobile.opencourse.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity3;
import com.elnoren.mobile.loadfragment.PagedListFragment;
import com.elnoren.mobile.opencourse.CategoryLoadTask;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.document.NamedInfo;
import com.gartetor.task.TaskCallback;
import com.gartetor.util.Logger2;
import com.gartetor.util.ToastUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 公开课Activity
 * 
 */
public class OpenCourseActivity extends BaseActivity3 implements View.OnClickListener,
		AdapterView.OnItemClickListener, IndexCallback, TaskCallback {
	private final static String TAG = OpenCourseActivity.class.getSimpleName();
	/**
	 * Page the fragment opens on; 0 is the recommendation page in CoursePagerAdapter.getItem.
	 */
	private final static int DEFAULT_INDEX = 0;

	private ImageView searchView;
	private Button backButton;
	private Button editButton;
	private RelativeLayout editLayout;
	private Button doneButton;
	private Button deleteButton;
	GridView classGrid;
	private CategoryAdapter categoryAdapter;
	/**
	 * Dimming overlay behind the category grid, faded by fadeOverlay; tapping it closes the grid.
	 */
	ImageView transBlackView;
	
	private OpenCourseFragment courseFragment;
	
	/**
	 * Package-private so TitleTouchListener can recolor it; shows the name of the chosen category.
	 */
	TextView allTextView;
	/**
	 * After onPreExecute this starts with the synthetic "全部" entry (id -1) and loaded categories
	 * follow, so size() > 1 means at least one real category arrived.
	 */
	private List<NamedInfo> categories = new ArrayList<NamedInfo>();
	/**
	 * Set in onPostExecute and reset before a retry; while false, taps on the category bar only
	 * show a please-wait toast.
	 */
	private boolean dataLoaded = false;
	/**
	 * Guards showCategoryGrid and hideCategoryGrid so their animations run only on a real state
	 * change.
	 */
	private boolean gridShown = false;
	/**
	 * True while the downloads edit mode or the history selection mode is on; onBackPressed then
	 * leaves that mode instead of closing the screen.
	 */
	private boolean editing = false;
	/**
	 * True only for the load started in onCreate, which finishes silently; a retry from the
	 * category bar clears it so onPostExecute opens the grid or reports failure.
	 */
	private boolean initialLoad;

	/**
	 * Category bar, visible only on the list page (mode 1); the touch listener recolors its label.
	 */
	View allLayout;
	private TextView titleView;
	private CategoryLoadTask loadTask;
	/**
	 * Last page index given to onIndexSelected, compared with the OpenCourseFragment MODE_
	 * constants; it stays 0 until the first callback.
	 */
	private int mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.opencourse);
		initViews();
		
		FragmentManager fm = getSupportFragmentManager();
		// Views are built first because the fragment's page callbacks reach onIndexSelected, which
		// changes their visibility.
		courseFragment = OpenCourseFragment.attachTo(fm, R.id.fragmentContainer);
		
		// Marks this first load as silent: onPostExecute neither opens the grid nor shows a
		// failure toast.
		initialLoad = true;
		loadCategories();
		Logger2.i(TAG, "onCreate");
	}

	private void initViews() {
		classGrid = (GridView) findViewById(R.id.gvAllClass);
		categoryAdapter = new CategoryAdapter();
		classGrid.setAdapter(categoryAdapter);
		classGrid.setOnItemClickListener(this);

		findViewById(com.gartetor.core.R.id.ivTransBlack).setOnClickListener(this);
		transBlackView = (ImageView) findViewById(com.gartetor.core.R.id.ivTransBlack);

		titleView = (TextView) findViewById(io.vov.vitamio.R.id.tvTitle);
		titleView.setText("公开课");
		searchView = (ImageView) findViewById(R.id.ivSearch);
		searchView.setOnClickListener(this);
		editButton = (Button) findViewById(R.id.btnEdit);
		editButton.setOnClickListener(this);
		allLayout = findViewById(R.id.llAll);
		allLayout.setOnClickListener(this);
		allTextView = (TextView) findViewById(R.id.tvAll);
		backButton = (Button) findViewById(com.gartetor.core.R.id.btnBack);
		backButton.setText("");
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		editLayout = (RelativeLayout) findViewById(R.id.rlEdit);
		deleteButton = (Button) findViewById(R.id.btnDelete);
		// Sets the delete label to a count of 0; deleteButton must already be found above.
		updateDeleteCount(0);
		doneButton = (Button) findViewById(com.gartetor.core.R.id.btnDone);
		deleteButton.setOnClickListener(this);
		doneButton.setOnClickListener(this);
		
		// Runs together with the click listener set above; the touch listener returns false, so
		// clicks still arrive.
		allLayout.setOnTouchListener(new TitleTouchListener(this));
	}

	private void loadCategories() {
		Logger2.i(TAG, "loadCata "+new Date().toLocaleString());
		// Cancels any earlier load and drops its listener, so two tasks never append to categories
		// at the same time.
		cancelLoadTask();
		loadTask = new CategoryLoadTask();
		loadTask.setListener(this);
		loadTask.execute(new Void[0]);
	}

	@Override
	protected void onDestroy() {
		if (courseFragment != null) {
			// commitAllowingStateLoss because the state may already be saved at this point, and a
			// plain commit would then throw IllegalStateException.
			getSupportFragmentManager().beginTransaction().remove(courseFragment).commitAllowingStateLoss();
		}
		super.onDestroy();
		Logger2.i(TAG, "onDestroy");
		cancelLoadTask();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger2.i(TAG, "onPause");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger2.i(TAG, "onResume");
	}

	private void cancelLoadTask() {
		if (loadTask != null) {
			if (!loadTask.isCancelled()) {
				loadTask.cancel(true);
			}
			// Clears the listener set in loadCategories, so the task no longer points at this
			// activity.
			loadTask.setListener(null);
			loadTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == com.gartetor.core.R.id.btnBack) {
			// Closes an open grid before leaving.
			hideCategoryGrid();
			finish();
		} else if (id == R.id.llAll) {
			if (dataLoaded) {
				// Example: if the load returned nothing, categories holds only "全部" (size 1), so
				// the tap starts a non-silent reload instead of opening an empty grid.
				boolean gridEnabled = categories.size()>1;//加载不到分类又点击的时候为false
				if (gridEnabled) {
					if (gridShown) {
						hideCategoryGrid();
					} else {
						showCategoryGrid();
					}
				} else {
					dataLoaded = false;
					initialLoad = false;
					loadCategories();
				}
			} else {
				ToastUtils.showToast(this, io.vov.vitamio.R.string.loading_data_please_wait);
			}
		} else if (id == R.id.ivSearch) {
			hideCategoryGrid();
			Logger2.d(TAG, "btnSearch onclick");
			Intent intent = new Intent(this, OpenCourseSearchActivity.class);
			intent.putExtra("channel", 6);
			// Request code 0 is the one onActivityResult matches.
			startActivityForResult(intent, 0);
		} else if (id == R.id.btnEdit) {
			// Edit mode starts only when the download page reports that it has items.
			if(courseFragment.isSelectionEnabled()){
				setEditMode(true);
				if (mode == OpenCourseFragment.MODE_DOWNLOADS) {
					courseFragment.setRecordSelectionListener(new ItemSelectListener(this));
				}
			}
		} else if (id == com.gartetor.core.R.id.ivTransBlack) {
			hideCategoryGrid();
		} else if (id == com.gartetor.core.R.id.btnDone) {
			if (mode == OpenCourseFragment.MODE_DOWNLOADS) {
				setEditMode(false);
			} else if (mode == OpenCourseFragment.MODE_HISTORY) {
				setSelectionMode(false);
			}
		} else if (id == R.id.btnDelete) {
			if (mode == OpenCourseFragment.MODE_DOWNLOADS) {
				courseFragment.deleteSelected();
			} else if (mode == OpenCourseFragment.MODE_HISTORY) {
				courseFragment.deleteAll();
			}
		}
	}

	/**
	 * Downloads-page edit mode: toggles the download fragment's edit state and swaps the edit
	 * button, back button and title for the edit bar.
	 */
	void setEditMode(boolean editing) {
		this.editing = editing;
		courseFragment.setSelectionEnabled(editing);
		editButton.setVisibility(editing ? View.GONE : View.VISIBLE);
		editLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
		backButton.setVisibility(editing ? View.GONE : View.VISIBLE);
		titleView.setVisibility(editing ? View.GONE : View.VISIBLE);
	}

	/**
	 * History-page selection mode: only turning it off is forwarded to the record fragment, and
	 * unlike setEditMode the edit button is left as it is.
	 */
	private void setSelectionMode(boolean editing) {
		this.editing = editing;
		if(!editing){
			courseFragment.setEditingEnabled(editing);
		}
		editLayout.setVisibility(editing ? View.VISIBLE : View.GONE);
		backButton.setVisibility(editing ? View.GONE : View.VISIBLE);
		titleView.setVisibility(editing ? View.GONE : View.VISIBLE);
	}

	private void updateDeleteCount(int count) {
		// Fills the count into the delete_num format string from the bookstore resources.
		deleteButton.setText(String.format(getResources().getString(com.gartetor.bookstore.R.string.delete_num), count));
	}

	private void showCategoryGrid() {
		if (!gridShown) {
			// The overlay fades in first, then the grid is made visible and slides in from the
			// top.
			fadeOverlay(true);
			gridShown = true;
			classGrid.setVisibility(View.VISIBLE);
			classGrid.startAnimation(AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_in_top));
		}
	}

	private void hideCategoryGrid() {
		if (gridShown) {
			gridShown = false;
			fadeOverlay(false);
			Animation anim = AnimationUtils.loadAnimation(this, io.vov.vitamio.R.anim.slide_out_top);
			// The grid is not hidden here, so it stays visible while it slides out; the listener
			// is attached to the end of the animation.
			anim.setAnimationListener(new HideViewOnEndListener(this));
			classGrid.startAnimation(anim);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the search request started from the search icon is handled, and only when it
		// returns RESULT_OK with data.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK && data != null) {
				// The returned "keyWord" extra reloads the list page in search mode.
				courseFragment.search(data.getStringExtra("keyWord"));
			}
		}
	}

	private void fadeOverlay(boolean in) {
		if (in) {
			AlphaAnimation fadeInAnim = new AlphaAnimation(0, 1);
			// Both fade directions take 500 ms.
			fadeInAnim.setDuration(500);
			fadeInAnim.setAnimationListener(new ShowViewOnStartListener(this));
			transBlackView.startAnimation(fadeInAnim);
		} else {
			AlphaAnimation fadeOutAnim = new AlphaAnimation(1, 0);
			fadeOutAnim.setDuration(500);
			fadeOutAnim.setAnimationListener(new HideViewAfterAnimationListener(this));
			transBlackView.startAnimation(fadeOutAnim);
		}
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so these animations replace the default exit transition.
		overridePendingTransition(io.vov.vitamio.R.anim.scale_in_left, io.vov.vitamio.R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed() {
		// While editing, back leaves the mode of the current page; if mode is neither downloads
		// nor history at that moment, the press does nothing.
		if (editing) {
			if (mode == OpenCourseFragment.MODE_DOWNLOADS) {
				setEditMode(false);
			} else if (mode == OpenCourseFragment.MODE_HISTORY) {
				setSelectionMode(false);
			}
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Example: index 1 (the list page) hides the title, shows the category bar and search icon,
	 * and hides the edit button, which only the downloads page (2) shows.
	 */
	@Override
	public void onIndexSelected(int index) {
		mode = index;
		boolean searchMode = mode == OpenCourseFragment.MODE_SEARCH;
		titleView.setVisibility(searchMode ? View.GONE : View.VISIBLE);
		allLayout.setVisibility(searchMode ? View.VISIBLE : View.GONE);
		searchView.setVisibility(searchMode ? View.VISIBLE : View.GONE);

		boolean hasEditButton = mode == OpenCourseFragment.MODE_DOWNLOADS;
		editButton.setVisibility(hasEditButton ? View.VISIBLE : View.GONE);
		// Leaving history while its record page is still in edit mode turns selection mode off;
		// that shows the title again, so on the list page it is hidden once more.
		if(mode != OpenCourseFragment.MODE_HISTORY && courseFragment.hasSelection()){
			setSelectionMode(false);
			if(mode == OpenCourseFragment.MODE_SEARCH){
				titleView.setVisibility(View.GONE);
			}
		}
		if (mode == OpenCourseFragment.MODE_HISTORY) {
			// The history listener is set again each time the history page is selected.
			courseFragment.setSelectionListener(new SelectionListener(this));
		}
	}

	/** 搜索交互方法 */
	public interface SearchListener {
		void onSearch(String keyword);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Position 0 is the "全部" entry, whose id -1 makes selectCategory reload without a filter.
		NamedInfo category = (NamedInfo) categoryAdapter.getItem(position);
		allTextView.setText(category.getName());
		hideCategoryGrid();

		categoryAdapter.setSelectedIndex(position);
		courseFragment.selectCategory(category.getId());
	}

	/**
	 * Reads the activity's categories list directly, so notifyDataSetChanged in onUpdateProgress
	 * is what refreshes the grid.
	 */
	class CategoryAdapter extends BaseAdapter {
		private int selectedIndex;

		public CategoryAdapter() {
			// Index 0 highlights "全部" until another category is picked.
			selectedIndex = 0;
		}

		public void setSelectedIndex(int which) {
			selectedIndex = which;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		@Override
		public Object getItem(int position) {
			return categories.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are recycled, so a new one is inflated only when none is passed in.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.opencourse_popup_item, parent,
						false);
			}
			TextView textView = (TextView) convertView.findViewById(R.id.tvItem);
			textView.setText(categories.get(position).getName());
			// Both branches set selected state and color, because a recycled view may still carry
			// the previous row's state.
			if (position == selectedIndex) {
				textView.setSelected(true);
				textView.setTextColor(getResources().getColor(com.gartetor.core.R.color.white));
			} else {
				textView.setSelected(false);
				textView.setTextColor(getResources().getColor(com.gartetor.core.R.color.normal_gray));
			}
			return convertView;
		}
	}

	@Override
	public void onPreExecute() {
		// Each load starts from an empty list and puts "全部" back at position 0 before any real
		// category arrives.
		categories.clear();
		addAllCategory();
	}

	private void addAllCategory() {
		NamedInfo all = new NamedInfo();
		// -1 is the id selectCategory treats as no category filter.
		all.setId(-1);
		all.setName("全部");
		categories.add(all);
	}

	@Override
	public void onPostExecute(Object result) {
		// The result is ignored; categories already arrived one by one through onUpdateProgress.
		dataLoaded = true;
		if (!initialLoad) {
			boolean contentValid = categories.size()>1;//加载不到分类的时候为false
			if (contentValid) {
				showCategoryGrid();
			} else {
				ToastUtils.showToast(OpenCourseActivity.this, "获取讲堂分类信息失败");
			}
		}
	}

	@Override
	public void onUpdateProgress(Object progress) {
		// Each progress value is one NamedInfo, appended after the entries already in the list.
		NamedInfo category = (NamedInfo) progress;
		categories.add(category);
		categoryAdapter.notifyDataSetChanged();
	}
	
	public static class OpenCourseFragment extends PagedListFragment {

		/**
		 * Page positions in CoursePagerAdapter: 1 is the course list, 2 downloads, 3 history; the
		 * activity compares mode with them.
		 */
		private static final int MODE_DOWNLOADS = 2;

		private static final int MODE_HISTORY = 3;

		private static final int MODE_SEARCH = 1;
		
		private static final String TAG = OpenCourseFragment.class.getSimpleName();
		
		/**
		 * Set in onAttach only when the activity implements IndexCallback; otherwise page changes
		 * are not reported.
		 */
		private IndexCallback categoryListener;
		
		/**
		 * Created in createAdapter; every method below reaches the page fragments through it.
		 */
		private CoursePagerAdapter pagerAdapter;
		
		public static OpenCourseFragment attachTo(FragmentManager fm, int id) {
			// A fragment already registered under TAG is reused through replace; otherwise a new
			// one is added, and both commits run asynchronously.
			OpenCourseFragment f = (OpenCourseFragment) fm.findFragmentByTag(TAG);
			if (f == null) {
				f = new OpenCourseFragment();
				Logger2.i(TAG, "onCreate new OpenCourseFragment");
				fm.beginTransaction().add(id, f, TAG).commit();
			} else {
				Logger2.i(TAG, "onCreate replaces OpenCourseFragment");
				fm.beginTransaction().replace(id, f, TAG).commit();
			}
			return f;
		}
		
		@Override
		public PagedListFragment.PagedListAdapter<Object> createAdapter(Fragment fragment) {
			// Uses the child FragmentManager of the given fragment and keeps the adapter so the
			// getters below can reach the pages.
			pagerAdapter = new CoursePagerAdapter(fragment.getChildFragmentManager());
			return pagerAdapter;
		}
		
		public void search(String searchTerm) {
			// Precondition: getItem must already have created the list page, since
			// getCatalogFragment returns null until then.
			OpenCourseListFragment frag = pagerAdapter.getCatalogFragment();
			frag.reload(searchTerm, OpenCourseListFragment.MODE_SEARCH);
		}
		
		/** 加载指定分类下的课程 */
		public void selectCategory(int categoryId) {
			OpenCourseListFragment frag = pagerAdapter.getCatalogFragment();
			// Example: -1 ("全部") reloads with an empty term, while id 12 reloads with "12"; both
			// use mode 0.
			if(categoryId == -1){
				frag.reload("", 0);
			} else {
				frag.reload(categoryId+"", 0);
			}
		}
		
		/**
		 * Builds pages by position and keeps references to the list, download and record pages, so
		 * the outer fragment can call into them.
		 */
		class CoursePagerAdapter extends PagedListAdapter<Object> {
			
			private OpenCourseListFragment listFragment;
			
			private PlayRecordFragment recordFragment;
			
			private DownloadPagerFragment downloadFragment;

			public CoursePagerAdapter(FragmentManager fm) {
				super(fm);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				super.destroyItem(container, position, object);
			}

			@Override
			public Fragment getItem(int position) {
				Logger2.i(TAG, "getItem " + position+", "+new Date().toLocaleString());
				Fragment fragment = null;
				if(position == 0){
					// Recommendation and download pages are created anew on each call, and the
					// newest download page replaces the stored reference.
					fragment = RecommendListFragment.newInstance();
				} else if(position == MODE_DOWNLOADS){
					downloadFragment = (DownloadPagerFragment) DownloadPagerFragment.newInstance(1);
					fragment = downloadFragment;
				} else if(position == MODE_HISTORY){
					// The record page is created once and reused on later calls.
					if(recordFragment == null){
						recordFragment = new PlayRecordFragment();
					}
					fragment = recordFragment;
				} else {
					listFragment = (OpenCourseListFragment) OpenCourseListFragment.newInstance("",0);
					fragment = listFragment;
				}
				return fragment;
			}
			
			public OpenCourseListFragment getCatalogFragment(){
				return listFragment;
			}
			
			public DownloadPagerFragment getSubFragment(){
				return downloadFragment;
			}
			
			public PlayRecordFragment getRecordFragment(){
				return recordFragment;
			}

		}

		@Override
		public void onPageSelected(int position) {
			super.onPageSelected(position);
			// Forwards the new position to the activity as its mode.
			if(categoryListener != null) {
				categoryListener.onIndexSelected(position);
			}
			onPageChanged(position);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			super.onPageScrolled(position, positionOffset, positionOffsetPixels);
			onPageChanged(position);
		}

		@Override 
		public void onPause() {
			super.onPause();
			Logger2.i(TAG, "onPause "+new Date().toLocaleString());
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			viewPager.setForbidenScroll(true);
			viewPager.setExpenseOnTouch(true);
			Logger2.i(TAG, "onActivityCreated");
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			Logger2.i(TAG, "onDestroy "+new Date().toLocaleString());
		}

		@Override
		public void onResume() {
			super.onResume();
			Logger2.i(TAG, "onResume "+new Date().toLocaleString());
		}

		@Override
		public int getPageCount() {
			return 0;
		}

		private void onPageChanged(int position) {
		}
	
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// Any other activity leaves categoryListener null, and onPageSelected then skips the
			// report.
			if(activity instanceof IndexCallback) {
				categoryListener = (IndexCallback) activity;
			}
			Logger2.i(TAG, "onAttach");
		}
		
		@Override
		public int getDefaultPage() {
			return DEFAULT_INDEX;
		}

		public boolean isSelectionEnabled() {
			// True when the download page has items.
			return pagerAdapter.getSubFragment().hasItems();
		}

		public void setSelectionEnabled(boolean enabled) {
			pagerAdapter.getSubFragment().setEditMode(enabled);
		}

		public void setEditingEnabled(boolean enabled) {
			pagerAdapter.getRecordFragment().setEditMode(enabled);
		}
		
		public boolean isEditing(){
			return pagerAdapter.getRecordFragment().isEditMode();
		}
		
		public boolean hasSelection() {
			// Returns false before the history page exists, unlike the other record-page methods,
			// which would throw then.
			return pagerAdapter.getRecordFragment()==null?false:pagerAdapter.getRecordFragment().isEditMode();
		}

		/**
		 * The history page gets this listener, while setRecordSelectionListener targets the
		 * download page.
		 */
		public void setSelectionListener(RecordAdapter.SelectionListener selectionListener) {
			pagerAdapter.getRecordFragment().setSelectionListener(selectionListener);
		}
		
		public void setRecordSelectionListener(RecordAdapter.SelectionListener selectionListener) {
			pagerAdapter.getSubFragment().setSelectionListener(selectionListener);
		}

		public void deleteSelected() {
			pagerAdapter.getSubFragment().refreshAll();
		}

		public void deleteAll() {
			pagerAdapter.getRecordFragment().deselectAll();
		}

		public void clearRecords() {
			pagerAdapter.getRecordFragment().selectAll();
		}

		@Override
		public int getLayoutRes() {
			return R.layout.fragment_opencourse;
		}
	}

}

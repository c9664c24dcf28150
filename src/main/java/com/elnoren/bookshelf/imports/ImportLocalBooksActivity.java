/*
 * Lets the user browse storage one folder at a time, pick book files and import them onto the
 * shelf. Opening a folder clears the shared list and starts a LocalBookScanTask. Its
 * FolderScanTask listener gathers each found entry. When the scan ends, it appends them to the
 * list behind the adapter and pushes them on dirStack, so going back can restore a parent listing
 * without scanning again. Selection lives in ImportFileAdapter. The import button hands the
 * selected entries to a BookImportTask, whose LocalImportTask listener drives the dimmed overlay,
 * progress text and toasts. The scan button opens a ScanImportPopup for the current folder
 * instead.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.core.util.WindowTracker;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * importFiles is the same list object the adapter displays, so it is always changed in place and
 * followed by notifyDataSetChanged rather than replaced.
 */
public class ImportLocalBooksActivity extends BaseActivity2 implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@Inject
	private BookDao bookDao;

	private TextView pathView;

	private Button scanButton;

	private ImageView backButton;

	private TextView backLevelView;

	private Button importButton;

	private ListView fileList;

	private View emptyFolderView;

	private View waitView;

	private View blackLayer;

	private View importProgressView;

	private TextView importingText;

	View topView;

	/**
	 * Only the newest import is tracked here; starting another cancels one that has not finished.
	 */
	private BookImportTask importTask;

	private LocalBookScanTask scanTask;

	private ImportFileAdapter fileAdapter;

	private List<ImportFileInfo> importFiles;

	private File currentDir;

	/**
	 * Each finished scan pushes one entry, and the top is treated as the listing of the folder on
	 * screen, so pushes and pops must stay paired with moves between folders.
	 */
	private Stack<List<ImportFileInfo>> dirStack;

	@Inject
	private ShelfDao shelfDao;

	private Animation fadeInAnimation;

	/**
	 * Handed to the import task as its storage directory.
	 */
	@Inject
	@Named("uniqueId")
	private String uniqueId;

	private Animation fadeOutAnimation;

	private Context context = this;

	/**
	 * Kept so the dismiss listener can cancel the popup's scan.
	 */
	private ScanImportPopup scanPopup;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getResourceId(this, "layout", "add_book_import_local"));

		bindViews();

		initAnimations();

		// Both lists must exist before the adapter is built, because the adapter is given
		// importFiles itself.
		importFiles = new ArrayList<ImportFileInfo>();
		dirStack = new Stack<List<ImportFileInfo>>();

		fileAdapter = new ImportFileAdapter(this, importFiles);
		fileList.setAdapter(fileAdapter);

		// 如果不指定路径，默认扫描sd卡根目录
		String path = getIntent().getStringExtra("path");
		if (path == null) {
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		// Runs last because openDirectory touches the bound views and the adapter.
		openDirectory(new File(path));
	}

	private void bindViews() {
		pathView = (TextView) view(ResourceHelper.getResourceId(this, "id", "tvPath"));
		scanButton = (Button) view(ResourceHelper.getResourceId(this, "id", "btnScan"));
		backButton = (ImageView) view(ResourceHelper.getResourceId(this, "id", "btnBack"));
		backLevelView = (TextView) view(ResourceHelper.getResourceId(this, "id",
				"btnBackprlevel"));
		emptyFolderView = view(ResourceHelper.getResourceId(this, "id",
				"vEmptyFolder"));
		fileList = (ListView) view(ResourceHelper.getResourceId(this, "id", "lvFiles"));
		waitView = view(ResourceHelper.getResourceId(this, "id", "pbWait"));
		blackLayer = view(ResourceHelper.getResourceId(this, "id", "vBlackLayer"));
		importProgressView = view(ResourceHelper.getResourceId(this, "id", "vImportPorgress"));
		importingText = (TextView) view(ResourceHelper.getResourceId(this, "id",
				"tvImporting"));
		importButton = (Button) view(ResourceHelper.getResourceId(this, "id", "btnImport"));
		topView = view(ResourceHelper.getResourceId(this, "id", "lltopView"));
		// 事件监听器
		importButton.setOnClickListener(this);
		scanButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		fileList.setOnItemClickListener(this);

		importingText.setText(ResourceHelper.getResourceId(context, "string", "import_ing"));

		backLevelView.setOnClickListener(this);

	}

	private void initAnimations() {
		fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				ResourceHelper.getResourceId(this, "anim", "alpha_fade_in"));
		// These two animations only fade topView in and out around the scan popup.
		fadeInAnimation.setAnimationListener(new ShowAnimationListener(this));
		fadeOutAnimation = AnimationUtils.loadAnimation(
				getApplicationContext(),
				ResourceHelper.getResourceId(this, "anim", "alpha_fade_out"));
		fadeOutAnimation.setAnimationListener(new HideAnimationListener(this));

	}

	private void startScan(String path) {

		// Only the newest scan is held in scanTask, so an unfinished older one is cancelled before
		// being replaced.
		if (scanTask != null && !scanTask.isFinished()) {
			scanTask.cancel(true);
		}

		scanTask = new LocalBookScanTask();
		// A fresh listener per scan gives every scan its own empty found-files list.
		scanTask.setListener(new FolderScanTask());
		FileComparators fileFilter = new FileComparators();
		scanTask.setComparator(fileFilter.pathAscComparator());
		scanTask.setFileFilter(new BookFileTypes());
		scanTask.setCacheDao(bookDao);
		scanTask.setBookDao(shelfDao);
		scanTask.execute(path);

	}

	@Override
	public void onBackPressed() {
		// At the filesystem root the activity closes; anywhere else it moves up one folder.
		if (currentDir.getAbsolutePath().equals("/")) {
			super.onBackPressed();
		} else {
			// A scan still running for this level has pushed no entry yet, so it is cancelled and
			// nothing is popped.
			boolean scanning = scanTask != null && !scanTask.isFinished();
			if (scanning) {
				scanTask.cancel(true);
				waitView.setVisibility(View.GONE);
			}
			// Popping removes the listing of the folder being left, which leaves the parent's
			// listing on top.
			if (!scanning && !dirStack.isEmpty()) {
				dirStack.pop();
			}
			emptyFolderView.setVisibility(View.GONE);
			currentDir = currentDir.getParentFile();
			pathView.setText(currentDir.getAbsolutePath());

			// Example: open /sdcard (push A), then /sdcard/Books (push B); back pops B and shows A
			// for /sdcard. Backing from /sdcard again pops A, the stack is empty, and
			// openDirectory rescans / and pushes its result.
			if (!dirStack.isEmpty()) {
				importFiles.clear();
				importFiles.addAll(dirStack.peek());
				fileAdapter.notifyDataSetChanged();
			} else {
				openDirectory(currentDir);
			}

		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Ids are looked up by name at runtime, so they are not constants and an if-else chain
		// stands in for a switch.
		if (id == ResourceHelper.getResourceId(this, "id", "btnImport")) {
			if (fileAdapter.getSelectedCount() > 0) {
				startImport();
			} else {
				ToastUtils
						.showToast(getApplicationContext(),
								ResourceHelper.getResourceId(context, "string",
										"import_please_select_file"));
			}

		} else if (id == ResourceHelper.getResourceId(this, "id", "btnBack")) {
			finish();
		} else if (id == ResourceHelper.getResourceId(this, "id", "btnBackprlevel")) {// 返回上级目录
			onBackPressed();

		} else if (id == ResourceHelper.getResourceId(this, "id", "btnScan")) {// 扫描书籍
			// The popup is shown along the bottom of the decor view and registered with
			// WindowTracker, while topView fades in behind it and fades out again on dismiss.
			scanPopup = new ScanImportPopup(context, currentDir.getAbsolutePath(), 0);
			scanPopup.setOnDismissListener(new PopupDismissListener());
			scanPopup.showAtLocation(this.getWindow().getDecorView(),
					Gravity.BOTTOM, 0, 0);
			
			WindowTracker.getInstance().onPopupShown(scanPopup);
			topView.setVisibility(View.VISIBLE);
			topView.startAnimation(fadeInAnimation);
		}
	}

	private String parentPath(String path) {
		return path.equals("/") ? "" : path.substring(0,
				path.lastIndexOf("/") - 1);
	}

	private void startImport() {
		if (importTask != null && !importTask.isFinished()) {
			importTask.cancel(true);
		}

		importTask = new BookImportTask(this);
		importTask.setCacheDao(bookDao);
		importTask.setBookDao(shelfDao);
		// Only the entries the adapter reports as selected are imported.
		importTask.setFileInfos(fileAdapter.getSelected());
		importTask.setListener(new LocalImportTask());
		importTask.setStorageDir(uniqueId);
		importTask.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes importFiles directly because it is the adapter's own list.
		ImportFileInfo item = importFiles.get(position);

		// A folder is opened, an already imported file is ignored, and any other file toggles its
		// selection; the button then shows the selected count or hides at zero.
		if (!item.isFile()) {
			// ImportFileInfo is accepted where openDirectory expects a File.
			openDirectory(item);
		} else if (!item.isImported()) {
			fileAdapter.toggleSelection(item);
			if (fileAdapter.getSelectedCount() > 0) {
				importButton.setVisibility(View.VISIBLE);
				importButton.setText(getString(ResourceHelper.getResourceId(context,
						"string", "import_to_bookshelf"),fileAdapter.getSelectedCount()));
			} else {
				importButton.setVisibility(View.GONE);
			}
		}
	}

	private void openDirectory(File dir) {
		// Selections belong to the folder being left, so they are dropped and the button hidden
		// until something new is picked.
		fileAdapter.clearSelection();
		importButton.setVisibility(View.GONE);
		currentDir = dir;
		pathView.setText(currentDir.getAbsolutePath());
		importFiles.clear();
		// Notifying before the scan starts empties the visible list while the wait view is
		// showing.
		fileAdapter.notifyDataSetChanged();
		startScan(dir.getAbsolutePath());
	}

	/**
	 * slide a view
	 * 
	 * @param v
	 *            the view which will be slided
	 * @param show
	 *            show or hide
	 * @param dir
	 *            vertical offset, in view heights, the view slides from or to
	 */
	private void slideView(View v, boolean show, int dir) {
		// With dir 1, showing moves the view up from one own height below to its place over 400
		// ms, and hiding moves it down by that amount. The visibility check makes a second call in
		// the same direction do nothing.
		if (show) {
			if (v.getVisibility() != View.VISIBLE) {
				Animation showAnim;
				showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, dir,
						Animation.RELATIVE_TO_SELF, 0.0f);
				showAnim.setDuration(400);
				showAnim.setAnimationListener(new ShowViewAnimListener(
						this, v));
				v.startAnimation(showAnim);
			}
		} else {
			if (v.getVisibility() == View.VISIBLE) {
				Animation hideAnim;
				hideAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, dir);
				hideAnim.setDuration(400);
				hideAnim.setAnimationListener(new HideViewSlideAnimListener(
						this, v));
				v.startAnimation(hideAnim);
			}
		}
	}

	/**
	 * fade a view
	 * 
	 * @param v
	 *            the view which will be faded
	 * @param show
	 *            show or hide
	 */
	private void fadeView(View v, boolean show) {
		// Fades alpha from 0 to 1 to show and from 1 to 0 to hide, over 400 ms; a call that would
		// not change visibility does nothing.
		if (show) {
			if (v.getVisibility() != View.VISIBLE) {
				Animation showAnim = new AlphaAnimation(0f, 1f);
				showAnim.setDuration(400);
				showAnim.setAnimationListener(new ShowViewAnimListenerAlt(
						this, v));
				v.startAnimation(showAnim);
			}
		} else {
			if (v.getVisibility() == View.VISIBLE) {
				Animation hideAnim = new AlphaAnimation(1f, 0f);
				hideAnim.setDuration(400);
				hideAnim.setAnimationListener(new HideViewAnimListener(
						this, v));
				v.startAnimation(hideAnim);
			}
		}
	}

	@Override
	public void finish(){
		super.finish();
		// Must follow super.finish so the exit uses these animations instead of the default
		// transition.
		this.overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"),
				ResourceHelper.getResourceId(this, "anim", "slide_out_right"));
	}

	/**
	 * Collects progress entries into its own list; on completion the list is pushed even when
	 * empty, so each finished scan adds exactly one stack entry for onBackPressed to pop.
	 */
	class FolderScanTask extends AsyncTaskBase {
		private List<ImportFileInfo> foundFiles = new ArrayList<ImportFileInfo>();

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			waitView.setVisibility(View.VISIBLE);
			emptyFolderView.setVisibility(View.GONE);
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);
			if (foundFiles.isEmpty()) {
				emptyFolderView.setVisibility(View.VISIBLE);
			} else {
				emptyFolderView.setVisibility(View.GONE);
				importFiles.addAll(foundFiles);
				fileAdapter.notifyDataSetChanged();
			}
			dirStack.push(foundFiles);
			waitView.setVisibility(View.GONE);
		}

		@Override
		public void onUpdateProgress(Object progressInfo) {
			super.onUpdateProgress(progressInfo);
			// Null progress values are skipped, so they never reach the listing.
			if (progressInfo != null) {
				ImportFileInfo file = (ImportFileInfo) progressInfo;
				foundFiles.add(file);
			}
		}
	}

	/**
	 * Counts per import run; the two counters together tell how many selected files are still
	 * pending.
	 */
	class LocalImportTask extends AsyncTaskBase {
		private int importedCount;
		private int failedCount;

		@Override
		public void onPreExecute() {
			super.onPreExecute();

			fadeView(blackLayer, true);
			slideView(importProgressView, true, 1);
		}

		@Override
		public void onPostExecute(Object result) {
			super.onPostExecute(result);

			fadeView(blackLayer, false);
			slideView(importProgressView, false, 1);
			// The summary toast reports only successes, since each failure already got its own
			// toast.
			ToastUtils.showToast(getApplicationContext(), getString(ResourceHelper.getResourceId(
					context, "string", "import_success_import_books"),
					importedCount));
			// Clearing the selection after the run keeps finished files from being imported twice.
			fileAdapter.clearSelection();
			fileAdapter.notifyDataSetChanged();
		}

		@Override
		public void onUpdateProgress(Object progressInfo) {
			super.onUpdateProgress(progressInfo);
			if (progressInfo != null) {
				ImportFileInfo item = (ImportFileInfo) progressInfo;

				// Each progress value is one finished file, and its isImported flag decides
				// whether it counts as a success or a failure.
				if (item.isImported()) {
					importedCount++;
				} else {
					failedCount++;
					ToastUtils.showToast(getApplicationContext(), getString(
							ResourceHelper.getResourceId(context, "string", "import_fail"),
							item.getName()));
				}

				importingText.setText(getString(ResourceHelper.getResourceId(context,
						"string", "importing_file_progress"), item.getName(),
						importedCount, fileAdapter.getSelectedCount()));
				// Example: 3 selected, first file imported gives 3 - 1 - 0 = 2 on the button; a
				// second that fails gives 3 - 1 - 1 = 1.
				importButton.setText(getString(ResourceHelper.getResourceId(context,
						"string", "import_to_bookshelf"), fileAdapter.getSelectedCount()
						- importedCount - failedCount));
				fileAdapter.notifyDataSetChanged();
			}
		}
	}

	class PopupDismissListener implements PopupWindow.OnDismissListener {
		@Override
		public void onDismiss() {
			if (scanPopup != null) {
				scanPopup.cancelScan();
			}
			topView.startAnimation(fadeOutAnimation);
		}
	}

}

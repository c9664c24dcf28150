/*
 * Shows the result of a scan passed in through the intent as a list of file groups and, for
 * scanType 0, lets the user tick files not yet imported and import them onto the shelf. onCreate
 * reads the groups; renderFiles inflates one group view per group and one row per child. Each row
 * gets an ItemHolder, stored both in itemHolders and as the row's tag. Row clicks either toggle
 * membership in selectedFiles or, for book and audio scan types, go to onFileSelected. Import runs
 * a BookImportTask over selectedFiles, and its ScanImportTask listener updates the progress text,
 * the pending count and each row's state as files finish.
 */
package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.ResourceHelper;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.task.AsyncTaskBase;
import com.gartetor.util.ToastUtils;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ScanBookResultActivity extends BaseActivity2 implements
		View.OnClickListener {
	/**
	 * Two decimals with thousands grouping, shared by every call to formatSize.
	 */
	private static final DecimalFormat sizeFormat = new DecimalFormat(
			"#,##0.00");
	/**
	 * Ties a row's views to its file so the click and progress handlers can reach both from either
	 * side.
	 */
	class ItemHolder {
		View itemView;
		TextView nameText;
		CheckBox checkBox;
		TextView stateText;
		TextView sizeText;
		View divider;
		ImageView nextIcon;
		ImportFileInfo fileInfo; // 文件信息
	}

	@Inject
	private BookDao bookDao;

	private BookImportTask importTask;

	private List<ImportFileInfo> scanFiles;

	private LinearLayout container;

	private LayoutInflater inflater;

	/**
	 * Membership is tested with contains, so the equals and hashCode of ImportFileInfo decide when
	 * two entries count as the same file.
	 */
	private Set<ImportFileInfo> selectedFiles;

	/**
	 * Searched in full on every import progress update to find the rows of the finished file.
	 */
	private Set<ItemHolder> itemHolders;

	private View waitView;

	private View emptyFolderView;

	private Button importButton;

	private ImageView backButton;

	private View blackLayer;

	private View importProgressView;

	private TextView progressText;
	/**
	 * Read from the intent with 0 as the default; 0 is the checkbox and import mode, while other
	 * values show a next arrow on each row.
	 */
	protected int scanType;
	@Inject
	private ShelfDao shelfDao;

	@Inject
	@Named("uniqueId")
	private String uniqueId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(ResourceHelper.getResourceId(this, "layout", "add_book_scan_result"));
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		selectedFiles = new HashSet<ImportFileInfo>();
		itemHolders = new HashSet<ScanBookResultActivity.ItemHolder>();

		bindViews();

		scanType = getIntent().getIntExtra("scanType", 0);

		// The extra is expected to be a HashMap whose "data" key holds the list of groups. Without
		// the extra nothing is rendered and the wait view stays as the layout left it.
		Serializable files = getIntent().getSerializableExtra("files");
		if (files != null) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> data = (HashMap<String, Object>) files;
			if (data != null) {
				scanFiles = (List<ImportFileInfo>) data.get("data");
			}
			// A missing or empty group list shows the empty-folder view instead of rows.
			if (scanFiles != null && scanFiles.size() > 0) {
				renderFiles();
			} else {
				emptyFolderView.setVisibility(View.VISIBLE);
			}
			waitView.setVisibility(View.GONE);
		}

	}

	private void bindViews() {
		importButton = (Button) view(ResourceHelper.getResourceId(this, "id", "btnImport"));
		backButton = (ImageView) view(ResourceHelper.getResourceId(this, "id", "btnBack"));
		container = (LinearLayout) view(ResourceHelper.getResourceId(this, "id",
				"viewContainer"));

		blackLayer = view(ResourceHelper.getResourceId(this, "id", "vBlackLayer"));
		importProgressView = view(ResourceHelper.getResourceId(this, "id", "vImportPorgress"));
		progressText = (TextView) view(ResourceHelper.getResourceId(this, "id",
				"tvImporting"));
		importButton = (Button) view(ResourceHelper.getResourceId(this, "id", "btnImport"));
		
		waitView = view(ResourceHelper.getResourceId(this, "id", "pbWait"));
		emptyFolderView = view(ResourceHelper.getResourceId(this, "id", "vEmptyFolder"));
		// 事件监听器
		backButton.setOnClickListener(this);
		importButton.setOnClickListener(this);
	}

	public void renderFiles() {
		// Removing earlier views first makes a second call rebuild the groups rather than add them
		// twice.
		container.removeAllViews();
		for (ImportFileInfo group : scanFiles) {
			addGroup(group);
		}
	}

	private void addGroup(ImportFileInfo group) {
		// Inflating against container without attaching applies its layout params; the view is
		// added by hand below.
		LinearLayout groupView = (LinearLayout) inflater.inflate(
				ResourceHelper.getResourceId(this, "layout", "add_book_scan_group"),
				container, false);
		LinearLayout groupContainer = (LinearLayout) view(groupView,
				ResourceHelper.getResourceId(this, "id", "groupContianer"));
		TextView groupNameView = (TextView) groupView.findViewById(ResourceHelper.getResourceId(this, "id", "tvGroupTitle"));
		groupNameView.setText(group.getName());

		container.addView(groupView);

		for (ImportFileInfo child : group.getChilds()) {
			addItem(groupContainer, child);
		}
	}

	private void addItem(ViewGroup groupContainer, ImportFileInfo info) {
		ItemHolder holder = new ItemHolder();

		// Rows are inflated without a parent and only attached once configured, at the end of this
		// method.
		View itemView = inflater.inflate(
				ResourceHelper.getResourceId(this, "layout", "add_book_scan_item"), null);

		holder.nameText = (TextView) view(itemView,
				ResourceHelper.getResourceId(this, "id", "tvFileName"));
		holder.sizeText = (TextView) view(itemView,
				ResourceHelper.getResourceId(this, "id", "tvFileSize"));
		holder.checkBox = (CheckBox) view(itemView,
				ResourceHelper.getResourceId(this, "id", "cbSelector"));
		holder.divider = view(itemView, ResourceHelper.getResourceId(this, "id", "ivDivider"));

		holder.stateText = (TextView) view(itemView,
				ResourceHelper.getResourceId(this, "id", "tvState"));
		holder.nextIcon = (ImageView) view(itemView,
				ResourceHelper.getResourceId(this, "id", "ivNext"));

		holder.itemView = itemView;
		holder.fileInfo = info;

		itemView.setOnClickListener(this);
		itemView.setTag(holder);

		// Example: a 1536-byte file is shown as "name  (1.50K)".
		String size = String.format("  (%s)", formatSize(info.length()));
		holder.nameText.setText(info.getName() + size);

		// The child count is read before this row is added, so the first row in each group hides
		// its divider while INVISIBLE still keeps its space.
		if (groupContainer.getChildCount() > 0) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.INVISIBLE);
		}
		
		// In mode 0 an imported row shows its state text in place of the checkbox; other modes
		// show the next arrow and neither of the two.
		if (scanType==0){
			if (info.isImported()) {
				holder.stateText.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.INVISIBLE);
			} else {
				holder.stateText.setVisibility(View.INVISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
			}
		}else{
			holder.nextIcon.setVisibility(View.VISIBLE);
			holder.checkBox.setVisibility(View.INVISIBLE);
			holder.stateText.setVisibility(View.INVISIBLE);
		}
		
		groupContainer.addView(itemView);

		itemHolders.add(holder);
	}
	
	
	@Override
	public void finish(){
		super.finish();
		this.overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"),
				ResourceHelper.getResourceId(this, "anim", "slide_out_right"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Rows are recognised by the id vChild, and the tag cast relies on that view being a row
		// built by addItem.
		if (id == ResourceHelper.getResourceId(this, "id", "vChild")) {
			ItemHolder holder = (ItemHolder) v.getTag();

			// Book and audio scan types hand the file to onFileSelected instead of toggling it.
			if (scanType==UploadFileInfo.bookType||scanType==UploadFileInfo.audioType){
				onFileSelected(holder.fileInfo);
			}else{
				// Rows already imported cannot be selected.
				if (!holder.fileInfo.isImported()) {
					if (selectedFiles.contains(holder.fileInfo)) {
						selectedFiles.remove(holder.fileInfo);
						holder.checkBox.setChecked(false);
					} else {
						selectedFiles.add(holder.fileInfo);
						holder.checkBox.setChecked(true);
					}
	
					if (selectedFiles.size() > 0) {
						// The import button appears only in mode 0, but it is hidden in any mode
						// once nothing is selected.
						if (scanType==0){
							importButton.setVisibility(View.VISIBLE);
							importButton.setText(getString(ResourceHelper.getResourceId(this,
									"string", "import_to_bookshelf"),
									selectedFiles.size()));
						}
					} else {
						importButton.setVisibility(View.GONE);
					}
				}
			}
		} else if (id == ResourceHelper.getResourceId(this, "id", "btnImport")) {
			if (selectedFiles.size() > 0) {
				startImport();
			} else {
				ToastUtils
						.showToast(getApplicationContext(),
								ResourceHelper.getResourceId(this, "string", "import_please_select_file"));
			}

		} else if (id == ResourceHelper.getResourceId(this, "id", "btnBack")) {
			finish();
		}
		
	}

	// Hook for subclasses; does nothing here.
	protected void onFileSelected(ImportFileInfo info) {
		
	}

	private void startImport() {
		// Only one import is tracked; an unfinished one is cancelled before a new one starts.
		if (importTask != null && !importTask.isFinished()) {
			importTask.cancel(true);
		}

		importTask = new BookImportTask(this);
		importTask.setCacheDao(bookDao);
		importTask.setBookDao(shelfDao);
		importTask.setFileInfos(selectedFiles);
		importTask.setListener(new ScanImportTask());
		importTask.setStorageDir(uniqueId);
		importTask.execute();
	}

	/**
	 * Divides by 1024 until the value drops below 1024 or the suffix reaches T. Examples: 500
	 * gives "500.00B", 1536 gives "1.50K" and 3221225472 gives "3.00G"; anything larger stays
	 * counted in T.
	 */
	private String formatSize(long bytes) {
		String[] suffixes = { "B", "K", "M", "G", "T" };
		int i = 0;
		float f = bytes;
		while (i < suffixes.length - 1 && f >= 1024f) {
			f /= 1024f;
			i++;
		}
		return sizeFormat.format(f) + suffixes[i];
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
		// Same slide as in the local import screen: with dir 1 the view enters from one own height
		// below, and a call that would not change visibility does nothing.
		if (show) {
			if (v.getVisibility() != View.VISIBLE) {
				Animation showAnim;
				showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, dir,
						Animation.RELATIVE_TO_SELF, 0.0f);
				showAnim.setDuration(400);
				showAnim.setAnimationListener(new ShowViewAnimListener(this, v));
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
				hideAnim.setAnimationListener(new HideViewSlideAnimListener(this, v));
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
		// Alpha fade over 400 ms, skipped when the view is already in the requested state.
		if (show) {
			if (v.getVisibility() != View.VISIBLE) {
				Animation showAnim = new AlphaAnimation(0f, 1f);
				showAnim.setDuration(400);
				showAnim.setAnimationListener(new ShowViewAnimListenerAlt(this,
						v));
				v.startAnimation(showAnim);
			}
		} else {
			if (v.getVisibility() == View.VISIBLE) {
				Animation hideAnim = new AlphaAnimation(1f, 0f);
				hideAnim.setDuration(400);
				hideAnim.setAnimationListener(new HideViewAnimListener(this, v));
				v.startAnimation(hideAnim);
			}
		}
	}

	/**
	 * Counts per import run; together they tell how many of the selected files are still pending.
	 */
	class ScanImportTask extends AsyncTaskBase {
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
			ToastUtils.showToast(getApplicationContext(), getString(ResourceHelper.getResourceId(ScanBookResultActivity.this, "string",
					"import_success_import_books"), importedCount));
			// After the run the selection is emptied and the button count reset to 0; failed rows
			// were already unchecked during progress.
			selectedFiles.clear();
			importButton.setText(getString(ResourceHelper.getResourceId(ScanBookResultActivity.this, "string",
					"import_to_bookshelf"), 0));
		}

		@Override
		public void onUpdateProgress(Object progressInfo) {
			super.onUpdateProgress(progressInfo);
			if (progressInfo != null) {
				ImportFileInfo item = (ImportFileInfo) progressInfo;

				if (item.isImported()) {
					importedCount++;
				} else {
					failedCount++;
					ToastUtils.showToast(getApplicationContext(), getString(ResourceHelper.getResourceId(getApplicationContext(), "string",
							"import_fail"), item.getName()));
				}

				// Example: 4 selected with 2 imported so far shows 2 of 4, and after one failure
				// the button shows 4 - 2 - 1 = 1.
				progressText.setText(getString(ResourceHelper.getResourceId(ScanBookResultActivity.this, "string",
						"importing_file_progress"), item.getName(), importedCount, selectedFiles.size()));
				importButton.setText(getString(ResourceHelper.getResourceId(ScanBookResultActivity.this, "string",
						"import_to_bookshelf"), selectedFiles.size() - importedCount - failedCount));

				// Every row whose file equals the finished item is updated.
				for (ItemHolder holder : itemHolders) {
					if (holder.fileInfo.equals(item)) {
						// An imported row swaps its checkbox for the state text; a failed row
						// keeps its checkbox but unchecked.
						if (holder.fileInfo.isImported()) {
							holder.stateText.setVisibility(View.VISIBLE);
							holder.checkBox.setVisibility(View.INVISIBLE);
						} else {
							holder.stateText.setVisibility(View.INVISIBLE);
							holder.checkBox.setVisibility(View.VISIBLE);
							holder.checkBox.setChecked(false);
						}
					}
				}
			}
		}
	}

}

/*
 * Screen for browsing local storage and picking a single file. It starts at the "path" extra or
 * the external storage root and lists each directory with a LocalBookScanTask. FileLoadTask
 * collects the entries one by one, shows them and pushes the finished list onto dirStack, so going
 * up can reuse a parent's listing instead of scanning again. Tapping a folder opens it in place,
 * and tapping a file returns it in a result bundle. Imports run through BookImportTask, with
 * ImportProgressTask dimming the screen and sliding in a progress panel while they run.
 */
package com.elnoren.mobile.clouddisk.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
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

import com.elnoren.bookshelf.imports.BookImportTask;
import com.elnoren.bookshelf.imports.FileComparators;
import com.elnoren.bookshelf.imports.ImportFileInfo;
import com.elnoren.bookshelf.imports.LocalBookScanTask;
import com.elnoren.bookshelf.imports.ScanImportPopup;
import com.elnoren.core.ResourceHelper;
import com.elnoren.mobile.app.BaseActivity2;
import com.elnoren.mobile.clouddisk.SdCardFileAdapter;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.task.AsyncTaskBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class FileManagerActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView pathView;
    private Button actionButton;
    private ImageView backButton;
    private TextView parentButton;
    private Button importButton;
    private ListView fileList;
    private View emptyView;
    private View progressView;
    private View blackLayer;
    private View importProgressView;
    private TextView importingText;
    View topView;

    /**
     * The running directory scan; loadPath replaces it on every call and first asks an unfinished
     * one to cancel.
     */
    private LocalBookScanTask listTask;
    private BookImportTask importTask;
    private ScanImportPopup importPopup;

    private SdCardFileAdapter fileAdapter;
    private List<ImportFileInfo> files;

    /**
     * The directory shown in the path bar. showDirectory sets it and onBackPressed moves it up, so
     * it must be set before the first back press.
     */
    private File currentDir;
    /**
     * Holds one finished listing per directory level, newest on top. Each FileLoadTask pushes its
     * list even when it is empty, so pops stay in step with the levels walked up.
     */
    private Stack<List<ImportFileInfo>> dirStack;

    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manager);

        bindViews();
        initAnimations();

        // files exists before the adapter because the adapter is given this same list, and every
        // change to it is followed by notifyDataSetChanged.
        files = new ArrayList<ImportFileInfo>();
        dirStack = new Stack<List<ImportFileInfo>>();
        fileAdapter = new SdCardFileAdapter(this, files);
        fileList.setAdapter(fileAdapter);

        // A missing "path" extra falls back to the external storage root, so the screen always
        // starts with a directory to scan.
        String path = getIntent().getStringExtra("path");
        if (path == null)
            path = Environment.getExternalStorageDirectory().getAbsolutePath();

        showDirectory(new File(path));
    }

    private void bindViews() {
        pathView = (TextView) findViewById(R.id.tvPath);
        backButton = (ImageView) findViewById(R.id.btnBack);
        parentButton = (TextView) findViewById(R.id.btnBackprlevel);
        emptyView = findViewById(R.id.vEmptyFolder);
        fileList = (ListView) findViewById(R.id.lvFiles);
        progressView = findViewById(R.id.pbWait);
        blackLayer = findViewById(R.id.vBlackLayer);
        importProgressView = findViewById(R.id.vImportPorgress);
        importingText = (TextView) findViewById(R.id.tvImporting);
        importButton = (Button) findViewById(R.id.btnImport);
        topView = findViewById(R.id.lltopView);

        importButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        fileList.setOnItemClickListener(this);
        parentButton.setOnClickListener(this);
    }


    private void initAnimations() {
        fadeInAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                ResourceHelper.getResourceId(this, "anim", "alpha_fade_in"));
        fadeInAnimation.setAnimationListener(new ShowOnStartListener(FileManagerActivity.this));

        fadeOutAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                ResourceHelper.getResourceId(this, "anim", "alpha_fade_out"));
        fadeOutAnimation.setAnimationListener(new FileManagerHideAnimListener(FileManagerActivity.this));

    }

    private void loadPath(String path) {
        // A scan still running for another directory is cancelled first, so two scans do not feed
        // the list at the same time.
        if (listTask != null && !listTask.isFinished()) {
            listTask.cancel(true);
        }

        listTask = new LocalBookScanTask();
        // Each scan gets a fresh FileLoadTask with its own empty loadedFiles, so entries found for
        // one directory never mix with another's.
        listTask.setListener(new FileLoadTask());
        FileComparators comparators = new FileComparators();
        listTask.setComparator(comparators.pathAscComparator());
        listTask.execute(path);
    }

    @Override
    public void onBackPressed() {
        // Only the filesystem root "/" ends the screen through the normal back handling; any other
        // directory goes up one level.
        if (currentDir.getAbsolutePath().equals("/")) {
            super.onBackPressed();
        } else {
            // A listing still running has pushed no entry yet, so it is cancelled and nothing is
            // popped; otherwise the stack can still be empty, so popping is guarded.
            if (listTask != null && !listTask.isFinished() && !listTask.isCancelled()) {
                listTask.cancel(true);
                progressView.setVisibility(View.GONE);
            } else if (!dirStack.isEmpty()) {
                dirStack.pop();
            }
            emptyView.setVisibility(View.GONE);
            // For a top-level directory such as "/sdcard" the parent is "/", so the next back
            // press from there ends the screen.
            currentDir = currentDir.getParentFile();
            pathView.setText(currentDir.getAbsolutePath());
            // The peeked list is the parent's earlier scan. For example, starting at /sdcard
            // pushes A and opening /sdcard/Books pushes B. Back then pops B and shows A from the
            // cache, and a second back pops A, leaves the stack empty and scans "/" again.
            if (!dirStack.isEmpty()) {
                files.clear();
                files.addAll(dirStack.peek());
                fileAdapter.notifyDataSetChanged();
            } else {
                showDirectory(currentDir);
            }
        }
    }

    class PopupDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            // importPopup is cancelled only when one exists; the top bar fades out either way.
            if (importPopup != null) {
                importPopup.cancelScan();
            }
            topView.startAnimation(fadeOutAnimation);
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by resource name on each click instead of being compared to generated
        // constants.
        if (id == ResourceHelper.getResourceId(this, "id", "btnBack")) {
            FileManagerActivity.this.finish();
        } else if (id == ResourceHelper.getResourceId(this, "id", "btnBackprlevel")) {
            //返回上一级目录
            FileManagerActivity.this.onBackPressed();
        }
    }

    private String parentPath(String path) {
        return path.equals("/")
                ? ""
                : path.substring(0, path.lastIndexOf("/") - 1);
    }

    private void startImport() {
        if (importTask != null && !importTask.isFinished()) {
            importTask.cancel(true);
        }
        importTask = new BookImportTask(FileManagerActivity.this);
        importTask.setListener(new ImportProgressTask());
        importTask.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImportFileInfo tag = files.get(position);
        // ImportFileInfo is passed to showDirectory as a File, so a folder row opens in place and
        // pushes its own listing.
        if (!tag.isFile()) {
            showDirectory(tag);
        } else {
            // A file row ends the screen. The result holds a Bundle under "data" whose
            // "selectFile" entry is a one-item ArrayList with the tapped file.
            Intent data = new Intent();
            ArrayList<ImportFileInfo> selectFiles = new ArrayList<ImportFileInfo>();
            selectFiles.add(tag);
            Bundle bundle = new Bundle();
            data.putExtra("data", bundle);
            bundle.putSerializable("selectFile", selectFiles);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private void showDirectory(File dir) {
        // The import button is hidden and the list emptied before scanning, so rows from the
        // previous directory are not shown while the new scan runs.
        importButton.setVisibility(View.GONE);
        currentDir = dir;
        pathView.setText(currentDir.getAbsolutePath());

        files.clear();
        fileAdapter.notifyDataSetChanged();

        loadPath(dir.getAbsolutePath());
    }

    /**
     * toYType is a Y offset in multiples of the view's own height. With 1, showing slides the view
     * in from one full height below its place, and hiding slides it down by the same amount, each
     * over 400 ms. Nothing runs when the view is already in the requested state.
     */
    private void animateSlide(View content, boolean show, int toYType) {
        if (show) {
            if (content.getVisibility() != View.VISIBLE) {
                Animation openAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        toYType, Animation.RELATIVE_TO_SELF, 0.0f);
                openAction.setDuration(400);
                openAction.setAnimationListener(new ShowViewAnimListener(FileManagerActivity.this, content));
                content.startAnimation(openAction);
            }
        } else {
            if (content.getVisibility() == View.VISIBLE) {
                Animation closeAction = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                        0.0f, Animation.RELATIVE_TO_SELF, toYType);
                closeAction.setDuration(400);
                closeAction.setAnimationListener(new HideViewAnimListener(FileManagerActivity.this, content));
                content.startAnimation(closeAction);
            }
        }
    }

    /**
     * Fades alpha from 0 to 1 or from 1 to 0 over 400 ms, again only when the current visibility
     * differs from the requested one.
     */
    private void animateFade(View content, boolean show) {
        if (show) {
            if (content.getVisibility() != View.VISIBLE) {
                Animation openAction = new AlphaAnimation(0.0f, 1.0f);
                openAction.setDuration(400);
                openAction.setAnimationListener(new ShowViewWithActivityListener(
                        FileManagerActivity.this, content));
                content.startAnimation(openAction);
            }
        } else {
            if (content.getVisibility() == View.VISIBLE) {
                Animation closeAction = new AlphaAnimation(1.0f, 0.0f);
                closeAction.setDuration(400);
                closeAction.setAnimationListener(new HideViewAnimListener(FileManagerActivity.this, content));
                content.startAnimation(closeAction);
            }
        }
    }

    class FileLoadTask extends AsyncTaskBase {

        /**
         * Entries arrive one at a time through onUpdateProgress and reach files only after the
         * scan has finished.
         */
        private List<ImportFileInfo> loadedFiles = new ArrayList<ImportFileInfo>();

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            // An empty directory shows the empty view but still pushes its empty list, which keeps
            // dirStack aligned with the directory depth.
            if (loadedFiles.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
                files.addAll(loadedFiles);
                fileAdapter.notifyDataSetChanged();
            }
            // The pushed list is loadedFiles itself, not files, so a later files.clear() leaves
            // this level's cache intact.
            dirStack.push(loadedFiles);

            progressView.setVisibility(View.GONE);
        }

        @Override
        public void onUpdateProgress(Object progress) {
            super.onUpdateProgress(progress);
            if (progress != null) {
                ImportFileInfo importInfo = (ImportFileInfo) progress;
                loadedFiles.add(importInfo);
            }
        }
    }

    class ImportProgressTask extends AsyncTaskBase {

        /**
         * Counts of progress items reported as imported or not imported, incremented once per
         * non-null update.
         */
        private int importedCount;
        private int failedCount;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // While the import runs, the dim layer fades in and the progress panel slides up from
            // one own height below; onPostExecute reverses both.
            animateFade(blackLayer, true);
            animateSlide(importProgressView, true, 1);
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);
            animateFade(blackLayer, false);
            animateSlide(importProgressView, false, 1);
            fileAdapter.notifyDataSetChanged();
        }

        @Override
        public void onUpdateProgress(Object progress) {
            super.onUpdateProgress(progress);
            if (progress != null) {
                ImportFileInfo item = (ImportFileInfo) progress;
                if (item.isImported()) {
                    importedCount++;
                } else {
                    failedCount++;
                }

                fileAdapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void finish() {
        super.finish();
        // The back arrow and a picked file both end the screen through here, so each exit plays
        // the scale_in_left and slide_out_right transition.
        overridePendingTransition(ResourceHelper.getResourceId(this, "anim", "scale_in_left"), ResourceHelper.getResourceId(this, "anim", "slide_out_right"));
    }
}

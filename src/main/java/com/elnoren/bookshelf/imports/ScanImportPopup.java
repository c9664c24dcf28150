package com.elnoren.bookshelf.imports;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elnoren.core.ResourceHelper;
import com.elnoren.dao.BookDao;
import com.elnoren.dao.ShelfDao;
import com.elnoren.upload.entity.UploadFileInfo;
import com.gartetor.task.AsyncTaskBase;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.RoboGuice;
import roboguice.inject.RoboInjector;

public class ScanImportPopup extends PopupWindow {

    /**
     * Scan type that selects the mixed book filter and the five-format count line; the other types
     * handled come from UploadFileInfo.bookType and audioType.
     */
    public static final int TYPE_MIXED = 0;

    protected Context context;

    private final int scanType;

    /**
     * Filled in updateCounts, whose argument order must match these placeholders; for example,
     * mixed mode with 2 PDZ and 1 EPUB shows "PDZ(2)  PDZX(0)  EPUB(1)" over "PDF(0)  TXT(0)".
     */
    private String bookCountFormat =
            "PDZ(%d)  PDZX(%d)  EPUB(%d)\nPDF(%d)  TXT(%d)";

    private String bookCountFormatNoPdz =
            "PDZX(%d)  EPUB(%d) PDF(%d) TXT(%d)";

    private String audioCountFormat =
            "MP3(%d)";

    private int pdzCount = 0;

    private int pdzxCount = 0;

    private int epubCount = 0;

    private int pdfCount = 0;

    private int txtCount = 0;

    private int otherCount = 0;

    private int mp3Count = 0;

    /**
     * Counts every non-null progress callback, including files that matched no format, and feeds
     * the title text.
     */
    private int scannedCount = 0;

    @SuppressWarnings("FieldCanBeLocal")
    private LocalBookScanTask fileScanner;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView titleView;

    @SuppressWarnings("FieldCanBeLocal")
    private TextView foundBooksView;

    @SuppressWarnings("FieldCanBeLocal")
    private Button cancelButton;

    /**
     * One ImportFileInfo per parent directory, each holding the matched files found in it; built
     * by addScannedFile and put into the result intent.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private List<ImportFileInfo> scannedFiles;

    public ScanImportPopup(Context context, String path, int scanType) {
        super(context);
        this.scanType = scanType;
        this.context = context;
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Resources are looked up by name through ResourceHelper, so this layout and the view ids
        // below must exist under these exact names.
        ViewGroup scanView = (ViewGroup) inflater.inflate(ResourceHelper
                .getResourceId(context, "layout", "add_book_scan"), null);

        // 设置弹出窗体的View
        this.setContentView(scanView);
        // 设置弹出窗体的宽
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个透明的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置点击窗口外边窗口消失
        this.setOutsideTouchable(true);
        // 设置弹出窗体的动画效果
        this.setAnimationStyle(ResourceHelper.getResourceId(context, "style", "popupwindow_bottom_anmation"));
        // 初始化View控件
        titleView = (TextView) scanView.findViewById(ResourceHelper.getResourceId(context,
                "id", "tvTitle"));

        foundBooksView = (TextView) scanView.findViewById(ResourceHelper.getResourceId(context,
                "id", "tvFoundBooks"));

        // dismissListener is a field initializer, which Java runs before this constructor body, so
        // it is already set when it is attached to this button below.
        cancelButton = (Button) scanView.findViewById(ResourceHelper.getResourceId(context,
                "id", "btnCancel"));

        // 设置控件的监听器，自定义的
        cancelButton.setOnClickListener(dismissListener);

        // 刷新开始计数
        updateCounts(context);

        // 已扫描到的文件
        scannedFiles = new ArrayList<ImportFileInfo>();

        // 开始扫描文件
        startScan(path);
    }

    /**
     * Rewrites both text views from the current counters; it runs once in the constructor so zeros
     * show before any file is found, then after each progress update. A scan type other than the
     * three handled leaves the counts text unchanged.
     */
    private void updateCounts(Context context) {
        this.titleView.setText(context.getString(ResourceHelper.getResourceId(context,
                "string", "import_has_scanned_files"), scannedCount));

        if (this.scanType == TYPE_MIXED) {
            // 如果是混合型导入
            this.foundBooksView.setText(String.format(bookCountFormat, pdzCount,
                    pdzxCount, epubCount, pdfCount, txtCount));
        } else if (this.scanType == UploadFileInfo.bookType) {
            // 如果是普通图书
            this.foundBooksView.setText(String.format(bookCountFormatNoPdz, pdzxCount,
                    epubCount, pdfCount, txtCount));
        } else if (this.scanType == UploadFileInfo.audioType) {
            // 音频
            this.foundBooksView.setText(String.format(audioCountFormat, mp3Count));
        }
    }

    /**
     * Configures a fresh scan task and starts it on the single given path; an earlier task that is
     * still unfinished is cancelled first, so it stops before the new one replaces it.
     */
    private void startScan(String path) {
        if (fileScanner != null && !fileScanner.isFinished()) {
            fileScanner.cancel(true);
        }

        fileScanner = new LocalBookScanTask();
        fileScanner.setListener(new ScanResultTask());

        FileComparators comparators = new FileComparators();
        fileScanner.setComparator(
                // 根据路径排列
                comparators.pathAscComparator()
        );

        // 如果是混合型
        if (scanType == TYPE_MIXED) {
            fileScanner.setFileFilter(new BookFileTypes());
        } else if (scanType == UploadFileInfo.bookType) {
            fileScanner.setFileFilter(new BookFileFilter());
        } else {
            // Any type other than TYPE_MIXED or bookType, not only audioType, gets the audio
            // filter.
            fileScanner.setFileFilter(new AudioFileFilter());
        }

        fileScanner.setRecursive(true);

        @SuppressWarnings("deprecation")
        RoboInjector injector = RoboGuice.getInjector(context);

        // 获取本地、行内图书数据访问类
        BookDao cacheDao = injector.getInstance(BookDao.class);
        ShelfDao bookDao = injector.getInstance(ShelfDao.class);

        fileScanner.setCacheDao(cacheDao);

        fileScanner.setBookDao(bookDao);
        fileScanner.scanPaths(new String[]{path});
    }

    // 取消扫描的监听
    private View.OnClickListener dismissListener = new DismissClickListener(this);

    /**
     * Cancels an unfinished scan and then dismisses the popup in every case; DismissClickListener
     * calls this for the cancel button.
     */
    public void cancelScan() {
        //noinspection deprecation
        if (fileScanner != null && !fileScanner.isFinished()) {
            fileScanner.cancel(true);
        }

        dismiss();
    }

    /**
     * Overridable hook for the intent onPostExecute fills; startResultActivity below is the
     * matching hook that launches it.
     */
    protected Intent createResultIntent() {
        return new Intent(context, ScanBookResultActivity.class);
    }

    protected void startResultActivity(Context context, Intent intent) {
        context.startActivity(intent);
    }

    /**
     * Groups a matched file under its parent directory: the first group in scannedFiles equal to
     * the file's parent File receives it, otherwise a new group built from the parent path is
     * appended. For example, /a/x.pdf then /a/y.epub give one group with two children, and
     * /b/z.txt adds a second group. The search is linear in the number of groups.
     */
    private void addScannedFile(ImportFileInfo fileInfo) {
        boolean parentExist = false;
        for (ImportFileInfo f : scannedFiles) {
            if (f.equals(fileInfo.getParentFile())) {
                f.addChild(fileInfo);
                parentExist = true;
                // Stopping at the first match adds the file to one group only.
                break;
            }
        }

        if (!parentExist) {
            ImportFileInfo parent = new ImportFileInfo(fileInfo.getParent());
            parent.addChild(fileInfo);
            scannedFiles.add(parent);
        }
    }

    /**
     * Listener the scan task reports to; its callbacks update this popup's counters, file list and
     * views.
     */
    class ScanResultTask extends AsyncTaskBase {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Object result) {
            super.onPostExecute(result);

            // The result activity is launched only in this branch; the intent carries scannedFiles
            // inside a HashMap under key "data", stored as the "files" extra, together with
            // scanType.
            if (!fileScanner.isFinished()) {
                Intent intent = createResultIntent();
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("data", scannedFiles);
                intent.putExtra("files", map);
                intent.putExtra("scanType", scanType);
                // Runs the dismiss and launch 500 ms later on the content view's message queue
                // instead of immediately.
                getContentView().postDelayed(new StartResultRunnable(this, ScanImportPopup.this, intent), 500);
            }
        }

        @Override
        public void onUpdateProgress(Object progress) {
            super.onUpdateProgress(progress);

            // Matched values are cast to ImportFileInfo, so the task must report ImportFileInfo
            // instances, not plain Files.
            if (progress != null) {
                File file = (File) progress;

                // In mixed mode only regular files are counted, and the checks run in order, so a
                // file counts under the first format that matches, PDZ before PDZX. Book mode
                // below has no isFile check and no PDZ branch.
                if (scanType == TYPE_MIXED) {
                    if (file.isFile()) {
                        // 如果是普通pdz文件
                        if (BookFileTypes.isPdz(file)) {
                            pdzCount++;
                            addScannedFile((ImportFileInfo) file);
                        // EPUB
                        } else if (BookFileTypes.isEpub(file)) {
                            epubCount++;
                            addScannedFile((ImportFileInfo) file);
                        // PDF
                        } else if (BookFileTypes.isPdf(file)) {
                            pdfCount++;
                            addScannedFile((ImportFileInfo) file);
                        // TXT
                        } else if (BookFileTypes.isTxt(file)) {
                            txtCount++;
                            addScannedFile((ImportFileInfo) file);
                        // 如果是即客文件
                        } else if (BookFileTypes.isPdzx(file)) {
                            pdzxCount++;
                            addScannedFile((ImportFileInfo) file);
                        }
                    }
                } else if (scanType == UploadFileInfo.bookType) {
                    // 如果是PDZX
                    if (BookFileTypes.isPdzx(file)) {
                        pdzxCount++;
                        addScannedFile((ImportFileInfo) file);
                    // 如果是EPUB
                    } else if (BookFileTypes.isEpub(file)) {
                        epubCount++;
                        addScannedFile((ImportFileInfo) file);
                    // 如果是PDF
                    } else if (BookFileTypes.isPdf(file)) {
                        pdfCount++;
                        addScannedFile((ImportFileInfo) file);
                    // 如果是TXT
                    } else if (BookFileTypes.isTxt(file)) {
                        txtCount++;
                        addScannedFile((ImportFileInfo) file);
                    }
                } else if (scanType == UploadFileInfo.audioType) {
                    if (AudioFileFilter.isMp3(file)) {
                        mp3Count++;
                        addScannedFile((ImportFileInfo) file);
                    }
                }

                // Incremented whether or not the file matched; for example, a.pdf, a directory and
                // b.txt in mixed mode give PDF 1, TXT 1 and 3 scanned.
                scannedCount++;
                updateCounts(context);
            }
        }
    }
}

package com.elnoren.fanya.aphone.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.elnoren.document.Book;
import com.elnoren.fanya.aphone.view.CardWebView;
import com.elnoren.fanya.common.api.ApiUrls;
import com.elnoren.reader.bookreader.BookReaderInfo;
import com.elnoren.widget.ReaderEx4Phone;
import com.elnoren.widget.readerex.JobBookEvent;
import com.gartetor.common.JsonParser;
import com.gartetor.util.Md5Utils;

import java.io.File;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 阅读图书
 */
public class ReadBookAction extends BookOpenBridge {
    private static final String INSERT_BOOK_ACTION = "insertbook";

    private Activity activity4;
    private WebView webView2;
    /**
     * Built with the constructing thread's Looper, so UpdateFlagTask runs on that thread rather
     * than on the StatusCheckTask worker.
     */
    protected Handler handler = new Handler();
    private JobInfo jobInfo;

    /**
     * Lets runJobOnce start only one status check at a time. UpdateFlagTask sets it back to false
     * when the server reports a false status, which allows a retry on a later event.
     */
    boolean jobStarted = false;

    public ReadBookAction(Activity context, WebView view) {
        super(context, view);
        EventBus.getDefault().register(this);
        this.activity4 = context;
        bridgeName = "CLIENT_READ_BOOK";
        webView2 = view;
    }

    @Override
    public void handle(String param) {
        loadBook(param);
    }

    public boolean loadBook(String url) {

        Book book = parseBook(url);

        // Negative types are rejected silently and types above 5 get the unsupported dialog. Only
        // types 0 to 5 reach the Book.exts lookup below.
        if (book == null || book.getBookType() < 0) {
            return false;
        }

        if (book.getBookType() > 5) {
            showUnsupportedDialog();
            return false;
        }

        int startPage = -1;
        int lastPage = -1;

        try {
            JSONObject json = new JSONObject(url);
            // optInt gives 0 for a missing key, so both values stay -1 only when the JSON cannot
            // be parsed.
            startPage = json.optInt("startPage");
            lastPage = json.optInt("lastPage");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(book.bookProtocol) && book.bookProtocol.startsWith("book://")) {
            book.bookProtocol = encodeCoverUrl(book.bookProtocol);
            if (startPage == -1 && lastPage == -1) {
                openBook(book.bookProtocol, 0, 0);
            } else {
                openCourseChapter(book.bookProtocol, 0, lastPage, startPage);
            }
            return true;
        } else if (!TextUtils.isEmpty(book.bookProtocol) && book.bookProtocol.startsWith("http://")) {
            book.bookProtocol = encodeCoverUrl(book.bookProtocol);
            book.pdzUrl = book.bookProtocol;
            File cacheDir = activity4.getExternalCacheDir();
            File bookFile = new File(cacheDir, book.ssid + Book.exts[book.bookType]);
            // ssid can come from the page, so a file whose path leaves the cache directory is
            // refused.
            if (!isInsideDir(cacheDir, bookFile)) {
                return false;
            }
            if (bookFile.exists()) {
                Intent intent = new Intent(activity4, ReaderEx4Phone.class);
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.fromFile(bookFile));
                activity4.startActivity(intent);
            } else {
                bookDownloader.download(book);
            }
            return true;
        }

        return false;
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The added separator stops
     * "/cache2/x" from matching "/cache". A null dir falls back to the working directory, and an
     * IOException counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String base = (dir == null ? new File("") : dir).getCanonicalPath();
            String path = file.getCanonicalPath();
            return path.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Returns null when the string is not valid JSON. As a side effect, it replaces jobInfo only
     * when a "jobInfor" object is present.
     */
    private Book parseBook(String json) {
        Book book = null;
        try {
            JSONObject content = new JSONObject(json);
            book = new Book();
            String type = content.optString("type");
            String uniqueID = content.optString("uniqueID");
            String remoteUrl = content.optString("remoteUrl");
            String bookName = content.optString("bookName");
            String message = content.optString("message");
            String coverUrl = content.optString("coverUrl");
            JSONObject jobs = content.optJSONObject("jobInfor");
            if (jobs != null) {
                jobInfo = JsonParser.getInstance().fromJson(jobs.toString(), JobInfo.class);
            }

            if (type != null) {
                if (type.contains("/path")) {
                    type = type.replace("/path", "");

                    if (remoteUrl.startsWith("http://")) {
                        remoteUrl = remoteUrl.replaceFirst("http://", "book://");
                    }
                }
                book.bookType = Book.getBookType("." + type);
            }

            book.cover = coverUrl;
            book.title = bookName;
            book.bookProtocol = remoteUrl;
            // Without a uniqueID, the MD5 of the (possibly rewritten) remoteUrl is the ssid, so
            // the same link always maps to the same cache file name.
            book.ssid = TextUtils.isEmpty(uniqueID) ? Md5Utils.md5(remoteUrl) : uniqueID;
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return book;
    }

    /**
     * Called for each JobBookEvent while registered. It does nothing without a job id, once the
     * job is marked passed, or when ssid is empty.
     */
    @Subscribe
    public void onFinishReadBookJob(JobBookEvent jobBookEvent) {
        if (jobInfo != null && !TextUtils.isEmpty(jobInfo.getJobid())) {
            if(jobInfo.isPass()) return;

            BookReaderInfo info = jobBookEvent.getBookReaderInfo();
            if (TextUtils.isEmpty(ssid)) return;

            int thisPage = 0;
            int curPage = 0;

            if(info != null && TextUtils.equals(ssid, info.ssid)){
                if(info.pageInfo != null)
                    thisPage = info.pageInfo.pageNo;
                curPage = info.currentPage.pageNo;
            }
            if(thisPage == curPage) runJobOnce(jobBookEvent);
        }
    }

    /**
     * Builds the job URL from jobInfo's id and token plus the CardWebView's knowledge, course and
     * class ids, then checks it on a new thread. jobStarted is set first, even when the view is
     * not a CardWebView or a value is empty.
     */
    private void runJobOnce(JobBookEvent jobBookEvent) {
        if (!jobStarted) {
            jobStarted = true;
            if (webView2 instanceof CardWebView) {
                CardWebView cardWebView = (CardWebView) webView2;
                if (!TextUtils.isEmpty(jobInfo.getJobid()) && !TextUtils.isEmpty(jobInfo.getJtoken())) {
                    String jobUrl = ApiUrls.buildJobUrl(
                            jobInfo.getJobid()
                            , cardWebView
                                    .getKnowledgeId()
                            , cardWebView.getCourseId()
                            , cardWebView
                                    .getClazzId()
                            , jobInfo.getJtoken());
                    new Thread(new StatusCheckTask(this,jobUrl)).start();
                }
            }
        }
    }

    @Override
    public void release() {
        // Unregistering before the base release stops further events from reaching this instance.
        EventBus.getDefault().unregister(this);
        super.release();
    }
}

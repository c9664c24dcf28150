/*
 * Reads a book link from the launching intent, takes its ssid and usestyle query parameters, and
 * passes the link to PathRequestActivity to carry out the request. openBookUrl stops early when
 * the link cannot be parsed, has no ssid, or has usestyle 2 for an ssid already on the shelf,
 * which shows an alert saying the book already exists. A non-OK result from that request returns
 * through onActivityResult and is posted to the PathResponseHandler made in onCreate.
 */
package com.elnoren.reader.openbook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.elnoren.core.BaseActivity2;
import com.elnoren.core.util.DialogUtil;
import com.elnoren.core.util.StringUtil;
import com.elnoren.dao.ShelfDao;
import com.elnoren.pathserver.PathHandler;
import com.elnoren.pathserver.PathRequestActivity;
import com.elnoren.util.AppPaths;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.net.URI;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public class OpenBookActivity extends BaseActivity2 {

    /**
     * Request code checked in onActivityResult to pick out results of the launch made in
     * openBookUrl.
     */
    protected static final int REQUEST_OPEN_BOOK = 1;
    @Inject
    @Named("uniqueId")
    public String uniqueId;
    private PathHandler pathHandler;
    @Inject
    public ShelfDao shelfDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("OpenBookActivity", "onCreate...");
        String bookProtocal = getIntent().getDataString();
        // Created before openBookUrl runs, so a later onActivityResult has a handler to post to.
        pathHandler = new PathResponseHandler(this).setContext(this);

        // The link is opened at once with page type and page number both 0.
        openBookUrl(bookProtocal, 0, 0);

    }

    public boolean openBookUrl(String bookProtocol, int pageType, int pageNo) {
        String ssid = null;
        int usestyle = -1;
        URI uri;
        List<NameValuePair> param;
        try {
            uri = new URI(bookProtocol);
            // Query values are decoded as GBK; any parse failure, including a null link, is logged
            // and gives false.
            param = URLEncodedUtils.parse(uri, "gbk");
        } catch (Exception e) {
            Log.e("OpenBookActivity", "url parse error", e);
            return false;
        }

        // If a key repeats, the last value wins because each match overwrites the earlier one;
        // other parameters are ignored.
        for (NameValuePair p : param) {
            if (p.getName().equals("ssid"))
                ssid = p.getValue();
            else if (p.getName().equals("usestyle"))
                usestyle = StringUtil.toInt((Object) p.getValue());
        }
        if (StringUtil.isEmpty(ssid))
            return false;

        // usestyle stays -1 when absent, so only an explicit 2 triggers the shelf check.
        boolean needDownload = usestyle == 2;
        if (needDownload && shelfDao.isExist(ssid)) {
            DialogUtil.showAlertText(this, "这本书已经存在!");
            return false;
        }

        try {
            Log.v("dev", "--------" + bookProtocol);
            Intent i = new Intent();
            //不保留到历史activity栈中
            i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            i.setClass(OpenBookActivity.this, PathRequestActivity.class);
            i.putExtra("bookProtocal", bookProtocol);
            i.putExtra("readerAction", AppPaths.READER_ACTION);
            i.putExtra("uniqueId", uniqueId);
            i.putExtra("page_type", pageType);
            i.putExtra("page_no", pageNo);
            startActivityForResult(i, REQUEST_OPEN_BOOK);
        } catch (ActivityNotFoundException e) {
            Log.e("OpenBookActivity", "ActivityNotFound", e);
        }
        // true is returned once the launch was tried, also when no matching activity was found and
        // the exception was only logged.
        return true;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Only non-OK results are passed on, with the result code as the message's what value;
        // RESULT_OK posts nothing.
        if (requestCode == REQUEST_OPEN_BOOK && resultCode != Activity.RESULT_OK) {
            pathHandler.sendEmptyMessage(resultCode);
        }
    }

}

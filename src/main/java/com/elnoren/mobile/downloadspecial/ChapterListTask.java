/*
 * Fetches a chapter list from a URL, parses the JSON response into a ChapterItem and reports the
 * outcome to an optional ChapterListCallback. onPreExecute fires onStart, doInBackground delegates
 * to loadChapterItem, and onPostExecute hands the parsed item to handleResult, which picks
 * onSuccess or onFailed. setCallback has to be called before the task is executed, or onStart is
 * skipped.
 */
package com.elnoren.mobile.downloadspecial;

import com.elnoren.mobile.downloadspecial.bean.ChapterItem;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.gartetor.common.JsonParser;
import com.gartetor.task.MyAsyncTask;
import com.gartetor.util.HttpUtils2;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;

public class ChapterListTask extends MyAsyncTask<Void, Void, ChapterItem> {

    public static final int DEFAULT_TYPE = 1;
    private ChapterListCallback callback;

    @Override
    protected void onPostExecute(ChapterItem chapterItem) {
        handleResult(chapterItem);
    }

    @Override
    protected ChapterItem doInBackground(Void... voids) {
        return loadChapterItem(voids);
    }

    public interface ChapterListCallback {
        void onFailed(String msg);

        void onSuccess(ArrayList<ChildrenBean> chapters, String msg);

        void onStart();
    }

    private String url;

    public ChapterListTask(String url) {
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (callback != null) {
            callback.onStart();
        }
    }

    /**
     * The varargs are ignored. It returns null when the url is empty or the response body is
     * empty, and handleResult turns that null into a generic failure.
     */
    protected ChapterItem loadChapterItem(Void... voids) {
        String content = null;
        if (!StringUtils3.isEmpty(url)) {
            content = HttpUtils2.getContent(url);
            if (!StringUtils3.isEmpty(content)) {
                JsonParser parser = JsonParser.getInstance();
                return parser.fromJson(content, ChapterItem.class);
            }
        }
        return null;
    }

    /**
     * A result code of exactly 1 counts as success and passes the data's list plus msg. Any other
     * code passes getErrorMsg. A null item, meaning no url, no content or no parse, gets a fixed
     * "failed to load chapter list" message.
     */
    protected void handleResult(ChapterItem channelData) {
        // The parent's onPostExecute is called here because the onPostExecute override only
        // delegates to this method.
        super.onPostExecute(channelData);
        if (channelData != null) {
            if (channelData.getResult() == 1) {
                if (callback != null) {
                    callback.onSuccess(channelData.getData().getList(), channelData.getMsg());
                }
            } else {
                if (callback != null) {
                    callback.onFailed(channelData.getErrorMsg());
                }
            }
        } else {
            if (callback != null) {
                callback.onFailed("获取章节列表失败!!!");
            }
        }

    }

    public void setCallback(ChapterListCallback callback) {
        this.callback = callback;
    }

}

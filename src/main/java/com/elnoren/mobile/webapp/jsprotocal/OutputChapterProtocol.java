/*
 * Opens ResourceSelectorFragment in SPECIAL_CHAPTER mode for CLIENT_OUTPUT_CHAPTER and registers a
 * ChapterSelectCallback, so the chapters chosen there are sent back to the page. The starting
 * cataid list comes from a JSON literal in handle rather than from params.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.gartetor.ui.WebClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutputChapterProtocol extends BaseJsProtocalExecutor {

    private Activity activity4;
    /**
     * Created with this protocol as owner, so the callback can call triggerJs on it.
     */
    private EmptyChildrenLoadListener chapterListener = new ChapterSelectCallback(this);

    public OutputChapterProtocol(Activity activity, WebClient webClient) {
        super(activity, webClient);
        this.activity4 = activity;
        this.clientName = "CLIENT_OUTPUT_CHAPTER";
    }

    @Override
    public void handle(String params) {
        try {
            if (params != null && params.isEmpty()) {

            }
            // 写死假数据
            List<String> startCataidList = new ArrayList<>();
            String str = "{\"cataidList\":[{\"cataid\":100000001},{\"cataid\":100000017}]}";
            JSONObject json = new JSONObject(str);
            JSONArray array = json.optJSONArray("cataidList");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                // optString turns each numeric cataid into text, giving the list "100000001",
                // "100000017".
                startCataidList.add(object.optString("cataid"));
            }


            Intent intent = ResourceSelectorFragment.createIntent(activity4, ResourceSelectorFragment.OPEN_MODE.SPECIAL_CHAPTER.ordinal(), false,
                    startCataidList, null, 0, false);
            // The listener is set on the ChildrenLoader singleton before the activity starts, so
            // it is in place when a selection is delivered.
            ChildrenLoader.getInstance().setListener(chapterListener);
            activity4.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

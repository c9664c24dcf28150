/*
 * Builds a chapter object from loaded child resources and inserts it into the editor page as JSON.
 * A null or empty children list inserts nothing.
 */
package com.elnoren.mobile.editor.html;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.editor.bean.SubResJsonInfos;
import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class SubResourceCallback extends EmptyChildrenLoadListener {
    
    final HtmlEditorFragment editor;
    
    SubResourceCallback(HtmlEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onChildrenLoaded(List<ChildrenBean> childrenList, String resuid, String resJson) {
        if (childrenList != null && !childrenList.isEmpty()) {
            SubResJsonInfos subInfo = new SubResJsonInfos();
            List<SubResJsonInfos.ChapterItems> chapterl = new ArrayList<SubResJsonInfos.ChapterItems>();
            for (ChildrenBean children : childrenList) {
                // Null entries are skipped, so the chapter list may be shorter than childrenList.
                // Each id becomes a string, e.g. 42 becomes "42".
                if (children != null) {
                    SubResJsonInfos.ChapterItems items = new SubResJsonInfos.ChapterItems();
                    items.setChapterid(children.getId() + "");
                    items.setName(children.getName());
                    chapterl.add(items);
                }
            }
            subInfo.setChapterList(chapterl);
            // An empty resJson leaves the download URL unset. Unparsable JSON or a missing
            // logopath is only printed, and the insert still goes ahead.
            if (!StringUtils3.isEmpty(resJson)) {
                try {
                    JSONObject json = new JSONObject(resJson);
                    subInfo.setDownUrl((String) json.get("logopath"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            
            // A NumberFormatException from setResuid is only printed, so the chapter is still
            // inserted.
            try {
                subInfo.setResuid(resuid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Chapter type "0" is fixed for every object this callback inserts.
            subInfo.setChaptertype("0");
            String json = JsonParser.getInstance().toJson(subInfo);
            editor.editorBridge.insertChapterObject(json);
        }
    }
    
}

/*
 * Receives the chapters picked in the selector opened by OutputChapterProtocol and sends their ids
 * back to the page under CLIENT_OUTPUT_CHAPTER through the owner's triggerJs.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.gartetor.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ChapterSelectCallback extends EmptyChildrenLoadListener {
    ChapterSelectCallback(OutputChapterProtocol owner) {
        super();
        this.owner = owner;
    }


    final OutputChapterProtocol owner;

    @Override
    public void onChildrenLoaded(List<ChildrenBean> childrenList, String ztid, String bookName) {
        // A null or empty selection sends nothing, so the page gets no callback.
        if (childrenList == null || childrenList.isEmpty()) {
            return;
        }
        List<String> knowledgeIdList = new ArrayList<String>();
        for (int i = 0; i < childrenList.size(); i++) {
            knowledgeIdList.add("" + childrenList.get(i).getId());
        }
        try {
            // The payload is nested as strings. selectInfo holds JSON text whose knowledgeids
            // field is itself the JsonParser output for the id list, so the page must parse twice
            // to reach the ids, which were turned into strings first.
            String selectedKnowledgeids = JsonParser.getInstance().toJson(knowledgeIdList);
            JSONObject jsonObject1 = new JSONObject();
            jsonObject1.put("knowledgeids", selectedKnowledgeids);
            jsonObject1.put("ztid", ztid);

            String selectInfo = jsonObject1.toString();
            JSONObject jsonObject2 = new JSONObject();
            jsonObject2.put("selectInfo", selectInfo);

            owner.triggerJs("CLIENT_OUTPUT_CHAPTER", jsonObject2.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

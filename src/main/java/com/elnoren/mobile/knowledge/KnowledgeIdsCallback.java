/*
 * Receives the children loaded under a parent item and forwards their ids, together with the ztId,
 * as one JSON string to the listener's onCodeInput.
 */
package com.elnoren.mobile.knowledge;

import com.elnoren.fanya.aphone.ui.course.OnCodeInputListener;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.ChildrenLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class KnowledgeIdsCallback implements ChildrenLoader.ChildrenLoadCallback {
    final OnCodeInputListener courseView;
    final CourseNavigator courseNavigator;

    KnowledgeIdsCallback(CourseNavigator courseNavigator, OnCodeInputListener courseView) {
        this.courseNavigator = courseNavigator;
        this.courseView = courseView;
    }

    @Override
    public void onResourcesLoaded(List<Resource> selectedResources) {

    }

    @Override
    public void onChildrenLoaded(List<ChildrenBean> children, String ztId, String parentId) {
        // A null or empty list sends nothing, so the listener is never called with an empty id
        // array.
        if (children == null || children.isEmpty()) {
            return;
        }
        try {
            // Example: ztId z1 and two children whose ids are A and B produce a ztid entry of z1
            // and a knowledgeids array of A then B; ids keep list order.
            JSONObject obj = new JSONObject();
            obj.put("ztid", ztId);
            JSONArray arr = new JSONArray();
            for (ChildrenBean currChild : children) {
                arr.put(currChild.getId());
            }
            obj.put("knowledgeids", arr);
            courseView.onCodeInput(obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Receives the resources chosen in the selector and sends them to the page through the owning
 * executor's triggerJs under CLIENT_SELECT_RES. The payload is {"selectInfo": <JSON text of the
 * list>}. A null or empty list sends nothing.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.common.JsonParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class ResourceSelectListener extends EmptyChildrenLoadListener {
    final ResourceSelectExecutor executor;

    ResourceSelectListener(ResourceSelectExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void onResourcesLoaded(List<Resource> __selectedResources) {
        if (__selectedResources != null && !__selectedResources.isEmpty()) {
            // The serializer gets a new ArrayList holding the same items, not the caller's list. A
            // serialization error is only logged, and nothing is sent.
            List<Resource> selectedResources = new ArrayList<Resource>();
            selectedResources.addAll(__selectedResources);
            try {
                JsonParser jsonParser = JsonParser.getInstance();
                String json = jsonParser.toJson(selectedResources);
                JSONObject jsonObj = new JSONObject();
                jsonObj.put("selectInfo", json);
                executor.triggerJs("CLIENT_SELECT_RES", jsonObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

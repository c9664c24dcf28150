/*
 * Takes the resources chosen in the selector, as reported through ChildrenLoader, and passes them
 * to the listener as a JSON array of objects holding only an "id". Keys with a "mooc_" prefix lose
 * it, and empty keys are dropped.
 */
package com.elnoren.mobile.knowledge;

import com.elnoren.fanya.aphone.ui.course.OnCodeInputListener;
import com.elnoren.mobile.downloadspecial.bean.ChildrenBean;
import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.Resource;
import com.gartetor.util.StringUtils3;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class ResourceSelectCallback implements ChildrenLoader.ChildrenLoadCallback {
	final CourseNavigator owner;
	final OnCodeInputListener  listener;

	ResourceSelectCallback(CourseNavigator owner, OnCodeInputListener resourceSelectCallback) {
		this.owner = owner;
		this.listener = resourceSelectCallback;
	}

	@Override
	public void onChildrenLoaded(List<ChildrenBean> childrenBeen, String caller, String chapterId) {

	}

	@Override
	public void onResourcesLoaded(List<Resource> resources) {
		// An empty selection never reaches the listener.
		if (!resources.isEmpty()) {
			// 格式化选择的资源
			try {
				JSONArray jsonArray = new JSONArray();

				for (Resource resource : resources) {
					JSONObject jsonObject = new JSONObject();
					String id = resource.getKey();
					if (!StringUtils3.isEmpty(id)) {
						// Strips the prefix, so "mooc_123" becomes "123"; other keys pass
						// unchanged.
						if (id.startsWith("mooc_")) {
							int start = "mooc_".length();
							id = id.substring(start);
						}
						jsonObject.put("id", id);
						jsonArray.put(jsonObject);
					}
				}
				// The listener gets text such as [{"id":"123"}], or "[]" if every key was empty.
				listener.onCodeInput(jsonArray.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

}

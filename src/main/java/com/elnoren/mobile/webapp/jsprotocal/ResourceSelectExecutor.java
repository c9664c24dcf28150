/*
 * Opens the local resource selector for the page. The picked resources come back through a
 * listener registered on the shared ChildrenLoader. For an empty request, handle builds a plain
 * selector intent. Otherwise it adds category ids, suffix filters and an empty-folder flag from
 * the JSON. It then registers ResourceSelectListener and starts the selector. onDestroy
 * unregisters the listener.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Intent;

import com.elnoren.mobile.resource.ChildrenLoader;
import com.elnoren.mobile.resource.EmptyChildrenLoadListener;
import com.elnoren.mobile.resource.ui.ResourceSelectorFragment;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 资源选择协议
 */
public class ResourceSelectExecutor extends BaseJsProtocalExecutor {
	
	/**
	 * Kept as a field so the same instance is registered in handle and cleared in onDestroy.
	 */
	private EmptyChildrenLoadListener resourceListener = new ResourceSelectListener(this);
	
	private int ignoreEmptyFolder;
	public ResourceSelectExecutor(Activity activity, WebClient webClient) {
		super(activity, webClient);
		this.clientName = "CLIENT_SELECT_RES";
	}

	@Override
	public void handle(String json) {
		try {
			Intent intent;
			if (StringUtils3.isEmpty(json)) {
				intent = ResourceSelectorFragment
						.createIntent(activity,
								ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
								false);
			} else {
				List<String> cataidList = new ArrayList<String>();
				List<String> suffixList = new ArrayList<String>();
				JSONObject jsonObject = new JSONObject(json);
				JSONArray cataidArray = jsonObject.optJSONArray("cataidList");
				for (int i = 0; i < cataidArray.length(); i++) {
					JSONObject object = cataidArray.optJSONObject(i);
					String cataid = object.optString("cataid");
					// Copies of 100000017 are skipped here because it is appended once after the
					// loop, so it always ends up last. Example: ids ["100000017","5"] become
					// ["5","100000017"].
					if (!StringUtils3.isEqual(cataid, "100000017")) {
						cataidList.add(cataid);
					}
				}
				cataidList.add("100000017");

				JSONArray suffixArray = jsonObject.optJSONArray("suffixList");
				if (suffixArray != null) {
					for (int j = 0; j < suffixArray.length(); j++) {
						JSONObject object = suffixArray.optJSONObject(j);
						String suffix = object.optString("suffix");
						suffixList.add(suffix);
					}
				}
				// Any suffix filter also adds 100000019 once, after 100000017. Example: ids [5]
				// with suffixes [pdf] give [5, 100000017, 100000019].
				if (suffixList.size()>0&&!cataidList.contains("100000019")) {
					cataidList.add("100000019");
				}
				ignoreEmptyFolder = jsonObject.optInt("ignoreEmptyFolder",0);
				// Any non-zero value, such as 2, turns the flag on. A missing key defaults to 0,
				// which means off.
				boolean ignoreEmptyfoder = ignoreEmptyFolder != 0 ? true : false;
				intent = ResourceSelectorFragment
						.createIntent(activity,
								ResourceSelectorFragment.OPEN_MODE.LOCAL_SELECT.ordinal(),
								false,
								cataidList,
								suffixList,
								0,
								ignoreEmptyfoder);
			}
			
			// Set before the selector starts, on the single shared loader instance.
			ChildrenLoader.getInstance().setChildrenLoadListener(resourceListener);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDestroy() {
		// Both the field and the loader's reference are cleared, so the shared loader no longer
		// reaches this executor through the listener.
		resourceListener = null;
		ChildrenLoader loader = ChildrenLoader.getInstance();
		loader.setChildrenLoadListener(null);
        super.onDestroy();
	}
}

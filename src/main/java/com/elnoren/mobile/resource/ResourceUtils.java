/*
 * Stateless static helpers for Resource objects. They read folder contents, build a root folder
 * entry, match cataids and file suffixes against optional filter lists, and parse a Resource from
 * a JSON string.
 */
package com.elnoren.mobile.resource;

import java.util.List;

import org.json.JSONObject;

import com.gartetor.common.JsonParser;
import com.gartetor.util.StringUtils3;

/**
 * 资源对象的工具类
 */
public class ResourceUtils {
	/**
	 * Casts getContents() to FolderInfo, so contents of any other type throw ClassCastException.
	 */
	public static FolderInfo getFolderInfo(Resource resource) {
		return (FolderInfo) resource.getContents();
	}

	/**
	 * Both the resource and its FolderInfo get cfid -1. The folder, named 根目录, is stored as JSON
	 * content under cataid 100000017.
	 */
	public static Resource createRootFolder() {
		Resource resource = new Resource();
		resource.setCfid(-1);
		resource.setCataid("100000017");
		FolderInfo folderInfo = new FolderInfo();
		folderInfo.setFolderName("根目录");
		folderInfo.setCfid(-1l);
		resource.setContent(JsonParser.getInstance().toJson(folderInfo));
		return resource;
	}

	/**
	 * A null list means no filter, so every cataId matches; an empty list matches nothing.
	 */
	public static boolean matchesAny(String cataId, List<String> list) {
		if (list != null) {
			for (String id : list) {
				if (StringUtils3.isEqual(cataId, id)) {
					return true;
				}
			}
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Only cataid 100000019 resources are checked, through their YunPan suffix. Every other
	 * resource returns false whatever the list holds.
	 */
	public static boolean isSuffixAllowed(Resource resource,
			List<String> suffixList) {
		if (StringUtils3.isEqual(resource.getCataid(), "100000019")) {
			YunPan yunpan = (YunPan) ResourceConverter.resourceToDetailObject(resource);
			String suffix = yunpan.getSuffix();
			return endsWithAny(suffix, suffixList);
		}
			
		return false;
	}

	/**
	 * Unlike matchesAny, an empty list here accepts every string, and a null list throws
	 * NullPointerException on isEmpty().
	 */
	private static boolean endsWithAny(String str, List<String> suffixList) {
		if (!suffixList.isEmpty()) {
			for (String string : suffixList) {
				if (StringUtils3.endsWith(str, string)) {
					return true;
				}
			}
		} else {
			return true;
		}
		return false;
	}
	
	/**
	 * Missing fields fall back to the opt* defaults, an empty string or 0, and norder feeds the
	 * order. Content is set only when it is a JSON object. A parse failure prints the stack trace
	 * and returns null.
	 */
	public static Resource parseResource(String jsonStr) {
        Resource resource = null;
        try {
            JSONObject result = new JSONObject(jsonStr);
            resource = new Resource();
            resource.setCataid(result.optString("cataid"));
            resource.setCataName(result.optString("cataName"));
            resource.setKey(result.optString("key"));
            resource.setCfid(result.optLong("cfid"));
            JSONObject content = result.optJSONObject("content");
            if (content != null) {
                resource.setContent(content.toString());
            }
            resource.setTopsign(result.optInt("topsign"));
            resource.setOrder(result.optInt("norder"));
        } catch (Exception e) {
            e.printStackTrace();
            resource = null;
        }
        return resource;
    }
}

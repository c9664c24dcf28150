/*
 * Defines the string category ids that tag each resource, a shared id-to-display-name table, and
 * static predicates that classify a resource by its cataid and topsign. Several predicates do more
 * than compare ids. isClazzResource and isTushuResource parse the resource content through
 * ResourceConverter.resourceToDetailObject and inspect the object it returns. isCourseResource
 * combines them. The name table is a static map that only the constructor fills, so any lookup
 * through it depends on an instance having been created first.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.mobile.app.AppInfo;
import com.gartetor.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class ResourceCategory {

    // 应用
    public final static String APP_CATA_ID = "0";
    // 专题
    public final static String TOPIC_CATA_ID = "100000001";
    // 课程
    public final static String COURSE_CATA_ID = "100000002";
    // 图书馆
    public final static String LIBRARY_CATA_ID = "100000003";
    // 书架
    public final static String BOOKSHELF_CATA_ID = "100000004";
    // 报纸
    public final static String NEWSPAPER_CATA_ID = "100000005";
    // 期刊
    public final static String PERIODICAL_CATA_ID = "100000006";
    // 公开课
    public final static String OPEN_COURSE_CATA_ID = "100000007";
    // 网络阅读
    public final static String WEB_READING_CATA_ID = "100000008";
    // 移动应用
    public final static String MOBILE_APP_CATA_ID = "100000009";
    // 视频
    public final static String VIDEO_CATA_ID = "100000011";
    // 有声读物
    public final static String AUDIO_CATA_ID = "100000012";
    // 小组
    public final static String GROUP_CATA_ID = "100000013";
    // 文件夹
    public final static String FOLDER_CATA_ID = "100000014";
	//网页
	public final static String WEB_CATA_ID = "100000015";
	//视频系列
	public final static String VIDEO_SERIES_CATA_ID = "100000016";
    //自定义文件夹
	public final static String CUSTOM_FOLDER_CATA_ID = "100000017";
    //地区
	public final static String REGION_CATA_ID = "100000018";
	public final static String CLOUD_DISK_CATA_ID = "100000019";
	public final static String TOPIC_RES_CATA_ID = "100000020";
	public final static String NOTE_CATA_ID = "100000021";
	public final static String LINK_CATA_ID = "100000022";
    //笔记本
	public final static String NOTEBOOK_CATA_ID = "100000023";
	public final static String SPECIAL_CATA_ID = "100000024";
    public static final String CATA_TAG_KEY = "CATA_TAG";
    public final static String SHARED_DATA_TAG_KEY = "SHAREDDATA_TAG";

    /**
     * Maps a cataid to its display name. It is public, mutable and shared by every caller. It
     * holds entries only for the ids put in the constructor, so ids such as folder, web or
     * notebook map to null.
     */
    public static Map<String, String> CATA_NAMES = new HashMap<String, String>();
    
    // the name table is filled each time an instance is created
    public ResourceCategory() {
    	// The map is empty before the first instance exists, so every get returns null until then.
    	// Later constructions rewrite the same fourteen entries with the same values.
    	CATA_NAMES.put(APP_CATA_ID, "应用");
    	CATA_NAMES.put(TOPIC_CATA_ID, "专题");
        CATA_NAMES.put(COURSE_CATA_ID, "课程");
        CATA_NAMES.put(LIBRARY_CATA_ID, "图书馆");
        CATA_NAMES.put(BOOKSHELF_CATA_ID, "书架");
        CATA_NAMES.put(NEWSPAPER_CATA_ID, "报纸");
        CATA_NAMES.put(PERIODICAL_CATA_ID, "期刊");
        CATA_NAMES.put(OPEN_COURSE_CATA_ID, "公开课");
        CATA_NAMES.put(WEB_READING_CATA_ID, "网络阅读");
        // The mobile app id shares the display name of the plain app id.
        CATA_NAMES.put(MOBILE_APP_CATA_ID, "应用");
        CATA_NAMES.put(VIDEO_CATA_ID, "视频");
        CATA_NAMES.put(AUDIO_CATA_ID, "有声读物");
        CATA_NAMES.put(GROUP_CATA_ID, "小组");
        CATA_NAMES.put(CLOUD_DISK_CATA_ID, "云盘");
    }
    
    /**
     * Returns true for five ids: app, topic, periodical, mobile app and library. ResourceConverter
     * turns resources with exactly these ids into an AppInfo. It calls equals on the argument, so
     * a null cataid throws NullPointerException, unlike isChannelCata.
     */
    public static boolean isTopLevelCataid(String cataid) {
    	if (cataid.equals(APP_CATA_ID) ||
    	        cataid.equals(TOPIC_CATA_ID) ||
                cataid.equals(PERIODICAL_CATA_ID) || 
                cataid.equals(MOBILE_APP_CATA_ID) || 
                cataid.equals(LIBRARY_CATA_ID)) {
    		return true;
    	}
    	return false;
    }

    /** Apps and the other categories whose resources hold an AppInfo. */
    public static boolean isAppCata(String cataid) {
        return isTopLevelCataid(cataid);
    }

    /** Newspapers, web reading, videos and audios: resources that hold an RSS channel. */
    public static boolean isChannelCata(String cataid) {
        // Calling equals on the constant first makes this return false for a null cataid instead
        // of throwing. The set is the same four ids as isMediaCataid and isMediaResource.
        return NEWSPAPER_CATA_ID.equals(cataid) || WEB_READING_CATA_ID.equals(cataid)
                || VIDEO_CATA_ID.equals(cataid) || AUDIO_CATA_ID.equals(cataid);
    }

    /** A resource fixed in place (topsign 2) is neither pinned nor unpinned. */
    public static boolean isStickDisabled(Resource resource) {
        return resource.getTopsign() == 2;
    }

    /** A resource fixed in place (topsign 2) cannot be removed. */
    public static boolean isDeletable(Resource resource) {
        // This is the exact negation of isStickDisabled, so a resource can be pinned exactly when
        // it can be deleted.
        return resource.getTopsign() != 2;
    }

    /**
     * Same four ids as isChannelCata, but it calls equals on getCataid(), so a null cataid throws.
     */
    public static boolean isMediaResource(Resource resource) {
        if (resource.getCataid().equals(NEWSPAPER_CATA_ID) ||
        		resource.getCataid().equals(WEB_READING_CATA_ID) ||
        		resource.getCataid().equals(VIDEO_CATA_ID) ||
        		resource.getCataid().equals(AUDIO_CATA_ID)) {
            return true;
        }
        return false;
    }
    
    /**
     * Same check as isChannelCata over the same four ids, except that a null argument throws
     * instead of returning false.
     */
    public static boolean isMediaCataid(String cataid) {
    	if(cataid.equals(NEWSPAPER_CATA_ID) ||
        		cataid.equals(WEB_READING_CATA_ID) ||
        		cataid.equals(VIDEO_CATA_ID) ||
        		cataid.equals(AUDIO_CATA_ID)) {
            return true;
        }
        return false;
    }

    /**
     * && binds tighter than ||, so this is true in two cases: the cataid is neither course nor
     * bookshelf and the resource is not the tushu app, or the resource is a teacher course or a
     * class resource. A newspaper (100000005) is true through the first group, and a bookshelf
     * resource is false. A course is true either way, because isTeacherCourse and isClazzResource
     * together cover every course key.
     */
    public static boolean isCourseResource(Resource resource) {
        return !StringUtil.isEqual(resource.getCataid(), ResourceCategory.COURSE_CATA_ID)
                && !StringUtil.isEqual(resource.getCataid(), ResourceCategory.BOOKSHELF_CATA_ID)
                && !isTushuResource(resource)
                || isTeacherCourse(resource) || isClazzResource(resource);
    }

    /**
     * Only course-id resources reach the key check. For them a null key throws, and any key
     * containing "tea" counts.
     */
    public static boolean isTeacherCourse(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.COURSE_CATA_ID)) {
            if (resource.getKey().contains("tea")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Parses the content on every call. resourceToDetailObject builds a Clazz for any course key
     * lacking "tea", so this is true for exactly those course resources and false for teacher
     * courses.
     */
    public static boolean isClazzResource(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.COURSE_CATA_ID)) {
            Object object = ResourceConverter.resourceToDetailObject(resource);
            if (object instanceof Clazz) {
                return true;
            }
        }
        return false;
    }

    /**
     * Alias of isTushuResource.
     */
    public static boolean isBookResource(Resource resource) {
        return isTushuResource(resource);
    }
    
    /**
     * Only resources with the app id "0" are parsed. Their content must yield an AppInfo whose
     * appId equals "tushu". Every other cataid returns false without parsing.
     */
    public static boolean isTushuResource(Resource resource) {
        if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.APP_CATA_ID)) {
            Object object = ResourceConverter.resourceToDetailObject(resource);
            if (object instanceof AppInfo) {
                if (StringUtil.isEqual(((AppInfo) object).getAppId(), "tushu")) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Converts in both directions between stored Resource records, which carry a category id, a key
 * and a JSON content string, and the domain objects of each category. resourceToObject and
 * resourceToDetailObject dispatch on the cataid to per-category parsers that read named fields
 * from the content. resourceToDetailObject covers more categories and yields channel objects, not
 * collection objects, for the media ids. The reverse path (toResource, appToResource,
 * channelToResource, folderToResource, groupToResource) builds a Resource with cataid, key and
 * content, taking display names from ResourceCategory.CATA_NAMES. Most parsers catch parse
 * failures, print them and return a partly filled object instead of throwing.
 */
package com.elnoren.mobile.resource;

import com.elnoren.fanya.common.ServerConfig;
import com.elnoren.fanya.common.model.Clazz;
import com.elnoren.fanya.common.model.Course;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.app.AppInfoParser;
import com.elnoren.mobile.clouddisk.CloudDiskFile;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.note.NoteBook;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.rss.RssCollectionsInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.util.TextUtil;
import com.gartetor.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResourceConverter {
	
	/**
	 * Top-level fields that groupToJsonString strips from a serialized Group before it is stored
	 * as resource content. A listed key that is absent from the JSON is simply skipped.
	 */
	public static final String[] GROUP_EXCLUDED_KEYS = new String[] {"folderId", "groupAuth", "isCheck", "ispublic", "lastTopic", "lastUpdateTime", "logo", "mem_count", "status_join", "top", "topic_Count", "nowTime", "notice", "check", "groupUnReadMsgCount", "joinState", "source", "fid"};
	
	/**
	 * Key/value pairs read by groupToJsonString. A field is dropped from the stored group JSON
	 * only when its key is present and its value equals the mapped value.
	 */
	public static final Map<String, Object> GROUP_FILTER_MAP = new ResourceClassBridge.FilterHashMap<String, Object>();
    
    /**
     * List-level conversion. Top-level ids give an AppInfo, the four media ids give an
     * RssCollectionsInfo, and every other id, course included, yields null. A null cataid throws
     * inside isTopLevelCataid.
     */
    public static Object resourceToObject(Resource resource) {
        Object object = null;
        if (ResourceCategory.isTopLevelCataid(resource.getCataid())) {
            AppInfo appInfo = toAppInfo(resource);
            object = appInfo;
        } else if (resource.getCataid().equals(ResourceCategory.COURSE_CATA_ID)) {
            // courses are not converted here
        } else if (resource.getCataid().equals(ResourceCategory.NEWSPAPER_CATA_ID)) {
            RssCollectionsInfo collection = toNewsCollection(resource);
            object = collection;
        } else if (resource.getCataid().equals(ResourceCategory.WEB_READING_CATA_ID)) {
        		RssCollectionsInfo collection = toCateCollection(resource);
        		object = collection;
        } else if (resource.getCataid().equals(ResourceCategory.VIDEO_CATA_ID)) {
        		RssCollectionsInfo collection = toVideoCollection(resource);
        		object = collection;
        } else if (resource.getCataid().equals(ResourceCategory.AUDIO_CATA_ID)) {
        		RssCollectionsInfo collection = toAudioCollection(resource);
        		object = collection;
        }
        return object;
    }

    /**
     * Reads otherConfig.authorPuid from the content JSON. It returns null when the content is
     * empty, is not valid JSON or has no otherConfig object. It returns an empty string when
     * otherConfig exists but lacks authorPuid, because optString defaults to empty.
     */
    public static String getAuthorPuid(String content) {
        String authorPuid = null;
        try {
            if (!StringUtil.isEmpty(content)) {
                JSONObject otherConfig = new JSONObject(content).optJSONObject("otherConfig");
                if (otherConfig != null) {
                    authorPuid = otherConfig.optString("authorPuid");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return authorPuid;
    }
    
    /**
     * Owner and unit are copied before parsing, so they survive a JSONException. The rest of the
     * AppInfo then holds whatever AppInfoParser had set, or its defaults.
     */
    public static AppInfo toAppInfo(Resource resource) {
        AppInfo appInfo = new AppInfo();
        appInfo.setOwner(resource.getOwner());
        appInfo.setUnitId(resource.getUnitId());
        try {
            JSONObject jsonObject = new JSONObject(resource.getContent());
            AppInfoParser.populate(jsonObject, appInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return appInfo;
    }
    
    /**
     * The video collection stores seriesId in cateName and author in abstracts. resourceType 3 is
     * the same video code that channelToResource dispatches on.
     */
    private static RssCollectionsInfo toVideoCollection(Resource resource) {
    	RssCollectionsInfo collection = newCollectionInfo(resource);
    	try {
    		JSONObject jsonObject = new JSONObject(resource.getContent());
    		collection.setSiteId(jsonObject.optString("dxid"));
    		collection.setSiteName(jsonObject.optString("videoName"));
    		collection.setCateName(jsonObject.optString("seriesId"));
    		collection.setCover(jsonObject.optString("cover"));
    		collection.setAbstracts(jsonObject.optString("author"));
    		collection.setResourceType(3);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return collection;
    }
    
    /**
     * Stores itemCount as the episode count, 0 when absent. resourceType 4 is the audio code.
     */
    private static RssCollectionsInfo toAudioCollection(Resource resource) {
    	RssCollectionsInfo collection = newCollectionInfo(resource);
    	try {
    		JSONObject jsonObject = new JSONObject(resource.getContent());
    		collection.setSiteId(jsonObject.optString("dxid"));
    		collection.setSiteName(jsonObject.optString("audioName"));
    		collection.setAudioEpisode(jsonObject.optInt("itemCount"));
    		collection.setResourceType(4);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return collection;
    }

    /**
     * Web reading overwrites the category that newCollectionInfo copied from the resource with the
     * content's own cataid and cataName. resourceType 5 is the web-reading code.
     */
    private static RssCollectionsInfo toCateCollection(Resource resource) {
    	RssCollectionsInfo collection = newCollectionInfo(resource);
    	try {
    		JSONObject jsonObject = new JSONObject(resource.getContent());
    		collection.setCateId(jsonObject.optString("cataid"));
    		collection.setCateName(jsonObject.optString("cataName"));
    		collection.setSiteId(jsonObject.optString("uuid"));
    		collection.setSiteName(jsonObject.optString("channel"));
    		collection.setLogoUrl(jsonObject.optString("imgUrl"));
    		collection.setResourceType(5);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return collection;
    }
    
    /**
     * Newspaper collections take the category from the resource and the site data from dxid,
     * npName, cover and coverUrl. resourceType 2 is the newspaper code.
     */
    private static RssCollectionsInfo toNewsCollection(Resource resource) {
    	RssCollectionsInfo collection = newCollectionInfo(resource);
    	collection.setCateId(resource.getCataid());
    	collection.setCateName(resource.getCataName());
    	try {
    		JSONObject jsonObject = new JSONObject(resource.getContent());
    		collection.setSiteId(jsonObject.optString("dxid"));
    		collection.setSiteName(jsonObject.optString("npName"));
    		collection.setCover(jsonObject.optString("cover"));
    		collection.setLogoUrl(jsonObject.optString("coverUrl"));
    		collection.setResourceType(2);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return collection;
    }
    
    /**
     * Common base for all four collection builders. Category, owner and unit come from the
     * resource, not the content, so they are set even if the content then fails to parse.
     */
    private static RssCollectionsInfo newCollectionInfo(Resource resource) {
    	RssCollectionsInfo collection = new RssCollectionsInfo();
    	
    	collection.setCateId(resource.getCataid());
    	collection.setCateName(resource.getCataName());
    	collection.setOwner(resource.getOwner());
    	collection.setUnitId(resource.getUnitId());
    	
    	return collection;
    }
    
    /**
     * Detail conversion used by the category predicates and by the aliases below. It tests the
     * cataid branch by branch in order and returns null for ids with no branch, such as bookshelf
     * or link. Course resources split on the key: a key containing "tea" yields a Course and any
     * other key a Clazz, so a null course key throws.
     */
    public static Object resourceToDetailObject(Resource resource) {
        Object object = null;
        if (ResourceCategory.isTopLevelCataid(resource.getCataid())) {
            AppInfo appInfo = toAppInfo(resource);
            object = appInfo;
        } else if (resource.getCataid().equals(ResourceCategory.COURSE_CATA_ID)) {
            if (resource.getKey().contains("tea")) {
                object = toCourse(resource);
            } else {
                object = toClazz(resource);
            }
        } else if (resource.getCataid().equals(ResourceCategory.NEWSPAPER_CATA_ID)) {
            RssChannelInfo channel = toChannelInfo(resource);
            object = channel;
        } else if (resource.getCataid().equals(ResourceCategory.WEB_READING_CATA_ID)) {
        		RssChannelInfo channel = toCateChannelInfo(resource);
        		object = channel;
        } else if (resource.getCataid().equals(ResourceCategory.VIDEO_CATA_ID)) {
        		RssChannelInfo channel = toVideoChannelInfo(resource);
        		object = channel;
        } else if (resource.getCataid().equals(ResourceCategory.AUDIO_CATA_ID)) {
        		RssChannelInfo channel = toAudioChannelInfo(resource);
        		object = channel;
        } else if (resource.getCataid().equals(ResourceCategory.CUSTOM_FOLDER_CATA_ID)){
                FolderInfo folderInfo = toCustomFolder(resource);
                object = folderInfo;
    	} else if (resource.getCataid().equals(ResourceCategory.FOLDER_CATA_ID)) {
            FolderInfo folderInfo = toFolder(resource);
            object = folderInfo;
        } else if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.VIDEO_SERIES_CATA_ID)) {
            // toVideo is declared to return Object but always builds a ResVideo, so this cast
            // cannot fail.
            ResVideo video = (ResVideo) toVideo(resource);
            object = video;
        } else if (StringUtil.isEqual(resource.getCataid(), ResourceCategory.WEB_CATA_ID)) {
            object = parseWebResource(resource);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.GROUP_CATA_ID) ||
        		StringUtil.isEqual(resource.getCataid(), ResourceCategory.SPECIAL_CATA_ID)){
        	object = toGroup(resource);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.REGION_CATA_ID)){
        	object = toRegion(resource);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.CLOUD_DISK_CATA_ID)){
        	object = toYunPan(resource);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.TOPIC_RES_CATA_ID)){
        	object = toResTopic(resource);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.NOTE_CATA_ID)){
        	object = toResNote(resource);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.GROUP_CATA_ID)){
        	object = JsonParser.getInstance().fromJson(resource.getContent(), Group.class);
        } else if(StringUtil.isEqual(resource.getCataid(), ResourceCategory.NOTEBOOK_CATA_ID)){
        	object = JsonParser.getInstance().fromJson(resource.getContent(), NoteBook.class);
        }
        return object;
    }

    /**
     * 解析res类型的网页
     */
    public static Object parseWebResource(Resource resource) {
        // Null content gives null, not an empty ResWeb. Empty content is passed to ResWeb.parse as
        // is.
        return resource.getContent() != null ? ResWeb.parse(resource.getContent()) : null;
    }

    /**
     * Fields missing from the content default to empty strings, and candownload defaults to 0.
     * Invalid JSON returns a ResVideo with no fields set.
     */
    private static Object toVideo(Resource resource) {
        ResVideo resVideo = new ResVideo();
        try {
            JSONObject jsonObject = new JSONObject(resource.getContent());
            resVideo.setSeriesid(jsonObject.optString("seriesid"));
            resVideo.setTitle(jsonObject.optString("title"));
            resVideo.setImgUrl(jsonObject.optString("imgUrl"));
            resVideo.setCreator(jsonObject.optString("creator"));
            resVideo.setCandownload(jsonObject.optInt("candownload"));
            resVideo.setVideoItemUrl(jsonObject.optString("videoItemUrl"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resVideo;
    }

    public static Course toCourse(Resource resource) {
        Course course = new Course();

        ArrayList<Clazz> clazzList = new ArrayList<Clazz>();
        try {
            JSONObject jsonObject = new JSONObject(resource.getContent());
            String courseId =jsonObject.optString("id");
            course.id = courseId;
            // An id of the form prefix_fy_suffix keeps only the suffix, so "abc_fy_123" becomes
            // "123". Ids without "_fy_", and empty ids, are kept whole.
            if(!TextUtil.isEmpty(courseId)){
            	 int start = courseId.indexOf("_fy_");
                 if(start > -1){
                     start = start + "_fy_".length();
                     course.id = courseId.substring(start);
                 }
            }
            JSONObject object = jsonObject.optJSONObject("person");
            if (object != null) {
                JSONArray array = object.optJSONArray("data");
                // Only the first entry of person.data supplies the creator id. A missing person
                // object or an empty array leaves creatorId unset.
                if (array != null && array.optJSONObject(0) != null) {
                    course.creatorId = array.optJSONObject(0).optString("userid");
                }
            }
            // isMirror defaults to 0, so any value other than 1, including an absent field, makes
            // parsing call ServerConfig.setAllUrls with six nulls as a side effect.
            course.isMirror = jsonObject.optInt("isMirror", 0);
            if(course.isMirror != 1){
            	ServerConfig.setAllUrls(null,null,null,null,null,null);
            }
            course.imageurl = jsonObject.optString("imageurl");
            course.name = jsonObject.optString("name");
            course.teacherfactor = jsonObject.optString("teacherfactor");
            course.roletype = jsonObject.optInt("roletype");
            course.bbsid = jsonObject.optString("bbsid");
            JSONObject object1 = jsonObject.optJSONObject("clazz");
            if (object1 != null) {
            	JSONArray array1 = object1.optJSONArray("data");
            	// Each clazz.data entry contributes only its id and chatid. The list is assigned
            	// to the course only after the loop, so an exception before or inside the loop
            	// leaves clazzList unassigned.
            	if(array1!=null && array1.length()!=0){
            		for (int i = 0; i < array1.length(); i++) {
            			JSONObject object2 = array1.optJSONObject(i);
            			Clazz clazz = new Clazz();
            			clazz.id = object2.optString("id");
            			clazz.chatid = object2.optString("chatid");
            			clazzList.add(clazz);
            		}
            	}
            }
            course.clazzList = clazzList;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return course;
    }

    public static Clazz toClazz(Resource resource) {
        Clazz clazz = new Clazz();
        Course course = new Course();
        try {
            JSONObject jsonObject = new JSONObject(resource.getContent());
            String courseId = jsonObject.optString("id");
            clazz.isthirdaq = jsonObject.optInt("isthirdaq");
            clazz.information = jsonObject.optInt("information");
            clazz.discuss = jsonObject.optInt("discuss");
            clazz.knowledgeId = jsonObject.optString("knowledgeId");
            clazz.comeFrom = jsonObject.optInt("comeFrom");
            clazz.id = courseId;
            // When the id carries "_fy_", the suffix becomes the class id and isthirdaq is forced
            // to 0 whatever the content said. For example, "x_fy_42" gives id "42" and isthirdaq
            // 0.
            if (!TextUtil.isEmpty(courseId)) {
                int start = courseId.indexOf("_fy_");
                if (start > -1) {
                    start = start + "_fy_".length();
                    clazz.id = courseId.substring(start);
                    clazz.isthirdaq = 0;
                }
            }
            clazz.bbsid = jsonObject.optString("bbsid");
            clazz.isretire = jsonObject.optInt("isretire");
            clazz.chatid = jsonObject.optString("chatid");
            clazz.isstart = jsonObject.optBoolean("isstart");
            clazz.roletype = jsonObject.optInt("roletype");
            clazz.studentcount = jsonObject.optInt("studentcount");
            clazz.name = jsonObject.optString("name");
            JSONObject object = jsonObject.optJSONObject("course");
            // The nested course comes from the first course.data entry, with the same "_fy_"
            // stripping. If course exists without data, array.length() throws and the catch
            // returns the class without clazz.course set.
            if (object != null) {
                JSONArray array = object.optJSONArray("data");
                if (array.length() > 0) {
                    JSONObject jsonCourse = array.optJSONObject(0);
                    String id = jsonCourse.optString("id");
                    course.id = id;
                    if (!TextUtil.isEmpty(id)) {
                        int start = id.indexOf("_fy_");
                        if (start > -1) {
                            start = start + "_fy_".length();
                            course.id = id.substring(start);
                        }
                    }
                    course.isMirror = jsonCourse.optInt("isMirror", 0);
                    course.imageurl = jsonCourse.optString("imageurl");
                    course.name = jsonCourse.optString("name");
                    course.teacherfactor = jsonCourse.optString("teacherfactor");
                    course.defaultShowCatalog = jsonCourse.optInt("defaultShowCatalog");
                }
            }
            // When there is no course object, clazz.course is still set, to an empty Course.
            clazz.course = course;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return clazz;
    }

    /**
     * The folder id comes from the resource id, not the content. Apart from the JSON parse, it is
     * the first thing read, so a non-numeric id throws NumberFormatException, caught below, and
     * every other field stays unset. An empty id leaves cfid at its default.
     */
    public static FolderInfo toFolder(Resource resource) {
        FolderInfo folderInfo = new FolderInfo();
        try {
            JSONObject jsonObject = new JSONObject(resource.getContent());
            if (!TextUtil.isEmpty(resource.getId())) {
                folderInfo.setCfid(Long.parseLong(resource.getId()));
            }
            folderInfo.setPid(jsonObject.optLong("pid"));
            folderInfo.setFolderName(jsonObject.optString("folderName"));
            folderInfo.setLogopath(jsonObject.optString("logopath"));
            folderInfo.setUseClientTool(jsonObject.optInt("useClientTool"));
            folderInfo.setHasSubItem(jsonObject.optInt("hasSubItem"));
            folderInfo.setResurl(jsonObject.optString("resurl"));
            folderInfo.setUid(jsonObject.optString("uid"));
            folderInfo.setUnitId(resource.getUnitId());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return folderInfo;
    }
    
    /**
     * Reads the custom-folder layout written by folderToResource, where cfid lives in the content.
     * folderToResource does not write pid and shareType, so for such content they default to 0.
     */
    public static FolderInfo toCustomFolder(Resource resource) {
        FolderInfo folderInfo = new FolderInfo();
        try {
			JSONObject jsonObject = new JSONObject(resource.getContent());
			folderInfo.setCfid(jsonObject.optLong("cfid"));
			folderInfo.setFolderName(jsonObject.optString("folderName"));
			folderInfo.setSubsCount(jsonObject.optInt("subsCount"));
			folderInfo.setUid(jsonObject.optString("uid"));
			folderInfo.setPid(jsonObject.optLong("pid"));
			folderInfo.setUnitId(resource.getUnitId());
                        folderInfo.setShareType(jsonObject.optInt("shareType"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
        return folderInfo;
    }

    /**
     * Newspaper channel: dxid becomes the uuid and npName the channel name. resourceType 2 lets
     * channelToResource route it back to the newspaper id.
     */
    private static RssChannelInfo toChannelInfo(Resource resource) {
        RssChannelInfo channel = new RssChannelInfo();
        try {
            JSONObject jsonObject = new JSONObject(resource.getContent());
            channel.setUuid(jsonObject.optString("dxid"));
            channel.setChannel(jsonObject.optString("npName"));
            channel.setLogoUrl(jsonObject.optString("coverUrl"));
            channel.setImgUrl(jsonObject.optString("cover"));
            channel.setResourceType(2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return channel;
    }
    
    /**
     * The web-reading channel keeps the content's own cataid, cataName and sorder, and
     * resourceType is 5.
     */
    private static RssChannelInfo toCateChannelInfo(Resource resource) {
    	RssChannelInfo channel = new RssChannelInfo();
    	try {
    		JSONObject jsonObject = new JSONObject(resource.getContent());
    		channel.setCataId(jsonObject.optString("cataid"));
    		channel.setCataName(jsonObject.optString("cataName"));
    		channel.setUuid(jsonObject.optString("uuid"));
    		channel.setChannel(jsonObject.optString("channel"));
    		channel.setLogoUrl(jsonObject.optString("imgUrl"));
    		channel.setSorder(jsonObject.optInt("sorder"));
    		channel.setResourceType(5);
    	} catch (JSONException e) {
    		e.printStackTrace();
    	}
    	return channel;
    }
    
    /**
     * The video channel stores seriesId as the cataName and author as the video owner, and
     * resourceType is 3.
     */
    private static RssChannelInfo toVideoChannelInfo(Resource resource) {
    		RssChannelInfo channel = new RssChannelInfo();
    		try {
    			JSONObject jsonObject = new JSONObject(resource.getContent());
    			channel.setUuid(jsonObject.optString("dxid"));
    			channel.setChannel(jsonObject.optString("videoName"));
    			channel.setCataName(jsonObject.optString("seriesId"));
    			channel.setImgUrl(jsonObject.optString("cover"));
    			channel.setVideoOwner(jsonObject.optString("author"));
    			channel.setResourceType(3);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		return channel;
    }

    /**
     * Audio channel: itemCount becomes the episode count, 0 if absent, and resourceType is 4.
     */
    private static RssChannelInfo toAudioChannelInfo(Resource resource) {
    		RssChannelInfo channel = new RssChannelInfo();
    		try {
    			JSONObject jsonObject = new JSONObject(resource.getContent());
    			channel.setUuid(jsonObject.optString("dxid"));
    			channel.setCataId(jsonObject.optString("cataid"));
    			channel.setChannel(jsonObject.optString("audioName"));
    			channel.setEpisode(jsonObject.optInt("itemCount"));
    			channel.setResourceType(4);
    		} catch (JSONException e) {
    			e.printStackTrace();
    		}
    		return channel;
    }

    /**
     * Only AppInfo and RssChannelInfo are handled; any other object, or null, returns null.
     * userInfo replaces the owner and unit that appToResource copied from the AppInfo, and it must
     * be non-null for the handled types.
     */
    public static Resource toResource(Object object, UserInfo userInfo) {
        Resource resource = null;
        if (object instanceof AppInfo) {
            resource = appToResource((AppInfo) object);
            resource.setOwner(userInfo.getId());
            resource.setUnitId(userInfo.getUnitId());
        } else if (object instanceof RssChannelInfo) {
            // channelToResource sets only cataid, cataName and key, so the channel's JSON text is
            // added here as content. channelToResource returns null for an unknown resourceType.
            resource = channelToResource((RssChannelInfo) object);
            resource.setContent(((RssChannelInfo) object).getJsonStr());
            resource.setOwner(userInfo.getId());
            resource.setUnitId(userInfo.getUnitId());
        }
        return resource;
    }

    /**
     * The display name comes from CATA_NAMES, which is null until a ResourceCategory instance has
     * filled the map. When the AppInfo has no stored JSON text, a nine-field object built from its
     * getters becomes the content instead.
     */
    public static Resource appToResource(AppInfo appInfo) {
        Resource resource = new Resource();
        resource.setCataid(appInfo.getCataId());
        resource.setCataName(ResourceCategory.CATA_NAMES.get(appInfo.getCataId()));
        resource.setKey(appInfo.getAid());
        if (!StringUtil.isBlank(appInfo.getJsonStr())) {
            resource.setContent(appInfo.getJsonStr());
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("aid", appInfo.getAid());
                jsonObject.put("cataid", appInfo.getCataId());
                jsonObject.put("appid", appInfo.getAppId());
                jsonObject.put("appname", appInfo.getName());
                jsonObject.put("appurl", appInfo.getUrl());
                jsonObject.put("available", appInfo.getAvailable());
                jsonObject.put("needLogin", appInfo.getNeedLogin());
                jsonObject.put("loginId", appInfo.getLoginId());
                jsonObject.put("description", appInfo.getDescription());
                resource.setContent(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        resource.setOwner(appInfo.getOwner());
        resource.setUnitId(appInfo.getUnitId());
        return resource;
    }

    public static Resource channelToResource(RssChannelInfo channelInfo) {
        Resource resource = null;
        // Dispatches on the numeric codes the channel parsers assign: 2 newspaper, 5 web reading,
        // 3 video, 4 audio. Any other code gives null.
        if (channelInfo.getResourceType() == 2) {
            resource = newsChannelToResource(channelInfo);
        } else if (channelInfo.getResourceType() == 5) {
        		resource = cateChannelToResource(channelInfo);
        } else if (channelInfo.getResourceType() == 3) {
        		resource = videoChannelToResource(channelInfo);
        } else if (channelInfo.getResourceType() == 4) {
        		resource = audioChannelToResource(channelInfo);
        }
        return resource;
    }

    /**
     * Each of the four channel builders sets the category id, that id's CATA_NAMES display name,
     * and the channel uuid as key. Content is left to the caller.
     */
    private static Resource newsChannelToResource(RssChannelInfo channelInfo) {
        Resource resource = new Resource();
        resource.setCataid(ResourceCategory.NEWSPAPER_CATA_ID);
        resource.setCataName(ResourceCategory.CATA_NAMES.get(ResourceCategory.NEWSPAPER_CATA_ID));
        resource.setKey(channelInfo.getUuid());
        return resource;
    }
    
    private static Resource cateChannelToResource(RssChannelInfo channelInfo) {
    	Resource resource = new Resource();
    	resource.setCataid(ResourceCategory.WEB_READING_CATA_ID);
        resource.setCataName(ResourceCategory.CATA_NAMES.get(ResourceCategory.WEB_READING_CATA_ID));
        resource.setKey(channelInfo.getUuid());
        return resource;
    }
    
    private static Resource videoChannelToResource(RssChannelInfo channelInfo) {
    	Resource resource = new Resource();
    	resource.setCataid(ResourceCategory.VIDEO_CATA_ID);
    	resource.setCataName(ResourceCategory.CATA_NAMES.get(ResourceCategory.VIDEO_CATA_ID));
    	resource.setKey(channelInfo.getUuid());
    	return resource;
    }
    
    private static Resource audioChannelToResource(RssChannelInfo channelInfo) {
    	Resource resource = new Resource();
    	resource.setCataid(ResourceCategory.AUDIO_CATA_ID);
    	resource.setCataName(ResourceCategory.CATA_NAMES.get(ResourceCategory.AUDIO_CATA_ID));
    	resource.setKey(channelInfo.getUuid());
    	return resource;
    }

    /**
     * Always stores under the custom folder id with a literal name and a key built from cfid, so
     * cfid 42 gives key "42". The content holds cfid, folderName, subsCount and uid, which
     * toCustomFolder reads back. Owner and unit are not set.
     */
    public static Resource folderToResource(FolderInfo folderInfo) {
        Resource resource = new Resource();
        resource.setCataid(ResourceCategory.CUSTOM_FOLDER_CATA_ID);
        resource.setCataName("文件夹");
        resource.setKey(folderInfo.getCfid() + "");
        JSONObject jsonObject = new JSONObject();
        try {
			jsonObject.put("cfid", folderInfo.getCfid());
			jsonObject.put("folderName", folderInfo.getFolderName());
			jsonObject.put("subsCount", folderInfo.getSubsCount());
			jsonObject.put("uid", folderInfo.getUid());
		} catch (JSONException e) {
			e.printStackTrace();
		}
        resource.setContent(jsonObject.toString());
        return resource;
    }
    
    /**
     * The content is parsed into a JSONObject and serialized again before mapping. Invalid JSON is
     * caught here and returns an empty Group.
     */
    public static Group toGroup(Resource resource){
    	Group group = new Group();
    	try {
			JSONObject json = new JSONObject(resource.getContent());
			if(json != null){
	    		group = JsonParser.getInstance().fromJson(json.toString(), Group.class);
	    	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    	
    	return group;
    }
    
    /**
     * 解析地区数据JSON
     */
    public static Region toRegion(Resource resource) {
    	// Empty content returns an empty Region; otherwise JsonParser maps the whole content.
    	Region region = new Region();
    	if (!StringUtil.isEmpty(resource.getContent())) {
    		region = JsonParser.getInstance().fromJson(resource.getContent(), Region.class);
    	}
    	return region;
    }
    
    /**
     * Parses the same content twice, as YunPan and as CloudDiskFile. When the YunPan has no id, it
     * falls back to the file's id, then fileId, then objectId. If the file's id is empty and its
     * fileId is "f1", the YunPan gets "f1". Empty content returns an empty YunPan.
     */
    private static Object toYunPan(Resource resource) {
    	YunPan yunPan = new YunPan();
    	if (!StringUtil.isEmpty(resource.getContent())) {
    		CloudDiskFile cloudDiskFile = JsonParser.getInstance().fromJson(resource.getContent(), CloudDiskFile.class);
    		yunPan = JsonParser.getInstance().fromJson(resource.getContent(), YunPan.class);
    		if (StringUtil.isEmpty(yunPan.getId())) {
    			String id = cloudDiskFile.getId();
    			if (StringUtil.isEmpty(id)) {
    				id = cloudDiskFile.getFileId();
    			}
    			if (StringUtil.isEmpty(id)) {
    				id = cloudDiskFile.getObjectId();
    			}
    			yunPan.setId(id);
    		}
    	}
    	return yunPan;
    }
    
    /**
     * Keys the resource by the group's bbsid under the group id. No display name, owner or unit is
     * set.
     */
    public static Resource groupToResource(Group group){
    	Resource resource = new Resource();
		resource.setKey(group.getBbsid());
		resource.setCataid(ResourceCategory.GROUP_CATA_ID);
		resource.setContent(groupToJsonString(group));
		return resource;
    }
    
	/**
	 * Serializes the group with JsonParser, then removes every GROUP_EXCLUDED_KEYS field and every
	 * field whose value equals its GROUP_FILTER_MAP entry. Matching uses
	 * JSONObject.get(...).equals, so a map value matches only when both its type and its value
	 * equal what the parsed JSON holds.
	 */
	public static String groupToJsonString(Group group) {
		String text = JsonParser.getInstance().toJson(group);
		JSONObject json = null;
		try {
			json = new JSONObject(text);
			for (int i = 0; i < GROUP_EXCLUDED_KEYS.length; i++) {
				if (json.has(GROUP_EXCLUDED_KEYS[i])) {
					json.remove(GROUP_EXCLUDED_KEYS[i]);
				}
			}
			
			Iterator<Entry<String, Object>> iterator = GROUP_FILTER_MAP.entrySet().iterator();
			while (iterator.hasNext()) {
				Entry<String, Object> entry = iterator.next();
				if (json.has(entry.getKey()) && json.get(entry.getKey()).equals(entry.getValue())) {
					json.remove(entry.getKey());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Maps the whole content directly with JsonParser, with no empty check and no exception
	 * handling here.
	 */
	public static ResTopic toResTopic(Resource resource) {
		return JsonParser.getInstance().fromJson(resource.getContent(), ResTopic.class);
	}
	
	public static ResNote toResNote(Resource resource) {
		return JsonParser.getInstance().fromJson(resource.getContent(), ResNote.class);
	}

	// The same conversions under the names that other callers use.

	public static Object convert(Resource resource) {
		// The three aliases below all return resourceToDetailObject's result unchanged.
		return resourceToDetailObject(resource);
	}

	public static Object parseContent(Resource resource) {
		return resourceToDetailObject(resource);
	}

	public static Object getContent(Resource resource) {
		return resourceToDetailObject(resource);
	}

	public static Course getCourse(Resource resource) {
		return toCourse(resource);
	}

	public static Clazz getClazz(Resource resource) {
		return toClazz(resource);
	}

	public static Object getResWeb(Resource resource) {
		return parseWebResource(resource);
	}

	/**
	 * Both folder aliases call toCustomFolder, which takes cfid from the content. toFolder, which
	 * takes it from the resource id, has no alias.
	 */
	public static FolderInfo toFolderInfo(Resource resource) {
		return toCustomFolder(resource);
	}

	public static FolderInfo parseFolderInfo(Resource resource) {
		return toCustomFolder(resource);
	}

	/**
	 * These four aliases all return getAuthorPuid's otherConfig.authorPuid value.
	 */
	public static String parseAuthorPuid(String content) {
		return getAuthorPuid(content);
	}

	public static String parseCreatorId(String content) {
		return getAuthorPuid(content);
	}

	public static String getCreatorPuid(String content) {
		return getAuthorPuid(content);
	}

	public static String getOwnerId(String content) {
		return getAuthorPuid(content);
	}
}

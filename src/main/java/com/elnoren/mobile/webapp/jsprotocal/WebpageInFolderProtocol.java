/*
 * Answers the page's request for the contents of a folder, sent as JSON with a "folderid". An id
 * prefixed with "notebook_" fetches that notebook's notes over the network with a DataListTask,
 * whose NoteTaskCallback returns them through buildNotesJson. Any other id is read as a numeric
 * folder id, and a FolderResourceLoader reads the local resource cache on a new thread, using the
 * filter and conversion helpers here, and posts the result back through the handler. Both paths
 * send the page's callback, under clientName, an object whose "jsonResult" holds a JSON array
 * string of name/link entries.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.app.AppInfo;
import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.note.NoteInfo;
import com.elnoren.mobile.resource.ResNote;
import com.elnoren.mobile.resource.ResTopic;
import com.elnoren.mobile.resource.ResWeb;
import com.elnoren.mobile.resource.ResourceConverter;
import com.elnoren.mobile.resource.Resource;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.rss.RssChannelInfo;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.task.DataListTask;
import com.gartetor.ui.WebClient;
import com.gartetor.util.StringUtils3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取文件夹下资源的协议
 */
public class WebpageInFolderProtocol extends BaseJsProtocalExecutor {
    /**
     * Keys shared by every entry sent to the page; description appears only for web resources that
     * have a source config.
     */
    private static final String NAME_KEY = "name";
    private static final String LINK_KEY = "link";
    private static final String DESCRIPTION_KEY = "description";

    /**
     * Used as Context, as the toast target and for URL building, both here and by
     * NoteTaskCallback.
     */
    Activity activity;

    /**
     * new Handler() binds to the looper of the thread that constructs the protocol, so that thread
     * must have a Looper; FolderResourceLoader posts its result here to move the callback off the
     * worker thread.
     */
    Handler handler = new Handler();

    public WebpageInFolderProtocol(Activity activity, WebClient client) {
        super(activity, client);
        this.activity = activity;
        clientName = "CLIENT_WEBPAGE_INFOLDER";
    }

    @Override
    public void handle(String arg) {
        // An empty argument, invalid JSON or an empty folderid each return without any callback to
        // the page.
        if (StringUtils3.isEmpty(arg)) {
            return;
        }
        JSONObject json;
        String folderid;
        try {
            json = new JSONObject(arg);
            // Trimmed so that surrounding spaces break neither the prefix test nor the number
            // parsing, e.g. " 42 " becomes folder 42.
            folderid = json.optString("folderid").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        if (StringUtils3.isEmpty(folderid))
            return;

        // For example, "notebook_abc" loads notes for notebook "abc", while "12345" loads folder
        // 12345; the bare prefix "notebook_" passes an empty notebook id on.
        if (folderid.startsWith("notebook_")) {
            loadNotes(folderid.substring("notebook_".length()));
        } else {
            // An id without the prefix must be a valid long, because Long.parseLong throws
            // NumberFormatException for any other text and nothing catches it here.
            long cfid = Long.parseLong(folderid);
            loadFolder(cfid);
        }
    }

    private void loadFolder(long folderId) {
        // The application Context and the current user are read here, on the calling thread, and
        // handed to the loader, which uses them from its worker thread.
        Context context = getActivity().getApplicationContext();
        UserInfo userInfo = SessionManager.getInstance(context).getCurrentUser();
        // Each request starts its own thread; nothing cancels or orders these threads, so replies
        // to overlapping requests can arrive in any order.
        Thread thread = new Thread(new FolderResourceLoader(this, context, userInfo, folderId));
        thread.start();
    }

    /**
     * Returns a new list of the resources whose cataid is in the fixed set below, keeping their
     * input order; an empty input gives an empty list. FolderResourceLoader applies it both to the
     * folder and to each subfolder.
     */
    List<Resource> filterWebResources(List<Resource> resources) {
        List<Resource> webResources = new ArrayList<Resource>();
        for (Resource r : resources) {
            if (StringUtils3.isEqual(r.getCataid(), "100000001") || StringUtils3.isEqual(r.getCataid(), "100000005")
                    || StringUtils3.isEqual(r.getCataid(), "100000006") || StringUtils3.isEqual(r.getCataid(), "100000008")
                    || StringUtils3.isEqual(r.getCataid(), "100000015") || StringUtils3.isEqual(r.getCataid(), "100000020") || StringUtils3.isEqual(r.getCataid(), "100000021")) {
                webResources.add(r);
            }
        }
        return webResources;
    }

    /**
     * Keeps, in order, the entries with the folder cataid; FolderResourceLoader expands each of
     * these one level deep.
     */
    List<Resource> filterFolders(List<Resource> resources) {
        List<Resource> folders = new ArrayList<Resource>();
        for (Resource r : resources) {
            if (StringUtils3.isEqual(r.getCataid(), "100000017"))
                folders.add(r);
        }
        return folders;
    }

    /**
     * Converts one resource's detail object into a name/link entry, with the fields chosen by the
     * detail's type. It returns null for any other detail type, and callers drop those; if a put
     * throws, the partly filled object is still returned.
     */
    JSONObject resourceToJson(Resource r) {
        JSONObject json = new JSONObject();
        try {
            Object detail = ResourceConverter.resourceToDetailObject(r);
            if (detail instanceof AppInfo) {
                AppInfo appInfo = (AppInfo) detail;
                json.put(NAME_KEY, appInfo.getName());
                json.put(LINK_KEY, appInfo.getUrl());
            } else if (detail instanceof RssChannelInfo) {
                RssChannelInfo rssChannelInfo = (RssChannelInfo) detail;
                json.put(NAME_KEY, rssChannelInfo.getChannel());
                // RSS channels get a link built from the channel uuid only for these two cataids;
                // for any other cataid the entry has a name but no link.
                if (r.getCataid().equals("100000005")) {
                    json.put(LINK_KEY, String.format("http://learn.portal.example/webapp/scribe/index?skey=%s&stype=np", rssChannelInfo.getUuid()));
                } else if (r.getCataid().equals("100000008")) {
                    //订阅号
                    json.put(LINK_KEY, String.format("http://learn.portal.example/webapp/scribe/index?skey=%s&stype=rss", rssChannelInfo.getUuid()));
                }
            } else if (detail instanceof ResWeb) {
                ResWeb resWeb = (ResWeb) detail;
                json.put(NAME_KEY, resWeb.getResTitle());
                json.put(LINK_KEY, resWeb.getResUrl());
                // The source config is serialized to JSON text by JsonParser and stored as a
                // string value inside the entry, not as a nested object.
                if (resWeb.getSourceConfig() != null)
                    json.put(DESCRIPTION_KEY, JsonParser.getInstance().toJson(resWeb.getSourceConfig()));
            } else if (detail instanceof ResTopic) {
                ResTopic resTopic = (ResTopic) detail;
                json.put(NAME_KEY, resTopic.getTitle());
                json.put(LINK_KEY, resTopic.getShareUrl());
            } else if (detail instanceof ResNote) {
                ResNote resNote = (ResNote) detail;
                json.put(NAME_KEY, resNote.getTitle());
                json.put(LINK_KEY, resNote.getShareUrl());
            } else
                json = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    private List<Resource> loadResources(long folderId) {
        UserInfo userInfo = SessionManager.getInstance(activity).getCurrentUser();
        return ResourceDao.getInstance(activity).queryByFolder(userInfo.getId(), folderId);
    }

    private String buildResourcesJson(long folderId) {
        String json = "";
        List<Resource> resources = loadResources(folderId);
        if (resources != null && !resources.isEmpty()) {
            JSONObject folderJson = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (Resource resource : resources) {
                    if (StringUtils3.isEqual(resource.getCataid(), "100000001") || StringUtils3.isEqual(resource.getCataid(), "100000005")
                            || StringUtils3.isEqual(resource.getCataid(), "100000006") || StringUtils3.isEqual(resource.getCataid(), "100000008")
                            || StringUtils3.isEqual(resource.getCataid(), "100000015") || StringUtils3.isEqual(resource.getCataid(), "100000020") || StringUtils3.isEqual(resource.getCataid(), "100000021")) {
                        Object detail = ResourceConverter.resourceToDetailObject(resource);
                        JSONObject contentJson = new JSONObject();

                        if (detail instanceof AppInfo) {
                            AppInfo appInfo = (AppInfo) detail;
                            contentJson.put(NAME_KEY, appInfo.getName());
                            contentJson.put(LINK_KEY, appInfo.getUrl());
                        } else if (detail instanceof RssChannelInfo) {
                            RssChannelInfo rssChannelInfo = (RssChannelInfo) detail;
                            contentJson.put(NAME_KEY, rssChannelInfo.getChannel());
                            if (resource.getCataid().equals("100000005")) {
                                contentJson.put(LINK_KEY, String.format("http://learn.portal.example/webapp/scribe/index?skey=%s&stype=np", rssChannelInfo.getUuid()));
                            } else if (resource.getCataid().equals("100000008")) {
                                //订阅号
                                contentJson.put(LINK_KEY, String.format("http://learn.portal.example/webapp/scribe/index?skey=%s&stype=rss", rssChannelInfo.getUuid()));
                            }
                        } else if (detail instanceof ResWeb) {
                            ResWeb resWeb = (ResWeb) detail;
                            contentJson.put(NAME_KEY, resWeb.getResTitle());
                            contentJson.put(LINK_KEY, resWeb.getResUrl());
                            if (resWeb.getSourceConfig() != null)
                                contentJson.put(DESCRIPTION_KEY, JsonParser.getInstance().toJson(resWeb.getSourceConfig()));
                        } else if (detail instanceof ResTopic) {
                            ResTopic resTopic = (ResTopic) detail;
                            contentJson.put(NAME_KEY, resTopic.getTitle());
                            contentJson.put(LINK_KEY, resTopic.getShareUrl());
                        } else if (detail instanceof ResNote) {
                            ResNote resNote = (ResNote) detail;
                            contentJson.put(NAME_KEY, resNote.getTitle());
                            contentJson.put(LINK_KEY, resNote.getShareUrl());
                        }

                        jsonArray.put(contentJson);
                    }
                }
                folderJson.put("jsonResult", jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            json = folderJson.toString();
        }
        return json;
    }

    /**
     * Builds the note list URL for the notebook and runs the download on the shared thread pool
     * executor; NoteTaskCallback handles the loading indicator and the reply.
     */
    private void loadNotes(String notebookid) {
        String url = ApiUrls.noteListUrl(activity, notebookid);
        DataListTask<NoteInfo> task = new DataListTask<NoteInfo>(activity, url, NoteInfo.class, new NoteTaskCallback(this));
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
    }

    /**
     * Returns "" for null or empty notes, which NoteTaskCallback treats as nothing to send;
     * otherwise each note becomes a name/link entry, so two notes give an object whose
     * "jsonResult" is a string holding a two-element array.
     */
    String buildNotesJson(List<NoteInfo> notes) {
        String json = "";
        if (notes != null && !notes.isEmpty()) {
            JSONObject noteJson = new JSONObject();
            try {
                JSONArray jsonArray = new JSONArray();
                for (NoteInfo note : notes) {
                    JSONObject contentJson = new JSONObject();
                    contentJson.put(NAME_KEY, note.getTitle());
                    contentJson.put(LINK_KEY, note.getUrl());
                    jsonArray.put(contentJson);
                }
                // The array is stored as its string form, the same way FolderResourceLoader sends
                // it, so the page has to parse "jsonResult" a second time.
                noteJson.put("jsonResult", jsonArray.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            json = noteJson.toString();
        }
        return json;
    }
}

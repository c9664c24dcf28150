/*
 * Process-wide singleton that loads a group's folder tree and files a topic into a folder, each on
 * its own DataLoadThread. One completion listener class serves both requests and switches on the
 * request type. Loads are parsed into a root with parent links and posted to loadListener.
 * Submissions are parsed for status and posted to opListener. Each call replaces the single stored
 * load or op listener, while change listeners are kept in a list and told when a topic moves.
 */
package com.elnoren.mobile.group.topic;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.group.Group;
import com.elnoren.mobile.group.Topic;
import com.elnoren.mobile.group.TopicFolder;
import com.elnoren.mobile.user.UserInfo;
import com.gartetor.common.JsonParser;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.DataParser;
import com.gartetor.loader.Result;
import com.gartetor.util.ErrorMessageUtils;

import java.util.ArrayList;
import java.util.List;

public class TopicFolderManager
{
    /**
     * The type given to DataLoadThread comes back in onCompleteInBackground and selects the
     * parse-and-notify path.
     */
    public static final int TYPE_DEFAULT = 0;
    private static final int TYPE_LOAD = 1;
    private static final int TYPE_OP = 2;

    /**
     * Created lazily by getInstance.
     */
    private static TopicFolderManager instance = null;

    FolderLoadListener loadListener;
    FolderOpListener opListener;
    /**
     * A Handler built with no arguments binds to the looper of the thread that constructs the
     * manager; background results are posted through it.
     */
    private Handler handler = new Handler();
    private List<FolderChangeListener> changeListeners = new ArrayList<>();

    private TopicFolderManager() {

    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static TopicFolderManager getInstance() {
        if (instance == null) {
            synchronized (TopicFolderManager.class) {
                if (instance == null) {
                    instance = new TopicFolderManager();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is stored even when the call returns early for a null group or context.
     * Otherwise the tree URL for the group id is fetched in the background under TYPE_LOAD.
     */
    public void loadFolders(Context context, Group group, FolderLoadListener listener) {
        loadListener = listener;
        if (group == null || context == null || loadListener == null) {
            return;
        }
        String apiUrl = ApiUrls.topicFolderTreeUrl(group.getId());
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        DataLoadThread loadThread = new DataLoadThread(context.getApplicationContext(), TYPE_LOAD, bundle);
        loadThread.setOnCompleteListener(new LoadCompleteListener(group));
        loadThread.start();
    }

    /**
     * Returns a new root on each call, with id 0, a fixed name and an empty child list; id 0 is
     * how the fragment recognises the top level.
     */
    public TopicFolder createRootFolder() {
        TopicFolder rootFolder = new TopicFolder();
        rootFolder.setId(0);
        rootFolder.setName("\u6839\u76ee\u5f55");
        rootFolder.setFolders(new ArrayList<TopicFolder>());
        return rootFolder;
    }

    public void setLoadListener(FolderLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Unlike release, this also drops every change listener.
     */
    public void clear() {
        changeListeners.clear();
        loadListener = null;
        opListener = null;
    }

    /**
     * Nothing is posted when no op listener is set. The notifier reads opListener again when it
     * runs on the handler's thread.
     */
    private void notifyOpResult(TopicFolder folder, Result result) {
        if (opListener != null) {
            handler.post(new FolderResultNotifier(this, result, folder));
        }
    }

    private void notifyLoadResult(Context context, Result result) {
        if (loadListener != null) {
            handler.post(new FolderListResultNotifier(this, result));
        }
    }

    /**
     * Fills the given result in place. Server result 1 gives status 1, a new root holding the
     * returned folders with parent links set, and the server msg. Any other result gives status 0
     * and the error message. A parse exception also gives status 0, with a message from
     * ErrorMessageUtils when a context is present.
     */
    private void parseFolderList(Result result, Context context) {
        try {
            JsonParser parser = JsonParser.getInstance();
            TopicFolderListResult listResult = parser.fromJson(result.getRawData(), TopicFolderListResult.class);
            if (listResult.getResult() == 1) {
                result.setStatus(1);
                TopicFolder rootFolder = createRootFolder();
                rootFolder.setFolders(listResult.getData());
                setParentsRecursively(rootFolder);
                result.setData(rootFolder);
                result.setMessage(listResult.getMsg());
            } else {
                result.setStatus(0);
                result.setMessage(listResult.getErrorMsg());
            }
        } catch (Exception exp) {
            exp.printStackTrace();
            result.setStatus(0);
            if (context != null) {
                result.setMessage(ErrorMessageUtils.getDataErrorMessage(context, exp));
            }
        }
    }

    /**
     * Depth-first: each child gets its parent link before its own children are visited, and a null
     * child list is treated as empty. Example: root→A→C sets A's parent to root and C's parent to
     * A.
     */
    private void setParentsRecursively(TopicFolder folder) {
        List<TopicFolder> subFolders = folder.getFolders();
        if (subFolders == null) {
            subFolders = new ArrayList<>();
        }
        for (TopicFolder sub : subFolders) {
            sub.setParentFolder(folder);
            setParentsRecursively(sub);
        }
    }

    /**
     * Stores the listener and does nothing more if it is null. Otherwise it calls onOpStart on the
     * caller's thread, then requests the add-topic URL built from the user id, topic id and folder
     * id. The context, user, topic and folder must all be non-null.
     */
    public void submitFolder(Context context, UserInfo userInfo, TopicFolder folder, Topic topic, FolderOpListener listener) {
        opListener = listener;
        if (opListener == null) {
            return;
        }

        opListener.onOpStart();

        String apiUrl = ApiUrls.addTopicToFolderUrl(userInfo.getId(), topic.getId() + "", folder.getId() + "");
        Bundle bundle = new Bundle();
        bundle.putString("apiUrl", apiUrl);
        DataLoadThread loadThread = new DataLoadThread(context.getApplicationContext(), TYPE_OP, bundle);
        // The target folder rides along in the completion listener so the success callback can
        // report it.
        loadThread.setOnCompleteListener(new LoadCompleteListener(folder));
        loadThread.start();
    }

    public void setOpListener(FolderOpListener listener) {
        opListener = listener;
    }

    /**
     * ArrayList allows duplicates, so a listener added twice is notified twice; remove drops only
     * one occurrence.
     */
    public void addChangeListener(FolderChangeListener listener) {
        changeListeners.add(listener);
    }

    public void removeChangeListener(FolderChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Keeps change listeners, unlike clear.
     */
    public void release() {
        loadListener = null;
        opListener = null;
    }

    /**
     * Runs on the caller's thread over the live list, so a listener must not add or remove
     * listeners from inside onFolderChanged.
     */
    public void notifyFolderChanged(TopicFolder mainFolder, TopicFolder movedFolder, Topic topic) {
        for (FolderChangeListener listener: changeListeners) {
            listener.onFolderChanged(mainFolder, movedFolder, topic);
        }
    }

    public interface FolderLoadListener
    {
        void onLoadStart();
        void onLoadSuccess(TopicFolder rootFolder);
        void onLoadFailure(TopicFolder rootFolder, String message);
    }

    public interface FolderOpListener
    {
        void onOpStart();
        void onOpSuccess(TopicFolder destFolder, String message);
        void onOpFailure(String message);
    }

    public interface FolderChangeListener
    {
        void onFolderChanged(TopicFolder curFolder, TopicFolder movedFolder, Topic topic);
    }

    /**
     * Carries the target folder for submissions or the group for loads; onCompleteInBackground
     * reads the folder in the TYPE_OP branch.
     */
    private class LoadCompleteListener implements DataLoadThread.OnCompleteListener
    {
        private TopicFolder folder;

        public LoadCompleteListener(TopicFolder folder) {
            this.folder = folder;
        }

        public LoadCompleteListener() {
        }

        public LoadCompleteListener(Group group) {
            this.group = group;
        }


        private Group group;

        @Override
        public void onCompleteInBackground(Context context, boolean success, int type, Result data) {
            switch (type) {
                case TYPE_LOAD: {
                    parseFolderList(data, context);
                    notifyLoadResult(context, data);
                    break;
                }
                case TYPE_OP: {
                    // DataParser fills in the submission's status and message from the raw
                    // response before the notifier checks for status 1.
                    DataParser.parseResultStatus(context, data);
                    notifyOpResult(folder, data);
                    break;
                }
                default:
                    break;
            }
        }
    }
}

package com.elnoren.mobile.resource;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.elnoren.core.widget.CustomerDialog;
import com.elnoren.fanya.common.UserPrefs;
import com.elnoren.mobile.ApiUrls;
import com.elnoren.mobile.resource.cache.ResourceDao;
import com.elnoren.mobile.user.UserInfo;
import com.elnoren.mobile.wenhuatongchuan.R;
import com.gartetor.loader.DataLoadThread;
import com.gartetor.loader.Result;
import com.gartetor.util.StringUtils3;

import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;

/**
 * Process-wide singleton for saving and removing subscribed resources and for notifying change
 * listeners.
 */
public class ResourceManager {
    private Set<ChangeListener> listeners;
    /**
     * Created on the class loader's thread, so posted runnables run on that thread's looper,
     * normally the main thread.
     */
    static Handler handler = new Handler();

    public static interface SaveCallback {
        public void onStart();

        public void onComplete(Result result);
    }

    public static interface DeleteCallback {
        public void onConfirm();

        public void onCancel();
    }

    public static interface ChangeListener {
        public void onChanged();
    }

    private static ResourceManager instance;

    private ResourceManager() {
        listeners = new HashSet<ChangeListener>();
    }

    /**
     * Double-checked locking; instance is not volatile, so the lazy creation relies on the class
     * monitor for its visibility.
     */
    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null listeners are skipped; a listener that adds or removes listeners during onChanged would
     * break the HashSet iterator.
     */
    public void notifyListeners() {
        Iterator<ChangeListener> iter = listeners.iterator();
        while (iter.hasNext()) {
            ChangeListener l = iter.next();
            if (l != null) {
                l.onChanged();
            }
        }
    }


    /**
     * Posts the resource's cataid, key and content as UTF-8 multipart fields to the subscribe API
     * on a background thread.
     */
    public void saveResource(Context context, Resource resource, SaveCallback callback) {
        try {
            String apiUrl = ApiUrls.addSpecialSubscribeUrl();

            Bundle params = new Bundle();
            params.putString("apiUrl", apiUrl);

            MultipartEntity body = new MultipartEntity();
            body.addPart("cataid", new StringBody(resource.getCataid(), Charset.forName("UTF-8")));
            body.addPart("key", new StringBody(resource.getKey(), Charset.forName("UTF-8")));
            body.addPart("content", new StringBody(resource.getContent(), Charset.forName("UTF-8")));

            // onStart runs on the caller's thread before the request starts; if building the body
            // throws, neither onStart nor onComplete is called.
            if (callback != null) {
                callback.onStart();
            }
            DataLoadThread dataLoadThread = new DataLoadThread(context, 0, params, body);
            dataLoadThread.setOnCompleteListener(new SubscribeCompleteListener(this, callback));
            dataLoadThread.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the user to confirm removal before the resource is removed through ResourceManager2.
     */
    public void confirmRemove(Context context, final Resource resource, final DeleteCallback callback) {
        CustomerDialog dialog = new CustomerDialog(context);
        String message = context.getString(R.string.something_xuexitong_isremoveclloction, "(>\ufe4f<)");
        // For cataid 100000001, when the content's author puid equals the current user, the
        // message shows the delete variant instead of the remove-from-collection one.
        if (StringUtils3.isEqual(resource.getCataid(), "100000001")
                && ResourceContentUtils.parseAuthorPuid(resource.getContent()) != null
                && ResourceContentUtils.parseAuthorPuid(resource.getContent()).equals(UserPrefs.getCurrentUserId(context))) {
            message = context.getString(R.string.something_xuexitong_isdeleteclloction, "(>\ufe4f<)");
        }
        dialog.setTitleText("提示");
        dialog.setMessage(message);
        dialog.setPositiveButton(R.string.btn_ok, new DeleteConfirmListener3(this, context, resource, callback));
        dialog.setNegativeButton(R.string.btn_no, new CancelClickListener(this));
        dialog.show();
    }

    // Stores the resource locally unless the user already has it
    boolean ensureSaved(Context ctx, UserInfo currentUser, Resource r) {
        // An already stored resource counts as saved and is left unchanged.
        boolean saved = true;
        if (!ResourceDao.getInstance(ctx).existsResource(currentUser.getId(), r.getCataid(), r.getKey())) {
            r.setOwner(currentUser.getId());
            r.setUnitId(currentUser.getUnitId());
            // New entries take the next order value, so they sort after existing ones.
            r.setOrder(ResourceDao.getInstance(ctx).getNextOrder());
            saved = ResourceDao.getInstance(ctx).saveResource(r);
        }
        return saved;
    }

    public void addListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ChangeListener listener) {
        listeners.remove(listener);
    }
}

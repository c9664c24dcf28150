package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flowers of the people a list shows (topic authors, group members, repliers): loads those of
 * the uids it is given that it doesn't hold yet, keeps them by uid, and tells its listener when
 * new ones have come.
 */
public class FlowerHelper {

    /** Told that flowers came. Each list implements the step under the name it uses. */
    public interface FlowerAdapterListener {
        default void onFlowerLoaded() {
            onDataChanged();
        }

        default void onDataChanged() {
            onFlowerChanged();
        }

        default void onFlowerChanged() {
        }
    }

    public interface FlowerChangeListener {
        void onChange();
    }

    private final Context context;
    private final LoaderManager loaderManager;
    private final Map<String, UserFlower> flowers = new HashMap<String, UserFlower>();
    private FlowerAdapterListener listener;
    private FlowerChangeListener changeListener;

    public FlowerHelper(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    public void setListener(FlowerAdapterListener listener) {
        this.listener = listener;
    }

    public void setCallback(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setChangeListener(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setOnLoadListener(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setOnFlowerLoadedListener(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setFlowerChangeListener(FlowerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    /** Loads the flowers of the uids that have none here yet. */
    public void loadFlowers(List<String> uids) {
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        if (uids == null || user == null) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String uid : uids) {
            if (uid != null && !flowers.containsKey(uid) && !missing.contains(uid)) {
                missing.add(uid);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        FlowerManager.getInstance().loadUserFlowers(context, loaderManager, user.getId(),
                join(missing), "", new FlowerManager.UserFlowerCallback() {
                    @Override
                    public void onSuccess(List<UserFlower> userFlowers) {
                        if (userFlowers == null) {
                            return;
                        }
                        for (UserFlower flower : userFlowers) {
                            flowers.put(flower.getUid(), flower);
                        }
                        if (listener != null) {
                            listener.onFlowerLoaded();
                        }
                        if (changeListener != null) {
                            changeListener.onChange();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                    }
                });
    }

    public void load(List<String> uids) {
        loadFlowers(uids);
    }

    public void loadUserFlowers(List<String> uids) {
        loadFlowers(uids);
    }

    /** The flowers of the uid, or null while they haven't come. */
    public UserFlower getFlower(String uid) {
        return flowers.get(uid);
    }

    public UserFlower getUserFlower(String uid) {
        return getFlower(uid);
    }

    private static String join(List<String> uids) {
        StringBuilder joined = new StringBuilder();
        for (String uid : uids) {
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(uid);
        }
        return joined.toString();
    }
}

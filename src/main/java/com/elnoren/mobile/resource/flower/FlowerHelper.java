package com.elnoren.mobile.resource.flower;

import android.content.Context;
import android.support.v4.app.LoaderManager;

import com.elnoren.mobile.login.SessionManager;
import com.elnoren.mobile.user.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The flowers of the people a list shows (topic authors, group members, repliers): asks the
 * server for those of the uids it is given, keeps them by uid, and tells its listeners once they
 * have come.
 */
public class FlowerHelper {

    /**
     * Told that flowers came. The lists name the step onFlowerLoaded, onDataChanged or
     * onFlowerChanged; each overrides the one it uses and the others lead to it.
     */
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
    private FlowerAdapterListener adapterListener;
    private FlowerChangeListener changeListener;

    public FlowerHelper(Context context, LoaderManager loaderManager) {
        this.context = context;
        this.loaderManager = loaderManager;
    }

    public void setFlowerChangeListener(FlowerChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public void setListener(FlowerAdapterListener listener) {
        this.adapterListener = listener;
    }

    public void setOnLoadListener(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setCallback(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setChangeListener(FlowerAdapterListener listener) {
        setListener(listener);
    }

    public void setOnFlowerLoadedListener(FlowerAdapterListener listener) {
        setListener(listener);
    }

    /**
     * Asks for the flowers of all the uids given (the lists hand their whole set each time, so
     * changed counts come in too). Nothing is asked without a signed-in user or uids.
     */
    public void loadFlowers(List<String> uids) {
        UserInfo user = SessionManager.getInstance(context).getCurrentUser();
        if (user == null || uids == null || uids.isEmpty()) {
            return;
        }
        StringBuilder joined = new StringBuilder();
        for (String uid : uids) {
            if (uid != null && uid.length() > 0) {
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(uid);
            }
        }
        if (joined.length() == 0) {
            return;
        }
        FlowerManager.getInstance().loadUserFlowers(context, loaderManager, user.getId(),
                joined.toString(), "", new FlowersCallback());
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

    private class FlowersCallback implements FlowerManager.UserFlowerCallback {

        @Override
        public void onSuccess(List<UserFlower> userFlowers) {
            if (userFlowers == null) {
                return;
            }
            for (UserFlower flower : userFlowers) {
                flowers.put(flower.getUid(), flower);
            }
            if (adapterListener != null) {
                adapterListener.onFlowerLoaded();
            }
            if (changeListener != null) {
                changeListener.onChange();
            }
        }

        @Override
        public void onError(String errorMsg) {
        }
    }
}

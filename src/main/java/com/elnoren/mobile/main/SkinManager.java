/*
 * Supports a day skin and a night skin in two ways. An instance attached to an activity can add a
 * coloured overlay view to its window in night mode and remove it in day mode. Globally, a static
 * skin mode notifies registered listeners when it changes, and night-mode lookups swap a resource
 * id for the same-named resource with an _n suffix, caching the lookups by resource type. The
 * overlay and the static mode are independent: setMode does not change skinMode, and setSkinMode
 * does not touch overlays.
 */
package com.elnoren.mobile.main;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.elnoren.mobile.wenhuatongchuan.R;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SkinManager {
    public final static int MODE_DAY = 0;
    public final static int MODE_NIGHT = 1;

    public final static String SKIN_PREF_KEY = "appSkin";
    private Activity activity;
    protected WindowManager windowManager;
    private View overlay = null;
    private boolean overlayShown;

    private static List<SkinListener> listeners = new LinkedList<>();
    private static HashMap<String, HashMap<String, Integer>> resourceIdCache = new HashMap<>();

    private static int skinMode = MODE_DAY;

    public static SkinManager create() {
        return new SkinManager();
    }

    /**
     * Must be called before setMode, because the overlay code needs the activity and its window
     * manager.
     */
    public SkinManager attach(Activity activity) {
        this.activity = activity;
        this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        return this;
    }

    public void setMode(int mode) {
        // Any mode other than MODE_DAY, not only MODE_NIGHT, shows the overlay.
        switch (mode) {
            case MODE_DAY:
                hideOverlay();
                break;
            default:
                showOverlay();
                break;
        }
    }

    protected void showOverlay() {
        // The overlayShown guard keeps repeated night calls from adding a second overlay view.
        if (!overlayShown) {
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.TYPE_APPLICATION, 24, -2);
            params.gravity = Gravity.BOTTOM;
            // With bottom gravity, this y value offsets the overlay 10 pixels from the bottom
            // edge.
            params.y = 10;
            overlay = new View(activity);
            overlay.setBackgroundResource(R.color.night_float_color);
            windowManager.addView(overlay, params);
            overlayShown = true;
        }
    }

    protected void hideOverlay() {
        // Does nothing when no overlay has been added, so day mode may be set repeatedly.
        if (null != overlay) {
            windowManager.removeView(overlay);
            overlay = null;
            overlayShown = false;
        }
    }

    public static void setSkinMode(int mode) {
        // Listeners are notified only when the mode actually changes, in the order they were
        // registered.
        if (skinMode != mode) {
            skinMode = mode;
            if (listeners.size() > 0) {
                for (SkinListener listener : listeners) {
                    listener.onSkinChanged();
                }
            }
        }
    }

    public static int resolveSkinResource(Context context, int id) {
        return resolveSkinResourceForMode(context, id, getSkinMode());
    }

    public static int resolveSkinResourceForMode(Context context, int id, int mode) {
        // Day mode returns the id untouched, with no lookup.
        if (mode != MODE_DAY) {
            String entry_name = context.getResources().getResourceEntryName(id);
            String entry_type = context.getResources().getResourceTypeName(id);
            // The cache is keyed first by type name, then by entry name plus the suffix; for a
            // colour resource named bg it looks under "color" for key "bg_n".
            HashMap<String, Integer> types = resourceIdCache.get(entry_type);
            if (null == types) {
                types = new HashMap<>();
            }
            Integer cachedId = types.get(entry_name + "_n");
            // A cached 0 records an earlier lookup that found no night variant; it is not used,
            // and getIdentifier runs again.
            if (null != cachedId && cachedId != 0) {
                id = cachedId;
            } else {
                try {
                    // getIdentifier returns 0 when nothing matches, so a missing night resource
                    // leaves the original id in place.
                    int newId = context.getResources().getIdentifier(entry_name + "_n", entry_type, context.getPackageName());
                    types.put(entry_name + "_n", newId);
                    resourceIdCache.put(entry_type, types);
                    if (newId != 0) {
                        id = newId;
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        return id;
    }

    public static int getSkinColor(Context context, int id) {
        // In night mode the colour comes from the _n resource when one exists, otherwise from the
        // given id.
        return context.getResources().getColor(resolveSkinResource(context, id));
    }

    public static int resolveColor(Context context, int id) {
        // Plain alias of getSkinColor.
        return getSkinColor(context, id);
    }

    public static int getSkinColorForMode(Context context, int id, int mode) {
        return context.getResources().getColor(resolveSkinResourceForMode(context, id, mode));
    }

    public static void addSkinListener(SkinListener listener) {
        // Duplicates are ignored, so a listener is called at most once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeSkinListener(SkinListener listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }

    public static void detach(SkinListener listener) {
        // Only unregisters the listener; any overlay is left in place.
        removeSkinListener(listener);
    }

    public static int getSkinMode() {
        return skinMode;
    }

    private static final String NIGHT_SUFFIX = "_n";

    public interface SkinListener {
        void onSkinChanged();
    }
}

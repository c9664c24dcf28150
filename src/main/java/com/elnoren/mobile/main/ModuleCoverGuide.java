/*
 * Lazily created singleton that records which onboarding screens have been shown: per-module
 * covers, a new-version cover and a guide pager. Persistent values go to preferences through
 * PrefsUtils, while the needs checks read in-memory flags on ProxyConfig, so the mark methods
 * write both. The per-module record is one comma-joined string of indexes that grows with each
 * mark call. It also holds a plain index value and one optional listener that callers fire through
 * notifyListener.
 */
package com.elnoren.mobile.main;

import android.content.Context;

import com.elnoren.mobile.util.PrefsUtils;
import com.gartetor.ProxyConfig;
import com.gartetor.util.CommonUtils2;
import com.gartetor.util.StringUtils3;

/**
 * 标记模块引导页是否显示;
 */
public class ModuleCoverGuide {

    private static final String MODULE_NEW_VERSION_COVER_KEY = "moduleNewversionCover";
    private static final String NEW_VERSION_COVER_KEY = "newVersionCoverInModel";
    private static final String NEW_VERSION_GUIDE_KEY = "newVersionGuidePager00";
    private static final String MODULE_COVER_KEY = "moduleCover";
    private static ModuleCoverGuide instance;
    private ModuleCoverListener listener;

    private ModuleCoverGuide() {
    }

    /**
     * The unsynchronised null test skips the lock once the instance exists, and the second test
     * inside the lock stops two threads that both saw null from each building an instance.
     */
    public static ModuleCoverGuide getInstance() {
        if (instance == null) {
            synchronized (ModuleCoverGuide.class) {
                if (instance == null) {
                    instance = new ModuleCoverGuide();
                }
            }
        }
        return instance;
    }

    private static final int VERSION_FLAG_UNSET = 0;
    private static final int VERSION_FLAG_SET = 1;

    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    public boolean isModuleNewVersionCoverPending(Context context, int index) {
        return
                !((String) PrefsUtils.getValue(context, MODULE_NEW_VERSION_COVER_KEY, "")).contains("" + index);
    }

    public void markModuleNewVersionCoverShown(Context context, int index) {
        // Appends a comma and the index to the stored text, so marking 1 and then 3 from empty
        // yields ",1,3"; marking the same index again appends it a second time.
        PrefsUtils.putValue(context, MODULE_NEW_VERSION_COVER_KEY, ((String)
                PrefsUtils.getValue(context, MODULE_NEW_VERSION_COVER_KEY, "")) + "," + index);
    }

    public boolean needsModuleCover(Context context) {
        // Reads only the in-memory ProxyConfig flag, not the preference that markModuleCoverShown
        // writes; any value other than 1 counts as not shown.
        return !(ProxyConfig.moduleCoverShown == VERSION_FLAG_SET);
    }

    public void markModuleCoverShown(Context context) {
        PrefsUtils.putValue(context, MODULE_COVER_KEY, VERSION_FLAG_SET);
        ProxyConfig.moduleCoverShown = VERSION_FLAG_SET;
    }

    public int getModuleCoverState(Context context) {
        // Returns the persisted flag, or 0 when nothing has been stored yet.
        return (int) PrefsUtils.getValue(context, MODULE_COVER_KEY, VERSION_FLAG_UNSET);
    }

    public boolean needsNewVersionCover(Context context) {
        return !(ProxyConfig.newVersionCoverShown == VERSION_FLAG_SET);
    }

    public void markNewVersionCoverShown(Context context) {
        // Stores the current app version name rather than a flag; getNewVersionCoverState only
        // checks that this text is non-empty.
        PrefsUtils.putValue(context, NEW_VERSION_COVER_KEY, CommonUtils2.getVersionName(context));
        ProxyConfig.newVersionCoverShown = VERSION_FLAG_SET;
    }

    public void markGuidePagerShown(Context context, int index) {
        // The index argument is not stored; only the version name and the in-memory flag are
        // written.
        PrefsUtils.putValue(context, NEW_VERSION_GUIDE_KEY, CommonUtils2.getVersionName(context));
        ProxyConfig.guidePagerShown = VERSION_FLAG_SET;
    }

    public int getGuidePagerState(Context context) {
        // Returns MODE_ON once any version name has been stored under the guide key, otherwise
        // MODE_OFF.
        if (StringUtils3.isEmpty((String) PrefsUtils.getValue(context, NEW_VERSION_GUIDE_KEY, "")))
            return MODE_OFF;
        return MODE_ON;
    }

    public boolean needsGuidePager() {
        return !(ProxyConfig.guidePagerShown == VERSION_FLAG_SET);
    }

    public int getNewVersionCoverState(Context context) {
        if (StringUtils3.isEmpty((String) PrefsUtils.getValue(context, NEW_VERSION_COVER_KEY, "")))
            return MODE_OFF;
        return MODE_ON;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    private int index;

    public interface ModuleCoverListener {
        void onChanged();
    }

    /**
     * Does nothing when no listener has been set; only one listener is held, and setListener
     * replaces it.
     */
    public void notifyListener() {
        if (listener != null) {
            listener.onChanged();
        }
    }

    public void setListener(ModuleCoverListener listener) {
        this.listener = listener;
    }
}

/*
 * Activity group whose layout holds a GLViewSwitcher with id glView. Each showInView or pushInView
 * call starts a child activity through the LocalActivityManager under the given id. It then hands
 * that activity's decor view to the switcher's showView or pushView. The beforeStartActivity and
 * afterStartActivity hooks wrap each start. Pause and resume are forwarded to the switcher.
 */
package com.elnoren.core.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import com.elnoren.core.BaseActivityGroup;
import com.elnoren.core.ResourceHelper;

public class TabHostActivity extends BaseActivityGroup {
    
    private GLViewSwitcher glViewSwitcher;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // The view with id glView must be a GLViewSwitcher, or this cast throws.
        glViewSwitcher = (GLViewSwitcher)viewById(ResourceHelper.getIdentifier(this, "id", "glView"));
    }

    /**
     * Subclasses may supply another layout, but it must still contain a glView of type
     * GLViewSwitcher.
     */
    protected int getLayoutId() {
        return ResourceHelper.getIdentifier(this, "layout", "tab_host_activity");
    }
    
    public boolean showInView(String id, Intent intent) {
        return showInView(id, intent, null);
    }
    
    public boolean showInView(String id, Intent intent, GLViewSwitcher.SwitchListener listener) {
        // The child activity is started before the switch, so it exists even if showView returns
        // false.
        View view = startLocalActivity(id, intent);
        return glViewSwitcher.showView(view, listener);
    }
    
    public boolean pushInView(String id, Intent intent) {
        return pushInView(id, intent, null);
    }
    
    public boolean pushInView(String id, Intent intent, GLViewSwitcher.SwitchListener listener) {
        View view = startLocalActivity(id, intent);
        return glViewSwitcher.pushView(view, listener);
    }
    
    private View startLocalActivity(String id, Intent intent) {
        beforeStartActivity();
        // The id names the child activity within the LocalActivityManager.
        Window window = getLocalActivityManager().startActivity(id, intent);
        afterStartActivity();
        return window.getDecorView();
    }

    protected void beforeStartActivity(){
    }

    protected void afterStartActivity(){
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The switcher is paused after the activity group itself, and on resume it restarts after
        // super.onResume.
        glViewSwitcher.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glViewSwitcher.resume();
    }
}

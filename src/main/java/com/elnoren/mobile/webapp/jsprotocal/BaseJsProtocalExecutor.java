/*
 * Base class for handlers of named requests that a web page sends over a JavaScript bridge. Each
 * handler replies by running a script in its WebClient. The constructor takes the handler's name
 * from an Alias annotation when one is present, and subclasses may overwrite clientName after
 * calling super. The host passes an incoming name to accept(), calls handle() on a match, and
 * forwards activity results and service binding to the handler. After onDestroy() clears the
 * references, triggerJs drops scripts, and methods that use activity must not be called.
 */
package com.elnoren.mobile.webapp.jsprotocal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.elnoren.core.FragmentContainerActivity;
import com.elnoren.mobile.login.ui.AccountService;
import com.elnoren.mobile.webapp.Alias;
import com.gartetor.ui.WebClient;

import java.util.ArrayList;

public abstract class BaseJsProtocalExecutor implements ProtocolHandler {

    protected static final int DEFAULT_FLAGS = 256;

    protected String clientName = "";

    protected Activity activity;
    protected WebClient webClient;
    protected AccountService.LoginBinder accountCallback;
    protected ArrayList<String> seenKeys = new ArrayList<String>();

    public BaseJsProtocalExecutor(Activity activity, WebClient webClient) {
        this.activity = activity;
        this.webClient = webClient;

        Alias alias = this.getClass().getAnnotation(Alias.class);
        if (alias != null) {
            clientName = alias.value();
        }
    }

    /**
     * Matching is exact and case-sensitive. It is false whenever either name is null or empty, so
     * a handler with no name accepts nothing.
     */
    @Override
    public boolean accept(String clientName) {
        return !TextUtils.isEmpty(getClientName())
                && !TextUtils.isEmpty(clientName)
                && getClientName().equals(clientName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // not implemented
    }

    /**
     * Releases the Activity, WebClient and binder so that a handler kept after the page closes
     * does not hold them. seenKeys is kept.
     */
    @Override
    public void onDestroy() {
        this.activity = null;
        this.webClient = null;
        this.accountCallback = null;
    }

    public String getClientName() {
        return clientName;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * The binder stays null until this is called and becomes null again after onDestroy, so users
     * must check it for null.
     */
    @Override
    public void onServiceBound(AccountService.LoginBinder accountCallback) {
        this.accountCallback = accountCallback;
    }

    @Override
    public abstract void handle(String s);

    public void triggerClient(String jsonData) {
        triggerJs(getClientName(), jsonData);
    }

    /**
     * jsonData is inserted unquoted, so it must already be a valid script expression. For example,
     * "X" with {"a":1} gives jsBridge.trigger('X', {"a":1}), and a null jsonData is written as
     * null.
     */
    public void triggerJs(String clientName, String jsonData) {
        String script = String.format("jsBridge.trigger('%s', %s)", clientName, jsonData);
        // Once onDestroy has run, webClient is null and the script is silently dropped.
        if (webClient != null) {
            webClient.executeJs(script);
        }
    }

    /**
     * Does a linear scan of the keys seen so far. A new key is appended and the new list size is
     * returned: "a" gives 1, then "b" gives 2. A repeated key returns 256|1 = 257 and leaves the
     * list unchanged. The key must be non-null once the list has entries.
     */
    public int recordKey(String key) {
        int keyRepeated = 0;
        for (String k : seenKeys) {
            if (key.equals(k)) {
                keyRepeated = 1;
                break;
            }
        }
        if (keyRepeated == 1) {
            return 256 | 1;
        } else {
            seenKeys.add(key);
            return seenKeys.size();
        }
    }

    protected void hideKeyboard() {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focusedView = activity.getCurrentFocus();
        // without a focused view there is no keyboard to hide
        if (focusedView != null) {
            // Hides the keyboard through the focused view's window token, with flags 0.
            inputMethodManager.hideSoftInputFromWindow(
                    focusedView.getWindowToken(), 0);
        }
    }

    /**
     * Redirects an explicit intent aimed at a fragment class to FragmentContainerActivity in the
     * same package. The fragment's class name goes in the "fragment" extra. An intent without a
     * component throws IllegalArgumentException.
     */
    protected void startFragmentActivity(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException(
                    "intent must has a ComponentName with class is instance of Fragment");
        }
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        activity.startActivity(intent);
    }

    /**
     * Works like startFragmentActivity, but the result comes back through the host's
     * onActivityResult with the given requestCode.
     */
    protected void startFragmentActivityForResult(Intent intent, int requestCode) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            throw new IllegalArgumentException(
                    "intent must has a ComponentName with class is instance of Fragment");
        }
        intent.setClassName(component.getPackageName(), FragmentContainerActivity.class.getName());
        intent.putExtra("fragment", component.getClassName());
        activity.startActivityForResult(intent, requestCode);
    }
}

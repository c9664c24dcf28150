/*
 * Builds a screen around a PageView: the subclass's layout is set first, initViews then puts a
 * PageView where the layout's web view was, and loadStartUrl runs last, once the gesture detector
 * is in place. Both the back key and the detector's onBack step back through the page history; the
 * back key closes the screen when there is no history, while the gesture then does nothing.
 */
package com.gartetor.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.gartetor.util.ContextBoundTask;

/**
 * A screen that shows a web page: the subclass sets the layout and the start URL; the page view
 * takes the place of the layout's web view (or fills the screen when there is none). A fling
 * back goes back in the page history.
 */
public abstract class WebViewer extends Activity {

    /** The page view: a web view that steps back through its history. */
    public static class PageView extends WebView {

        public PageView(Context context) {
            super(context);
        }

        public PageView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public boolean canGoBackward() {
            return canGoBack();
        }

        public void goBackward() {
            goBack();
        }
    }

    protected PageView webView;
    protected GestureDetector gestureDetector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContentView();
        initViews();
        // ContextBoundTask is handed to GestureDetector as its listener; its onBack override steps
        // back through the page history.
        gestureDetector = new GestureDetector(this, new ContextBoundTask(this) {
            @Override
            public boolean onBack() {
                navigateBack();
                return true;
            }
        });
        // Loads only after the page view and its settings exist, since loading goes through
        // webView.
        loadStartUrl();
    }

    protected abstract void setupContentView();

    protected abstract void loadStartUrl();

    protected void initViews() {
        View content = findViewById(android.R.id.content);
        WebView found = findWebView(content);
        // A PageView in the layout is used as it is; any other web view is swapped for a new
        // PageView at the same index with the same id and layout parameters, so layout rules and
        // findViewById still reach it.
        if (found instanceof PageView) {
            webView = (PageView) found;
        } else {
            webView = new PageView(this);
            // The old web view is dropped; with none found, or one without a parent layout, the
            // new view fills the content frame instead.
            if (found != null && found.getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) found.getParent();
                int index = parent.indexOfChild(found);
                parent.removeViewAt(index);
                webView.setId(found.getId());
                parent.addView(webView, index, found.getLayoutParams());
            } else {
                ((ViewGroup) content).addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this view instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /** Shows HTML text. */
    protected void loadData(String html) {
        // No base URL, so relative links and resources in the HTML have nothing to resolve
        // against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }

    /** Back in the page history, when there is one. */
    protected void navigateBack() {
        if (webView.canGoBackward()) {
            webView.goBackward();
        }
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBackward()) {
            webView.goBackward();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each touch, but the event still goes on to the views.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}

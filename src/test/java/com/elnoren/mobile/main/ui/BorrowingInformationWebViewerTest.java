/*
 * Opens the borrowing web viewer with a URL and a title in its intent extras. It checks that the
 * title bar shows the title and the page's WebView loaded that URL. It then checks that the Done
 * button finishes the activity.
 */
package com.elnoren.mobile.main.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.elnoren.mobile.wenhuatongchuan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The library borrowing page opens in the app's web viewer under its title. */
@RunWith(RobolectricTestRunner.class)
public class BorrowingInformationWebViewerTest {

    @Test
    public void theBorrowingPageOpensUnderItsTitleAndDoneCloses() {
        // The viewer reads its page address from the "url" extra and its heading from the "title"
        // extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BorrowingInformationWebViewer.class)
                .putExtra("url", "http://opac.library.example/reader/borrowing")
                .putExtra("title", "My borrowing");
        BorrowingInformationWebViewer viewer = Robolectric.buildActivity(BorrowingInformationWebViewer.class, intent)
                .setup().get();
        // tvTitle is looked up from the activity, so this is the first view with that id in the
        // tree.
        assertEquals("My borrowing", ((TextView) viewer.findViewById(R.id.tvTitle)).getText().toString());
        // The search starts at the content root, so it finds the page wherever the layout nests
        // it.
        WebView page = findWebView(viewer.findViewById(android.R.id.content));
        // The shadow records the last URL handed to the WebView, so no network load is needed to
        // check it.
        assertEquals("http://opac.library.example/reader/borrowing", shadowOf(page).getLastLoadedUrl());

        // The activity must not be finishing yet, so the next assertion shows that the click
        // caused it.
        assertFalse(viewer.isFinishing());
        viewer.findViewById(R.id.btnDone).performClick();
        assertTrue(viewer.isFinishing());
    }

    /**
     * Searches depth-first and returns the first WebView met in child order, or null if the
     * subtree holds none.
     */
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
}

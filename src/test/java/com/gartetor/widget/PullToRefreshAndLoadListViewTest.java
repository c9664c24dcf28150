/*
 * Checks when PullToRefreshAndLoadListView calls its next-page listener. Both listeners only
 * append a word to requests, so the tests assert the order and number of calls across layout
 * passes driven by hand at 480 by 800.
 */
package com.gartetor.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshAndLoadListViewTest {

    private PullToRefreshAndLoadListView list;
    private ArrayAdapter<String> adapter;
    private final List<String> requests = new ArrayList<String>();

    @Before
    public void showFirstPage() {
        // The list becomes the content of a started activity, so it is attached to a window before
        // it is measured.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new PullToRefreshAndLoadListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        adapter.add("row 1");
        list.setAdapter(adapter);
        list.setOnRefreshListener(() -> requests.add("refresh"));
        list.setLoadNextPageListener(() -> requests.add("page"));
        activity.setContentView(list);
    }

    /** Lays the list out, as a scroll or a new page does; that tells it whether its end shows. */
    private void layOut() {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void theEndOfTheListAsksForTheNextPageOnceUntilItCame() {
        list.setHasMoreData(true);
        // Two passes with more data pending give one request, because the list holds off until
        // onLoadComplete reports that the page arrived.
        layOut();
        layOut();
        assertEquals(1, requests.size());

        adapter.add("row 2");
        list.onLoadComplete(true, null);
        layOut();
        assertEquals(2, requests.size());

        // onLoadComplete(false, ...) is expected to end paging, so the next pass asks for nothing.
        list.onLoadComplete(false, null);
        layOut();
        assertEquals(2, requests.size());
    }

    @Test
    public void noPageIsAskedForWhileTheListRefreshes() {
        // While a refresh runs, a visible end must not request a page. After onRefreshComplete,
        // the same layout does request one.
        list.refresh();
        list.setHasMoreData(true);
        layOut();
        assertEquals("[refresh]", requests.toString());

        list.onRefreshComplete();
        layOut();
        assertEquals("[refresh, page]", requests.toString());
    }
}

/*
 * Feeds raw reply text through DataParser.parseList with Book as the item class, then checks the
 * status, message and ListData page that it sets on the Result. Three shapes are covered: a paged
 * object under msg, a bare array under data with a boolean status, and failed or non-JSON replies.
 */
package com.gartetor.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataParserTest {

    static class Book {
        String title;
    }

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Wraps the raw text in a fresh Result and parses it in place. The same Result is returned, so
     * each test reads exactly what parseList set.
     */
    private Result parsed(String raw) {
        Result result = new Result();
        result.setRawData(raw);
        DataParser.parseList(context, result, Book.class);
        return result;
    }

    @Test
    public void aPageKeepsItsItemsAndItsPlaceAmongThePages() {
        Result result = parsed("{\"result\":1,\"msg\":{\"allCount\":25,\"page\":2,\"pageCount\":3,"
                + "\"list\":[{\"title\":\"A\"},{\"title\":\"B\"}]}}");

        assertEquals(1, result.getStatus());
        ListData<Book> page = (ListData<Book>) result.getData();
        assertEquals(2, page.getList().size());
        assertEquals("B", page.getList().get(1).title);
        assertEquals(25, page.getAllCount());
        assertEquals(2, page.getPage());
        assertEquals(3, page.getPageCount());
    }

    @Test
    public void aBareArrayIsTheOnlyPage() {
        ListData<Book> page = (ListData<Book>) parsed("{\"status\":true,\"data\":[{\"title\":\"A\"}]}").getData();

        // With no paging fields, a one-item array is expected to count as page 1 of 1, with
        // allCount equal to the number of items.
        assertEquals(1, page.getAllCount());
        assertEquals(1, page.getPage());
        assertEquals(1, page.getPageCount());
    }

    @Test
    public void aFailedReplyGivesItsErrorMessageAndNoData() {
        Result failed = parsed("{\"result\":0,\"msg\":\"\",\"errorMsg\":\"no such group\"}");
        assertEquals(0, failed.getStatus());
        assertEquals("no such group", failed.getMessage());
        assertNull(failed.getData());

        // Text that is not JSON is also expected to give status 0 and null data rather than throw.
        Result garbled = parsed("<html>502</html>");
        assertEquals(0, garbled.getStatus());
        assertNull(garbled.getData());
    }
}

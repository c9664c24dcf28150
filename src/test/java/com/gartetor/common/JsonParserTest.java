/*
 * Checks that JsonParser turns a paged reply, whose numbers and flags arrive as strings, into
 * typed beans. It parses through the generic type that TDataList.getType builds from the item
 * class, and the test then reads back the result code, the page counts and each item.
 */
package com.gartetor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartetor.to.TDataList;
import com.gartetor.to.TList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonParserTest {

    /**
     * This item bean has one field per kind of value the parser must coerce: an int and a long
     * from numeric strings, a boolean from "1" or false, a String, and a nested JSONObject that
     * stays an object.
     */
    static class Member {
        int id;
        long updateTime;
        boolean top;
        String name;
        JSONObject extra;
    }

    @Test
    public void fillsThePageOfBeansFromTheServersLooseValues() throws Exception {
        String json = "{\"result\":\"1\",\"data\":{\"allCount\":\"12\",\"page\":2,\"pageCount\":\"3\",\"list\":["
                + "{\"id\":\"7\",\"updateTime\":\"1500000000000\",\"top\":\"1\",\"name\":\"Ann\",\"extra\":{\"k\":2}},"
                + "{\"id\":\"\",\"top\":false,\"name\":null}]}}";

        TDataList<Member> reply = JsonParser.getInstance().fromJson(json, TDataList.getType(Member.class));

        assertEquals(1, reply.getResult());
        TList<Member> page = reply.getData();
        assertEquals(12, page.getAllCount());
        assertEquals(2, page.getPage());
        assertEquals(3, page.getPageCount());
        Member first = page.getList().get(0);
        assertEquals(7, first.id);
        assertEquals(1500000000000L, first.updateTime);
        assertTrue(first.top);
        assertEquals("Ann", first.name);
        assertEquals(2, first.extra.getInt("k"));
        // The second item's id is an empty string, which is expected to read as 0. Its name is
        // JSON null and stays null, and it has no updateTime at all.
        Member second = page.getList().get(1);
        assertEquals(0, second.id);
        assertNull(second.name);
    }
}

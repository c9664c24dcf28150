/*
 * Exercises two DAOs on Robolectric's application context. ReplyDraftDao, obtained with
 * getInstance and a "_u1" argument, keeps one draft per topic id until it is deleted.
 * TopicReplyOrderDao stores a reply order found by both id and type, and it can be updated in
 * place.
 */
package com.elnoren.mobile.group.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.group.TopicReplyOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Unsent replies (drafts) of notices and notes, and the reply order chosen per topic. */
@RunWith(RobolectricTestRunner.class)
public class ReplyDraftDaoTest {

    @Test
    public void aDraftIsKeptPerTopicUntilDeleted() {
        ReplyDraftDao dao = ReplyDraftDao.getInstance(RuntimeEnvironment.getApplication(), "_u1");
        assertTrue(dao.saveReply("41", "first words", "[]", ""));
        // Saving again for "41" replaces the earlier draft: getReplies later returns only the
        // second content and its atTo value.
        assertTrue(dao.saveReply("41", "second words", "[{\"uid\":\"7\"}]", ""));
        // A draft for another topic is kept apart and is unaffected by the writes to "41".
        assertTrue(dao.saveReply("42", "other topic", "", ""));

        Map<String, String> draft = dao.getReplies("41");
        assertEquals("second words", draft.get("replyContent"));
        assertEquals("[{\"uid\":\"7\"}]", draft.get("atTo"));
        assertEquals("other topic", dao.getReplies("42").get("replyContent"));

        assertTrue(dao.deleteReply("41"));
        assertNull(dao.getReplies("41"));
        // Once the draft is gone, a second delete returns false because no row is left.
        assertFalse(dao.deleteReply("41"));
    }

    @Test
    public void theReplyOrderOfATopicIsFoundByIdAndType() {
        TopicReplyOrderDao dao = new TopicReplyOrderDao(RuntimeEnvironment.getApplication());
        TopicReplyOrder order = new TopicReplyOrder();
        order.setId(9);
        order.setType(1);
        order.setOrders(0);
        // The insert result is only checked to be above zero, which is enough to show a row was
        // written.
        assertTrue(dao.insertOrder(order) > 0);

        TopicReplyOrder found = dao.findOrder(9, 1);
        assertEquals(0, found.getOrders());
        found.setOrders(1);
        // An update of the found order reports one changed row.
        assertEquals(1, dao.updateOrder(found));
        assertEquals(1, dao.findOrder(9, 1).getOrders());
        // The same id with a different type finds nothing, so type is part of the lookup.
        assertNull(dao.findOrder(9, 2));
    }
}

/*
 * Checks that TopicReplyCacheDao keeps one cached reply per uid and group id pair. A later save
 * for the same pair replaces the earlier one even for another topic, while another uid in the same
 * group keeps its own entry. Deleting removes the entry, and deleting again returns false.
 */
package com.elnoren.mobile.group.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.group.TopicReplyCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The unsent reply of a topic is kept once per user and group until it is sent. */
@RunWith(RobolectricTestRunner.class)
public class TopicReplyCacheDaoTest {

    private static TopicReplyCache draft(String uid, String groupId, int topicId, String content) {
        TopicReplyCache cache = new TopicReplyCache();
        cache.setUid(uid);
        cache.setGroupId(groupId);
        cache.setTopicId(topicId);
        cache.setContent(content);
        return cache;
    }

    @Test
    public void aSecondDraftReplacesTheFirstOfTheSameGroup() {
        TopicReplyCacheDao dao = new TopicReplyCacheDao(RuntimeEnvironment.getApplication());
        assertTrue(dao.saveCache(draft("u1", "g1", 5, "first words")));
        // Same uid and group as the previous save, so topic 6 with its text replaces topic 5.
        assertTrue(dao.saveCache(draft("u1", "g1", 6, "second words")));
        // Different uid in the same group, so this entry sits beside the u1 entry instead of
        // replacing it.
        assertTrue(dao.saveCache(draft("u2", "g1", 7, "someone else")));

        TopicReplyCache kept = dao.getCache("u1", "g1");
        assertEquals(6, kept.getTopicId());
        assertEquals("second words", kept.getContent());
        assertEquals("someone else", dao.getCache("u2", "g1").getContent());

        assertTrue(dao.deleteCache("u1", "g1"));
        assertNull(dao.getCache("u1", "g1"));
        // Nothing is left for the pair, so the second delete reports false.
        assertFalse(dao.deleteCache("u1", "g1"));
    }
}

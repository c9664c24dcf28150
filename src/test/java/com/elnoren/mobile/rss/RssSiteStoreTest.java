/*
 * Each store is obtained per channel name from getInstance and holds that channel's articles. The
 * first test saves one article id twice and expects a single row with the later text, and no trace
 * of it in another channel's store. The second shows that marking the same article read by two
 * users keeps both ids, comma-joined in call order.
 */
package com.elnoren.mobile.rss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.mobile.rss.dao.RssSiteStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The articles kept for offline reading, one store a channel. */
@RunWith(RobolectricTestRunner.class)
public class RssSiteStoreTest {

    private static RssSiteInfo article(String id, String title, String text) {
        RssSiteInfo site = new RssSiteInfo();
        site.setId(id);
        site.setTitle(title);
        site.setArticle(text);
        return site;
    }

    @Test
    public void aSavedArticleIsReadBackInItsChannelOnlyAndSavingAgainUpdatesIt() {
        RssSiteStore news = RssSiteStore.getInstance(RuntimeEnvironment.getApplication(), "news");
        RssSiteStore sport = RssSiteStore.getInstance(RuntimeEnvironment.getApplication(), "sport");

        // Same id a1 both times: the second save replaces the article text rather than adding a
        // row.
        news.saveSite(article("a1", "Rain", "<p>wet</p>"));
        news.saveSite(article("a1", "Rain", "<p>wetter</p>"));

        assertEquals(1, news.count());
        assertEquals("<p>wetter</p>", news.getSite("a1").getArticle());
        assertNull(sport.getSite("a1"));
    }

    @Test
    public void readersOfAnArticleAccumulate() {
        // A channel name of its own, so rows from the other test's stores don't mix in.
        RssSiteStore news = RssSiteStore.getInstance(RuntimeEnvironment.getApplication(), "culture");
        news.saveSite(article("a2", "Sun", "<p>dry</p>"));

        news.markAlreadyRead("a2", "u1");
        news.markAlreadyRead("a2", "u2");

        // u1 was marked first, so it comes first in the joined list.
        assertEquals("u1,u2", news.getSite("a2").getAlreadyReadedUsers());
    }
}

/*
 * Tests two DAOs against the app's database under Robolectric. The first test inserts a play-list
 * entry for series s1 in module 1, saves progress for module 1 and for module 2, and checks that
 * only module 1's values stick. The second test saves three play records for one episode and
 * checks which save overwrites the stored one.
 */
package com.elnoren.video.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.elnoren.video.document.VideoPlayRecordInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The play state of a series and its play records, which the players resume from. */
@RunWith(RobolectricTestRunner.class)
public class PlayListDaoTest {

    @Test
    public void keepsWhereEachSeriesOfAModuleStands() throws Exception {
        PlayListDao dao = PlayListDao.getInstance(RuntimeEnvironment.getApplication());
        // A fresh database has no entry for s1.
        assertNull(dao.queryBySeriesId("s1"));
        SSVideoPlayListBean first = new SSVideoPlayListBean();
        first.setStrSeriesId("s1");
        first.setStrVideoFileName("Lecture 1");
        first.setModuleId(1);
        dao.insert(first);

        // The saved values are read back below as current episode 3, time 42000, total 10 and name
        // "Lecture 3"; the trailing 1 is the module.
        dao.saveProgress("s1", 3, 42000, 41000, 10, 1, "Lecture 3");
        // This sets the last-played episode to 4 without changing the progress saved above.
        dao.updateMaxEpisode("s1", 4, 1);
        // another module's state of the series is not touched
        dao.saveProgress("s1", 9, 1, 1, 10, 2, "Lecture 9");

        SSVideoPlayListBean saved = dao.queryBySeriesId("s1");
        assertEquals(3, saved.getnCurrentPlay());
        assertEquals(42000, saved.getnCurrentPlayTime());
        assertEquals(4, saved.getLastPlay());
        assertEquals(10, saved.getTotalCount());
        assertEquals("Lecture 3", saved.getStrVideoFileName());
    }

    @Test
    public void aRecordIsOverwrittenUnlessBothItsProgressAndLengthAreAhead() throws Exception {
        PlayRecordDao dao = PlayRecordDao.getInstance(RuntimeEnvironment.getApplication());
        // Trace: the stored record is 5000 of 60000. A save of 3000 of 50000 is behind on both, so
        // 5000 stays. A save of 3000 of 60000 is behind only in progress, so it replaces the
        // stored record.
        dao.saveRecord(record(2, 5000, 60000));
        dao.saveRecord(record(2, 3000, 50000));
        assertEquals(5000, dao.queryByEpisode(record(2, 0, 0)).getPlayLength());
        dao.saveRecord(record(2, 3000, 60000));
        assertEquals(3000, dao.queryByEpisode(record(2, 0, 0)).getPlayLength());
        List<VideoPlayRecordInfo> all = dao.getAllRecords();
        // The saves replace one record for series r1, episode 2; they never add a second.
        assertEquals(1, all.size());
    }

    /**
     * Every record made here belongs to series r1.
     */
    private static VideoPlayRecordInfo record(int episode, int played, int total) {
        VideoPlayRecordInfo info = new VideoPlayRecordInfo();
        info.setSeriesId("r1");
        info.setVideoEpisode(episode);
        info.setPlayLength(played);
        info.setTotlaLength(total);
        return info;
    }
}

package com.elnoren.mobile.resource.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.elnoren.mobile.resource.Resource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The shelf's database: each user's saved resources, by folder and order; a sync from the
 * server adds, updates and (status 0) removes rows of that user only; a removal waiting for the
 * server hides the row until a sync either confirms or restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResourceDaoTest {
    private ResourceDao dao;

    @Before
    public void setUp() {
        dao = ResourceDao.getInstance(RuntimeEnvironment.getApplication());
    }

    private static Resource resource(String owner, String key, long cfid, int order, String name) {
        Resource r = new Resource();
        r.setOwner(owner);
        r.setCataid("100000001");
        r.setKey(key);
        r.setCfid(cfid);
        r.setOrder(order);
        r.setStatus(1);
        r.setContent("{\"name\":\"" + name + "\"}");
        return r;
    }

    private List<String> keys(List<Resource> resources) {
        List<String> keys = new ArrayList<String>();
        for (Resource r : resources) {
            keys.add(r.getKey());
        }
        return keys;
    }

    @Test
    public void theShelfIsKeptPerUserAndFolderAndFollowsTheServer() {
        assertTrue(dao.saveResource(resource("u1", "a", -1, 1, "Algebra")));
        assertTrue(dao.saveResource(resource("u1", "b", -1, 2, "Biology")));
        assertTrue(dao.saveResource(resource("u1", "c", 7, 3, "Chemistry")));
        assertTrue(dao.saveResource(resource("u2", "a", -1, 1, "Algebra")));
        // Saving again replaces the row rather than adding one.
        assertTrue(dao.saveResource(resource("u1", "b", -1, 2, "Biology II")));

        assertEquals(Arrays.asList("b", "a"), keys(dao.queryByFolder("u1", -1)));
        assertEquals(Arrays.asList("c"), keys(dao.queryByFolder("u1", 7)));
        assertEquals(4, dao.getNextOrder());
        assertTrue(dao.findResource("u1", "100000001", "b").getContent().contains("Biology II"));

        // The server renames a, takes b off and adds d.
        Resource gone = resource("u1", "b", -1, 2, "Biology II");
        gone.setStatus(0);
        dao.syncByOwner("u1", Arrays.asList(resource("u1", "a", -1, 1, "Algebra I"), gone,
                resource("u1", "d", -1, 4, "Drawing")));
        assertEquals(Arrays.asList("d", "a"), keys(dao.queryByFolder("u1", -1)));
        assertTrue(dao.findResource("u1", "100000001", "a").getContent().contains("Algebra I"));
        assertTrue(dao.existsResource("u2", "100000001", "a"));

        // A removal not yet confirmed hides the row; a sync that doesn't confirm it brings it back.
        dao.markDeletedAll(new ArrayList<Resource>(Arrays.asList(dao.findResource("u1", "100000001", "d"))));
        assertEquals(Arrays.asList("a"), keys(dao.queryByFolder("u1", -1)));
        dao.syncByOwner("u1", new ArrayList<Resource>());
        assertEquals(Arrays.asList("d", "a"), keys(dao.queryByFolder("u1", -1)));

        assertEquals(3, dao.deleteByOwner("u1"));
        assertFalse(dao.existsResource("u1", "100000001", "a"));
        assertTrue(dao.existsResource("u2", "100000001", "a"));
    }
}

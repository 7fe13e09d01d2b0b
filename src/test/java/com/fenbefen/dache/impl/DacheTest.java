/*
 * Checks the two-key cache, where each value is stored under key1 and can also be reached through
 * an associated key2. The first test covers lookup in both directions and re-associating key1 with
 * a new key2. It also covers update and removal by key2, that removing by either key drops both
 * keys, and that putting an existing key1 with a new key2 leaves the old key2 unreachable. The
 * second test shows FifoDache evicting the earliest put even after it was read, taking its key2
 * with it.
 */
package com.fenbefen.dache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenbefen.dache.Dache;
import com.fenbefen.dache.impl.fixed.FifoDache;

import org.junit.Test;

/**
 * 双关联缓存:用key1与key2存取同一个value
 */
public class DacheTest {

    @Test
    public void associatedOperations() {
        Dache<Integer, String, String> dache = new SampleDache<Integer, String, String>();
        assertNull(dache.put(1, "one", "v1"));
        dache.put(2, "two", "v2");
        assertEquals("v1", dache.getAssociated("one"));
        assertEquals(Integer.valueOf(1), dache.getAssociatedKey("one"));
        assertEquals("one", dache.reverseAssociatedKey(1));

        // associated links an existing key1 to a new key2 and drops the old one; for key1 3, which
        // was never put, it returns false.
        assertTrue(dache.associated(1, "uno"));
        assertFalse(dache.containsAssociated("one"));
        assertFalse(dache.associated(3, "tres"));
        assertEquals("v1", dache.getAssociated("uno"));
        assertEquals("uno", dache.reverseAssociatedKey(1));
        assertEquals("v1", dache.updateAssociated("uno", "v1b"));
        assertEquals("v1b", dache.get(1));

        assertTrue(dache.containsAssociated("two"));
        assertEquals("v2", dache.removeAssociated("two"));
        assertFalse(dache.containsKey(2));
        assertFalse(dache.containsAssociated("two"));

        assertEquals("v1b", dache.remove(1));
        assertFalse(dache.containsAssociated("uno"));
        assertNull(dache.getAssociated("uno"));

        dache.put(4, "four", "v4");
        // Putting key1 4 again with a new key2 replaces the association, so the old key2 "four" no
        // longer finds anything.
        dache.put(4, "vier", "v4b");
        assertNull(dache.getAssociated("four"));
        dache.clear();
        assertEquals(0, dache.size());
        assertFalse(dache.containsAssociated("four"));
    }

    @Test
    public void fixedDacheEvicts() {
        Dache<Integer, String, String> dache = new FifoDache<Integer, String, String>(2);
        dache.put(1, "one", "v1");
        dache.put(2, "two", "v2");
        // Under FIFO this read does not protect entry 1, so putting 3 still evicts it, together
        // with its key2 "one".
        dache.get(1);
        dache.put(3, "three", "v3");
        assertEquals(2, dache.size());
        assertNull(dache.getAssociated("one"));
        assertEquals("v2", dache.getAssociated("two"));
        assertEquals("v3", dache.getAssociated("three"));
    }
}

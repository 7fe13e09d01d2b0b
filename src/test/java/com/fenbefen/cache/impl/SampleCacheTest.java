/*
 * Checks the map-like contract of SampleCache: put returns the previous value, putIfAbsent keeps
 * an existing value, update replaces only present keys, entries from getAll write through to the
 * cache, and remove and clear empty it. A second test builds a BasicCache over a plain HashMap
 * through the initMap hook and expects putIfAbsent to throw UnsupportedOperationException without
 * storing anything.
 */
package com.fenbefen.cache.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * 简单缓存:SampleCache的基本操作
 */
public class SampleCacheTest {

    @Test
    public void basicOperations() {
        SampleCache<String, String> cache = new SampleCache<String, String>();
        assertNull(cache.put("a", "1"));
        assertNull(cache.put("b", "2"));
        assertEquals("1", cache.put("a", "10"));
        assertEquals("10", cache.get("a"));
        assertEquals("10", cache.putIfAbsent("a", "11"));
        assertEquals("10", cache.get("a"));
        assertEquals("2", cache.update("b", "20"));
        // Unlike put, update on an absent key returns null and adds nothing, which is why the size
        // below is still 2.
        assertNull(cache.update("c", "30"));
        assertFalse(cache.containsKey("c"));
        assertEquals(2, cache.size());
        // A SampleCache built without a limit reports Integer.MAX_VALUE as its maximum size.
        assertEquals(Integer.MAX_VALUE, cache.maxSize());

        Collection<Map.Entry<String, String>> all = cache.getAll();
        assertEquals(2, all.size());
        for (Map.Entry<String, String> entry : all) {
            if (entry.getKey().equals("b")) {
                assertEquals("20", entry.getValue());
                // Setting the value on an entry from getAll changes the cached value itself, as
                // the later get of b returning 21 confirms.
                assertEquals("20", entry.setValue("21"));
            }
        }
        assertEquals("21", cache.get("b"));

        assertEquals("10", cache.remove("a"));
        assertNull(cache.remove("a"));
        assertFalse(cache.containsKey("a"));
        cache.clear();
        assertEquals(0, cache.size());
    }

    @Test
    public void putIfAbsentNeedsConcurrentMap() {
        // initMap chooses the backing map; a plain HashMap is not a ConcurrentMap, which is the
        // case this test exercises.
        BasicCache<String, String> cache = new BasicCache<String, String>() {
            @Override
            protected Map<String, Property<String>> initMap(int initCapacity) {
                return new HashMap<String, Property<String>>(initCapacity);
            }
        };
        try {
            cache.putIfAbsent("a", "1");
            fail("putIfAbsent on a HashMap");
        } catch (UnsupportedOperationException e) {
            // The failed call must leave no entry behind.
            assertFalse(cache.containsKey("a"));
        }
    }
}

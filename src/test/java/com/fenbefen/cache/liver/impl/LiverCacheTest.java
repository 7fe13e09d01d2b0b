/*
 * Checks the expiry rules shared by SampleLiverCache and the fixed-size LruLiverCache by running
 * one scenario against each, with afterRemove recording "key=value" strings. The scenario drives
 * expiry by hand: checkAlive is given a time in milliseconds and removes entries whose lifetime
 * has passed by then, so the test never waits hours. Entries without their own timeout use the
 * two-hour default, while explicit timeouts and setTimeOut override it; updateAliveTime restarts
 * an entry's clock, and expire removes an entry at once and fires the callback.
 */
package com.fenbefen.cache.liver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.cache.liver.LiverCache;
import com.fenbefen.cache.liver.impl.fixed.LruLiverCache;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * 定期删除的缓存:超时判断,checkAlive,expire与afterRemove回调<br>
 * 超时时间都很长,后台清理器不会删除这些元素,只由手动的checkAlive删除
 */
public class LiverCacheTest {

    private static final long HOUR = 3600 * 1000;

    /**
     * Filled by the afterRemove overrides and drained by removedItems; JUnit creates a new
     * instance for each test method, so the queue starts empty each time.
     */
    private final BlockingQueue<String> removed = new LinkedBlockingQueue<String>();

    @Test
    public void sampleLiverCacheExpires() throws InterruptedException {
        expiryRules(new SampleLiverCache<String, String>(2 * HOUR) {
            @Override
            protected void afterRemove(String key, BasicCache.Property<String> property) {
                removed.add(key + "=" + property.getExtra());
            }
        });
    }

    @Test
    public void fixedLiverCacheExpires() throws InterruptedException {
        expiryRules(new LruLiverCache<String, String>(2 * HOUR, 10) {
            @Override
            protected void afterRemove(String key, BasicCache.Property<String> property) {
                removed.add(key + "=" + property.getExtra());
            }
        });
    }

    /**
     * Waits up to five seconds for each of count removals; a removal that never arrives adds null
     * to the set, which then fails the equality check.
     */
    private Set<String> removedItems(int count) throws InterruptedException {
        Set<String> items = new HashSet<String>();
        for (int i = 0; i < count; i++)
            items.add(removed.poll(5, TimeUnit.SECONDS));
        return items;
    }

    private void expiryRules(LiverCache<String, String> cache) throws InterruptedException {
        long start = System.currentTimeMillis();
        cache.put("a", "1");
        cache.put("b", "2", HOUR);
        assertNull(cache.putIfAbsent("c", "3", HOUR));
        assertEquals("3", cache.putIfAbsent("c", "x"));
        cache.put("d", "4");
        cache.setTimeOut("d", HOUR);
        cache.put("e", "5", HOUR);
        long putDone = System.currentTimeMillis();
        // The 20 ms pause makes e's renewed alive time fall strictly after putDone, so e outlives
        // putDone + HOUR + 1 while the other one-hour entries do not.
        Thread.sleep(20);
        assertTrue(cache.updateAliveTime("e"));
        assertFalse(cache.updateAliveTime("missing"));

        // 一个多小时后:b,c,d 过期;a 用缓存的超时时间,e 的存活时间已更新
        cache.checkAlive(putDone + HOUR + 1);
        // Traced: b, c and d started their one-hour lifetimes no later than putDone, so they have
        // expired; a still has its two-hour default, and e, renewed at least 20 ms after putDone,
        // lasts until putDone + HOUR + 20 or later.
        assertEquals(new HashSet<String>(Arrays.asList("b=2", "c=3", "d=4")), removedItems(3));
        assertTrue(cache.containsKey("a"));
        assertTrue(cache.containsKey("e"));
        assertEquals(2, cache.size());

        // Two hours plus a second after start passes both a's two-hour default and e's renewed
        // hour, provided setup took less than about a second.
        cache.checkAlive(start + 2 * HOUR + 1000);
        assertEquals(new HashSet<String>(Arrays.asList("a=1", "e=5")), removedItems(2));
        assertEquals(0, cache.size());

        cache.put("f", "6");
        assertEquals("6", cache.expire("f"));
        assertFalse(cache.containsKey("f"));
        assertEquals("f=6", removed.poll(5, TimeUnit.SECONDS));
        // Expiring an absent key returns null and fires no callback, which the empty queue
        // confirms.
        assertNull(cache.expire("f"));
        assertTrue(removed.isEmpty());
    }
}

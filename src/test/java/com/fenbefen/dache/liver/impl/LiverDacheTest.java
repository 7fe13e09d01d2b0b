/*
 * Checks expiry for two-key caches by running one scenario against SampleLiverDache and the
 * fixed-size FifoLiverDache, each with a two-hour default timeout. afterRemove receives key1, key2
 * and the property and records them as "key1/key2=value" strings in a blocking queue, so each
 * check also shows that expiry removes the key2 association along with the entry. As in the
 * single-key cache test, checkAlive is given explicit times in milliseconds, so expiry is tested
 * without waiting. Entries added through putIfAbsent here have no key2, which the callback reports
 * as null.
 */
package com.fenbefen.dache.liver.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.dache.liver.LiverDache;
import com.fenbefen.dache.liver.impl.fixed.FifoLiverDache;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * 定期删除的双关联缓存:过期时两个key都被删除,afterRemove收到两个key<br>
 * 超时时间都很长,后台清理器不会删除这些元素,只由手动的checkAlive删除
 */
public class LiverDacheTest {

    private static final long HOUR = 3600 * 1000;

    /**
     * Filled by the afterRemove overrides and drained by removedItems; JUnit creates a new
     * instance per test method, so each scenario starts with an empty queue.
     */
    private final BlockingQueue<String> removed = new LinkedBlockingQueue<String>();

    @Test
    public void sampleLiverDacheExpires() throws InterruptedException {
        expiryRules(new SampleLiverDache<String, String, String>(2 * HOUR) {
            @Override
            protected void afterRemove(String key1, String key2, BasicCache.Property<String> property) {
                removed.add(key1 + "/" + key2 + "=" + property.getExtra());
            }
        });
    }

    @Test
    public void fixedLiverDacheExpires() throws InterruptedException {
        expiryRules(new FifoLiverDache<String, String, String>(2 * HOUR, 10) {
            @Override
            protected void afterRemove(String key1, String key2, BasicCache.Property<String> property) {
                removed.add(key1 + "/" + key2 + "=" + property.getExtra());
            }
        });
    }

    /**
     * Waits up to five seconds for each of count removals; a removal that never arrives adds null
     * to the set, which makes the equality check fail.
     */
    private Set<String> removedItems(int count) throws InterruptedException {
        Set<String> items = new HashSet<String>();
        for (int i = 0; i < count; i++)
            items.add(removed.poll(5, TimeUnit.SECONDS));
        return items;
    }

    private void expiryRules(LiverDache<String, String, String> dache) throws InterruptedException {
        long start = System.currentTimeMillis();
        dache.put("a", "A", "1");
        dache.put("b", "B", "2", HOUR);
        dache.put("c", "C", "3", HOUR);
        dache.put("d", "D", "4");
        dache.setTimeOut("d", HOUR);
        // putIfAbsent takes only key1, so e and f get no key2, and their removals are recorded as
        // e/null and f/null.
        assertNull(dache.putIfAbsent("e", "5", HOUR));
        assertNull(dache.putIfAbsent("f", "6"));
        // a already exists, so putIfAbsent returns its value 1 and leaves it unchanged.
        assertEquals("1", dache.putIfAbsent("a", "x"));
        assertEquals("1", dache.get("a"));
        long putDone = System.currentTimeMillis();
        // The pause puts C's renewal at least 20 ms after putDone, beyond the expiry of the other
        // one-hour entries.
        Thread.sleep(20);
        dache.updateAliveTimeAssociated("C");

        // 一个多小时后:b,d,e 过期;a,f 用缓存的超时时间,c 的存活时间已更新
        dache.checkAlive(putDone + HOUR + 1);
        // Traced: b, d and e started their one-hour lifetimes no later than putDone and have
        // expired; c was renewed later through its key2 C, and a and f still have the two-hour
        // default.
        assertEquals(new HashSet<String>(Arrays.asList("b/B=2", "d/D=4", "e/null=5")), removedItems(3));
        assertFalse(dache.containsAssociated("B"));
        assertFalse(dache.containsAssociated("D"));
        assertEquals("3", dache.getAssociated("C"));
        // a, c and f remain, and c is still reachable through C.
        assertEquals(3, dache.size());

        // Two hours plus a second after start passes the default for a and f and c's renewed hour,
        // provided setup took less than about a second.
        dache.checkAlive(start + 2 * HOUR + 1000);
        assertEquals(new HashSet<String>(Arrays.asList("a/A=1", "c/C=3", "f/null=6")), removedItems(3));
        assertFalse(dache.containsAssociated("A"));
        assertEquals(0, dache.size());

        dache.put("g", "G", "7");
        assertEquals("7", dache.expire("g"));
        assertFalse(dache.containsAssociated("G"));
        assertEquals("g/G=7", removed.poll(5, TimeUnit.SECONDS));

        dache.put("h", "H", "8");
        // expireAssociated removes the entry through its key2 and also drops key1 h; the callback
        // receives both keys.
        assertEquals("8", dache.expireAssociated("H"));
        assertFalse(dache.containsKey("h"));
        assertEquals("h/H=8", removed.poll(5, TimeUnit.SECONDS));
        // Once h is gone, expiring by its old key2 returns null and fires no callback, as the
        // empty queue shows.
        assertNull(dache.expireAssociated("H"));
        assertTrue(removed.isEmpty());
    }
}

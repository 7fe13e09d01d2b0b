/*
 * Checks how the fixed-size caches evict once they exceed their maximum size. FIFO drops the
 * earliest put, LRU drops the least recently used entry, and LFU drops the least used one, with
 * ties going to the earlier put. A shared helper runs one sequence against any Cache, so the
 * policies are compared by which keys survive. Further tests show that putIfAbsent evicts like
 * put, that Integer.MAX_VALUE disables eviction, and that the second LfuCache argument (here 3)
 * resets use counts on the third put.
 */
package com.fenbefen.cache.impl.fixed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.fenbefen.cache.Cache;

import org.junit.Test;

/**
 * 固定大小缓存:超出maxSize时按各自的策略剔除
 */
public class FixedCacheTest {

    /*
     * put a, b; get a; put c; 返回剩下的key
     */
    private static String survivorsAfterThirdPut(Cache<String, String> cache) throws InterruptedException {
        cache.put("a", "1");
        cache.put("b", "2");
        // The pause puts the read of a at a later time than both puts, so time-based recency can
        // tell a and b apart.
        Thread.sleep(2);
        cache.get("a");
        cache.put("c", "3");
        assertEquals(2, cache.size());
        StringBuilder keys = new StringBuilder();
        for (String key : new String[] { "a", "b", "c" }) {
            if (cache.containsKey(key))
                keys.append(key);
        }
        return keys.toString();
    }

    @Test
    public void evictsByPolicy() throws InterruptedException {
        // The no-argument FifoCache defaults to a maximum of 100 entries.
        assertEquals(100, new FifoCache<String, String>().maxSize());
        // Traced: FIFO drops a, the first put, even though it was read, leaving "bc"; LRU and LFU
        // keep a because it was read and drop b instead, leaving "ac".
        assertEquals("bc", survivorsAfterThirdPut(new FifoCache<String, String>(2)));
        assertEquals("ac", survivorsAfterThirdPut(new LruCache<String, String>(2)));
        assertEquals("ac", survivorsAfterThirdPut(new LfuCache<String, String>(2)));
    }

    @Test
    public void putIfAbsentEvictsLikePut() {
        FifoCache<String, String> cache = new FifoCache<String, String>(2);
        cache.putIfAbsent("a", "1");
        cache.putIfAbsent("b", "2");
        cache.putIfAbsent("c", "3");
        assertEquals(2, cache.size());
        assertFalse(cache.containsKey("a"));
    }

    @Test
    public void maxValueSizeIsUnbounded() {
        // With Integer.MAX_VALUE as the limit, none of the 20 puts evicts anything.
        FifoCache<Integer, String> cache = new FifoCache<Integer, String>(Integer.MAX_VALUE);
        for (int i = 0; i < 20; i++)
            cache.put(i, "v");
        assertEquals(20, cache.size());
    }

    @Test
    public void lfuClearCountResetsUseCounts() {
        LfuCache<String, String> cache = new LfuCache<String, String>(2, 3);
        cache.put("a", "1");
        cache.get("a");
        cache.get("a");
        cache.put("b", "2");
        // 第3次put剔除b,随后清零使用次数
        cache.put("c", "3");
        // a has been read twice and b never, so b is the least used entry and is the one evicted.
        assertFalse(cache.containsKey("b"));
        // a与c使用次数相同,剔除较早put的a
        cache.put("d", "4");
        assertFalse(cache.containsKey("a"));
        assertTrue(cache.containsKey("c"));
        assertTrue(cache.containsKey("d"));
    }
}

/*
 * Fixed-size cache that evicts the entry read least recently, using LruStrategy; the no-argument
 * constructor holds 100 entries.
 */
package com.fenbefen.cache.impl.fixed;

/**
 * 固定大小的Lru缓存,默认容量100
 *
 * @param <K>
 * @param <V>
 */
public class LruCache<K, V> extends BasicFixedCache<K, V> {

    public LruCache() {
    }

    public LruCache(int cacheSize) {
        super(cacheSize);
    }

    @Override
    protected CacheStrategy initCacheStrategy() {
        return new LruStrategy();
    }
}

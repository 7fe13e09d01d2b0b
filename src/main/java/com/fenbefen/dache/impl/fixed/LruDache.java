package com.fenbefen.dache.impl.fixed;

import com.fenbefen.dache.impl.BasicDache;

/**
 * 利用最少使用来作为淘汰标准的缓存
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public class LruDache<K1, K2, V> extends BasicDache<K1, K2, V> {
    /**
     * 默认长度为100
     */
    public LruDache() {
        this(defaultCacheSize);
    }

    /**
     * 指定缓存大小
     *
     * @param cacheSize 缓存大小
     */
    public LruDache(int cacheSize) {
        super(cacheSize);
    }

    /**
     * 缓存淘汰策略, 子类实现此类
     *
     * @return 缓存淘汰策略
     */
    @Override
    protected CacheStrategy initCacheStrategy() {
        // LRU eviction, applied by the base fixed cache when the size limit is reached.
        return new LruStrategy();
    }
}

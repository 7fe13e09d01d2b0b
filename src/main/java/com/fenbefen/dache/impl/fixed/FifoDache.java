package com.fenbefen.dache.impl.fixed;

import com.fenbefen.dache.impl.BasicDache;

/**
 * 利用先进先出为淘汰策略的缓存, 先进优先出
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public class FifoDache<K1, K2, V> extends BasicDache<K1, K2, V> {
    /**
     * 默认长度为100
     */
    public FifoDache() {
        this(defaultCacheSize);
    }

    /**
     * @param cacheSize 缓存大小
     */
    public FifoDache(int cacheSize) {
        super(cacheSize);
    }

    /**
     * 缓存丢弃策略, 子类实现此类
     *
     * @return 缓存淘汰策略
     */
    @Override
    protected CacheStrategy initCacheStrategy() {
        // FIFO eviction, applied by the base fixed cache when the size limit is reached.
        return new FifoStrategy();
    }
}

package com.fenbefen.dache.impl;

import com.fenbefen.cache.impl.BasicCache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 这是一个使用ConcurrentHashMap作为缓存容器的dache实现
 * 
 * 
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> value的类型
 */
public class SampleDache<K1, K2, V> extends BasicDache<K1, K2, V> {

    /**
     * 创建一个初始化大小为initCapacity的缓存实体容器
     *
     * @param initCapacity 初始容量
     * @return 缓存实体容器
     */
    @Override
    protected Map<K1, BasicCache.Property<V>> initMap(int initCapacity) {
        // The container is a ConcurrentHashMap, so every map call here is thread safe, but put
        // plus associatedKeys.put is still two separate steps.
        return new ConcurrentHashMap<K1, BasicCache.Property<V>>(initCapacity);
    }
}

/*
 * Unbounded cache whose map is a ConcurrentHashMap, so putIfAbsent works and null keys raise a
 * NullPointerException.
 */
package com.fenbefen.cache.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 简单的cache包装
 *
 * @param <K>
 * @param <V>
 */
public class SampleCache<K, V> extends BasicCache<K, V> {

    @Override
    protected Map<K, Property<V>> initMap(int initCapacity) {
        return new ConcurrentHashMap<K, Property<V>>(initCapacity);
    }
}

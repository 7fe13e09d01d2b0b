/*
 * Stores each value wrapped in a Property that records a put sequence number, add and use times, a
 * use count and an optional timeout. The map holding these Properties is created by the subclass
 * through initMap while this constructor runs. The public put and putIfAbsent take the next number
 * from the shared counter, get bumps the use data, and update swaps the value in place. Entries
 * leave only through remove or clear, and maxSize reports no limit.
 */
package com.fenbefen.cache.impl;

import com.fenbefen.cache.Cache;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Basic缓存,无cache剔除策略
 *
 * @param <K> key类型,需重载hashCode与equals
 * @param <V> value类型
 */
public abstract class BasicCache<K, V> implements Cache<K, V> {

    /**
     * Used as the map's initial capacity when no capacity is given; BasicFixedCache also falls
     * back to it when its size is Integer.MAX_VALUE.
     */
    protected static final int initCapacity = 16;//基础map的默认初始化容量

    /*
     * cache的内置属性类
     */
    protected static class Property<E> {
        /**
         * addTime is fixed at construction, while aliveTime starts at the same instant and moves
         * only on updateAliveData, so expiry is measured from the last refresh, not from the add.
         */
        private final long addTime;
        private long aliveTime;
        private long timeOut;
        /**
         * useCount and useTime are what the LFU and LRU strategies rank on; number is the put
         * sequence that FIFO and every tie-break rank on.
         */
        private int useCount;
        private long useTime;
        private final int number;
        private E extra;
        private Object ext;

        public Property(int number) {
            this(number, null);
        }

        public Property(int number, E extra) {
            this(number, 0, extra);
        }

        public Property(int number, E extra, Object ext) {
            this(number, 0, extra, ext);
        }

        public Property(int number, long timeOut, E extra) {
            this(number, timeOut, extra, null);
        }

        /**
         * All other constructors funnel here, passing timeOut 0 and ext null unless given.
         */
        public Property(int number, long timeOut, E extra, Object ext) {
            long now = System.currentTimeMillis();
            addTime = now;
            aliveTime = now;
            this.timeOut = timeOut;
            useCount = 0;
            useTime = now;
            this.number = number;
            this.extra = extra;
            this.ext = ext;
        }

        public long getAddTime() {
            return addTime;
        }

        public long getAliveTime() {
            return aliveTime;
        }

        /**
         * Compares the time elapsed since the last refresh against timeOut, e.g. aliveTime 1000,
         * timeOut 500 and now 1600 give 600 > 500, so expired; with the default timeOut 0, any
         * elapsed millisecond counts as expired.
         */
        public boolean isExpired(long now) {
            return now - aliveTime > timeOut;
        }

        public long getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(long time) {
            timeOut = time;
        }

        public void updateAliveData() {
            aliveTime = System.currentTimeMillis();
        }

        public int getUseCount() {
            return useCount;
        }

        public long getUseTime() {
            return useTime;
        }

        /**
         * Synchronized so concurrent get calls on one entry each add to the count and update the
         * time together.
         */
        public synchronized void updateUseData() {
            useCount++;
            useTime = System.currentTimeMillis();
        }

        public void clearUseCount() {
            useCount = 0;
        }

        public int getNumber() {
            return number;
        }

        public E getExtra() {
            return extra;
        }

        public void setExtra(E extra) {
            this.extra = extra;
        }


        public Object getExt() {
            return ext;
        }

        public void setExt(Object ext) {
            this.ext = ext;
        }

        /**
         * Orders by put sequence, a smaller number meaning an earlier put; used as the tie-break
         * when the strategy reports equal priority.
         */
        public int compareTo(Property<?> vp) {
            return number - vp.getNumber();
        }
    }

    /*
     * 缓存容器
     */
    protected final Map<K, Property<V>> map;

    /*
     * 缓存索引
     */
    protected AtomicInteger counter = new AtomicInteger();

    /**
     * 构造函数
     */
    public BasicCache() {
        this(initCapacity);
    }

    /**
     * 构造函数
     *
     * @param initCapacity 初始化容量
     */
    public BasicCache(int initCapacity) {
        // Zero is accepted; only negative capacities are rejected, before initMap runs.
        if (initCapacity < 0)
            throw new IllegalArgumentException("initCapacity must be positive");
        // initMap is called from this constructor before any subclass constructor body runs, so an
        // override cannot rely on subclass fields being set.
        map = initMap(initCapacity);
    }

    /**
     * 初始化map容器,允许外部指定map初始化动作
     *
     * @param initCapacity 初始化容量
     */
    protected abstract Map<K, Property<V>> initMap(int initCapacity);

    @Override
    public V get(K key) {
        // Returns null both when the key is absent and when a null value was stored.
        Property<V> property = map.get(key);
        if (property != null) {
            //更新使用次数与时间
            property.updateUseData();
            return property.getExtra();
        }
        return null;
    }

    @Override
    public V put(K key, V value) {
        Property<V> property = new Property<V>(counter.incrementAndGet(),
                value);
        // Replacing an existing key installs a fresh Property, so its use count, times and
        // sequence number restart as if newly added.
        return put(key, property);
    }

    /**
     * 容器put动作,允许外部调用指定属性的value
     *
     * @param key      缓存键
     * @param property 缓存源
     * @return 旧value
     */
    protected V put(K key, Property<V> property) {
        property = map.put(key, property);
        return property != null ? property.getExtra() : null;
    }

    @Override
    public V putIfAbsent(K key, V value) {
        Property<V> property = new Property<V>(counter.incrementAndGet(),
                value);
        return putIfAbsent(key, property);
    }

    /**
     * 支持并发环境下的putIfAbsent方法,若容器不是ConcurrentMap则抛出异常
     *
     * @param key      缓存键
     * @param property 缓存源
     * @return 返回值
     */
    protected V putIfAbsent(K key, Property<V> property) {
        // SampleCache and BasicFixedCache both build ConcurrentHashMap-based maps, so they take
        // this branch.
        if (map instanceof ConcurrentMap) {
            @SuppressWarnings("unchecked")
            ConcurrentMap<K, Property<V>> concMap = (ConcurrentMap<K, Property<V>>) map;
            // When the key is present the existing Property comes back, so the caller gets the
            // current value and the new Property, whose counter number was already taken, is
            // dropped.
            property = concMap.putIfAbsent(key, property);
            return property != null ? property.getExtra() : null;
        } else
            throw new UnsupportedOperationException(
                    "this cache not concurrent!");
    }

    @Override
    public V update(K key, V value) {
        V result = null;
        // Changes only the value held by the existing Property; number, use data and times stay as
        // they were, and an absent key is not added.
        Property<V> property = map.get(key);
        if (property != null) {
            result = property.getExtra();
            property.setExtra(value);
        }
        return result;
    }

    @Override
    public boolean containsKey(K key) {
        return map.containsKey(key);
    }

    @Override
    public V remove(K key) {
        V result = null;
        // A removal here does not run the fixed caches' eviction callback, which fires only for
        // entries dropped during a put.
        Property<V> property = map.remove(key);
        if (property != null)
            result = property.getExtra();
        return result;
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public int maxSize() {
        // Subclasses with a bound override this; here nothing limits the size.
        return Integer.MAX_VALUE;
    }

    @Override
    public Collection<Map.Entry<K, V>> getAll() {
        Collection<Map.Entry<K, V>> result = null;
        // Holds the map's own monitor, which the fixed caches' eviction also takes, so no eviction
        // runs during the copy; plain puts and removes on the concurrent map do not take this
        // monitor.
        synchronized (map) {
            Set<Map.Entry<K, Property<V>>> pairs = map.entrySet();
            result = new HashSet<Map.Entry<K, V>>();
            for (final Map.Entry<K, Property<V>> pair : pairs) {
                // Each entry is a live view over its Property, so getValue shows a later update.
                // The anonymous class keeps identity equality, so the HashSet holds one item per
                // map entry.
                Map.Entry<K, V> item = new Map.Entry<K, V>() {

                    @Override
                    public K getKey() {
                        return pair.getKey();
                    }

                    @Override
                    public V getValue() {
                        return pair.getValue().getExtra();
                    }

                    // Writes through to the cached value and returns the previous one.
                    @Override
                    public V setValue(V value) {
                        V previous = pair.getValue().getExtra();
                        pair.getValue().setExtra(value);
                        return previous;
                    }
                };
                result.add(item);
            }
        }
        return result;
    }
}

/*
 * Bounds the cache at cacheSize by storing entries in a ConcurrentHashMap subclass that, after
 * each put or putIfAbsent, removes one lowest-priority entry when the size exceeds the bound.
 * Priority comes from the CacheStrategy chosen by initCacheStrategy during construction: FIFO
 * ranks by put sequence, LRU by last use time and LFU by use count, while the default treats all
 * entries as equal, so the oldest put goes first. The strategy also decides, from the shared put
 * counter, when every entry's use count is reset. Subclasses receive each evicted entry through
 * afterEldestRemove.
 */
package com.fenbefen.cache.impl.fixed;

import com.fenbefen.cache.impl.BasicCache;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Basic的固定大小缓存,并实现了基本的引擎,允许在指定cach剔除策略时,只实现一些必须的接口
 *
 * @param <K> key类型,需重载hashCode与equals
 * @param <V> value类型
 */
public abstract class BasicFixedCache<K, V> extends BasicCache<K, V> {

    /**
     * Passed to the map and used by getHashTableCapacity to size the table so that the full cache
     * fits without a resize.
     */
    protected static final float hashTableLoadFactor = 0.75f;//Map的加载因子
    /**
     * Used by the no-argument constructors of this class and its subclasses.
     */
    protected static final int defaultCacheSize = 100;//默认缓存大小

    protected static interface CacheStrategy {
        /**
         * 询问是否须清除使用次数,允许使用多次的高频元素在一定周期内清0
         *
         * @param count 当前缓存索引计数
         */
        boolean needClearUserCount(int count);

        /**
         * 比较两个元素在缓存中的优先级,返回值小于0说明q应比p先被剔除
         */
        int compareProperty(Property<?> q, Property<?> p);
    }

    /**
     * Every pair compares equal, so getEldestKey falls back to Property.compareTo and removes the
     * entry with the smallest number, the oldest put.
     */
    protected static final class DefaultStrategy implements CacheStrategy {

        @Override
        public boolean needClearUserCount(int count) {
            return false;
        }

        @Override
        public int compareProperty(Property<?> q, Property<?> p) {
            return 0;
        }
    }

    protected static final class FifoStrategy implements CacheStrategy {

        public FifoStrategy() {
        }

        @Override
        public boolean needClearUserCount(int count) {
            return false;
        }

        @Override
        public int compareProperty(Property<?> q, Property<?> p) {
            // The smaller number, from an earlier put, ranks lower and is removed first.
            if (q.getNumber() > p.getNumber())
                return 1;
            else if (q.getNumber() == p.getNumber())
                return 0;
            return -1;
        }
    }

    protected static final class LruStrategy implements CacheStrategy {

        public LruStrategy() {
        }

        @Override
        public boolean needClearUserCount(int count) {
            return false;
        }

        @Override
        public int compareProperty(Property<?> q, Property<?> p) {
            // The entry read least recently ranks lower; an entry that was never read keeps its
            // creation time as useTime.
            if (q.getUseTime() > p.getUseTime())
                return 1;
            else if (q.getUseTime() == p.getUseTime())
                return 0;
            return -1;
        }
    }

    protected static final class LfuStrategy implements CacheStrategy {
        private static final int defaultClearCount = 20;

        /**
         * Use counts are reset after a put whenever the counter is a multiple of this value, e.g.
         * 20 resets them at counter 20, 40 and 60, so counts earned long ago stop protecting an
         * entry.
         */
        private int clearCount;

        public LfuStrategy() {
            this(defaultClearCount);
        }

        /**
         * @param clearCount 指定清理的时机
         */
        public LfuStrategy(int clearCount) {
            this.clearCount = clearCount;
        }

        /**
         * 此方法不是线程安全的
         */
        public void setClearCount(int clearCount) {
            this.clearCount = clearCount;
        }

        @Override
        public boolean needClearUserCount(int count) {
            return count % clearCount == 0;
        }

        @Override
        public int compareProperty(Property<?> q, Property<?> p) {
            // Fewer reads rank lower, so the least-read entry is removed first.
            if (q.getUseCount() > p.getUseCount())
                return 1;
            else if (q.getUseCount() == p.getUseCount())
                return 0;
            return -1;
        }
    }

    /*
     * 自定义Map的目的在于实现固定大小的缓存,当容器中的元素大于固定大小时进行元素的剔除,剔除时选取优先级最低者剔除
     *
     * W 缓存值类型
     */
    protected static abstract class FixedHashMap<L, W> extends
            ConcurrentHashMap<L, Property<W>> {
        private static final long serialVersionUID = 1L;

        private final int cacheSize;

        public FixedHashMap(int cacheSize) {
            this.cacheSize = cacheSize;
        }

        public FixedHashMap(int cacheSize, int initialCapacity) {
            super(initialCapacity);
            this.cacheSize = cacheSize;
        }

        public FixedHashMap(int cacheSize, int initialCapacity, float loadFactor) {
            super(initialCapacity, loadFactor);
            this.cacheSize = cacheSize;
        }

        /*
         * 判断容器Size是否大于固定容量,需要剔除元素
         */
        protected boolean needRemoveEldestEntry() {
            return size() > cacheSize;
        }

        /*
         * 取得优先级最低(应最先剔除)的元素
         *
         * L 该元素的key
         */
        private L getEldestKey() {
            // Linear scan over all keys on every eviction. On equal priority the smaller number,
            // that is the older put, is chosen. A key removed by another thread after it was
            // listed gives a null property and is skipped.
            L removeKey = null;
            Property<W> matchProperty = null;
            Set<L> keys = keySet();
            int cmp = 0;
            for (L key : keys) {
                Property<W> property = get(key);
                if (property != null && (matchProperty == null
                        || ((cmp = compareProperty(property, matchProperty)) < 0 || (cmp == 0 && property
                        .compareTo(matchProperty) < 0)))) {
                    matchProperty = property;
                    removeKey = key;
                }
            }
            return removeKey;
        }

        @Override
        public Property<W> put(L key, Property<W> value) {
            // A put that replaces an existing key does not grow the map, so afterPut then finds
            // nothing to remove.
            Property<W> property = super.put(key, value);
            afterPut();
            return property;
        }

        /**
         * Runs the same eviction steps as put.
         */
        @Override
        public Property<W> putIfAbsent(L key, Property<W> value) {
            Property<W> property = super.putIfAbsent(key, value);
            afterPut();
            return property;
        }

        /*
         * put之后的剔除与清除使用次数
         */
        private void afterPut() {
            // Removes at most one entry, matching the at most one key a put adds.
            boolean needRemove = false;
            L eldestKey = null;
            Property<W> eldestValue = null;
            // Check and removal happen under the map's monitor, so concurrent puts remove one
            // entry each instead of racing on the same eldest key. No key is found when other
            // threads removed every listed key meanwhile.
            synchronized (this) {
                if (needRemoveEldestEntry() && (eldestKey = getEldestKey()) != null) {
                    eldestValue = remove(eldestKey);
                    needRemove = true;
                }
            }
            // The callback runs after the lock is released, so a slow subclass callback does not
            // hold up other evictions or getAll.
            if (needRemove) {
                afterEldestRemove(eldestKey, eldestValue);
            }
            // Checked after every put, whether or not it evicted; other threads may already have
            // advanced the counter.
            if (needClearUseCount()) {
                clearUseCount();
            }
        }

        /**
         * Walks the map's live values view and zeroes each count in place.
         */
        private void clearUseCount() {
            Collection<Property<W>> ps = values();
            for (Property<W> property : ps) {
                property.clearUseCount();
            }
        }

        /**
         * 询问是否须清除使用次数
         */
        protected abstract boolean needClearUseCount();

        /*
         * 根据cach剔除策略比较两个元素的优先级,返回值小于0说明p应比q先被剔除
         */
        protected abstract int compareProperty(Property<W> p, Property<W> q);


        /*
         * 剔除完成后的回调
         *
         * @param key 剔除的key
         *
         * @param value 剔除的value
         */
        protected abstract void afterEldestRemove(L key, Property<W> value);

    }

    protected final CacheStrategy cacheStrategy;
    protected int cacheSize;

    /**
     * 构造函数
     */
    public BasicFixedCache() {
        this(defaultCacheSize);
    }

    /**
     * 构造函数
     *
     * @param cacheSize 缓存大小
     */
    public BasicFixedCache(int cacheSize) {
        // For an unbounded size the map is built with the default capacity instead of
        // Integer.MAX_VALUE, and the real bound is stored right after.
        super(cacheSize == Integer.MAX_VALUE ? initCapacity : cacheSize);
        this.cacheSize = cacheSize;
        // Assigned after the map is built; the map reads cacheStrategy only during a put, so the
        // field is set by then.
        cacheStrategy = initCacheStrategy();
    }

    /**
     * Map相对缓存大小需要多大的容量
     *
     * @param cacheSize 缓存大小
     * @return 返回HashTable容量大小
     */
    protected int getHashTableCapacity(int cacheSize) {
        // For example, cacheSize 100 gives ceil(100 / 0.75) + 1 = 134 + 1 = 135, so 100 entries
        // stay under the load factor.
        return (int) Math.ceil(cacheSize / hashTableLoadFactor) + 1;
    }

    @Override
    public int maxSize() {
        return cacheSize;
    }

    @Override
    protected Map<K, Property<V>> initMap(int initCapacity) {
        // initCapacity here is the cache size from the constructor, or 16 for an unbounded cache;
        // it becomes the FixedHashMap's own bound and, through getHashTableCapacity, its table
        // capacity.
        return new FixedHashMap<K, V>(initCapacity, getHashTableCapacity(initCapacity), hashTableLoadFactor) {
            private static final long serialVersionUID = 1L;

            // The map is built with the first table's size; the bound is the cache's own size.
            @Override
            protected boolean needRemoveEldestEntry() {
                return size() > BasicFixedCache.this.cacheSize;
            }

            @Override
            protected boolean needClearUseCount() {
                // Passes the put counter, which counts every put and putIfAbsent since
                // construction and is not reset by clear.
                return cacheStrategy.needClearUserCount(counter.get());
            }

            @Override
            protected int compareProperty(Property<V> p, Property<V> q) {
                return cacheStrategy.compareProperty(p, q);
            }

            @Override
            protected void afterEldestRemove(K key, Property<V> value) {
                // Forwards evictions to this cache's hook, which does nothing unless a subclass
                // overrides it.
                BasicFixedCache.this.afterEldestRemove(key, value);
            }
        };
    }

    /**
     * 如需扩展cache剔除算法,可重载该方法,或直接取用BasicCache
     */
    protected CacheStrategy initCacheStrategy() {
        // Called from the constructor, so an override runs before the subclass's own fields are
        // initialised.
        return new DefaultStrategy();
    }

    /**
     * 剔除完成后的回调
     *
     * @param key   剔除的key
     * @param value 剔除的value
     */
    protected void afterEldestRemove(K key, Property<V> value) {

    }

}

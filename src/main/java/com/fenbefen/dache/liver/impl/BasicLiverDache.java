package com.fenbefen.dache.liver.impl;

import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.cache.liver.recycle.Reclaimer;
import com.fenbefen.cache.liver.recycle.ReclaimerFactory;
import com.fenbefen.dache.impl.BasicDache;
import com.fenbefen.dache.liver.LiverDache;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 具有生命周期的双关联缓存基类实现, 提供缓存数据的基本操作方法的实现
 *
 * @param <K1>  第一个key值类型
 * @param <K2> 第二个key值类型
 * @param <V> 缓存数据实体
 */
public abstract class BasicLiverDache<K1, K2, V> extends BasicDache<K1, K2, V>
        implements LiverDache<K1, K2, V> {
    /**
     * 默认生命周期
     */
    protected static final long defaultTimeOut = 10000;
    /**
     * 生命周期
     */
    private long timeOut;
    /**
     * A single thread runs the afterRemove callbacks, so they run in removal order and never block
     * the caller that removed the entry. It ends after a second idle, so it never keeps the JVM
     * alive, and starts again with the next callback.
     */
    private Executor executor;

    /**
     * 生命周期为{@link #defaultTimeOut}毫秒
     */
    public BasicLiverDache() {
        this(defaultTimeOut);
    }

    /**
     * @param timeOut 生命周期, 毫秒为单位
     */
    public BasicLiverDache(long timeOut) {
        // Integer.MAX_VALUE as the size means that, in practice, only expiry removes entries.
        this(timeOut, Integer.MAX_VALUE);
    }
    /**
     * 指定生命周期和缓存大小, 并注册到回收器
     *
     * @param timeOut 生命周期, 毫秒为单位
     * @param cacheSize 缓存大小
     */
    public BasicLiverDache(long timeOut, int cacheSize) {
        super(cacheSize);
        this.timeOut = timeOut;
        // The executor must exist before this object is handed to the reclaimer, which may call
        // checkAlive and so onAfterRemove at any time.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        this.executor = pool;
        // This passes this to the reclaimer before a subclass constructor has finished, and the
        // reclaimer keeps the reference.
        getReclaimer().add(this);
    }

    protected Reclaimer getReclaimer() {
        return ReclaimerFactory.getReclaimer();
    }

    /**
     * 以默认周期值存储缓存
     *
     * @param key1   key, 需要对应于唯一的元素, 否则将会覆盖
     * @param value 需要缓存的实体值
     * @return 如果缓存已经存在， 返回老缓存数据
     */
    @Override
    public V put(K1 key1, V value) {
        // This writes straight to map and bypasses the base put, so the size strategy does not see
        // the entry.
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), timeOut, value);
        property = map.put(key1, property);
        return property != null ? property.getExtra() : null;
    }

    /**
     * 以timeOut为生命周期， 存储缓存
     *
     * @param key1     key, 需要对应于唯一的元素, 否则将会覆盖
     * @param value   需要缓存的实体值
     * @param timeOut 生命周期
     * @return 旧的缓存数据
     */
    @Override
    public V put(K1 key1, V value, long timeOut) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), timeOut, value);
        return super.put(key1, property);
    }

    /**
     * 以默认周期值存储缓存
     *
     * @param key1  第一个 key
     * @param key2 第二个 key
     * @param value 缓存数据
     * @return 被替换的老缓存数据
     */
    @Override
    public V put(K1 key1, K2 key2, V value) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), timeOut, value, key2);
        return super.put(key1, key2, property);
    }

    /**
     * 以timeOut为生命周期， 存储缓存
     *
     * @param key1  第一个 key
     * @param key2 第二个 key
     * @param value 缓存数据
     * @param timeOut 生命周期
     * @return 被替换的老缓存数据
     */
    @Override
    public V put(K1 key1, K2 key2, V value, long timeOut) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), timeOut, value, key2);
        return super.put(key1, key2, property);
    }

    /**
     * 以默认周期值存储缓存
     *
     * @param key1     第一个 key
     * @param value 缓存数据
     * @return 旧的缓存数据
     */
    @Override
    public V putIfAbsent(K1 key1, V value) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), timeOut, value);
        return super.putIfAbsent(key1, property);
    }

    /**
     * 以timeOut为生命周期， 存储缓存
     *
     * @param key1     第一个 key
     * @param value 缓存数据
     * @param timeOut 生命周期
     * @return 旧的缓存数据
     */
    @Override
    public V putIfAbsent(K1 key1, V value, long timeOut) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(this.counter.incrementAndGet(), timeOut, value);
        return super.putIfAbsent(key1, property);
    }

    /**
     * 更新寿命， 恢复原始周期值
     *
     * @param key1 根据key更新
     * @return 返回是否存在该已对应的缓存
     */
    @Override
    public boolean updateAliveTime(K1 key1) {
        // The lock on map only orders these calls with setTimeOut. Other writers use the
        // ConcurrentHashMap directly and do not take this lock.
        synchronized (map) {
            BasicCache.Property<V> property = map.get(key1);
            boolean updated = false;
            if (property != null) {
                property.updateAliveData();
                updated = true;
            }
            return updated;
        }
    }

    /**
     * 为指定缓存设置一个生命周期
     *
     * @param key1  第一个 key
     * @param timeOut 生命周期
     */
    @Override
    public void setTimeOut(K1 key1, long timeOut) {
        synchronized (map) {
            BasicCache.Property<V> property = map.get(key1);
            if (null != property) {
                property.setTimeOut(timeOut);
            }
        }
    }

    /**
     * 将缓存状态置为死亡
     *
     * @param key1 第一个 key
     * @return 根据key删除缓存
     */
    @Override
    public V expire(K1 key1) {
        // Removing from map first means only one of several concurrent expire calls gets a
        // non-null property and fires the callback. Key2 is read from the removed property.
        BasicCache.Property<V> property = map.remove(key1);
        V extra = null;
        if (property != null) {
            extra = property.getExtra();
            @SuppressWarnings("unchecked")
            K2 key2 = (K2) property.getExt();
            synchronized (associatedKeys) {
                if (key2 != null) {
                    associatedKeys.remove(key2);
                }
            }
            this.onAfterRemove(key1, key2, property);
        }
        return extra;
    }

    /**
     * 移除过期的缓存数据及其关联key, 只在key1仍对应该过期数据时移除
     */
    protected boolean timeOutRemove(K1 key1, K2 key2, BasicCache.Property<V> property) {
        boolean removed = map.remove(key1, property);
        if (removed && key2 != null) {
            associatedKeys.remove(key2);
        }
        return removed;
    }

    /**
     * 检查缓存中所有数据的死亡情况, 如果死亡, 将这些数据从缓存容器中进行删除
     *
     * @param currentTime 获得手动的当前时间， 毫秒为单位
     */
    @Override
    public void checkAlive(long currentTime) {
        // Iterating the keySet of a ConcurrentHashMap never throws
        // ConcurrentModificationException, even while entries are being removed.
        for (K1 key1 : map.keySet()) {
            // If another thread removes the key after it was listed, this get returns null and the
            // key is skipped.
            BasicCache.Property<V> property = map.get(key1);
            if (property != null && property.isExpired(currentTime)) {
                // Key2 is read before timeOutRemove, while the property still holds it.
                K2 key2 = this.reverseAssociatedKey(key1);
                // Only the removal that takes this very property fires afterRemove, so an entry
                // removed or put again by another thread meanwhile is left alone.
                if (this.timeOutRemove(key1, key2, property)) {
                    this.onAfterRemove(key1, key2, property);
                }
            }
        }
    }

    /**
     * 用关联key更新缓存寿命， 恢复原始生命周期值（毫秒）
     *
     * @param key2 第二个 key
     */
    @Override
    public void updateAliveTimeAssociated(K2 key2) {
        K1 key1 = associatedKeys.get(key2);
        if (key1 != null) {
            this.updateAliveTime(key1);
        }
    }

    /**
     * 将缓存状态置为死亡
     *
     * @param key2 第二个 key
     * @return 缓存数据
     */
    @Override
    public V expireAssociated(K2 key2) {
        // Removing from associatedKeys first ties the removal to this key2; the callback fires
        // only if key1 was still in the map.
        K1 key1 = associatedKeys.remove(key2);
        V extra = null;
        if (key1 != null) {
            BasicCache.Property<V> property = map.remove(key1);
            if (property != null) {
                extra = property.getExtra();
                this.onAfterRemove(key1, key2, property);
            }
        }
        return extra;
    }

    /**
     * This runs asynchronously, so afterRemove sees the entry after it is already gone from both
     * maps.
     */
    private void onAfterRemove(final K1 key1, final K2 key2, final BasicCache.Property<V> property) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                afterRemove(key1, key2, property);
            }
        });
    }

    /**
     * 数据移除回调函数
     *
     * @param key1    第一个 key
     * @param key2   第二个 key
     * @param property 被移除的数据
     */
    protected abstract void afterRemove(K1 key1, K2 key2, BasicCache.Property<V> property);
}

package com.fenbefen.cache.liver.impl;

import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.cache.impl.fixed.BasicFixedCache;
import com.fenbefen.cache.liver.LiverCache;
import com.fenbefen.cache.liver.recycle.Reclaimer;
import com.fenbefen.cache.liver.recycle.ReclaimerFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 带定期删除功能的缓存基本实现<br>
 * 
 * 
 */
public abstract class BasicLiverCache<K, V> extends BasicFixedCache<K, V> implements LiverCache<K, V> {

    /**
     * Used by the no-argument constructor: 10000 ms, so entries live ten seconds unless a put
     * gives its own timeout.
     */
    protected final static long defaultTimeOut = 10000;

    private long timeOut;

    private Executor executor;

    /**
     * 默认存活时间10s，缓存大小Integer.MAX_VALUE
     */
    public BasicLiverCache() {
        this(defaultTimeOut);
    }

    /**
     * 默认缓存大小Integer.MAX_VALUE
     * 
     * @param timeOut
     */
    public BasicLiverCache(long timeOut) {
        this(timeOut, Integer.MAX_VALUE);
    }

    public BasicLiverCache(long timeOut, int cacheSize) {
        super(cacheSize);
        this.timeOut = timeOut;
        // One worker thread per cache runs afterRemove callbacks in submission order, so a slow
        // callback never blocks put, expire or the reclaimer scan. It ends after a second idle, so
        // it never keeps the JVM alive, and starts again with the next callback.
        ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        pool.allowCoreThreadTimeOut(true);
        executor = pool;
        // Registering in the constructor hands a not yet fully built subclass to the shared
        // reclaimer; every cache made stays registered for the life of the reclaimer.
        getReclaimer().add(this);
    }

    protected Reclaimer getReclaimer() {
        return ReclaimerFactory.getReclaimer();
    }

    /**
     * 向缓存中添加对象，超时时间取默认值 <br>
     * 
     * @param key
     * @param value
     * @return <code>(V) null</code> 表示key所对应的value设置成功 非null表示put操作失败<b><code>(V)<b/>
     *         个被替换的元素，null表达原缓存不存在key所对应的值<code> </>
     */
    @Override
    public V put(K key, V value) {
        // Every insert takes a fresh counter value, so a replaced entry gets a new sequence number
        // instead of keeping the old one.
        BasicCache.Property<V> property = new BasicCache.Property<V>(counter.incrementAndGet(), timeOut, value);
        return super.put(key, property);
    }

    /**
     * 向缓存中添加对象，超时时间为timeOut指定的时间<br>
     * 
     * @param key
     * @param value
     * @param timeOut
     *            超时时间
     * @return <code>(V) null</code> 表示key所对应的value设置成功 非null表示put操作失败<b><code>(V)<b/>
     *         个被替换的元素，null表达原缓存不存在key所对应的值<code> </>
     */
    @Override
    public V put(K key, V value, long timeOut) {
        // The timeout given here is stored per entry and is independent of the cache-wide default.
        BasicCache.Property<V> property = new BasicCache.Property<V>(counter.incrementAndGet(), timeOut, value);
        return super.put(key, property);
    }

    /**
     * 向缓存中添加对象<br>
     * <strong>不覆盖已存在元素，即只向缓存中添加key所对应的value为null值的元素</strong><br>
     * 
     * @param key
     * @param value
     * @return <code>(V) null</code> 表示key所对应的value设置成功 非null表示put操作失败<b><code>(V)<b/>
     *         个被替换的元素，null表达原缓存不存在key所对应的值<code> </>
     */
    @Override
    public V putIfAbsent(K key, V value) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(counter.incrementAndGet(), timeOut, value);
        return super.putIfAbsent(key, property);
    }

    /**
     * 
     * @param key
     * @param value
     * @param timeOut
     * @return {@code (V) null} 表示key所对应的value设置成功 非null表示put操作失败<b>(V)
     *         <b>个被替换的元素，null表达原缓存不存在key所对应的值 </b> <code> </>
     */
    @Override
    public V putIfAbsent(K key, V value, long timeOut) {
        BasicCache.Property<V> property = new BasicCache.Property<V>(counter.incrementAndGet(), timeOut, value);
        return super.putIfAbsent(key, property);
    }

    /**
     * 更新元素的存活时间
     * 
     * @parm K key
     * @return true 时间更新成功<br>
     *         false 没有相应的对象需要更新时间<br>
     */
    @Override
    public boolean updateAliveTime(K key) {
        BasicCache.Property<V> property = map.get(key);
        if (property != null) {
            property.updateAliveData();
            return true;
        }
        return false;
    }

    /**
     * 手动设置超时时间<br>
     * 
     * @param key
     * @param timeOut
     */
    @Override
    public void setTimeOut(K key, long timeOut) {
        BasicCache.Property<V> property = map.get(key);
        if (property != null) {
            property.setTimeOut(timeOut);
        }
    }

    /**
     * 使元素失效，删除后异步调用{@link #afterRemove}<br>
     * 
     * @param key
     * @return V 被删除的Value
     */
    @Override
    public V expire(K key) {
        // Removing first means a concurrent reader misses the entry before the callback runs; on a
        // missing key nothing is scheduled and null is returned.
        BasicCache.Property<V> property = map.remove(key);
        V extra = null;
        if (property != null) {
            extra = property.getExtra();
            onAfterRemove(key, property);
        }
        return extra;
    }

    /**
     * Hook for subclasses; removes the entry only while it still holds the expired property, without
     * scheduling afterRemove, which checkAlive does itself right after.
     */
    protected boolean timeOutRemove(K key, BasicCache.Property<V> property) {
        return map.remove(key, property);
    }

    /**
     * 检查并删除过期元素
     * 
     * @param currentTime
     *            当前时间
     */
    @Override
    public void checkAlive(long currentTime) {
        // Iterates the live key set while removing from it, so the map must allow that, as
        // ConcurrentHashMap in SampleLiverCache does.
        for (K key : map.keySet()) {
            BasicCache.Property<V> property = map.get(key);
            // A key removed between keySet and get gives a null property here and is skipped; one
            // replaced since the get stays.
            if (property != null && property.isExpired(currentTime) && timeOutRemove(key, property)) {
                onAfterRemove(key, property);
            }
        }
    }

    /*
     * 在单独的线程中异步调用afterRemove
     */
    private void onAfterRemove(final K key, final BasicCache.Property<V> property) {
        // Runs later on the cache's executor; the callback sees the property as removed, not the
        // current map state.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                afterRemove(key, property);
            }
        });
    }

    /**
     * 当有元素被删除时调用<br>
     * <strong>>该方法不能在内部再调用remove(key)方法,否则会形成循环</Strong>
     * 
     * @param key
     *            被删除的键
     * @param removed
     *            被删除的元素
     */
    protected abstract void afterRemove(K key, BasicCache.Property<V> removed);
}

/*
 * Shows three caches in one main method, printing what each holds: an LRU cache limited to two
 * entries, a two-key cache read through its second key, and a cache whose expired entries are
 * removed by a background reclaimer and reported through an overridden afterRemove hook.
 */
import com.fenbefen.cache.impl.BasicCache;
import com.fenbefen.cache.impl.fixed.LruCache;
import com.fenbefen.cache.liver.impl.SampleLiverCache;
import com.fenbefen.cache.liver.recycle.ReclaimerConfig;
import com.fenbefen.dache.impl.SampleDache;

/**
 * 示例:固定大小的Lru缓存,双关联缓存,以及由后台清理器删除过期元素的缓存
 */
public class CacheExample {

    public static void main(String[] args) throws InterruptedException {
        LruCache<String, String> lru = new LruCache<String, String>(2);
        lru.put("a", "1");
        lru.put("b", "2");
        Thread.sleep(2);
        // Reading a after b was put leaves b as the least recently used entry, so putting c into
        // the two-slot cache evicts b and the print shows b as null.
        lru.get("a");
        lru.put("c", "3");
        System.out.println("LruCache(2) after put a, b, get a, put c: a=" + lru.get("a") + " b="
                + lru.get("b") + " c=" + lru.get("c"));

        SampleDache<Integer, String, String> dache = new SampleDache<Integer, String, String>();
        dache.put(1, "one", "first");
        System.out.println("SampleDache by key2 one: key1=" + dache.getAssociatedKey("one") + " value="
                + dache.getAssociated("one"));

        // 须在第一个liver缓存创建之前设置
        ReclaimerConfig.defaultSleepTime = 100;
        // Entries put without their own timeout get the 60000 ms given here; afterRemove is
        // overridden to print each entry the reclaimer removes.
        SampleLiverCache<String, String> liver = new SampleLiverCache<String, String>(60000) {
            @Override
            protected void afterRemove(String key, BasicCache.Property<String> removed) {
                System.out.println("afterRemove: " + key + "=" + removed.getExtra());
            }
        };
        liver.put("short", "lives 200 ms", 200);
        liver.put("long", "lives 60 s");
        // One second is far past the 200 ms lifetime of short and covers several 100 ms reclaimer
        // sleeps, so short should already be removed and print as null while long remains.
        Thread.sleep(1000);
        System.out.println("SampleLiverCache after 1 s: short=" + liver.get("short") + " long="
                + liver.get("long"));
    }
}

package com.fenbefen.cache.liver.recycle;

import com.fenbefen.cache.liver.recycle.impl.BasicReclaimer;

import java.lang.reflect.Constructor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReclaimerFactory {

    private static Reclaimer reclaimer;

    /**
     * 获取Reclaimer<br>
     * 扫描间隔时间使用{@link ReclaimerConfig#defaultSleepTime}
     */
    public static Reclaimer getReclaimer() {
        return getReclaimer(ReclaimerConfig.defaultSleepTime);
    }

    /**
     * 获取Reclaimer
     */
    public static Reclaimer getReclaimer(long sleepTime) {
        return getReclaimer(ReclaimerConfig.defaultReclaimerCls, sleepTime);
    }

    /**
     * 获取Reclaimer<br>
     * 扫描间隔时间使用{@link ReclaimerConfig#defaultSleepTime}
     */
    public static Reclaimer getReclaimer(Class<? extends BasicReclaimer> reclaimerCls) {
        return getReclaimer(reclaimerCls, ReclaimerConfig.defaultSleepTime);
    }

    /**
     * 获取Reclaimer
     */
    public static synchronized Reclaimer getReclaimer(Class<? extends BasicReclaimer> reclaimerCls, long sleepTime) {
        // Only the first call builds the reclaimer; later class and sleepTime arguments are
        // ignored. Synchronized, so two first calls at once build one only.
        if (reclaimer == null) {
            try {
                // Looks up a public constructor taking a primitive long; a Long parameter would
                // not match.
                Constructor<? extends BasicReclaimer> constructor = reclaimerCls.getConstructor(long.class);
                reclaimer = constructor.newInstance(sleepTime);
                // A daemon thread, so the reclaimer never keeps the JVM alive by itself.
                Thread thread = new Thread(reclaimer, "Reclaimer");
                thread.setDaemon(true);
                thread.start();
            } catch (Exception e) {
                // Any reflection failure ends the JVM instead of returning null.
                fatalError(e);
            }
        }
        return reclaimer;
    }

    /**
     * 记录错误并终止进程
     */
    private static void fatalError(Throwable t) {
        Logger logger = LoggerFactory.getLogger("Reclaimer");
        logger.error("The reclaimer implementation is total wrong!", t);
        // Exit code -1 is seen by the operating system as 255.
        System.exit(-1);
    }
}

package com.fenbefen.cache.liver.recycle.impl;

import com.fenbefen.cache.liver.LiverCache;
import com.fenbefen.cache.liver.recycle.Reclaimer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BasicReclaimer implements Reclaimer {

    protected long sleepTime;

    /**
     * A copy-on-write list, so a cache added while run is iterating is seen by the next sweep.
     */
    protected List<LiverCache<?, ?>> items = new CopyOnWriteArrayList<LiverCache<?, ?>>();

    public BasicReclaimer(long sleepTime) {
        this.sleepTime = sleepTime;
    }

    @Override
    public void add(LiverCache<?, ?> item) {
        items.add(item);
    }

    @Override
    public void execute(long currentTime) {
        for (LiverCache<?, ?> item : items) {
            item.checkAlive(currentTime);
        }
    }

    @Override
    public void run() {
        // Never returns; ReclaimerFactory runs it on a daemon thread.
        while (true) {
            try {
                Thread.sleep(sleepTime);
                execute(System.currentTimeMillis());
            } catch (Exception e) {
            }
        }
    }
}

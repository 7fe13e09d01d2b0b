package com.fenbefen.cache.liver.recycle.impl;

import com.fenbefen.cache.liver.LiverCache;
import com.fenbefen.cache.liver.recycle.Reclaimer;

import java.util.ArrayList;
import java.util.List;

public abstract class BasicReclaimer implements Reclaimer {

    protected long sleepTime;

    /**
     * A plain ArrayList: adding a cache while run is iterating can throw, and that throw is
     * swallowed in run.
     */
    protected List<LiverCache<?, ?>> items = new ArrayList<LiverCache<?, ?>>();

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

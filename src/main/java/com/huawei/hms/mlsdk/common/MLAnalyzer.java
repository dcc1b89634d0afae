package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

import com.huawei.hms.mlsdk.common.internal.client.event.MonitorEvent;

/**
 * Base of the analyzers. The analyzers override analyseFrame, which analyses a frame into results
 * keyed by id, isAvailable, which tells whether the analyzer can run, stop, which destroys it, and
 * obtainPicture, which feeds a frame of a stream through the analysis to the transactor.
 */
public abstract class MLAnalyzer<T> {
    private final Object lock = new Object();

    private MLTransactor<T> transactor;

    private int selectedIndex = -1;

    private int lastFedIndex = -1;

    /**
     * Analyses the frame.
     */
    public abstract SparseArray<T> analyseFrame(MLFrame frame);

    /**
     * Whether the analyzer can run; true unless an analyzer knows better.
     */
    public boolean isAvailable() {
        return true;
    }

    /**
     * Destroys the analyzer: its transactor is released.
     */
    public void stop() {
        release();
    }

    /**
     * Analyses a frame of a stream and hands the result to the transactor, which must be set.
     */
    public void obtainPicture(MLFrame frame) {
        SparseArray<T> items = analyseFrame(frame);
        synchronized (lock) {
            lastFedIndex = frame.getIndex();
            if (transactor == null) {
                throw new IllegalStateException("Transactor must be specified first to handle analyze results.");
            }
            transactor.transactResult(new MLResult<>(items));
        }
    }

    public void setTransactor(MLTransactor<T> transactor) {
        synchronized (lock) {
            this.transactor = transactor;
        }
    }

    /**
     * Releases the transactor (its destroy is called) and forgets it.
     */
    public void release() {
        synchronized (lock) {
            if (transactor != null) {
                transactor.destroy();
                transactor = null;
            }
        }
    }

    /**
     * The result key the transactor focuses on.
     */
    public void setSelectedIndex(int index) {
        synchronized (lock) {
            selectedIndex = index;
        }
    }

    /**
     * The frame's id (its index) and the frames lost before it: the gap since the last frame fed
     * to this analyzer (0 for the first one and for frames that don't follow it). Null without a
     * frame.
     */
    public MLFrame.Info.Extra getFrameExtra(MLFrame frame) {
        if (frame == null) {
            return null;
        }
        int index = frame.getIndex();
        int lost;
        synchronized (lock) {
            lost = lastFedIndex < 0 || index <= lastFedIndex ? 0 : index - lastFedIndex - 1;
        }
        return new MLFrame.Info.Extra(index, lost);
    }

    /**
     * An event of this analyzer (a lost frame). No monitor is attached to an analyzer, so it goes
     * nowhere.
     */
    public void notifyEvent(MonitorEvent event) {
    }

    /**
     * The results of one frame.
     */
    public static class MLResult<T> {
        private final SparseArray<T> items;

        public MLResult(SparseArray<T> items) {
            this.items = items;
        }

        public SparseArray<T> getItems() {
            return items;
        }
    }

    /**
     * Receives the results of the frames fed to an analyzer.
     */
    public interface MLTransactor<T> {
        void transactResult(MLResult<T> result);

        void destroy();
    }
}

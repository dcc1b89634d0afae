/*
 * Adds frame gating and lost-frame reporting to an analyzer, driven by a shared ThrottleState.
 * tryAnalyze reads the frame's id and lost-frame count, decides whether to analyze, and seeds the
 * state when no report is pending. updateScore marks a report as pending and emits a scaled
 * FrameLostEvent, while reportLostFrames emits the pending report and clears the flag. Every read
 * and write of the state happens while synchronized on the state object.
 */
package com.huawei.hms.mlsdk.common;

import android.os.SystemClock;
import android.util.SparseArray;

public abstract class ThrottledAnalyzer<T> extends MLAnalyzer<T> {
    /**
     * Time from elapsedRealtime, in milliseconds, when the state was last seeded; compared against
     * getIntervalMillis.
     */
    public long lastRunTime = 0L;

    public ThrottledAnalyzer<T>.ThrottleState state = new ThrottleState();

    /**
     * Decides whether the given frame should be analyzed, reporting lost frames once the interval has elapsed.
     */
    public boolean tryAnalyze(MLFrame frame) {
        if (frame == null) {
            return false;
        }

        MLFrame.Info.Extra extra = getFrameExtra(frame);
        // A frame without extra info is treated as id 0.
        int id = extra == null ? 0 : extra.getFrameId();

        synchronized (state) {
            boolean wasPending = state.isPending();
            boolean shouldAnalyze = true;
            if (wasPending) {
                // For example, seeded at 10000 ms and called at 15001 ms, this flushes the report;
                // pending then becomes false, so the block below seeds the state again.
                if (SystemClock.elapsedRealtime() - lastRunTime > getIntervalMillis()) {
                    reportLostFrames();
                }
                // While a report is pending, a frame with the same id is skipped.
                if (id == state.getMaxScore()) {
                    shouldAnalyze = false;
                }
            }

            if (shouldAnalyze) {
                // Seeding happens only when nothing is pending, so lastRunTime keeps the time the
                // current pending window began.
                if (!state.isPending()) {
                    state.setLastFrameId(id);
                    state.setMaxScore(id);
                    lastRunTime = SystemClock.elapsedRealtime();
                }

                int lostFrames = getFrameExtra(frame) == null ? 0 : getFrameExtra(frame).getLostFrames();
                // A frame that reports 0 keeps the stored count: with 4 stored and 0 on the frame,
                // lostFrames stays 4.
                if (lostFrames == 0 && state.getLostFrames() > 0) {
                    lostFrames = state.getLostFrames();
                }

                if (lostFrames > 0) {
                    state.setLostFrames(lostFrames);
                }

                state.setLostFrames(lostFrames);
            }

            return shouldAnalyze;
        }
    }

    @Override
    public void release() {
        super.release();
    }

    /**
     * Emits at most one event per pending window, carrying the stored last frame id; once pending
     * is cleared, further calls do nothing until updateScore sets it again.
     */
    public void reportLostFrames() {
        synchronized (state) {
            if (state.isPending()) {
                notifyEvent(new FrameLostEvent(state.getLastFrameId()));

                state.setPending(false);
            }
        }
    }

    /**
     * Default interval of 5000 ms; subclasses can override it.
     */
    public int getIntervalMillis() {
        return 5000;
    }

    public boolean hasPendingReport() {
        synchronized (state) {
            return state.isPending();
        }
    }

    public abstract SparseArray<T> analyzeFrame(MLFrame frame);

    public void updateScore(double n, int m) {
        synchronized (state) {
            // The first call only sets pending; later calls overwrite maxScore with m before the
            // score is computed.
            if (!state.isPending()) {

                state.setPending(true);
            } else {
                state.setMaxScore(m);
            }

            int score;
            // With maxScore 0, n 1.5 and lostFrames 10, the score is (int)(0.5 * 10) = 5.
            // Otherwise, with n 0.5 and maxScore 8, it is (int)(0.5 * 8) = 4. The casts truncate
            // toward zero.
            if (state.getMaxScore() == 0 && n > 1.0) {
                n -= 1.0;
                score = (int) (n * state.getLostFrames());
            } else if (n > 0.0) {
                score = (int) (n * state.getMaxScore());
            }else{
                score = 0;
            }

            // Clamp the score to the range [0, lostFrames].
            if (score < 0) {
                score = 0;
            }

            // With lostFrames 10 and a computed score of 20, the event carries 10; when lostFrames
            // is 0, every event carries 0.
            if (score > state.getLostFrames()) {
                score = state.getLostFrames();
            }

            notifyEvent(new FrameLostEvent(score));
        }
    }

    /**
     * Plain mutable fields without locking of their own; the outer methods synchronize on this
     * object before touching them.
     */
    public final class ThrottleState {
        public int lastFrameId = 0;

        public int maxScore = 0;

        public int lostFrames = 0;

        public boolean pending = false;

        public ThrottleState() {
        }

        public int getMaxScore() {
            return maxScore;
        }

        public int getLostFrames() {
            return lostFrames;
        }

        public int getLastFrameId() {
            return lastFrameId;
        }

        public boolean isPending() {
            return pending;
        }

        public void setLostFrames(int lostFrames) {
            this.lostFrames = lostFrames;
        }

        public void setMaxScore(int score) {
            this.maxScore = score;
        }

        public void setLastFrameId(int id) {
            this.lastFrameId = id;
        }

        public void setPending(boolean pending) {
            this.pending = pending;
        }
    }
}

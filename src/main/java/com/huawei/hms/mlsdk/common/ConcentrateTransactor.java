package com.huawei.hms.mlsdk.common;

import android.util.Log;
import android.util.SparseArray;

/**
 * ConcentrateTransactor，Monitor objects and report delivery status
 */
public abstract class ConcentrateTransactor<T> implements MLAnalyzer.MLTransactor<T> {
    /**
     * Object being tracked. It is set only when a new object is selected. Later matches are
     * compared against this first selection, not against the latest match.
     */
    public Object previousResult;

    /**
     * Number of consecutive empty frames reported through onFrameLost before a reset. With 3,
     * empty frames one to three call onFrameLost and the fourth calls onReset. Later empty frames
     * call onFrameLost again, because the reset fires only when the count equals this value. A
     * non-empty frame restarts the count at 0.
     */
    public int maxFrameLostCount = 3;

    public boolean hasPreviousResult = false;

    public int frameLostCount = 0;

    public MLAnalyzer<T> analyzer;

    public ResultCallback2<T> callback;

    public ConcentrateTransactor(MLAnalyzer<T> analyzer, ResultCallback2<T> callback) {
        this.analyzer = analyzer;
        this.callback = callback;
    }

    public abstract int selectBestIndex(MLAnalyzer.MLResult<T> result);

    /**
     * Specifies whether two objects are the same object.
     */
    public boolean isSameObject(Object previousObject, Object currentObject) {
        // With this default, tracking never matches. Every non-empty frame after a selection then
        // triggers onReset and a fresh selection.
        return false;
    }

    /**
     * Set the maximum number of frame supplement times
     */
    public void setMaxFrameLostCount(int maxFrameLostCount) {
        // Zero is allowed and makes the first empty frame reset tracking.
        if (maxFrameLostCount < 0) {
            throw new IllegalArgumentException("Invalid maxFrameLostCount: " + maxFrameLostCount);
        }
        this.maxFrameLostCount = maxFrameLostCount;
    }

    @Override
    public void destroy() {
        callback.onReset();
    }

    @Override
    /**
     * Filter, match, and report object recognition events.
     */
    public void transactResult(MLAnalyzer.MLResult<T> result) {
        // A null result is ignored and does not count as a lost frame.
        if (result == null) {
            Log.w("ConcentrateTransactor", "transactResult() result is null.");
            return;
        }

        SparseArray<T> obj = result.getItems();

        // If there are objects in the frame, the following processing will be performed:
        if (obj.size() > 0) {
            frameLostCount = 0;
            // Did you find this object in the previous frame?
            if (hasPreviousResult) {
                Object target = previousResult;
                T newObj = null;
                // Here, the traverse object is searched for the same object as the previous result.
                for (int i = 0; i < obj.size(); i++) {
                    T key = obj.valueAt(i);
                    boolean isSame = isSameObject(target, key);
                    if (isSame) {
                        newObj = key;
                        break;
                    }
                }

                // If the object is traced, the object is traced again and the TransactedResult logic is executed.
                if (newObj != null) {
                    // A matched object is reported through onTransacted only. onSelected is not
                    // called again.
                    callback.onTransacted(result, newObj);
                    return;
                } else {
                    // If the previous trace is lost, execute the reset logic.
                    callback.onReset();

                    hasPreviousResult = false;
                }
            }

            // Choose the best index.
            int index = selectBestIndex(result);
            // SparseArray.get looks up by key, not by position, so selectBestIndex must return a
            // key. If no item has that key, nothing is reported and tracking stays cleared.
            T newObj = obj.get(index);
            if (newObj != null) {

                hasPreviousResult = true;
                previousResult = newObj;

                // Record the current best object, skip traversal.
                analyzer.setSelectedIndex(index);

                // Perform the selection logic on the selected object.
                callback.onSelected(index, newObj);

                // After the selection is complete, call the TransactedResult logic.
                callback.onTransacted(result, newObj);

            }

        } else {
            // If the number of lost frames reaches the threshold, the reset logic is executed.
            if (frameLostCount != maxFrameLostCount) {
                callback.onFrameLost(result);
            } else {

                callback.onReset();
                hasPreviousResult = false;
                previousResult = null;
            }

            frameLostCount++;
        }
    }
}

/*
 * Sends one frame to a list of child analyzers and merges their sparse-array results into a single
 * array keyed by item id. CompositeBuilder fills the analyzers list, and build refuses an empty
 * one. analyseFrame, obtainPicture and stop each walk that list in the order the children were
 * added. A transactor cannot be set on the composite itself, so each child has to carry its own.
 * stop stops every child, empties the list and then runs the base stop.
 */
package com.huawei.hms.mlsdk.common;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs several analyzers on the same frame and merges their results by item id.
 */
public class CompositeAnalyzer extends MLAnalyzer<Object> {
    /**
     * Children in the order they were added; the builder appends to this list directly and stop
     * empties it.
     */
    public List<MLAnalyzer<? extends Object>> analyzers = new ArrayList<>();

    /**
     * constructor
     */
    public CompositeAnalyzer() {
    }

    /**
     * True only when every analyzer's isAvailable returns true. It stops at the first false, and an
     * empty list gives true.
     */
    @Override
    public boolean isAvailable() {
        for (MLAnalyzer<? extends Object> analyzer : analyzers) {
            if (!analyzer.isAvailable()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void setTransactor(MLTransactor<Object> multiProcessor) {
        // Always throws, so merged results never reach a transactor through the composite; only
        // the children deliver results.
        throw new UnsupportedOperationException(
                "MultiDetector.setProcessor is not supported.  You should set a processor instance on "
                        + "each underlying detector instead.");
    }

    @Override
    public SparseArray<Object> analyseFrame(MLFrame frame) {
        SparseArray<Object> resultArray = new SparseArray<>();
        for (MLAnalyzer<? extends Object> analyzer : analyzers) {
            SparseArray<? extends Object> analyzerResult = analyzer.analyseFrame(frame);
            // Ids must be unique across all children. For example, if child A returns ids {1,3}
            // and child B returns {2}, the merge is {1,2,3}; if B returned {3}, the loop throws at
            // id 3 and the partial merge is discarded. The check uses get, so an id whose stored
            // value is null does not count as taken.
            for (int index = 0; index < analyzerResult.size(); index++) {
                int id = analyzerResult.keyAt(index);
                Object item = resultArray.get(id);
                if (item != null) {
                    throw new IllegalStateException(
                            "The analyse result of item id:" + id + " already exists");
                } else {
                    resultArray.append(id, analyzerResult.valueAt(index));
                }
            }
        }
        return resultArray;
    }

    @Override
    public void stop() {
        for (MLAnalyzer<? extends Object> analyzer : analyzers) {
            analyzer.stop();
        }
        // Emptied after each analyzer is handled, so afterwards analyseFrame returns an empty array and
        // isAvailable returns true.
        analyzers.clear();
        super.stop();
    }

    @Override
    public void obtainPicture(MLFrame frame) {
        // Hands the frame to each child in list order.
        for (MLAnalyzer<? extends Object> analyzer : analyzers) {
            analyzer.obtainPicture(frame);
        }
    }

    public static class CompositeBuilder {
        public CompositeAnalyzer analyzer;

        public CompositeBuilder() {
            this.analyzer = new CompositeAnalyzer();
        }

        public CompositeBuilder addAnalyzer(MLAnalyzer<? extends Object> analyzer) {
            this.analyzer.analyzers.add(analyzer);
            return this;
        }

        public CompositeAnalyzer build() {
            // Returns the builder's own instance, so later addAnalyzer calls on the same builder
            // still change the analyzer that was built.
            if (this.analyzer.analyzers.size() == 0) {
                throw new RuntimeException("Not any analyzer registed in MLCompositateAnalyzer.");
            }
            return this.analyzer;
        }
    }
}

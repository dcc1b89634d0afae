/*
 * Records measurement events to files and feeds stored hit data back into measure modes. Every
 * part is gated by switches read once from system properties when the class loads. While recording
 * is on, recordMeasureMode turns the corner points or face indices of a line or height mode into
 * comma-separated lines and appends them to a timestamped hit-info file. Before such a record it
 * writes a type flag and a start timestamp whenever RecordStatus.bin holds one. recordLineRatio
 * and recordPointRatio append a scaled renderer distance to a timestamped result file in the
 * Download folder whenever recording or replay is on. applyReplay hands the hit indices of
 * currentHitRecord to the mode; reset clears this shared static state.
 */
package com.lib.hwar.utils;

import android.util.Log;

import com.lib.hwar.layerrender.ArHeightRenderer;
import com.lib.hwar.layerrender.ArLineRenderer;
import com.lib.hwar.layerrender.GraphicsKitUtils;
import com.lib.hwar.mode.HeightMeasureMode;
import com.lib.hwar.mode.LineMeasureMode;
import com.lib.hwar.mode.MeasureMode;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeasureRecorder {
    private static final String DOWNLOAD_DIRECTORY;
    private static final String HIT_INFO_FILE_NAME;
    private static final String REPLAY_IMAGE_TIME_FILE_NAME = "ReplayImageTime.bin";
    private static volatile List<HitRecord> hitRecords;
    /**
     * Replay source for the helpers below; while it is null they fall back to timestamp 0, an
     * empty index array and no session resume.
     */
    private static HitRecord currentHitRecord;
    private static final String HIT_DATA_DIRECTORY = SystemPropertyReader.getRecordPath();
    private static final String HIT_INFO_FILE_PATH = SystemPropertyReader.getReplayHitTestPath();
    private static final String BIAS_INFO_FILE_NAME;
    private static final String TAG = MeasureRecorder.class.getSimpleName();
    private static final String BIAS_INFO_PREFS_PATH = "shared_prefs/BiasInfo.xml";
    private static final String RESULT_FILE_NAME;
    private static final char LINE_FEED = 0x0A;
    private static final char CARRIAGE_RETURN = 0x0D;
    private static final boolean IS_START_RECORD;

    public static final String SWITCH_ON = "ON";
    private static final long REPLAY_WINDOW_NANOS = 20L * 1000 * 1000;

    private static final float ADSORPTION_DISTANCE = 15.0f;
    private static final int INITIAL_CAPACITY_UNUSED = 8;

    public static final boolean IS_ADSORPTION_CORNER_POINT;
    public static final boolean IS_START_REPLAY;
    private static boolean replayActive = false;
    private static long replayStartTimestamp = 0L;

    private static final int DEFAULT_CORNER_COUNT = 4;
    private static final String RECORD_STATUS_FILE_NAME = "RecordStatus.bin";
    private static final String LINE_BREAK = "\r\n";
    private static final int LIST_CAPACITY = 10;
    private static final int STRING_BUILDER_CAPACITY = 1024;

    private static final int BUFFER_SIZE = 1024;
    private static final String CHARSET_NAME = "UTF-8";
    private static final int INVALID_INDEX = -1;
    private static final int ZERO_INDEX = 0;
    private static final int ZERO_VALUE = 0;
    private static final int NO_OFFSET = 0;
    private static final int TWO_INDEX = 2;
    private static final int TWO_VALUE = 2;
    private static final int CORNER_FLAG_TYPE = 3;
    private static final int FOUR_VALUE = 4;
    private static final long FRAME_PERIOD_NANOS = 33 * 1000 * 1000;
    private static final String CSV_SEPARATOR = ",";
    private static final int EDGE_TYPE_FLAG = 1;
    private static final int HIT_TYPE_FLAG = 1;
    private static final int REPLAY_TYPE_FLAG = 1;
    private static final int PERCENT_SCALE = 100;

    static {
        // Each switch matches only the exact string "ON", case-sensitive; a null or any other
        // property value leaves it false for the life of the process.
        IS_ADSORPTION_CORNER_POINT = "ON".equals(SystemPropertyReader.getAdsorptionSwitch());
        IS_START_REPLAY = "ON".equals(SystemPropertyReader.getReplaySwitch());
        // The timestamp is taken once per class load, so the bias, hit-info and result file names
        // share the same 14-digit suffix, and every record in one process run lands in the same
        // files.
        final SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ENGLISH);
        final String recordTimestamp = timestampFormat.format(new Date());
        BIAS_INFO_FILE_NAME = "BiasInfo_" + recordTimestamp + ".xml";
        HIT_INFO_FILE_NAME = "HitTestInfo_" + recordTimestamp + ".bin";
        // Ends with a separator, so file names are concatenated directly; HIT_DATA_DIRECTORY has
        // no such guarantee, which is why writeTimestampToFile inserts one.
        DOWNLOAD_DIRECTORY = File.separator + "sdcard" + File.separator + "Download" + File.separator;
        RESULT_FILE_NAME = "Measure_Result_" + recordTimestamp + ".txt";
        IS_START_RECORD = "ON".equals(SystemPropertyReader.getRecordSwitch());
        Log.d(TAG, "IS_START_REPLAY = " + IS_START_REPLAY);
        Log.d(TAG, "IS_START_RECORD = " + IS_START_RECORD);
        Log.d(TAG, "HIT_INFO_FILE_PATH = " + HIT_INFO_FILE_PATH);
        Log.d(TAG, "HIT_DATA_DIRECTORY = " + HIT_DATA_DIRECTORY);
        Log.d(TAG, "HIT_INFO_FILE_NAME = " + HIT_INFO_FILE_NAME);
        Log.d(TAG, "RESULT_FILE_NAME = " + RESULT_FILE_NAME);
        Log.d(TAG, "IS_ADSORPTION_CORNER_POINT = " + IS_ADSORPTION_CORNER_POINT);
    }

    /**
     * Returns the lines without terminators and never null: an empty list if the file cannot be
     * opened, or the lines read so far if reading fails part way.
     */
    private static List<String> readLinesFromFile(String filePath) {
        List<String> filePointData = new ArrayList<>(LIST_CAPACITY);
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(filePath);
        } catch (IOException e) {
            Log.e(TAG, "readInfoFiles buffer read failed!");
            return filePointData;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(fileInputStream, CHARSET_NAME));
            String line;
            while ((line = reader.readLine()) != null) {
                filePointData.add(line);
            }
        } catch (IOException e) {
            Log.e(TAG, "readInfoFiles buffer read failed!");
        } finally {
            // Closing the reader closes the stream too, but the stream is also closed on its own
            // in case the reader was never built, for example when the charset lookup throws.
            closeQuietly(reader);
            closeQuietly(fileInputStream);
        }
        return filePointData;
    }

    /**
     * Accepts null so callers can close resources that were never opened; close failures are only
     * logged.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            Log.e(TAG, "closeSilently close failed!");
        }
    }

    private static long getReplayTimestamp() {
        return currentHitRecord == null ? 0 : currentHitRecord.getTimestamp();
    }

    private static int[] getHitIndices() {
        return (currentHitRecord == null) ? new int[0] : currentHitRecord.getHitIndices();
    }

    /**
     * Consumes RecordStatus.bin: the file is deleted after reading, so its first line is returned
     * at most once per time the file appears; a missing or empty file yields "".
     */
    private static String readFirstTimestamp() {
        final String frameInfoFilePath = DOWNLOAD_DIRECTORY + RECORD_STATUS_FILE_NAME;
        File frameInfoFile = new File(frameInfoFilePath);
        String timestamp = "";
        if (frameInfoFile.exists()) {
            List<String> frameInfoData = readLinesFromFile(frameInfoFilePath);
            boolean deleteResult = frameInfoFile.delete();
            Log.d(TAG, "delete frameInfoFile :" + deleteResult);
            if (frameInfoData.size() > ZERO_VALUE) {
                timestamp = frameInfoData.get(ZERO_INDEX);
                Log.d(TAG, "firstTimestamp = " + timestamp);
            }
        } else {
            Log.e(TAG, "frameInfoFile not exists");
        }
        return timestamp;
    }

    /**
     * No-op unless the replay switch is on; modes other than the line and height kinds are
     * ignored.
     */
    public static void applyReplay(final MeasureMode invoker) {
        if (!IS_START_REPLAY) {
            return;
        }
        if (invoker == null) {
            return;
        }

        if (invoker instanceof LineMeasureMode) {
            MeasureRecorder.applyEdgeAdsorptionReplay((LineMeasureMode) invoker);
        } else if (invoker instanceof HeightMeasureMode) {
            MeasureRecorder.applyHitTestReplay((HeightMeasureMode) invoker);
        }
    }

    /**
     * Depends only on currentHitRecord and its adsorbed flag; the replayActive field is not
     * consulted here.
     */
    private static boolean isReplayActive() {
        return (currentHitRecord != null) && currentHitRecord.isAdsorbed();
    }

    /**
     * The session resumes only for an adsorbed record, but face data is always set, as an empty
     * array when there is no record, so the mode receives its own copy every time.
     */
    private static void applyHitTestReplay(final HeightMeasureMode invoker) {
        if (isReplayActive()) {
            invoker.onSessionResume();
        }
        final int[] clonedIndices = getHitIndices().clone();
        invoker.setFaceData(clonedIndices);
    }

    private static void applyEdgeAdsorptionReplay(final LineMeasureMode invoker) {
        if (isReplayActive()) {
            Log.d(TAG, "on measure click in replay timestamp = " + getReplayTimestamp());
            invoker.onSessionResume();
        }
        final int[] clonedIndices = getHitIndices().clone();
        invoker.setCornerPoints(clonedIndices);
    }

    /**
     * Clears only replay state; the switches and file names stay fixed because they are set at
     * class load.
     */
    public static void reset() {
        hitRecords = null;
        currentHitRecord = null;
        replayActive = false;
        replayStartTimestamp = 0L;
    }

    /**
     * Format a hit record into comma-separated string.
     */
    private static String formatRecord(final long timestamp, final boolean adsorbed, final int[] hitIndices) {
        final StringBuilder builder = new StringBuilder(STRING_BUILDER_CAPACITY);
        builder.append(timestamp).append(CSV_SEPARATOR).append(adsorbed);
        if (hitIndices != null) {
            for (final int index : hitIndices) {
                builder.append(CSV_SEPARATOR).append(index);
            }
        }
        return builder.toString();
    }

    /**
     * Append string to file.
     */
    private static void appendToFile(final String filePath, final String content) {
        FileUtil.append(filePath, content);
    }

    /**
     * Runs if either replay or recording is on. The distance is scaled by 100, so a distance of
     * 0.25 is written as "25.0".
     */
    public static void recordLineRatio(final ArLineRenderer arLineRenderer) {
        if (!IS_START_REPLAY && !IS_START_RECORD) {
            return;
        }
        if (arLineRenderer == null) {
            return;
        }

        final double distance = GraphicsKitUtils.distance(arLineRenderer.getStartPoint(), arLineRenderer.getEndPoint());
        final double measureResult = distance * PERCENT_SCALE;
        writeResultFile(String.valueOf(measureResult));
    }

    public static void recordPointRatio(final ArHeightRenderer arLineRenderer) {
        if (!IS_START_REPLAY && !IS_START_RECORD) {
            return;
        }
        if (arLineRenderer == null) {
            return;
        }
        final double distance = GraphicsKitUtils.distance(arLineRenderer.getHeightPoint(), arLineRenderer.getFoot());
        final double measureResult = distance * PERCENT_SCALE;
        writeResultFile(String.valueOf(measureResult));
    }

    /**
     * Creates the result file on first use and then appends. The Download directory is not created
     * here, so if it is missing, createNewFile throws and the message is only logged.
     */
    private static void writeResultFile(final String message) {
        final String resultFilePath = DOWNLOAD_DIRECTORY + RESULT_FILE_NAME;
        final File resultFile = new File(resultFilePath);

        try {
            if (resultFile.exists() || resultFile.createNewFile()) {
                Log.d(TAG, "writeResultToFile result = " + message);
                appendToFile(resultFilePath, message);
            } else {
                Log.e(TAG, "createNewFile timestamp file failed");
            }
        } catch (IOException e) {
            Log.e(TAG, "writeResultToFile create file failed!");
        }
    }

    /**
     * Stores the caller's array itself, but getHitIndices hands out copies, so callers cannot
     * alter the stored indices.
     */
    private static class HitRecord {
        private long timestamp;
        private boolean adsorbed;
        private int[] hitIndices;

        HitRecord(final long timestamp, final boolean adsorbed, final int[] hitIndices) {
            this.timestamp = timestamp;
            this.adsorbed = adsorbed;
            this.hitIndices = hitIndices;
        }

        public int[] getHitIndices() {
            return hitIndices.clone();
        }

        public long getTimestamp() {
            return timestamp;
        }

        public boolean isAdsorbed() {
            return adsorbed;
        }
    }

    /**
     * Unlike the ratio methods, this needs the record switch itself; replay alone writes nothing.
     */
    public static void recordMeasureMode(final MeasureMode measureMode, final long timestamp) {
        if (!IS_START_RECORD || measureMode == null) {
            return;
        }

        if (measureMode instanceof LineMeasureMode) {
            recordEdgeAdsorption((LineMeasureMode) measureMode, timestamp);
        } else if (measureMode instanceof HeightMeasureMode) {
            recordHitTest((HeightMeasureMode) measureMode, timestamp);
        }
    }

    /**
     * The two conditions exclude each other, so at most one line is written per call. Without an
     * add request, only non-empty corner points are logged, with adsorbed false. With an add
     * request, a line with adsorbed true is always written, even when the corner points are null,
     * which gives just "timestamp,true".
     */
    private static void recordEdgeAdsorption(final LineMeasureMode lineInvoker, final long timestamp) {
        final int[] edgeAdsorptionResult = lineInvoker.getCornerPoints();
        final boolean isAdd = lineInvoker.isAddRequested();

        if (edgeAdsorptionResult != null && edgeAdsorptionResult.length > ZERO_VALUE && !isAdd) {
            Log.d(TAG, "edgeAdsorptionResult = " + Arrays.toString(edgeAdsorptionResult));
            writeTimestampToFile(formatRecord(timestamp, false, edgeAdsorptionResult), 0);
        }
        if (isAdd) {
            writeTimestampToFile(formatRecord(timestamp, true, edgeAdsorptionResult), 0);
        }
    }

    /**
     * Both lines can be written in one call, the flag line ("timestamp,true") first, then the face
     * indices with adsorbed false; both carry type flag 3.
     */
    private static void recordHitTest(final HeightMeasureMode heightInvoker, final long timestamp) {
        if (heightInvoker.hasPendingDetectFlag()) {
            writeTimestampToFile(formatRecord(timestamp, true, new int[] {}), CORNER_FLAG_TYPE);
        }

        final int[] hitTestResult = heightInvoker.getFaceIndices();
        if (hitTestResult != null && hitTestResult.length > ZERO_VALUE) {
            writeTimestampToFile(formatRecord(timestamp, false, hitTestResult), CORNER_FLAG_TYPE);
        }
    }

    /**
     * Despite the parameter name, timestamp holds a whole formatted record. The directory and file
     * are created on first use, and any failure there drops the record.
     */
    private static void writeTimestampToFile(final String timestamp, final int typeFlag) {
        Log.d(TAG, "writeTimestampToFile writeData = " + timestamp);
        final String timestampFilePath = HIT_DATA_DIRECTORY + File.separator + HIT_INFO_FILE_NAME;
        final File timestampFile = new File(timestampFilePath);

        if (!timestampFile.exists()) {
            try {
                final File infoDirectory = new File(HIT_DATA_DIRECTORY);
                if (!infoDirectory.exists()) {
                    if (!infoDirectory.mkdirs()) {
                        Log.e(TAG, "mkdirs infoDirectory failed");
                        return;
                    }
                }
                if (!timestampFile.createNewFile()) {
                    Log.e(TAG, "createNewFile timestamp file failed");
                    return;
                }
            } catch (IOException e) {
                Log.e(TAG, "writeTimestampToFile create file failed!");
                return;
            }
        }

        // Because readFirstTimestamp deletes its source, the flag and start-timestamp pair goes in
        // only before the first record after RecordStatus.bin appears. For example, with flag 3
        // and first line T0, the file gets "3", then "T0", then the record.
        final String firstTimestamp = readFirstTimestamp();
        if (!ArAppUtils.isBlank(firstTimestamp)) {
            appendToFile(timestampFilePath, String.valueOf(typeFlag));
            appendToFile(timestampFilePath, firstTimestamp);
        }
        appendToFile(timestampFilePath, timestamp);
    }
}

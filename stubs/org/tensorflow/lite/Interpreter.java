// Stand-in for TensorFlow Lite's Interpreter (the on-device model runtime, whose native library no
// registry serves for this JVM). It runs one kind of model: an object detector with the outputs of
// TFLite's SSD post-processing (boxes [1,N,4] as ymin, xmin, ymax, xmax in 0..1, classes [1,N],
// scores [1,N], count [1]) for a float input [1,S,S,3] of RGB in 0..1. The model file is the
// flatbuffer identifier "TFL3" at byte 4, then "key=value" lines: input (S), detections (N),
// threshold (how far a colour channel must stand out from the background) and minArea (the
// smallest object, as a part of the image). It finds the objects as connected regions that stand
// out from the background (the median colour of the image's border), all of class 0, each scored
// by its contrast: 0.5 at the threshold, 1 at twice it.
package org.tensorflow.lite;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public final class Interpreter implements AutoCloseable {

    private final int size;
    private final int detections;
    private final float threshold;
    private final float minArea;
    private boolean closed;

    public Interpreter(File modelFile) {
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(modelFile.toPath());
        } catch (IOException e) {
            throw new IllegalArgumentException("Could not open the model file: " + modelFile, e);
        }
        if (bytes.length < 8 || !"TFL3".equals(new String(bytes, 4, 4, StandardCharsets.US_ASCII))) {
            throw new IllegalArgumentException("The model is not a valid Flatbuffer file");
        }
        Properties params = new Properties();
        try {
            params.load(new java.io.StringReader(new String(bytes, 8, bytes.length - 8, StandardCharsets.UTF_8)));
            size = Integer.parseInt(params.getProperty("input", "128").trim());
            detections = Integer.parseInt(params.getProperty("detections", "10").trim());
            threshold = Float.parseFloat(params.getProperty("threshold", "0.25").trim());
            minArea = Float.parseFloat(params.getProperty("minArea", "0.002").trim());
        } catch (IOException | NumberFormatException e) {
            throw new IllegalArgumentException("The model's parameters can't be read", e);
        }
    }

    public Tensor getInputTensor(int index) {
        checkIndex(index, 1);
        return new Tensor(1, size, size, 3);
    }

    public Tensor getOutputTensor(int index) {
        checkIndex(index, 4);
        switch (index) {
            case 0:
                return new Tensor(1, detections, 4);
            case 3:
                return new Tensor(1);
            default:
                return new Tensor(1, detections);
        }
    }

    public void runForMultipleInputsOutputs(Object[] inputs, Map<Integer, Object> outputs) {
        if (closed) {
            throw new IllegalStateException("Internal error: The Interpreter has already been closed.");
        }
        if (inputs == null || inputs.length != 1 || !(inputs[0] instanceof ByteBuffer)) {
            throw new IllegalArgumentException("Expected one ByteBuffer input");
        }
        ByteBuffer input = ((ByteBuffer) inputs[0]).duplicate().order(((ByteBuffer) inputs[0]).order());
        input.rewind();
        if (input.remaining() != size * size * 3 * 4) {
            throw new IllegalArgumentException("Cannot copy to a TensorFlowLite tensor with " + size * size * 3 * 4
                    + " bytes from a Java Buffer with " + input.remaining() + " bytes.");
        }
        float[] rgb = new float[size * size * 3];
        input.asFloatBuffer().get(rgb);

        List<float[]> found = findRegions(rgb);
        float[][][] boxes = (float[][][]) outputs.get(0);
        float[][] classes = (float[][]) outputs.get(1);
        float[][] scores = (float[][]) outputs.get(2);
        float[] count = (float[]) outputs.get(3);
        int n = Math.min(found.size(), detections);
        for (int i = 0; i < detections; i++) {
            float[] region = i < n ? found.get(i) : new float[5];
            System.arraycopy(region, 0, boxes[0][i], 0, 4);
            classes[0][i] = 0;
            scores[0][i] = region[4];
        }
        count[0] = n;
    }

    public void close() {
        closed = true;
    }

    /** Each region as {ymin, xmin, ymax, xmax, score}, best score first. */
    private List<float[]> findRegions(float[] rgb) {
        float[] background = new float[3];
        for (int c = 0; c < 3; c++) {
            float[] border = new float[4 * size - 4];
            int k = 0;
            for (int i = 0; i < size; i++) {
                border[k++] = rgb[(i) * 3 + c];
                border[k++] = rgb[((size - 1) * size + i) * 3 + c];
                if (i > 0 && i < size - 1) {
                    border[k++] = rgb[(i * size) * 3 + c];
                    border[k++] = rgb[(i * size + size - 1) * 3 + c];
                }
            }
            Arrays.sort(border);
            background[c] = border[border.length / 2];
        }
        float[] contrast = new float[size * size];
        for (int p = 0; p < size * size; p++) {
            for (int c = 0; c < 3; c++) {
                contrast[p] = Math.max(contrast[p], Math.abs(rgb[p * 3 + c] - background[c]));
            }
        }

        List<float[]> regions = new ArrayList<>();
        boolean[] seen = new boolean[size * size];
        int[] stack = new int[size * size];
        for (int start = 0; start < size * size; start++) {
            if (seen[start] || contrast[start] <= threshold) {
                continue;
            }
            int top = 0, area = 0, minX = size, minY = size, maxX = -1, maxY = -1;
            float sum = 0;
            stack[top++] = start;
            seen[start] = true;
            while (top > 0) {
                int p = stack[--top];
                int x = p % size, y = p / size;
                area++;
                sum += contrast[p];
                minX = Math.min(minX, x);
                maxX = Math.max(maxX, x);
                minY = Math.min(minY, y);
                maxY = Math.max(maxY, y);
                int[] next = {x > 0 ? p - 1 : -1, x < size - 1 ? p + 1 : -1, y > 0 ? p - size : -1, y < size - 1 ? p + size : -1};
                for (int q : next) {
                    if (q >= 0 && !seen[q] && contrast[q] > threshold) {
                        seen[q] = true;
                        stack[top++] = q;
                    }
                }
            }
            if (area >= minArea * size * size) {
                float score = Math.min(1f, 0.5f * sum / area / threshold);
                regions.add(new float[]{(float) minY / size, (float) minX / size,
                        (float) (maxY + 1) / size, (float) (maxX + 1) / size, score});
            }
        }
        regions.sort((a, b) -> Float.compare(b[4], a[4]));
        return regions;
    }

    private static void checkIndex(int index, int count) {
        if (index < 0 || index >= count) {
            throw new IllegalArgumentException("Invalid tensor index " + index);
        }
    }
}

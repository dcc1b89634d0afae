// Part of the stand-ins for the ML kit's analysis modules and cloud services (see the module
// creators under com/huawei/hms/mlkit and mlserver/MlServer): plain image analysis that finds the
// parts of an image standing out from its background. No recognition model is in reach here, so the
// stand-ins answer from these measurements: text is laid out from glyph-sized regions (its characters
// are not read), a face is a roundish region with two spots in its upper half, a mask is a threshold.
// Pure Java on ARGB pixels, so the server (outside Android) uses it as well.
package regions;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class ImageRegions {
    /** Default threshold of the colour distance (sum of the channel differences, 0-765). */
    public static final int THRESHOLD = 60;

    public final int width;

    public final int height;

    private final int[] pixels;

    private final int background;

    private ImageRegions(int width, int height, int[] pixels) {
        this.width = width;
        this.height = height;
        this.pixels = pixels;
        this.background = borderMedian();
    }

    /** The image from its ARGB pixels, row by row. */
    public static ImageRegions ofArgb(int width, int height, int[] argb) {
        return new ImageRegions(width, height, argb);
    }

    /** The image from its luminance (the Y plane of NV21 or YV12 data), as gray. */
    public static ImageRegions ofLuminance(int width, int height, byte[] luminance) {
        int[] argb = new int[width * height];
        for (int i = 0; i < argb.length; i++) {
            int y = luminance[i] & 0xff;
            argb[i] = 0xff000000 | y << 16 | y << 8 | y;
        }
        return new ImageRegions(width, height, argb);
    }

    public int pixel(int x, int y) {
        return pixels[y * width + x];
    }

    /** The background colour: the median of each channel over the image's border. */
    public int background() {
        return background;
    }

    /** Colour distance of two RGB colours: the sum of their channel differences. */
    public static int distance(int c1, int c2) {
        return Math.abs((c1 >> 16 & 0xff) - (c2 >> 16 & 0xff)) + Math.abs((c1 >> 8 & 0xff) - (c2 >> 8 & 0xff))
                + Math.abs((c1 & 0xff) - (c2 & 0xff));
    }

    /** Per pixel: whether it is further than the threshold from the background. */
    public boolean[] foreground(int threshold) {
        boolean[] mask = new boolean[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            mask[i] = distance(pixels[i], background) > threshold;
        }
        return mask;
    }

    /**
     * The foreground coarsened to cells of the given size: all pixels of a cell take the majority
     * of the cell (ties count as background).
     */
    public boolean[] coarse(boolean[] mask, int cell) {
        boolean[] coarse = new boolean[mask.length];
        for (int cy = 0; cy < height; cy += cell) {
            for (int cx = 0; cx < width; cx += cell) {
                int count = 0;
                int total = 0;
                for (int y = cy; y < Math.min(height, cy + cell); y++) {
                    for (int x = cx; x < Math.min(width, cx + cell); x++) {
                        total++;
                        count += mask[y * width + x] ? 1 : 0;
                    }
                }
                boolean on = count * 2 > total;
                for (int y = cy; y < Math.min(height, cy + cell); y++) {
                    for (int x = cx; x < Math.min(width, cx + cell); x++) {
                        coarse[y * width + x] = on;
                    }
                }
            }
        }
        return coarse;
    }

    /** The 8-connected regions of the mask with at least minArea pixels, in reading order. */
    public List<Region> regions(boolean[] mask, int minArea) {
        int[] label = new int[mask.length];
        List<Region> regions = new ArrayList<>();
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        int next = 0;
        for (int start = 0; start < mask.length; start++) {
            if (!mask[start] || label[start] != 0) {
                continue;
            }
            next++;
            Region region = new Region(start % width, start / width);
            label[start] = next;
            queue.add(start);
            while (!queue.isEmpty()) {
                int i = queue.poll();
                int x = i % width;
                int y = i / width;
                region.add(x, y, distance(pixels[i], background));
                for (int dy = -1; dy <= 1; dy++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        int nx = x + dx;
                        int ny = y + dy;
                        if (nx < 0 || ny < 0 || nx >= width || ny >= height) {
                            continue;
                        }
                        int n = ny * width + nx;
                        if (mask[n] && label[n] == 0) {
                            label[n] = next;
                            queue.add(n);
                        }
                    }
                }
            }
            if (region.area >= minArea) {
                regions.add(region);
            }
        }
        return regions;
    }

    /**
     * The text of the image laid out in blocks, lines and words of glyphs: glyphs are regions
     * from 3 px up to a sixth of the image's height; a glyph joins a line it overlaps vertically by
     * half its height; a gap wider than twice the line's usual gap (3 px at least) starts a word;
     * a line joins the block above when it starts within that line's height below it and overlaps
     * it horizontally.
     */
    public List<Block> text() {
        List<Region> glyphs = new ArrayList<>();
        int maxHeight = Math.max(8, height / 6);
        for (Region r : regions(foreground(THRESHOLD), 4)) {
            if (r.height() >= 3 && r.height() <= maxHeight && r.width() <= maxHeight * 2) {
                glyphs.add(r);
            }
        }
        glyphs.sort(Comparator.comparingInt(r -> r.top));
        List<List<Region>> lines = new ArrayList<>();
        for (Region glyph : glyphs) {
            List<Region> home = null;
            for (List<Region> line : lines) {
                Region box = Region.union(line);
                int overlap = Math.min(box.bottom, glyph.bottom) - Math.max(box.top, glyph.top);
                if (overlap * 2 >= Math.min(glyph.height(), box.height())) {
                    home = line;
                    break;
                }
            }
            if (home == null) {
                home = new ArrayList<>();
                lines.add(home);
            }
            home.add(glyph);
        }
        List<Line> laidOut = new ArrayList<>();
        for (List<Region> line : lines) {
            line.sort(Comparator.comparingInt(r -> r.left));
            laidOut.add(new Line(words(line)));
        }
        laidOut.sort(Comparator.comparingInt(l -> l.box.top));
        List<Block> blocks = new ArrayList<>();
        List<Line> current = new ArrayList<>();
        for (Line line : laidOut) {
            if (!current.isEmpty()) {
                Region above = current.get(current.size() - 1).box;
                boolean near = line.box.top - above.bottom <= above.height();
                boolean overlaps = line.box.left < above.right && above.left < line.box.right;
                if (!near || !overlaps) {
                    blocks.add(new Block(current));
                    current = new ArrayList<>();
                }
            }
            current.add(line);
        }
        if (!current.isEmpty()) {
            blocks.add(new Block(current));
        }
        return blocks;
    }

    private static List<List<Region>> words(List<Region> glyphs) {
        int[] gaps = new int[Math.max(0, glyphs.size() - 1)];
        for (int i = 1; i < glyphs.size(); i++) {
            gaps[i - 1] = glyphs.get(i).left - glyphs.get(i - 1).right;
        }
        int[] sorted = gaps.clone();
        Arrays.sort(sorted);
        int usual = sorted.length == 0 ? 0 : sorted[(sorted.length - 1) / 2];
        int wordGap = Math.max(3, 2 * usual);
        List<List<Region>> words = new ArrayList<>();
        List<Region> word = new ArrayList<>();
        for (int i = 0; i < glyphs.size(); i++) {
            if (i > 0 && gaps[i - 1] > wordGap) {
                words.add(word);
                word = new ArrayList<>();
            }
            word.add(glyphs.get(i));
        }
        if (!word.isEmpty()) {
            words.add(word);
        }
        return words;
    }

    /**
     * The faces of the image: regions at least minProportion of the shorter side wide and high,
     * between 0.6 and 1.6 times as wide as high, in which two spots (eyes) stand out from the
     * region's own colour in its upper half; the largest spot of its lower half is the mouth.
     */
    public List<Face> faces(float minProportion) {
        int minSize = Math.max(8, (int) (minProportion * Math.min(width, height)));
        boolean[] mask = foreground(THRESHOLD);
        List<Face> faces = new ArrayList<>();
        for (Region r : regions(mask, minSize * minSize / 2)) {
            float aspect = (float) r.width() / r.height();
            if (r.width() < minSize || r.height() < minSize || aspect < 0.6f || aspect > 1.6f) {
                continue;
            }
            Face face = face(r, mask);
            if (face != null) {
                faces.add(face);
            }
        }
        return faces;
    }

    private Face face(Region box, boolean[] mask) {
        int[] reds = new int[box.area];
        int[] greens = new int[box.area];
        int[] blues = new int[box.area];
        int n = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                if (mask[y * width + x] && n < box.area) {
                    int p = pixels[y * width + x];
                    reds[n] = p >> 16 & 0xff;
                    greens[n] = p >> 8 & 0xff;
                    blues[n] = p & 0xff;
                    n++;
                }
            }
        }
        int skin = median(reds, n) << 16 | median(greens, n) << 8 | median(blues, n);
        boolean[] spots = new boolean[pixels.length];
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int i = y * width + x;
                spots[i] = insideOutline(box, mask, x, y) && distance(pixels[i], skin) > THRESHOLD;
            }
        }
        List<Region> upper = new ArrayList<>();
        Region mouth = null;
        for (Region spot : regions(spots, 3)) {
            if (spot.area * 4 > box.area) {
                continue;
            }
            if (spot.centerY() < box.top + box.height() * 0.55f) {
                upper.add(spot);
            } else if (spot.centerY() > box.top + box.height() * 0.6f && (mouth == null || spot.area > mouth.area)) {
                mouth = spot;
            }
        }
        if (upper.size() < 2) {
            return null;
        }
        upper.sort((a, b) -> b.area - a.area);
        Region first = upper.get(0);
        Region second = upper.get(1);
        return first.centerX() <= second.centerX() ? new Face(box, first, second, mouth) : new Face(box, second, first, mouth);
    }

    /** Whether the pixel is within the region's outline: its row holds region pixels on both sides. */
    private boolean insideOutline(Region box, boolean[] mask, int x, int y) {
        boolean left = false;
        boolean right = false;
        for (int i = box.left; i <= x && !left; i++) {
            left = mask[y * width + i];
        }
        for (int i = box.right - 1; i >= x && !right; i--) {
            right = mask[y * width + i];
        }
        return left && right;
    }

    private static int median(int[] values, int n) {
        if (n == 0) {
            return 0;
        }
        int[] copy = Arrays.copyOf(values, n);
        Arrays.sort(copy);
        return copy[n / 2];
    }

    private int borderMedian() {
        List<Integer> border = new ArrayList<>();
        for (int x = 0; x < width; x++) {
            border.add(pixels[x]);
            border.add(pixels[(height - 1) * width + x]);
        }
        for (int y = 0; y < height; y++) {
            border.add(pixels[y * width]);
            border.add(pixels[y * width + width - 1]);
        }
        int[] reds = new int[border.size()];
        int[] greens = new int[border.size()];
        int[] blues = new int[border.size()];
        for (int i = 0; i < border.size(); i++) {
            reds[i] = border.get(i) >> 16 & 0xff;
            greens[i] = border.get(i) >> 8 & 0xff;
            blues[i] = border.get(i) & 0xff;
        }
        return median(reds, reds.length) << 16 | median(greens, greens.length) << 8 | median(blues, blues.length);
    }

    /** A connected region: its box (right and bottom excluded), its pixel count and contrast. */
    public static final class Region {
        public int left;

        public int top;

        public int right;

        public int bottom;

        public int area;

        private long distanceSum;

        Region(int x, int y) {
            left = x;
            top = y;
            right = x + 1;
            bottom = y + 1;
        }

        void add(int x, int y, int distance) {
            left = Math.min(left, x);
            top = Math.min(top, y);
            right = Math.max(right, x + 1);
            bottom = Math.max(bottom, y + 1);
            area++;
            distanceSum += distance;
        }

        public int width() {
            return right - left;
        }

        public int height() {
            return bottom - top;
        }

        public float centerX() {
            return (left + right) / 2f;
        }

        public float centerY() {
            return (top + bottom) / 2f;
        }

        /** How far its pixels are from the background on average, 0-1 (half the full range is 1). */
        public float contrast() {
            return area == 0 ? 0f : Math.min(1f, distanceSum / (float) area / 382f);
        }

        /** The box around the regions, with their pixels and contrast together. */
        public static Region union(List<Region> regions) {
            Region u = new Region(regions.get(0).left, regions.get(0).top);
            u.right = regions.get(0).right;
            u.bottom = regions.get(0).bottom;
            for (Region r : regions) {
                u.left = Math.min(u.left, r.left);
                u.top = Math.min(u.top, r.top);
                u.right = Math.max(u.right, r.right);
                u.bottom = Math.max(u.bottom, r.bottom);
                u.area += r.area;
                u.distanceSum += r.distanceSum;
            }
            return u;
        }
    }

    /** The text of a word: its characters are not read, so one '?' per glyph. */
    public static String wordText(List<Region> glyphs) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < glyphs.size(); i++) {
            text.append('?');
        }
        return text.toString();
    }

    /** A line of text: its words (each a list of glyphs) and its box. */
    public static final class Line {
        public final List<List<Region>> words;

        public final Region box;

        Line(List<List<Region>> words) {
            this.words = words;
            List<Region> all = new ArrayList<>();
            words.forEach(all::addAll);
            this.box = Region.union(all);
        }

        /** Its words' texts, separated by spaces. */
        public String text() {
            List<String> texts = new ArrayList<>();
            for (List<Region> word : words) {
                texts.add(wordText(word));
            }
            return String.join(" ", texts);
        }
    }

    /** A block of text: its lines and its box. */
    public static final class Block {
        public final List<Line> lines;

        public final Region box;

        Block(List<Line> lines) {
            this.lines = lines;
            List<Region> boxes = new ArrayList<>();
            lines.forEach(line -> boxes.add(line.box));
            this.box = Region.union(boxes);
        }
    }

    /** A face: its region, its eyes as seen in the image (left, right) and its mouth (or null). */
    public static final class Face {
        public final Region box;

        public final Region leftEye;

        public final Region rightEye;

        public final Region mouth;

        Face(Region box, Region leftEye, Region rightEye, Region mouth) {
            this.box = box;
            this.leftEye = leftEye;
            this.rightEye = rightEye;
            this.mouth = mouth;
        }

        /** The tilt of the line through the eyes, in degrees (clockwise positive). */
        public float roll() {
            return (float) Math.toDegrees(Math.atan2(rightEye.centerY() - leftEye.centerY(),
                    rightEye.centerX() - leftEye.centerX()));
        }

        /** How far the eyes sit off the face's middle, as an angle: -45 to 45 degrees. */
        public float yaw() {
            float middle = (leftEye.centerX() + rightEye.centerX()) / 2f;
            return (middle - box.centerX()) / (box.width() / 2f) * 45f;
        }
    }
}

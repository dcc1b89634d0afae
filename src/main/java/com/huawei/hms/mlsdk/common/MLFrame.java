package com.huawei.hms.mlsdk.common;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.Image;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Pair;

import com.huawei.hms.ml.common.utils.ImageUtils;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * MLFrame is the encapsulation of basic image structure.
 * It can be created from a Bitmap instance, a media.Image instance, encoded bytes, a Uri,
 * or an NV21/YV12 byte buffer.
 */
public class MLFrame {
    public static final int TYPE_BYTES = 0;

    public static final int TYPE_BYTE_BUFFER = 1;

    public static final int TYPE_YUV = 2;

    public static final int TYPE_BITMAP = 3;

    private int index;

    private Bitmap bitmap;

    private ByteBuffer byteBuffer;

    private byte[] bytes;

    private FrameProperty property;

    /**
     * Set once by convertFormat. After that, convertFormat returns the frame unchanged whatever
     * flags it is given.
     */
    private volatile Boolean processed = false;

    public MLFrame() {
        this.property = new FrameProperty();
        this.byteBuffer = null;
        this.bitmap = null;
    }

    /**
     * The array goes into byteBuffer, not bytes. It is therefore read as raw NV21 or YV12
     * according to property format, never as encoded JPEG.
     */
    private MLFrame(byte[] bytes, FrameProperty property) {
        this(ByteBuffer.wrap(bytes), property);
    }

    /**
     * Leaves property null. For such frames getSize and getScaledJpeg return null, and
     * getNv21Bytes returns these bytes as they are.
     */
    private MLFrame(byte[] bytes) {
        this.bytes = bytes;
    }

    private MLFrame(ByteBuffer byteBuffer, FrameProperty property) {
        this.byteBuffer = byteBuffer;
        this.property = (property == null) ? new FrameProperty() : property;
    }

    /**
     * Leaves property null, so getScaledJpeg returns null until convertFormat or the builder
     * supplies a property.
     */
    private MLFrame(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    private MLFrame(Bitmap bitmap, FrameProperty property) {
        this.bitmap = bitmap;
        this.property = (property == null) ? new FrameProperty() : property;
    }

    /**
     * Create a MLFrame instance through encoded JPEG or YUV byte data.
     *
     * @param data     jpg encoded data or NV21 data.
     * @param property property is the Meta information of the picture.
     * @return return the Frame instance that is stored inside the Bytes.
     */
    public static MLFrame createFromBytes(byte[] data, FrameProperty property) {
        // With a null property the default format is -1, so a later getNv21Bytes call throws
        // IllegalStateException.
        return new MLFrame(data, property);
    }

    /**
     * Create a MLFrame instance through a Bitmap instance.
     *
     * @param bitmap Picture instance.
     * @return return MLFrame Instance.
     */
    public static MLFrame createFromBitmap(Bitmap bitmap) {
        return new MLFrame(bitmap);
    }

    /**
     * Create a MLFrame instance through a NV21 ByteBuffer data and Metadata.
     *
     * @param data     ByteBuffer instance
     * @param property property The Meta information of Frame; a default one is used when null
     * @return MLFrame Instance
     */
    public static MLFrame createFromByteBuffer(ByteBuffer data, FrameProperty property) {
        return new MLFrame(data, property);
    }

    /**
     * Create a MLFrame instance through a Uri instance.
     *
     * @param context context instance
     * @param uri     uri instance
     */
    public static MLFrame createFromUri(Context context, Uri uri) throws IOException {
        if (context == null) {
            throw new IllegalArgumentException("Parameter context is mandatory");
        }

        if (uri == null) {
            throw new IllegalArgumentException("Parameter uri is mandatory");
        }

        ContentResolver contentResolver = context.getContentResolver();

        @SuppressWarnings("deprecation")
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(contentResolver, uri);

        if (bitmap == null) {
            throw new RuntimeException("Failed to load bitmap from uri");
        }

        return new MLFrame(bitmap);
    }

    /**
     * Create a MLFrame instance through a media.Image instance.
     * Note that the data of mediaImage may be an image encoded by JPEG, or a YUV image composed of 3 plane data.
     *
     * @param mediaImage media.image instance
     * @param rotation   Indicates the number of 90-degree turns clockwise to apply to the image.
     * @return return MLFrame Instance
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static MLFrame createFromMediaImage(Image mediaImage, int rotation) {
        int format = mediaImage.getFormat();

        MLFrame frame = null;

        if (format != ImageFormat.JPEG && format != ImageFormat.YUV_420_888) {
            throw new IllegalArgumentException(
                "Unsupported format: " + mediaImage.getFormat() + ", Only JPEG and YUV_420_888 are supported");
        }

        if (format == ImageFormat.JPEG) {
            Image.Plane[] planes = mediaImage.getPlanes();

            // Anything other than exactly one plane with a buffer leaves frame null and ends in
            // the IllegalStateException below.
            if (planes != null && planes.length == 1 && planes[0] != null && planes[0].getBuffer() != null) {
                ByteBuffer jpegBuffer = planes[0].getBuffer();

                // remaining() counts only bytes from the current position, and the get() below
                // advances the plane buffer's position.
                int jpegSize = jpegBuffer.remaining();

                byte[] jpegData = new byte[jpegSize];

                jpegBuffer.get(jpegData);

                // Rotation is applied to the pixels here, so the resulting frame carries no
                // rotation. An unrotated JPEG keeps its encoded bytes and is not decoded.
                if (rotation != MLFrame.FrameProperty.ROTATION_0) {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(jpegData, 0, jpegSize);

                    bitmap = rotateBitmap(bitmap, rotation);

                    frame = MLFrame.createFromBitmap(bitmap);
                } else {
                    frame = new MLFrame(jpegData);
                }
            }
        } else {
            // Only YUV_420_888 reaches this branch. The builder's position defaults to 0, so
            // getSize uses the width and height set here instead of decoding.
            FrameProperty.FramePropertyBuilder propertyBuilder = new FrameProperty.FramePropertyBuilder();

            propertyBuilder.setFormat(FrameProperty.FORMAT_NV21_CODE)
                    .setWidth(mediaImage.getWidth())
                    .setHeight(mediaImage.getHeight())
                    .setRotation(rotation);

            FrameProperty property = propertyBuilder.build();
            byte[] imageData = ImageUtils.imageToByteArray(mediaImage, 2);
            frame = createFromByteBuffer(ByteBuffer.wrap(imageData), property);
        }

        if (frame == null) {
            throw new IllegalStateException("Failed to create frame from media image.");
        }

        return frame;
    }

    private Pair<Integer, Integer> getSize() {
        if (property == null) {
            return null;
        }
        // -1 is the position of a default FrameProperty. Otherwise stored dimensions are used,
        // swapped for quarter turns: 640x480 at ROTATION_90 reports (480, 640).
        if (property.getPosition() != -1) {
            boolean swap = property.getRotation() == FrameProperty.ROTATION_90
                || property.getRotation() == FrameProperty.ROTATION_270;
            return Pair.create(
                swap ? property.getHeight() : property.getWidth(),
                swap ? property.getWidth() : property.getHeight());
        } else {
            // Measuring needs a decode; decodeBitmap caches it, so the second call does not decode
            // again.
            return Pair.create(decodeBitmap().getWidth(), decodeBitmap().getHeight());
        }
    }

    private boolean isSupportedFormat(int format) {
        return format == ImageFormat.NV21 || format == ImageFormat.YV12;
    }

    /**
     * Rotate the Bitmap picture and output it.
     *
     * @param bitmap   to be rotated bitmap
     * @param rotation Indicates the number of 90-degree turns clockwise by rotating the Bitmap.
     * @return The rotated Bitmap
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int rotation) {
        // Only 0 to 3 quarter turns are accepted; rotation 3 becomes postRotate(270).
        if (rotation < FrameProperty.ROTATION_0 || rotation > FrameProperty.ROTATION_270) {
            throw new IllegalArgumentException("Invalid quadrant: " + rotation);
        }

        if (rotation == FrameProperty.ROTATION_0) {
            return bitmap;
        }

        Matrix matrix = new Matrix();
        matrix.postRotate(90 * rotation);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * The result is cached in bitmap, so rotation is applied only once. If encoding throws, null
     * is returned and nothing is cached, so the next call tries again.
     */
    private Bitmap decodeBitmap() {
        if (bitmap != null) {
            return bitmap;
        }

        if (property != null) {
            Bitmap decoded;
            try {
                // false always takes the buffer path. With true and a rotated frame, getNv21Bytes
                // would call back into this method.
                byte[] data = getNv21Bytes(false);
                decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (Exception e) {
                return null;
            }
            this.bitmap = property.getRotation() != 0 ? rotateBitmap(decoded, property.getRotation()) : decoded;
        } else if (bytes != null) {
            this.bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }

        return bitmap;
    }

    /**
     * Get the Meta information of Frame.
     *
     * @return property Instance
     */
    public FrameProperty getProperty() {
        return property;
    }

    public ByteBuffer getByteBuffer() {
        if (byteBuffer != null && property != null) {
            // array() needs an accessible heap array, so a direct or read-only buffer throws here.
            // The backing array is passed in place, not copied.
            ImageUtils.fillUvPlaneWithGray(byteBuffer.array(), property.width, property.height);
        }

        return byteBuffer;
    }

    /**
     * The JPEG byte data after scaling, and the ratio of zooming
     *
     * @param maxWidth  Set the maximum width after scaling
     * @param maxHeight Set the maximum height after scaling
     */
    public final Pair<byte[], Float> getScaledJpeg(int maxWidth, int maxHeight) {
        if (getSize() == null) {
            return null;
        }
        int originWidth = getSize().first;
        int originHeight = getSize().second;
        // The smaller ratio keeps the whole image inside the box: 1280x720 into 640x640 gives
        // min(0.5, 0.889) = 0.5, so 640x360.
        float ratio = Math.min((float) maxWidth / originWidth, (float) maxHeight / originHeight);
        // No upscaling: a ratio of 1 or more returns the full-size JPEG with ratio 1.
        if (ratio >= 1.0f) {
            byte[] data = getNv21Bytes(true);
            return Pair.create(data, 1.0f);
        } else {
            Matrix matrix = new Matrix();
            matrix.postScale(ratio, ratio);
            byte[] data = ImageUtils.compressBitmapToJpeg(
                Bitmap.createBitmap(decodeBitmap(), 0, 0, originWidth, originHeight, matrix, true), 100);
            return Pair.create(data, ratio);
        }
    }

    /**
     * Format image data
     */
    public final synchronized MLFrame convertFormat(boolean isThirdParty, boolean asNv21) {
        // Only the first call does work, even if later calls pass different flags.
        if (processed) {
            return this;
        }

        // The property is rebuilt from the bitmap's size with rotation 0. That matches the bitmap,
        // which decodeBitmap has already rotated.
        if (isThirdParty || byteBuffer == null) {
            bitmap = getBitmap();
            property = new MLFrameBuilder().setBitmap(getRawBitmap()).build().property;
            processed = true;
            return this;
        }

        int format = property.getFormat();
        // With asNv21 false, any format accepted by the builder is kept as it is.
        if (!asNv21 || format == ImageFormat.NV21) {
            processed = true;
            return this;
        }

        // Only YV12 data is converted, rewrapped and given the new property below; other formats
        // keep their buffer and their property.
        if (format == FrameProperty.FORMAT_YV12) {
            byte[] data = ImageUtils.bufferToBytes(byteBuffer);
            byteBuffer = ByteBuffer.wrap(ImageUtils.yv12ToNv21(data));
        } else {
            processed = true;
            return this;
        }

        // Size and rotation are kept. Position, timestamp and metadata take the builder defaults
        // of 0, 0 and null.
        FrameProperty.FramePropertyBuilder propertyBuilder = new FrameProperty.FramePropertyBuilder();
        propertyBuilder.setFormat(ImageFormat.NV21)
                .setWidth(property.getWidth())
                .setHeight(property.getHeight())
                .setRotation(property.getRotation());
        property = propertyBuilder.build();
        processed = true;

        return this;
    }

    public ByteBuffer getRawByteBuffer() {
        return byteBuffer;
    }

    public Bitmap getBitmap() {
        if (bytes == null && byteBuffer == null
            && bitmap == null) {
            throw new IllegalStateException("At least one of bytes, byteBuffer or bitmap should be not null");
        }
        return decodeBitmap();
    }

    /**
     * Replaces the byte buffer with a copy of its contents.
     */
    public final void copyByteBuffer() {
        if (byteBuffer != null) {
            // allocate gives a heap buffer, so array() works on the copy. The source is rewound
            // before and after, so it ends at position 0. The copy is flipped to read from 0 to
            // the source's limit. The Buffer casts keep rewind and flip binary-compatible with
            // runtimes that declare them only on Buffer.
            ByteBuffer byteBuffer1 = java.nio.ByteBuffer.allocate(byteBuffer.capacity());
            ((Buffer) byteBuffer).rewind();
            byteBuffer1.put(byteBuffer);
            ((Buffer) byteBuffer).rewind();
            ((Buffer) byteBuffer1).flip();
            byteBuffer = byteBuffer1;
        }
    }

    public int getIndex() {
        return index;
    }

    /**
     * Get the data in JPEG format.
     * The result is cached when no rotation has to be applied.
     *
     * @param isJpeg when true and the frame is rotated, the JPEG is produced from the rotated bitmap.
     * @return Obtain jpeg byte data.
     */
    public final byte[] getNv21Bytes(boolean isJpeg) {
        // Once cached, these bytes are returned for either flag.
        if (bytes != null) {
            return bytes;
        }

        byte[] data = null;

        if (byteBuffer != null) {
            int format = property.getFormat();

            if (!isSupportedFormat(format)) {
                throw new IllegalStateException("Only support NV21 or YV12");
            }

            // For a rotated frame with isJpeg true, the buffer is skipped and the JPEG comes from
            // the rotated bitmap below.
            if (!isJpeg || property.getRotation() == MLFrame.FrameProperty.ROTATION_0) {
                data = ImageUtils.bufferToBytes(byteBuffer);

                if (FrameProperty.FORMAT_YV12 == format) {
                    data = ImageUtils.yv12ToNv21(data);
                }

                data = ImageUtils.nv21ToJpeg(data, property.getWidth(), property.getHeight());

                // Only unrotated output is cached here.
                if (property.getRotation() == MLFrame.FrameProperty.ROTATION_0) {
                    bytes = data;
                }
            }
        }

        // Reached for bitmap frames and for rotated JPEG requests. This result is cached whatever
        // the rotation, so later calls with either flag return it.
        if (data == null) {
            // from Bitmap to JPEG
            data = ImageUtils.compressBitmapToJpeg(decodeBitmap(), 100);
            bytes = data;
        }

        return data;
    }

    public Bitmap getRawBitmap() {
        return bitmap;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * A static internal class that builds MLFrame objects.
     */
    public static class MLFrameBuilder {

        private MLFrame frame;

        public MLFrameBuilder() {
            this.frame = new MLFrame();
        }

        /**
         * Build MLFrame object
         *
         * @return MLFrame
         */
        public MLFrame build() {
            // Needs a buffer or a bitmap; a frame holding only bytes cannot come from this
            // builder.
            if (frame.byteBuffer == null && frame.bitmap == null) {
                throw new IllegalStateException(
                    "Failed to create image instance, both bitmap and byteBuffer data are not specified.");
            }

            return frame;
        }

        /**
         * Set the picture information of MLFrame.
         */
        public MLFrameBuilder setBitmap(Bitmap value) {
            // The size is read before anything is stored, so a null bitmap throws before the frame
            // is changed.
            int width = value.getWidth();
            int height = value.getHeight();
            this.frame.bitmap = value;
            FrameProperty property = this.frame.getProperty();
            property.width = width;
            property.height = height;
            return this;
        }

        /**
         * Set metadata information of frame.
         */
        public MLFrameBuilder setMetadata(FrameProperty.FrameMetadata metadata) {
            this.frame.getProperty().metadata = metadata;
            return this;
        }

        /**
         * Set the position of frame.
         */
        public MLFrameBuilder setPosition(int position) {
            this.frame.getProperty().position = position;
            return this;
        }

        /**
         * Set up the collection time stamp of frame.
         */
        public MLFrameBuilder setTimestamp(long timestamp) {
            this.frame.getProperty().timestamp = timestamp;
            return this;
        }

        /**
         * Set the rotation of frame.
         */
        public MLFrameBuilder setRotation(int rotation) {
            this.frame.getProperty().rotation = rotation;
            return this;
        }

        /**
         * Set image data.
         *
         * @param data       image data.
         * @param width      image width
         * @param height     image height
         * @param formatType image format, NV21, NV16 or YV12
         * @return MLFrameBuilder
         */
        public MLFrameBuilder setImageData(ByteBuffer data, int width, int height, int formatType) {
            if (data == null) {
                throw new IllegalArgumentException("Parameter： data is not specified");
            }

            // Only the Y plane size is checked: 640x480 passes with 307200 bytes, while a full
            // NV21 frame is 460800.
            if (data.capacity() < width * height) {
                throw new IllegalArgumentException("Not enough capacity for image data size.");
            }

            if (formatType != ImageFormat.NV21 && formatType != ImageFormat.NV16 && formatType != ImageFormat.YV12) {
                throw new IllegalArgumentException("Parameter formatType:" + formatType + " is not supported");
            }
            this.frame.byteBuffer = data;
            FrameProperty property = this.frame.getProperty();
            if (property != null) {
                property.format = formatType;
                property.width = width;
                property.height = height;
            }
            return this;
        }
    }

    public static class FrameProperty {

        /**
         * Indicates that the displayed picture (or camera) does not have to be rotated.
         */
        public static final int ROTATION_0 = 0;

        /**
         * Indicates that the displayed picture (or camera) The image needs to be rotated once clockwise.
         */
        public static final int ROTATION_90 = 1;

        /**
         * Indicates that the displayed picture (or camera) The image needs to be rotated twice clockwise.
         */
        public static final int ROTATION_180 = 2;

        /**
         * Indicates that the displayed picture (or camera) The image needs to be rotated three times clockwise.
         */
        public static final int ROTATION_270 = 3;

        /**
         * Indicates that NV21 image in frame，ImageFormat.NV21.
         */
        public static final int FORMAT_NV21_CODE = ImageFormat.NV21;

        /**
         * Indicates that YV12 image in frame，ImageFormat.YV12.
         */
        public static final int FORMAT_YV12 = ImageFormat.YV12;

        private FrameMetadata metadata;

        private int height;

        private int rotation = ROTATION_0;

        private int format = -1;

        private int width;

        private long timestamp;

        private int position = -1;

        public FrameMetadata getMetadata() {
            return this.metadata;
        }

        public int getFormat() {
            return this.format;
        }

        public int getHeight() {
            return this.height;
        }

        public int getRotation() {
            return this.rotation;
        }

        public int getPosition() {
            return this.position;
        }

        public long getTimestamp() {
            return this.timestamp;
        }

        public int getWidth() {
            return this.width;
        }

        public FrameProperty() {
            this.metadata = new FrameMetadata.FrameMetadataBuilder().build();
        }

        private FrameProperty(int width, int height, int rotation, int format, int position, long timestamp,
                              FrameMetadata metadata) {
            this.width = width;
            this.height = height;
            this.rotation = rotation;
            this.format = format;
            this.position = position;
            this.timestamp = timestamp;
            this.metadata = metadata;
        }

        /**
         * Swaps width and height for 90 or 270 degrees, then zeroes rotation: 640x480 at
         * ROTATION_90 becomes 480x640 at ROTATION_0. Pixel data is not touched.
         */
        public void normalizeRotation() {
            if (this.rotation % 2 != 0) {
                int tmp = this.width;
                this.width = this.height;
                this.height = tmp;
            }

            this.rotation = ROTATION_0;
        }

        /**
         * metadata is shared by reference with the source property.
         */
        public FrameProperty(FrameProperty property) {
            this.width = property.getWidth();
            this.height = property.getHeight();
            this.format = property.getFormat();
            this.rotation = property.getRotation();
            this.position = property.getPosition();
            this.timestamp = property.getTimestamp();
            this.metadata = property.getMetadata();
        }

        /**
         * Fields start at 0 and metadata at null. FrameProperty's own defaults differ: format -1,
         * position -1 and a built default metadata.
         */
        public static class FramePropertyBuilder {
            private FrameMetadata metadata;

            private int height;

            private int rotation;

            private int format;

            private int width;

            private long timestamp;

            private int position;

            public FrameProperty build() {
                return new FrameProperty(this.width, this.height, this.rotation,
                    this.format, this.position, this.timestamp, this.metadata);
            }

            public FramePropertyBuilder setWidth(int width) {
                this.width = width;
                return this;
            }

            public FramePropertyBuilder setHeight(int height) {
                this.height = height;
                return this;
            }

            public FramePropertyBuilder setRotation(int rotation) {
                this.rotation = rotation;
                return this;
            }

            public FramePropertyBuilder setFormat(int format) {
                this.format = format;
                return this;
            }

            public FramePropertyBuilder setTimestamp(int timestamp) {
                this.timestamp = timestamp;
                return this;
            }

            public FramePropertyBuilder setPosition(int position) {
                this.position = position;
                return this;
            }

            public FramePropertyBuilder setMetadata(FrameMetadata metadata) {
                this.metadata = metadata;
                return this;
            }
        }

        public static class FrameMetadata {
            private int width;

            private int height;

            private int format;

            private Rect cropRect;

            public int getWidth3() {
                return this.width;
            }

            public int getHeight3() {
                return this.height;
            }

            public Rect getCropRect() {
                return this.cropRect;
            }

            public int getFormat() {
                return this.format;
            }

            /**
             * The parameters are crossed: the second argument is stored as format and the third as
             * height. FrameMetadataBuilder.build passes (width, format, height), so the two cancel
             * out. Change both or neither.
             */
            private FrameMetadata(int width, int height, int format, Rect cropRect) {
                this.width = width;
                this.format = height;
                this.height = format;
                this.cropRect = cropRect;
            }

            public static class FrameMetadataBuilder {
                private int width = 0;

                private int height;

                private int format = 0;

                private Rect cropRect;

                public FrameMetadata build() {
                    return new FrameMetadata(this.width, this.format,
                        this.height, this.cropRect);
                }

                public FrameMetadataBuilder setWidth(int width) {
                    this.width = width;
                    return this;
                }

                public FrameMetadataBuilder setHeight(int height) {
                    this.height = height;
                    return this;
                }

                public FrameMetadataBuilder setCropRect(Rect rect) {
                    this.cropRect = rect;
                    return this;
                }

                public FrameMetadataBuilder setFormat(int format) {
                    this.format = format;
                    return this;
                }
            }
        }
    }

    /**
     * Information about a frame of a stream.
     */
    public static class Info {
        /**
         * The frame's id and the number of frames lost before it.
         */
        public static class Extra {
            private final int frameId;

            private final int lostFrames;

            public Extra(int frameId, int lostFrames) {
                this.frameId = frameId;
                this.lostFrames = lostFrames;
            }

            public int getFrameId() {
                return frameId;
            }

            public int getLostFrames() {
                return lostFrames;
            }
        }
    }
}

// Stand-in for the segmentation module's creator (com.huawei.hms.mlkit.imgseg.Creator, loaded by name
// by the ML SDK from the services app's segmentation module, which can't be had here). Its segmenter
// thresholds each pixel's colour distance from the background (the border's median colour,
// regions.ImageRegions); a mask that need not be exact is coarsened to 4x4-pixel cells. The
// mask has one byte per pixel, 1 foreground and 0 background; the grayscale image shows it in white
// and black; mode 1 adds the foreground (other pixels transparent), mode 2 the background.
package com.huawei.hms.mlkit.imgseg;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.huawei.hms.feature.dynamic.IObjectWrapper;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationCreator;
import com.huawei.hms.ml.common.imgseg.IRemoteImageSegmentationDelegate;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationDetectorParcel;
import com.huawei.hms.ml.common.imgseg.ImageSegmentationOptionsParcel;
import com.huawei.hms.ml.common.parcel.FrameParcel;
import com.huawei.hms.mlkit.FramePixels;

import regions.ImageRegions;

public class Creator extends IRemoteImageSegmentationCreator.Stub {
    private static final int MODE_FOREGROUND = 1;

    private static final int MODE_BACKGROUND = 2;

    @Override
    public IRemoteImageSegmentationDelegate newRemoteImageSegmentationDecoderDelegate() {
        return new Segmenter();
    }

    static final class Segmenter extends IRemoteImageSegmentationDelegate.Stub {
        private volatile boolean loaded;

        @Override
        public int initial(IObjectWrapper context, ImageSegmentationOptionsParcel options) {
            loaded = true;
            return 0;
        }

        @Override
        public ImageSegmentationDetectorParcel detect(Bundle metaData, FrameParcel frame,
                ImageSegmentationOptionsParcel options) {
            if (!loaded) {
                return null;
            }
            ImageRegions image = FramePixels.read(frame.bitmap, frame.bytes, frame.width, frame.height);
            boolean[] foreground = image.foreground(ImageRegions.THRESHOLD);
            if (!options.isExact()) {
                foreground = image.coarse(foreground, 4);
            }
            int size = image.width * image.height;
            byte[] mask = new byte[size];
            int[] gray = new int[size];
            int[] front = new int[size];
            int[] back = new int[size];
            for (int i = 0; i < size; i++) {
                int pixel = image.pixel(i % image.width, i / image.width) | 0xff000000;
                mask[i] = (byte) (foreground[i] ? 1 : 0);
                gray[i] = foreground[i] ? 0xffffffff : 0xff000000;
                front[i] = foreground[i] ? pixel : 0;
                back[i] = foreground[i] ? 0 : pixel;
            }
            ImageSegmentationDetectorParcel parcel = new ImageSegmentationDetectorParcel();
            parcel.mask = mask;
            parcel.grayscale = bitmap(gray, image);
            if (options.getMode() == MODE_FOREGROUND) {
                parcel.foreground = bitmap(front, image);
            } else if (options.getMode() == MODE_BACKGROUND) {
                parcel.background = bitmap(back, image);
            }
            return parcel;
        }

        @Override
        public int release() {
            loaded = false;
            return 0;
        }

        private static Bitmap bitmap(int[] argb, ImageRegions image) {
            return Bitmap.createBitmap(argb, image.width, image.height, Bitmap.Config.ARGB_8888);
        }
    }
}

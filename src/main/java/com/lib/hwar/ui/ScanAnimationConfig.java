/*
 * Holds constants shared by the scan UI classes: Handler message codes, small counts, angles,
 * millisecond delays, ratios, scale factors, and two ordered arrays of drawable frame ids.
 * ArrowAnimationController posts MSG_SHOW_MASK and MSG_HIDE_MASK. ScanAnimationController plays
 * GUIDE_FRAMES_SET_1 (14 frames) once, then GUIDE_FRAMES_SET_2 (120 frames) repeatedly, through
 * DrawableAnimationImageView. Array order is playback order. At 30 ms per frame the first set ends
 * after 420 ms and the second after 3600 ms.
 */
package com.lib.hwar.ui;

import com.lib.hwar.R;

/**
 * 自定义的常用变量
 */
class ScanAnimationConfig {
    /**
     * Handler what codes; a Handler receiving several of them tells them apart by this value
     * alone, so they must stay distinct, including from 112 and 113 below.
     */
    static final int MSG_111 = 111;
    static final int MSG_114 = 114;
    static final int MSG_115 = 115;
    static final int MSG_701 = 701;
    static final int MSG_705 = 705;
    static final int STATE_IDLE = 0;
    static final int ONE = 1;
    static final int TWO = 2;
    static final int THREE = 3;
    static final int COUNT_FOUR = 4;
    static final int SIXTEEN_CFG = 16;
    static final int ANGLE_90_CFG = 90;
    static final int ANGLE_270 = 270;
    static final int ANGLE_300 = 300;
    static final int REQUEST_73 = 73;
    /**
     * MSG_SHOW_MASK carries the arrow angle as an Integer in msg.obj, while MSG_HIDE_MASK carries
     * no data.
     */
    static final int MSG_SHOW_MASK = 112;
    static final int MSG_HIDE_MASK = 113;
    /**
     * Delays are in milliseconds.
     */
    static final int DELAY_3000_MS = 3000;
    static final int DELAY_5000_MS = 5000;
    static final int TWO_B = 2;
    static final float RATIO_032 = 0.32f;
    /**
     * The 1f operand makes this a float division giving about 0.1667; with two int operands it
     * would be 0.
     */
    static final float RATIO_ONE_SIXTH = 1f / 6;
    static final float RATIO_024 = 0.24f;
    static final float RATIO_THREE_QUARTERS = 0.75f;
    static final float RATIO_EIGHT_TENTHS = 0.8f;
    /**
     * Float division, about 0.222.
     */
    static final float RATIO_TWO_NINTHS = 2f / 9;
    static final float SCALE_FULL = 1f;
    static final float SCALE_DOUBLE = 2f;
    static final float RATIO_THREE_QUARTERS_B = 0.75f;
    static final float RATIO_055 = 0.55f;
    /**
     * Despite its name, 0.9 is smaller than SCALE_FULL.
     */
    static final float SCALE_LARGE = 0.9f;
    /***帧资源1*/
    static final int[] GUIDE_FRAMES_SET_1 = {
            R.drawable.scanning01_0046,
            R.drawable.scanning01_0047,
            R.drawable.scanning01_0048,
            R.drawable.scanning01_0049,
            R.drawable.scanning01_0050,
            R.drawable.scanning01_0051,
            R.drawable.scanning01_0052,
            R.drawable.scanning01_0053,
            R.drawable.scanning01_0054,
            R.drawable.scanning01_0055,
            R.drawable.scanning01_0056,
            R.drawable.scanning01_0057,
            R.drawable.scanning01_0058,
            R.drawable.scanning01_0059,
    };

    /***帧资源2*/
    static final int[] GUIDE_FRAMES_SET_2 = {
            R.drawable.scanning02_0060,
            R.drawable.scanning02_0061,
            R.drawable.scanning02_0062,
            R.drawable.scanning02_0063,
            R.drawable.scanning02_0064,
            R.drawable.scanning02_0065,
            R.drawable.scanning02_0066,
            R.drawable.scanning02_0067,
            R.drawable.scanning02_0068,
            R.drawable.scanning02_0069,
            R.drawable.scanning02_0070,
            R.drawable.scanning02_0071,
            R.drawable.scanning02_0072,
            R.drawable.scanning02_0073,
            R.drawable.scanning02_0074,
            R.drawable.scanning02_0075,
            R.drawable.scanning02_0076,
            R.drawable.scanning02_0077,
            R.drawable.scanning02_0078,
            R.drawable.scanning02_0079,
            R.drawable.scanning02_0080,
            R.drawable.scanning02_0081,
            R.drawable.scanning02_0082,
            R.drawable.scanning02_0083,
            R.drawable.scanning02_0084,
            R.drawable.scanning02_0085,
            R.drawable.scanning02_0086,
            R.drawable.scanning02_0087,
            R.drawable.scanning02_0088,
            R.drawable.scanning02_0089,
            R.drawable.scanning02_0090,
            R.drawable.scanning02_0091,
            R.drawable.scanning02_0092,
            R.drawable.scanning02_0093,
            R.drawable.scanning02_0094,
            R.drawable.scanning02_0095,
            R.drawable.scanning02_0096,
            R.drawable.scanning02_0097,
            R.drawable.scanning02_0098,
            R.drawable.scanning02_0099,
            R.drawable.scanning02_0100,
            R.drawable.scanning02_0101,
            R.drawable.scanning02_0102,
            R.drawable.scanning02_0103,
            R.drawable.scanning02_0104,
            R.drawable.scanning02_0105,
            R.drawable.scanning02_0106,
            R.drawable.scanning02_0107,
            R.drawable.scanning02_0108,
            R.drawable.scanning02_0109,
            R.drawable.scanning02_0110,
            R.drawable.scanning02_0111,
            R.drawable.scanning02_0112,
            R.drawable.scanning02_0113,
            R.drawable.scanning02_0114,
            R.drawable.scanning02_0115,
            R.drawable.scanning02_0116,
            R.drawable.scanning02_0117,
            R.drawable.scanning02_0118,
            R.drawable.scanning02_0119,
            R.drawable.scanning02_0120,
            R.drawable.scanning02_0121,
            R.drawable.scanning02_0122,
            R.drawable.scanning02_0123,
            R.drawable.scanning02_0124,
            R.drawable.scanning02_0125,
            R.drawable.scanning02_0126,
            R.drawable.scanning02_0127,
            R.drawable.scanning02_0128,
            R.drawable.scanning02_0129,
            R.drawable.scanning02_0130,
            R.drawable.scanning02_0131,
            R.drawable.scanning02_0132,
            R.drawable.scanning02_0133,
            R.drawable.scanning02_0134,
            R.drawable.scanning02_0135,
            R.drawable.scanning02_0136,
            R.drawable.scanning02_0137,
            R.drawable.scanning02_0138,
            R.drawable.scanning02_0139,
            R.drawable.scanning02_0140,
            R.drawable.scanning02_0141,
            R.drawable.scanning02_0142,
            R.drawable.scanning02_0143,
            R.drawable.scanning02_0144,
            R.drawable.scanning02_0145,
            R.drawable.scanning02_0146,
            R.drawable.scanning02_0147,
            R.drawable.scanning02_0148,
            R.drawable.scanning02_0149,
            R.drawable.scanning02_0150,
            R.drawable.scanning02_0151,
            R.drawable.scanning02_0152,
            R.drawable.scanning02_0153,
            R.drawable.scanning02_0154,
            R.drawable.scanning02_0155,
            R.drawable.scanning02_0156,
            R.drawable.scanning02_0157,
            R.drawable.scanning02_0158,
            R.drawable.scanning02_0159,
            R.drawable.scanning02_0160,
            R.drawable.scanning02_0161,
            R.drawable.scanning02_0162,
            R.drawable.scanning02_0163,
            R.drawable.scanning02_0164,
            R.drawable.scanning02_0165,
            R.drawable.scanning02_0166,
            R.drawable.scanning02_0167,
            R.drawable.scanning02_0168,
            R.drawable.scanning02_0169,
            R.drawable.scanning02_0170,
            R.drawable.scanning02_0171,
            R.drawable.scanning02_0172,
            R.drawable.scanning02_0173,
            R.drawable.scanning02_0174,
            R.drawable.scanning02_0175,
            R.drawable.scanning02_0176,
            R.drawable.scanning02_0177,
            R.drawable.scanning02_0178,
            R.drawable.scanning02_0179,
    };
}

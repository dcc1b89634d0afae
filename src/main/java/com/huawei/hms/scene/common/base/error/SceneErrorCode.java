/*
 * Gathers the library's integer result codes as named constants that callers compare returned ints
 * against.
 */
package com.huawei.hms.scene.common.base.error;

public class SceneErrorCode {
    /**
     * Each constant equals the number in its name, so a logged code maps straight back to its
     * constant. Some numbers within a range have no constant; for example, 400006 and 400014 are
     * absent.
     */
    public static final int CODE_100001 = 100001;
    public static final int CODE_100002 = 100002;
    public static final int CODE_100003 = 100003;
    public static final int CODE_100004 = 100004;
    public static final int CODE_300001 = 300001;
    public static final int CODE_300003 = 300003;
    public static final int CODE_300006 = 300006;
    public static final int CODE_400002 = 400002;
    public static final int CODE_400003 = 400003;
    public static final int CODE_400004 = 400004;
    public static final int CODE_400005 = 400005;
    public static final int CODE_400007 = 400007;
    public static final int CODE_400008 = 400008;
    public static final int CODE_400009 = 400009;
    public static final int CODE_400010 = 400010;
    public static final int CODE_400011 = 400011;
    public static final int CODE_400012 = 400012;
    public static final int CODE_400013 = 400013;
    public static final int CODE_400015 = 400015;
    public static final int CODE_400016 = 400016;
    public static final int CODE_400017 = 400017;
    public static final int CODE_400018 = 400018;
    public static final int CODE_410001 = 410001;
    public static final int CODE_410004 = 410004;
    public static final int CODE_500001 = 500001;
    /**
     * Zero is the success value; every other constant here is non-zero.
     */
    public static final int SUCCESS = 0;
}

/*
 * Turns one landmark type into a pose at the matching point of a 3D face point list, with identity
 * rotation, and stores it in the map under the landmark's ordinal.
 */
package com.huawei.hms.scene.sdk.ar;

import com.huawei.hms.mlsdk.common.Point3F;
import com.huawei.hms.scene.common.base.ar.FaceLandmark;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

import java.util.HashMap;
import java.util.List;

public class FaceLandmarkMapper {
    public static void mapLandmarks(List<Point3F> points, HashMap<Integer, Pose> poseMap, FaceLandmark flag) {
        Point3F tempPoint = null;
        Pose pose = null;

        // Indices used: 0 right eye, 1 left eye, 2 nose tip, 3 right mouth side, 4 left mouth
        // side, so these cases need at least five points.
        switch (flag) {
            case LEFT_SIDE_OF_MOUTH:
                tempPoint = points.get(4);
                break;
            case RIGHT_SIDE_OF_MOUTH:
                tempPoint = points.get(3);
                break;
            case LEFT_EYE:
                tempPoint = points.get(1);
                break;
            case RIGHT_EYE:
                tempPoint = points.get(0);
                break;
            case TIP_OF_NOSE:
                tempPoint = points.get(2);
                break;
        }

        if (tempPoint != null) {
            pose = new Pose(new Vector3(tempPoint.getX().floatValue(), tempPoint.getY().floatValue(),
                tempPoint.getZ().floatValue()), Quaternion.IDENTITY);
        }

        // Other landmark values leave pose null, and that null is still stored, replacing any
        // earlier entry for the ordinal.
        poseMap.put(flag.ordinal(), pose);
    }
}

/*
 * Holds one camera state made of a projection matrix, a view matrix and a pose. It is built either
 * from an AR Engine camera or from an ML3DFace result, through the two converters. Each converter
 * is a single instance in its own holder class, created when the holder is first used, and
 * ArFrameTracker uses the AR Engine one on every state update. The no-argument constructor gives
 * the starting camera of a fresh SceneSnapshot, used before any frame arrives.
 */
package com.huawei.hms.scene.sdk.ar;

import app.scene.transform.TransformUtils;

import com.huawei.hiar.ARCamera;
import com.huawei.hms.mlsdk.face.face3d.ML3DFace;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 *  Defined the parameters related to the camera, such as the projection matrix and view matrix.
 *
 */
public class CameraFrame extends SceneBase {
    /**
     * Projection matrix.
     */
    private Matrix4 projection;

    /**
     * View matrix.
     */
    private Matrix4 view;

    /**
     * Pose transformation returned by AR Engine.
     */
    private Pose pose;

    /**
     * Two default-constructed Matrix4 values and a pose at Vector3.ZERO with Quaternion.IDENTITY
     * rotation.
     */
    public CameraFrame() {
        this(new Matrix4(), new Matrix4(), new Pose(Vector3.ZERO, Quaternion.IDENTITY));
    }

    private static class ArCameraConverter extends Converter<CameraFrame, ARCamera> {
        @Override
        CameraFrame convert(ARCamera camera) {
            // Both matrices are read as 16 floats at offset 0. The values 0.01 and 1000 are passed
            // as the near and far distances of the projection, and TransformUtils builds the
            // Matrix4 from the array.
            float[] projFloats = new float[16];
            camera.getProjectionMatrix(projFloats, 0, 0.01F, 1000.0F);
            Matrix4 proj = TransformUtils.floatsToMatrix4(projFloats);

            float[] viewFloats = new float[16];
            camera.getViewMatrix(viewFloats, 0);
            Matrix4 view = TransformUtils.floatsToMatrix4(viewFloats);

            // The pose is split into a 3-float translation and a 4-float rotation quaternion, each
            // read through its own camera.getPose() call, then rebuilt as SDK Vector3 and
            // Quaternion values.
            float[] posFloats = new float[3];
            float[] rotationFloats = new float[4];
            camera.getPose().getTranslation(posFloats, 0);
            camera.getPose().getRotationQuaternion(rotationFloats, 0);

            Vector3 pos = TransformUtils.floatsToVector3(posFloats);
            Quaternion rotation = TransformUtils.floatsToQuaternion(rotationFloats);
            Pose pose = new Pose(pos, rotation);

            return new CameraFrame(proj, view, pose);
        }
    }

    private static class Face3dConverter extends Converter<CameraFrame, ML3DFace> {
        @Override
        CameraFrame convert(ML3DFace cameraPose) {

            // Unlike the AR Engine path, the matrices are wrapped with the Matrix4 array
            // constructor directly. The pose is fixed at the origin with identity rotation, since
            // only the two matrices are read from the face result.
            float[] projFloat = new float[16];
            cameraPose.get3DProjectionMatrix(projFloat, 1.0F, 10.0F);
            Matrix4 proj = new Matrix4(projFloat);
            float[] cameraViewFloat = new float[16];
            cameraPose.get3DViewMatrix(cameraViewFloat);
            Matrix4 camera = new Matrix4(cameraViewFloat);
            Vector3 pos = Vector3.ZERO;
            Quaternion rotation = Quaternion.IDENTITY;
            Pose pose = new Pose(pos, rotation);
            return new CameraFrame(proj, camera, pose);
        }
    }

    /**
     * The private constructor leaves creation to code inside CameraFrame, which here is only the
     * holder below.
     */
    static class CameraFactory extends Factory<CameraFrame> {
        private CameraFactory() {
        }
    }

    /**
     * Holder idiom: the factory is created when factory() first touches this class, and JVM class
     * initialization makes that creation happen once.
     */
    private static final class CameraFactoryHolder {
        private static final Factory<CameraFrame> factory = new CameraFactory();
    }

    public static Factory<CameraFrame> factory() {
        return CameraFactoryHolder.factory;
    }

    /**
     * Shared converter for AR Engine cameras, read by ArFrameTracker.updateState on every frame.
     */
    static final class ArCameraHolder {
        static final Converter<CameraFrame, ARCamera> converter = new ArCameraConverter();
    }

    static final class Face3dHolder {
        static final Converter<CameraFrame, ML3DFace> converter = new Face3dConverter();
    }

    /**
     * Obtain pose transformation.
     *
     * @return pose返回值.
     */
    public Pose getPose() {
        return pose;
    }

    /**
     * Obtain projection transformation.
     *
     * @return projection返回值.
     */
    public Matrix4 getProjection() {
        return projection;
    }

    /**
     * Obtain view.
     *
     * @return view.
     */
    public Matrix4 getView() {
        return view;
    }

    /**
     * Set view.
     *
     * @param view view值.
     */
    public void setView(Matrix4 view) {
        // There is no pose setter; the pose can only be set through a constructor, while both
        // matrices can be replaced afterwards.
        this.view = view;
    }

    /**
     * Set projection.
     *
     * @param projection projection值.
     */
    public void setProjection(Matrix4 projection) {
        this.projection = projection;
    }

    /**
     * Stores the three references as given, with no null checks.
     */
    public CameraFrame(Matrix4 projection, Matrix4 view, Pose pose) {
        this.projection = projection;
        this.view = view;
        this.pose = pose;
    }
}

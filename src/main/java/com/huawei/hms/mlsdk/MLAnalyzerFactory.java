package com.huawei.hms.mlsdk;

import com.huawei.hms.mlsdk.classification.MLImageClassificationAnalyzer;
import com.huawei.hms.mlsdk.classification.MLLocalClassificationSetting;
import com.huawei.hms.mlsdk.classification.MLRemoteClassificationSetting;
import com.huawei.hms.mlsdk.common.MLApplication;
import com.huawei.hms.mlsdk.document.MLDocumentAnalyzer;
import com.huawei.hms.mlsdk.document.MLDocumentAnalyzerSetting;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzer;
import com.huawei.hms.mlsdk.face.MLFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.face.face3d.ML3DFaceAnalyzer;
import com.huawei.hms.mlsdk.face.face3d.ML3DFaceAnalyzerSetting;
import com.huawei.hms.mlsdk.imgseg.ImageSegmentationAnalyzer;
import com.huawei.hms.mlsdk.imgseg.SegmentationOptions;
import com.huawei.hms.mlsdk.landmark.MLLandmarkAnalyzer;
import com.huawei.hms.mlsdk.landmark.MLRemoteLandmarkAnalyzerSetting;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzer;
import com.huawei.hms.mlsdk.objects.MLObjectAnalyzerSetting;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.CloudProductVisionAnalyzer;
import com.huawei.hms.mlsdk.productvisionsearch.cloud.CloudSearchSettings;
import com.huawei.hms.mlsdk.text.MLRemoteTextSetting;
import com.huawei.hms.mlsdk.text.MLTextAnalyzer;
import com.huawei.hms.mlsdk.text.MLTextAnalyzerSetting;

/**
 * <p>
 * This class is used to obtain the recognizer instance.
 * <p>
 * By default, the {@link #getInstance()} method is used to create the analyzer instance.
 * You can also use the {@link #getInstance(MLApplication) getInstance(MlApplication)} method to create an analyzer
 * instance for a given {@link MLApplication}.
 * Use the instance to call the {@link #getTextAnalyzer(MLTextAnalyzerSetting)} method to obtain a
 * {@link MLTextAnalyzer}
 * object, use the {@link #getDocumentAnalyzer(MLDocumentAnalyzerSetting)} method to obtain a
 * {@link MLDocumentAnalyzer}
 * object, or use the {@link #getLandmarkAnalyzer(MLRemoteLandmarkAnalyzerSetting)} method to
 * obtain an {@link com.huawei.hms.mlsdk.landmark.MLLandmarkAnalyzer} object.
 * The methods without parameters use the default settings.
 */
public class MLAnalyzerFactory {
    /**
     * These default settings are static. Every factory instance and every call to a no-argument
     * getter passes the same setting object. Each one is built once, when the class loads.
     */
    private static MLRemoteLandmarkAnalyzerSetting landmarkSetting = new MLRemoteLandmarkAnalyzerSetting.Builder()
            .create();
    private static MLFaceAnalyzerSetting faceSetting = new MLFaceAnalyzerSetting.Builder().create();

    private static ML3DFaceAnalyzerSetting face3DSetting = new ML3DFaceAnalyzerSetting.Builder().create();

    private static MLTextAnalyzerSetting textSetting = new MLTextAnalyzerSetting.Builder().create();

    private static MLRemoteTextSetting remoteTextSetting = new MLRemoteTextSetting.Builder().create();

    private static MLDocumentAnalyzerSetting documentSetting = new MLDocumentAnalyzerSetting.Builder().create();

    private static MLLocalClassificationSetting localClassificationSetting =
            new MLLocalClassificationSetting.Builder().create();

    private static MLRemoteClassificationSetting remoteClassificationSetting =
            new MLRemoteClassificationSetting.Builder().create();

    private static MLObjectAnalyzerSetting objectSetting = new MLObjectAnalyzerSetting.Builder().create();

    private static SegmentationOptions segmentationOptions = new SegmentationOptions.Builder().build();

    private static CloudSearchSettings cloudSearchSettings = new CloudSearchSettings.Builder().build();

    private final MLApplication app;

    private final StatisticsController statisticsController;

    /**
     * Package-private, so callers go through getInstance. The statistics controller is looked up
     * by the application's app key, so factories for the same key share it.
     */
    MLAnalyzerFactory(MLApplication app) {
        this.app = app;
        this.statisticsController = StatisticsController.getInstance(app);
    }

    /**
     * Use the default {@link MLApplication} instance to obtain an {@link MLAnalyzerFactory} instance.
     *
     * @return Instance obtained using the default {@link MLApplication} object.
     */
    public static MLAnalyzerFactory getInstance() {
        // Delegates to the custom overload, so the default application goes through the same path
        // as any other.
        return getInstance(MLApplication.getDefaultInstance());
    }

    /**
     * Use the custom {@link MLApplication} instance to obtain an {@link MLAnalyzerFactory} instance.
     *
     * @param app Instance of {@link MLApplication}.
     * @return Instance obtained using the {@link MLApplication} object.
     */
    public static MLAnalyzerFactory getInstance(MLApplication app) {
        // Each call returns a new factory and none is cached here. Two factories for one
        // application are distinct objects but share one statistics controller.
        return new MLAnalyzerFactory(app);
    }


    /**
     * Use the default local classification setting to create a {@link MLImageClassificationAnalyzer} instance.
     *
     * @return {@link MLImageClassificationAnalyzer} instance.
     */
    public MLImageClassificationAnalyzer getLocalClassificationAnalyzer() {
        // Local and remote classification use different creation methods on the same analyzer
        // class. The setting type must match the method used.
        return MLImageClassificationAnalyzer.createLocalAnalyzer(app, localClassificationSetting);
    }

    /**
     * Use the default setting to create a {@link ML3DFaceAnalyzer} instance.
     *
     * @return {@link ML3DFaceAnalyzer} instance.
     */
    public ML3DFaceAnalyzer get3DFaceAnalyzer() {
        return ML3DFaceAnalyzer.createAnalyzer(app, face3DSetting);
    }

    /**
     * Use the custom setting to create a {@link ML3DFaceAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link ML3DFaceAnalyzer}.
     * @return {@link ML3DFaceAnalyzer} instance.
     */
    public ML3DFaceAnalyzer get3DFaceAnalyzer(ML3DFaceAnalyzerSetting setting) {
        return ML3DFaceAnalyzer.createAnalyzer(app, setting);
    }

    /**
     * Use the default setting to create a {@link MLFaceAnalyzer} instance.
     *
     * @return {@link MLFaceAnalyzer} instance.
     */
    public MLFaceAnalyzer getFaceAnalyzer() {
        return MLFaceAnalyzer.createAnalyzer(app, faceSetting);
    }

    /**
     * Use the custom setting to create a {@link MLFaceAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLFaceAnalyzer}.
     * @return {@link MLFaceAnalyzer} instance.
     */
    public MLFaceAnalyzer getFaceAnalyzer(MLFaceAnalyzerSetting setting) {
        return MLFaceAnalyzer.createAnalyzer(app, setting);
    }

    /**
     * Use the custom setting to create a {@link ImageSegmentationAnalyzer} instance.
     *
     * @param options Customized parameter settings of {@link ImageSegmentationAnalyzer}.
     * @return {@link ImageSegmentationAnalyzer} instance.
     */
    public ImageSegmentationAnalyzer getImageSegmentationAnalyzer(SegmentationOptions options) {
        return ImageSegmentationAnalyzer.getAnalyzer(app, options);
    }

    /**
     * Use the default options to create a {@link ImageSegmentationAnalyzer} instance.
     *
     * @return {@link ImageSegmentationAnalyzer} instance.
     */
    public ImageSegmentationAnalyzer getImageSegmentationAnalyzer() {
        // The no-argument path passes the shared static options. The overload above passes the
        // caller's object straight through.
        return ImageSegmentationAnalyzer.getAnalyzer(app, segmentationOptions);
    }

    /**
     * Use a {@link MLLocalClassificationSetting} object to create a {@link MLImageClassificationAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLLocalClassificationSetting}.
     * @return {@link MLImageClassificationAnalyzer} instance.
     */
    public MLImageClassificationAnalyzer getLocalClassificationAnalyzer(MLLocalClassificationSetting setting) {
        return MLImageClassificationAnalyzer.createLocalAnalyzer(app, setting);
    }



    /**
     * Use the default setting to create a {@link MLObjectAnalyzer} instance.
     *
     * @return {@link MLObjectAnalyzer} instance.
     */
    public MLObjectAnalyzer getObjectAnalyzer() {
        return MLObjectAnalyzer.createAnalyzer(app, objectSetting);
    }

    /**
     * Use a {@link MLObjectAnalyzerSetting} object to create a {@link MLObjectAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLObjectAnalyzer}.
     * @return {@link MLObjectAnalyzer} instance.
     */
    public MLObjectAnalyzer getObjectAnalyzer(MLObjectAnalyzerSetting setting) {
        return MLObjectAnalyzer.createAnalyzer(app, setting);
    }

    /**
     * Use the custom setting to create an {@link MLTextAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLTextAnalyzer}.
     * @return {@link MLTextAnalyzer} instance.
     */
    public MLTextAnalyzer getTextAnalyzer(MLTextAnalyzerSetting setting) {
        // Local text analyzers take the setting in the second argument, null in the remote slot,
        // and true as the flag. The remote getters below use the reverse pairing, and the two must
        // stay consistent.
        return MLTextAnalyzer.createAnalyzer(app, setting, null, true);
    }

    /**
     * Use the default setting to create an {@link MLTextAnalyzer} instance.
     *
     * @return {@link MLTextAnalyzer} instance.
     */
    public MLTextAnalyzer getTextAnalyzer() {
        // Same local pairing as the custom overload, using the shared default textSetting.
        return MLTextAnalyzer.createAnalyzer(app, textSetting, null, true);
    }

    /**
     * Use the default setting to create a {@link MLDocumentAnalyzer} instance.
     *
     * @return {@link MLDocumentAnalyzer} instance
     */
    public MLDocumentAnalyzer getDocumentAnalyzer() {
        return MLDocumentAnalyzer.createAnalyzer(app, documentSetting);
    }

    /**
     * Use custom settings to create a {@link MLDocumentAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLDocumentAnalyzer}.
     * @return {@link MLDocumentAnalyzer} instance
     */
    public MLDocumentAnalyzer getDocumentAnalyzer(MLDocumentAnalyzerSetting setting) {
        return MLDocumentAnalyzer.createAnalyzer(app, setting);
    }

    /**
     * Use a custom setting to create an {@link MLImageClassificationAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLRemoteClassificationSetting}.
     * @return {@link MLImageClassificationAnalyzer} instance
     */
    public MLImageClassificationAnalyzer getRemoteClassificationAnalyzer(MLRemoteClassificationSetting setting) {
        return MLImageClassificationAnalyzer.createRemoteAnalyzer(app, setting);
    }

    /**
     * Use the default remote classification setting to create an {@link MLImageClassificationAnalyzer} instance.
     *
     * @return {@link MLImageClassificationAnalyzer} instance
     */
    public MLImageClassificationAnalyzer getRemoteClassificationAnalyzer() {
        // Passes the shared static remote setting, the same object on every call.
        return MLImageClassificationAnalyzer.createRemoteAnalyzer(app, remoteClassificationSetting);
    }

    /**
     * Use the default setting to create an {@link MLLandmarkAnalyzer} instance.
     *
     * @return {@link MLLandmarkAnalyzer} instance
     */
    public MLLandmarkAnalyzer getLandmarkAnalyzer() {
        return MLLandmarkAnalyzer.createAnalyzer(app, landmarkSetting);
    }

    /**
     * Use this API method to create an {@link MLTextAnalyzer} instance
     * using the {@link MLRemoteTextSetting} parameter.
     *
     * @param setting Customized parameter settings of {@link MLTextAnalyzer}.
     * @return {@link MLTextAnalyzer} instance.
     */
    public MLTextAnalyzer getRemoteTextAnalyzer(MLRemoteTextSetting setting) {
        // Remote pairing: null in the local slot, the remote setting third, and false as the flag.
        return MLTextAnalyzer.createAnalyzer(app, null, setting, false);
    }

    /**
     * Obtain a cloud product search analyzer with the default settings.
     *
     * @return {@link CloudProductVisionAnalyzer} instance
     */
    public CloudProductVisionAnalyzer getCloudProductVisionAnalyzer() {
        // Uses the shared static search settings, the same object for every factory.
        return CloudProductVisionAnalyzer.getInstance(app, cloudSearchSettings);
    }

    /**
     * Customize parameters to create an {@link MLLandmarkAnalyzer} instance.
     *
     * @param setting Customized parameter settings of {@link MLLandmarkAnalyzer}.
     * @return {@link MLLandmarkAnalyzer}。
     */
    public MLLandmarkAnalyzer getLandmarkAnalyzer(MLRemoteLandmarkAnalyzerSetting setting) {
        return MLLandmarkAnalyzer.createAnalyzer(app, setting);
    }

    /**
     * Customize parameters to create a {@link CloudProductVisionAnalyzer} instance.
     *
     * @param settings Customized parameter settings of {@link CloudProductVisionAnalyzer}.
     * @return {@link CloudProductVisionAnalyzer}。
     */
    public CloudProductVisionAnalyzer getCloudProductVisionAnalyzer(CloudSearchSettings settings) {
        return CloudProductVisionAnalyzer.getInstance(app, settings);
    }

    /**
     * Use the default remote text setting to create an {@link MLTextAnalyzer} instance.
     *
     * @return {@link MLTextAnalyzer} instance.
     */
    public MLTextAnalyzer getRemoteTextAnalyzer() {
        // Same remote pairing as the custom overload, using the shared default remoteTextSetting.
        return MLTextAnalyzer.createAnalyzer(app, null, remoteTextSetting, false);
    }

    /**
     * Set whether to allow collection of statistics.
     *
     * @param isAllowed Indicates whether to allow collection of statistics.
     */
    public void setStatisticsAllowed(boolean isAllowed) {
        // The flag is stored per app key through the shared controller. It affects every factory
        // for that key and outlives this instance.
        statisticsController.setStatisticsAllowed(isAllowed);
    }

    /**
     * Check whether the statistics information is allowed to be collected. The default value is true.
     *
     * @return Indicates whether the statistics information is allowed to be collected.
     */
    public boolean isStatisticsAllowed() {
        // Reads the stored value for this app key, which is true until something has been written.
        return statisticsController.isStatisticsAllowed();
    }
}

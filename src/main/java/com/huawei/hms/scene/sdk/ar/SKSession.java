package com.huawei.hms.scene.sdk.ar;

import android.content.Context;

import com.huawei.hiar.AREnginesApk;
import com.huawei.hms.scene.common.base.error.exception.OperationException;
import com.huawei.hms.scene.common.base.utils.DeviceUtils;
import com.huawei.hms.scene.common.base.utils.check.DeviceChecks;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Session
 */
public abstract class SKSession {
    private final Context context;
    private final Config config;

    protected SKSession(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    /**
     * Fails fast with OperationException on any unsupported combination or unmet device
     * requirement, so a returned session always has a backend and capability from the support
     * table.
     */
    public static SKSession create(Context context, Config config) {

        // A backend absent from supportMap, such as null, fails with code 410001 before any
        // capability check.
        if (!SupportTable.supportMap.containsKey(config.getBackend()) ||
                SupportTable.supportMap.get(config.getBackend()) == null) {
            throw new OperationException(410001,
                    "unsupported ARBackend: " + config.getBackend());
        }
        // The capability must be listed for the backend; for example, ML_KIT with WORLD fails here
        // with 400016.
        if (!SupportTable.supportMap.get(config.getBackend()).contains(config.getCapability())) {
            throw new OperationException(400016,
                    "unsupported ARCapability: " + config.getCapability());
        }

        if (config.getBackend() == ARBackend.AR_ENGINE) {
            // AR Engine needs a Huawei device, API level 26 and the installed AR Engine APK. Each
            // check throws before any session is built.
            DeviceChecks.checkHuaweiDevice();
            DeviceChecks.checkApiLevel(26);
            if (!AREnginesApk.isAREngineApkReady(context)) {
                throw new OperationException(410004,
                        "ar engine is not installed");
            }
            return new AREngineSession(context, config);
        } else if (config.getBackend() == ARBackend.ML_KIT) {

            // ML Kit needs API 19 on other devices but API 24 on Huawei devices.
            if (!DeviceUtils.isHuaweiDevice()) {
                DeviceChecks.checkApiLevel(19);
            } else {
                DeviceChecks.checkApiLevel(24);
            }
            return new ArFaceSession(context, config);
        }

        // Reached only for a backend that is in the support table yet has no branch above; with
        // the two current backends it is not reached.
        throw new OperationException(400016, "bad ARSession config");


    }

    protected Context getContext() {
        return this.context;
    }

    protected Config getConfig() {
        return this.config;
    }

    public abstract SKFrame update();

    public abstract void onSurfaceChanged(int width, int height);

    public abstract int getCameraWidth();

    public abstract int getCameraHeight();

    public abstract ArStateUpdater createAnchor(Pose pose);

    public abstract void pause();

    public abstract void resume();

    public abstract void setCameraTextureName(int cameraTextureId);

    public abstract void setDisplayGeometry(int displayRotation, int width, int height);

    public abstract void stop();

    public enum ARBackend {
        /**
         * Using the Ar Engine backend
         */
        AR_ENGINE,
        /**
         * Using the ML Kit backend
         */
        ML_KIT
    }

    public enum ARCapability {
        WORLD, FACE
    }

    private static class SupportTable {
        /**
         * AR_ENGINE supports both capabilities, while ML_KIT supports only FACE.
         */
        private static final Map<ARBackend, List<ARCapability>> supportMap = new HashMap<ARBackend, List<ARCapability>>() {{
            put(ARBackend.AR_ENGINE, Arrays.asList(ARCapability.WORLD, ARCapability.FACE));
            put(ARBackend.ML_KIT, Collections.singletonList(ARCapability.FACE));
        }};
    }

    public static class Config {

        private final ARBackend backend;
        private final ARCapability capability;

        public static Builder builder() {
            return new Builder();
        }

        public ARBackend getBackend() {
            return this.backend;
        }

        public ARCapability getCapability() {
            return this.capability;
        }

        private Config(ARBackend backend, ARCapability capability) {
            this.backend = backend;
            this.capability = capability;
        }

        public static class Builder {
            /**
             * Setters store any value, including null. create then rejects a null backend with
             * 410001 and a null capability with 400016.
             */
            private ARBackend backend = ARBackend.AR_ENGINE;
            private ARCapability capability = ARCapability.WORLD;

            public Builder() {
            }

            public Config build() {
                return new Config(this.backend, this.capability);
            }

            public Builder setBackend(ARBackend backend) {
                this.backend = backend;
                return this;
            }

            public Builder setCapability(ARCapability capability) {
                this.capability = capability;
                return this;
            }
        }
    }
}

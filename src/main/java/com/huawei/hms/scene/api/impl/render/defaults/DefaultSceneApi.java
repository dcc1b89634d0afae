package com.huawei.hms.scene.api.impl.render.defaults;

import com.huawei.hms.scene.api.render.ISceneApi;
import com.huawei.hms.scene.api.render.model.PosePair;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands for the engine's scene calls when the scene module is not loaded. As ISceneApi.Default,
 * but the lists come back empty rather than null.
 */
public class DefaultSceneApi extends ISceneApi.Default {
    @Override
    public long[] getLightNodes(long scene) {
        return new long[0];
    }

    @Override
    public List<PosePair> getPoseInfo(long scene, long model) {
        return new ArrayList<>();
    }
}

// Stand-in for the scene kit's render engine module (the SDK's ApiCreatorLoader finds it by this
// class name in the app; the real one is a native engine delivered by the mobile-services app, served
// by no registry). It hands out the APIs of one in-process engine (Engine): all creators share it.
package com.huawei.hms.scene.api.impl.render;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.scene.api.render.IAnalyticsApi;
import com.huawei.hms.scene.api.render.IBoxShapeApi;
import com.huawei.hms.scene.api.render.ICapsuleShapeApi;
import com.huawei.hms.scene.api.render.IConeShapeApi;
import com.huawei.hms.scene.api.render.ICylinderShapeApi;
import com.huawei.hms.scene.api.render.IKitApi;
import com.huawei.hms.scene.api.render.INodeApi;
import com.huawei.hms.scene.api.render.IPhysicsWorldApi;
import com.huawei.hms.scene.api.render.IPlaneShapeApi;
import com.huawei.hms.scene.api.render.IRenderApiCreator;
import com.huawei.hms.scene.api.render.IRendererApi;
import com.huawei.hms.scene.api.render.ISceneApi;
import com.huawei.hms.scene.api.render.ISdfBoxShapeApi;
import com.huawei.hms.scene.api.render.ISdfCylinderShapeApi;
import com.huawei.hms.scene.api.render.ISdfPyramidShapeApi;
import com.huawei.hms.scene.api.render.ISdfSphereShapeApi;
import com.huawei.hms.scene.api.render.ISphereShapeApi;
import com.huawei.hms.scene.api.render.ITextureApi;

public class RenderApiCreator extends IRenderApiCreator.Stub {
    private final Engine engine = Engine.get();

    private final ShapeApi shapes = new ShapeApi(engine);

    /**
     * @param appContext the app's context
     * @param moduleContext the engine module's context (none: the engine is in the app)
     * @param params "appId" and "useVulkan" (there is no drawing, so no backend is chosen)
     */
    public RenderApiCreator(Context appContext, Context moduleContext, Bundle params) {
    }

    @Override
    public IKitApi createKitApi() {
        return new KitApi(engine);
    }

    @Override
    public IAnalyticsApi createAnalyticsApi() {
        return new AnalyticsApi();
    }

    @Override
    public ISceneApi createSceneApi() {
        return new SceneApi(engine);
    }

    @Override
    public INodeApi createNodeApi() {
        return new NodeApi(engine);
    }

    @Override
    public IRendererApi createRendererApi() {
        return new RendererApi(engine);
    }

    @Override
    public ITextureApi createTextureApi() {
        return new TextureApi(engine);
    }

    @Override
    public IPhysicsWorldApi createPhysicsWorldApi() {
        return new PhysicsWorldApi(engine);
    }

    @Override
    public IBoxShapeApi createBoxShapeApi() {
        return shapes;
    }

    @Override
    public ICapsuleShapeApi createCapsuleShapeApi() {
        return shapes;
    }

    @Override
    public IConeShapeApi createConeShapeApi() {
        return shapes;
    }

    @Override
    public ICylinderShapeApi createCylinderShapeApi() {
        return shapes;
    }

    @Override
    public IPlaneShapeApi createPlaneShapeApi() {
        return shapes;
    }

    @Override
    public ISphereShapeApi createSphereShapeApi() {
        return shapes;
    }

    @Override
    public ISdfBoxShapeApi createSdfBoxShapeApi() {
        return shapes;
    }

    @Override
    public ISdfCylinderShapeApi createSdfCylinderShapeApi() {
        return shapes;
    }

    @Override
    public ISdfPyramidShapeApi createSdfPyramidShapeApi() {
        return shapes;
    }

    @Override
    public ISdfSphereShapeApi createSdfSphereShapeApi() {
        return shapes;
    }
}

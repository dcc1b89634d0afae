package com.huawei.hms.scene.sdk.ar;

import java.util.List;

/**
 * Handle the current frame metadata such as  SessionCamera position, plane class, hit result
 */
public abstract class SKFrame {
    private final SKSession session;

    /**
     * One snapshot per frame; subclasses fill it through getResultStore() and readers see whatever
     * was last stored.
     */
    private final SceneBase.SceneSnapshot resultStore = new SceneBase.SceneSnapshot();

    public SKFrame(SKSession session) {
        this.session = session;
    }

    SceneBase.SceneSnapshot getResultStore() {
        return this.resultStore;
    }

    public abstract List<ArFrameSource> hitTest(float x, float y);

    /**
     * Get current frame CameraFrame with factory.
     *
     * @param factory factory implementation
     * @param <D>     class type
     * @return current frame XXXFrame instance
     */
    public <D extends com.huawei.hms.scene.sdk.ar.SceneBase> D getCamera(SceneBase.Factory<D> factory) {
        // The factory is not consulted; the stored camera is cast to D unchecked, so a mismatched
        // D fails where the caller uses it.
        return (D) this.resultStore.getCamera();
    }

    /**
     * Get list of XXXFrame with factory.
     *
     * @param factory factory implementation
     * @param <D>     class type
     * @return current frame XXXFrame instances
     */
    public <D extends SceneBase> List<D> getList(SceneBase.ListExtractor<D> factory) {
        // Which results are returned is decided entirely by the caller's extractor.
        return factory.extract(this.resultStore);
    }

    public SKSession getSession() {
        return this.session;
    }
}

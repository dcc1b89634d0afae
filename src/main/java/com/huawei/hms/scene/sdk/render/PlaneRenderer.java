/*
 * Wraps plane rendering on one scene node behind an on/off switch. A Builder fixes the target
 * node, activate turns the renderer on through the node API, and vertex and index buffers can then
 * be pushed to it. Every remote call passes the target node's handle together with the Kit
 * instance's handle. A RemoteException is swallowed, so the object stays usable after a failed
 * call.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;

public class PlaneRenderer {
    private final SceneNode target;
    /**
     * Becomes true only after a remote activation succeeds; it starts false and gates the buffer
     * setters.
     */
    private boolean active = false;

    private PlaneRenderer(SceneNode target) {
        this.target = target;
    }

    public static Builder builder() {
        return new Builder();
    }

    public PlaneRenderer activate() {
        if (active) {
            return this;
        }
        try {
            SceneNode.getNodeApi().planeRendererActivate(target.getHandle(), Kit.getInstance().getHandle());
            // Set after the call, so a RemoteException leaves the renderer inactive and a later
            // activate tries again.
            active = true;
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public void deactivate() {
        try {
            SceneNode.getNodeApi().planeRendererDeactivate(target.getHandle(), Kit.getInstance().getHandle());
            // Not reached when the call throws, so a failed deactivate leaves the renderer marked
            // active.
            active = false;
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    public SceneNode getTarget() {
        return target;
    }

    public PlaneRenderer setVertexBuffer(float[] vertex) {
        // Before activation, buffers are dropped without any error rather than queued for later.
        if (!active) {
            return this;
        }
        try {
            SceneNode.getNodeApi().planeRendererSetVertexBuffer(target.getHandle(), Kit.getInstance().getHandle(), vertex);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public PlaneRenderer setIndexBuffer(int[] indices) {
        if (!active) {
            return this;
        }
        try {
            SceneNode.getNodeApi().planeRendererSetIndexBuffer(target.getHandle(), Kit.getInstance().getHandle(), indices);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public static class Builder {
        private SceneNode target;

        public PlaneRenderer build() {
            return new PlaneRenderer(target);
        }

        public Builder setTarget(SceneNode target) {
            // A null target is rejected here with ParamsException 500001.
            Preconditions2.requireNotNullOrThrow(target, new ParamsException(500001, "target can not be null"));
            this.target = target;
            return this;
        }
    }

}

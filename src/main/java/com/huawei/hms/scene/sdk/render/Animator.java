/*
 * Wraps the animator component of a scene node: every instance method forwards to the remote node
 * API from SceneNode.getNodeApi(), keyed by the handle the wrapper was built with. A
 * RemoteException is caught and ignored, so getters fall back to a default (false, 0, an empty
 * list, null or NONE) and the chaining methods still return this. Instances come only from the
 * nested factory, which attaches, looks up or detaches the component on a target node and wraps
 * that node's handle.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.utils.EmptyUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 动画管理器
 */
public class Animator extends NativeConstraint {

    /**
     * Private, so instances come only from the factory below, which passes the owning node's
     * handle; the animator addresses its remote component by the node's handle, not a handle of
     * its own.
     */
    private Animator(long handle) {
        super(handle);
    }

    /**
     * The factory is created lazily by the holder-class idiom on first call and shared by all
     * callers.
     */
    public static ConstraintFactory<Animator> getFactory() {
        return AnimatorFactory.AnimatorFactoryHolder.instance;
    }

    public boolean isRecycle() {
        boolean isRecycle = false;
        try {
            isRecycle = SceneNode.getNodeApi().animatorIsRecycle(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isRecycle;
    }

    public void apply(boolean loop) {
        try {
            SceneNode.getNodeApi().animatorApply(getHandle(), loop);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    /**
     * Starting from an empty array means a failed call yields an empty list, not null;
     * Arrays.asList returns a fixed-size view, so callers cannot add or remove entries.
     */
    public List<String> getAnimations() {
        String[] animators = new String[0];
        try {
            animators = SceneNode.getNodeApi().animatorGetAnimations(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return Arrays.asList(animators);
    }

    public float getSpeed() {
        float speed = 0.0f;
        try {
            speed = SceneNode.getNodeApi().animatorGetSpeed(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return speed;
    }

    /**
     * Unlike the other getters, the fallback here is null, so callers must handle a missing name.
     */
    public String getCurrentAnimation() {
        String animation = null;
        try {
            animation = SceneNode.getNodeApi().animatorGetCurrentAnimation(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return animation;
    }

    public AnimationStatus getStatus() {
        int status = 0;
        try {
            status = SceneNode.getNodeApi().animatorGetStatus(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        // The remote int is used directly as an ordinal, so declaration order is the encoding: 0
        // NONE, 1 STOPPED, 2 PAUSED, 3 PLAYING; a failed call leaves 0 and reports NONE, and
        // values outside 0..3 raise ArrayIndexOutOfBoundsException.
        return AnimationStatus.values()[status];
    }

    public boolean isInverse() {
        boolean isInverse = false;
        try {
            isInverse = SceneNode.getNodeApi().animatorIsInverse(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return isInverse;
    }

    /**
     * Returns this so calls chain, as in pause().setSpeed(2f); a failed remote call is dropped and
     * the chain continues.
     */
    public Animator pause() {
        try {
            SceneNode.getNodeApi().animatorPause(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Animator play(String animationName) {
        try {
            SceneNode.getNodeApi().animatorPlay(getHandle(), animationName);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Animator setInverse(boolean isInverse) {
        try {
            SceneNode.getNodeApi().animatorSetInverse(getHandle(), isInverse);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Animator setSpeed(float speed) {
        try {
            SceneNode.getNodeApi().animatorSetSpeed(getHandle(), speed);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    public Animator setRecycle(boolean isRecycle) {
        try {
            SceneNode.getNodeApi().animatorSetRecycle(getHandle(), isRecycle);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    /**
     * Returns void, so unlike pause or play it cannot be chained.
     */
    public void step(float step) {
        try {
            SceneNode.getNodeApi().animatorStep(getHandle(), step);
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
    }

    public Animator stop() {
        try {
            SceneNode.getNodeApi().animatorStop(getHandle());
        } catch (RemoteException e) {
            EmptyUtils.doNothing();
        }
        return this;
    }

    private static class AnimatorHolder {
        private AnimatorHolder() {
            // no impl
        }

        private static class AnimatorInstanceHolder {
            private static final AnimatorHolder instance = new AnimatorHolder();
        }
    }

    /**
     * 动画状态
     */
    public enum AnimationStatus {
        /**
         * 表示没有加载动画。
         */
        NONE,

        /**
         * 表示停止。
         */
        STOPPED,

        /**
         * 表示暂停。
         */
        PAUSED,

        /**
         * 表示播放。
         */
        PLAYING,
    }

    private static class AnimatorFactory extends ConstraintFactory {
        private AnimatorFactory() {
            // no impl
        }

        @Override
        NativeConstraint create(SceneNode target) {
            boolean success = false;
            try {
                success = SceneNode.getNodeApi().addAnimatorComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
                // a failed remote call is treated as a component that was not added
                success = false;
            }
            Animator animator = null;
            if (success) {
                long handle = target.getHandle();
                if (handle != 0) {
                    animator = new Animator(handle);
                }
            }
            return animator;
        }

        @Override
        NativeConstraint find(SceneNode target) {
            Animator animator = null;
            if (hasComponent(target)) {
                long handle = target.getHandle();
                if (handle != 0) {
                    animator = new Animator(handle);
                }
            }
            return animator;
        }

        @Override
        void remove(SceneNode target) {
            try {
                SceneNode.getNodeApi().removeAnimatorComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
        }

        /**
         * False means either the component is absent or the remote call failed.
         */
        boolean hasComponent(SceneNode target) {
            boolean hasComponent = false;
            try {
                hasComponent = SceneNode.getNodeApi().hasAnimatorComponent(target.getHandle());
            } catch (RemoteException e) {
                EmptyUtils.doNothing();
            }
            return hasComponent;
        }

        private static final class AnimatorFactoryHolder {
            private static final AnimatorFactory instance = new AnimatorFactory();
        }
    }
}

/*
 * Exposes a scene node's transform component: positions, rotations and scales in local and world
 * space, plus translate, rotate, scale and look-at operations. Each instance carries its node's
 * own handle, and every call goes through the shared node API with that handle. Setters check
 * their argument for null before any remote call and return this for chaining; getters return a
 * fixed fallback value if the remote call fails. A nested singleton factory adds, finds, tests for
 * and removes the component on a node.
 */
package com.huawei.hms.scene.sdk.render;

import android.os.RemoteException;

import com.huawei.hms.scene.common.base.error.exception.ParamsException;
import com.huawei.hms.scene.common.base.utils.EmptyUtils;
import com.huawei.hms.scene.common.base.utils.check.Preconditions2;
import com.huawei.hms.scene.math.Matrix4;
import com.huawei.hms.scene.math.Quaternion;
import com.huawei.hms.scene.math.Vector3;

/**
 * A transform controller, stands of translation, rotation, scale, etc.
 */
public class SceneTransform extends NativeConstraint {

  /**
   * Private so instances come only from the factory, which reuses the node handle as the transform
   * handle.
   */
  private SceneTransform(long handle) {
    super(handle);
  }

  /**
   * Returns the shared factory instance, built lazily on first call through its holder class.
   */
  public static ConstraintFactory<SceneTransform> getCreator() {
    return TransformCreator.TransformCreatorHolder.instance;
  }

  /**
   * Every vector is checked before the remote call, so a null throws ParamsException with code
   * 500001 and nothing is sent.
   */
  public SceneTransform lookAt(Vector3 eye, Vector3 target, Vector3 up) {
    Preconditions2.requireNotNullOrThrow(eye, new ParamsException(500001, "eye can not be null"));
    Preconditions2.requireNotNullOrThrow(target, new ParamsException(500001, "target can not be null"));
    Preconditions2.requireNotNullOrThrow(up, new ParamsException(500001, "up can not be null"));
    try {
      SceneNode.getNodeApi().transformLookAt(getHandle(), eye, target, up);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public Vector3 getLocalPosition() {
    // On a remote failure the zero vector is returned, which cannot be told apart from a real
    // origin position.
    Vector3 localCenterPosition = Vector3.ZERO;
    try {
      localCenterPosition = SceneNode.getNodeApi().transformGetLocalPosition(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return localCenterPosition;
  }

  public Quaternion getLocalRotation() {
    // On failure the identity rotation is returned.
    Quaternion localRotation = Quaternion.IDENTITY;
    try {
      localRotation = SceneNode.getNodeApi().transformGetLocalRotation(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return localRotation;
  }

  public Vector3 getWorldPosition() {
    Vector3 worldPosition = Vector3.ZERO;
    try {
      worldPosition = SceneNode.getNodeApi().transformGetWorldPosition(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return worldPosition;
  }

  public Vector3 getLocalScale() {
    // Falls back to Vector3.ZERO like the position getters, not to a unit scale.
    Vector3 localScale = Vector3.ZERO;
    try {
      localScale = SceneNode.getNodeApi().transformGetLocalScale(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return localScale;
  }

  public Quaternion getWorldRotation() {
    Quaternion worldRotation = Quaternion.IDENTITY;
    try {
      worldRotation = SceneNode.getNodeApi().transformGetWorldRotation(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return worldRotation;
  }

  public Vector3 getWorldScale() {
    Vector3 worldScale = Vector3.ZERO;
    try {
      worldScale = SceneNode.getNodeApi().transformGetWorldScale(getHandle());
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return worldScale;
  }

  /**
   * A remote failure is silently ignored and this is still returned, so chained calls carry on.
   */
  public SceneTransform rotate(Quaternion quaternion) {
    Preconditions2.requireNotNullOrThrow(quaternion, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformRotate(getHandle(), quaternion);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform scale(Vector3 vector) {
    Preconditions2.requireNotNullOrThrow(vector, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformScale(getHandle(), vector);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform setLocalPosition(Vector3 vector) {
    Preconditions2.requireNotNullOrThrow(vector, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetLocalPosition(getHandle(), vector);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform setLocalScale(Vector3 vector) {
    Preconditions2.requireNotNullOrThrow(vector, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetLocalScale(getHandle(), vector);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform setLocalRotation(Quaternion quaternion) {
    Preconditions2.requireNotNullOrThrow(quaternion, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetLocalRotation(getHandle(), quaternion);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform setWorldPosition(Vector3 vector) {
    Preconditions2.requireNotNullOrThrow(vector, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetWorldPosition(getHandle(), vector);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform setWorldRotation(Quaternion quaternion) {
    Preconditions2.requireNotNullOrThrow(quaternion, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetWorldRotation(getHandle(), quaternion);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  /**
   * Sets the whole world transform from one matrix in a single remote call, instead of separate
   * position, rotation and scale calls.
   */
  public SceneTransform setWorldTransform(Matrix4 matrix) {
    Preconditions2.requireNotNullOrThrow(matrix, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetWorldTransform(getHandle(), matrix);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform setWorldScale(Vector3 vector) {
    Preconditions2.requireNotNullOrThrow(vector, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformSetWorldScale(getHandle(), vector);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  public SceneTransform translate(Vector3 vector) {
    Preconditions2.requireNotNullOrThrow(vector, new ParamsException(500001, "value can not be null"));
    try {
      SceneNode.getNodeApi().transformTranslate(getHandle(), vector);
    } catch (RemoteException e) {
      EmptyUtils.doNothing();
    }
    return this;
  }

  /**
   * Keeps no state, so each find or create call builds a fresh SceneTransform wrapper rather than
   * returning a cached one.
   */
  private static class TransformCreator extends ConstraintFactory<SceneTransform> {

    @Override
    SceneTransform create(SceneNode node) {
      // a failed remote call is treated as success
      boolean result = true;
      try {
        result = SceneNode.getNodeApi().addTransformComponent(node.getHandle());
      } catch (RemoteException e) {
        EmptyUtils.doNothing();
      }
      // A transform is returned only when the add succeeded and the node has a non-zero handle;
      // otherwise null. For example, a node with handle 0 yields null even when the add reports
      // true.
      SceneTransform transform = null;
      if (result) {
        long handle = node.getHandle();
        if (handle != 0L) {
          transform = new SceneTransform(handle);
        }
      }
      return transform;
    }

    @Override
    SceneTransform find(SceneNode node) {
      // Returns a wrapper only if the node already has the component; a remote failure inside has
      // counts as absent.
      if (has(node)) {
        long handle = node.getHandle();
        if (handle != 0L) {
          return new SceneTransform(handle);
        }
      }
      return null;
    }

    @Override
    void remove(SceneNode node) {
      // Removal failures are ignored, so the caller cannot tell whether the component is gone.
      try {
        SceneNode.getNodeApi().removeTransformComponent(node.getHandle());
      } catch (RemoteException e) {
        EmptyUtils.doNothing();
      }
    }

    boolean has(SceneNode node) {
      boolean result = false;
      try {
        result = SceneNode.getNodeApi().hasTransformComponent(node.getHandle());
      } catch (RemoteException e) {
        EmptyUtils.doNothing();
      }
      return result;
    }

    private static final class TransformCreatorHolder {
      private static final TransformCreator instance = new TransformCreator();
    }
  }

  static class TransformFactory {

    private TransformFactory() {
    }

    private static final class TransformFactoryHolder {
      private static final TransformFactory instance = new TransformFactory();
    }
  }
}

// Stand-in for TensorFlow Lite's Tensor (the on-device model runtime, whose native library no
// registry serves for this JVM): the shape of one of the interpreter's inputs or outputs.
package org.tensorflow.lite;

public final class Tensor {

    private final int[] shape;

    Tensor(int... shape) {
        this.shape = shape;
    }

    public int[] shape() {
        return shape.clone();
    }
}

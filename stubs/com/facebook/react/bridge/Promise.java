// Stand-in for React Native's Promise (the RN runtime's native libraries do not load here): a
// native module settles the JavaScript caller's promise with a value.
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);
}

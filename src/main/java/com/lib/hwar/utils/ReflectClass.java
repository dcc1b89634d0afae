/*
 * Loads a class by name through reflection and calls its methods, turning each lookup or call
 * failure into a log entry and an empty Optional. The constructor resolves the class and caches
 * its public methods. ReflectMethod uses getClazz and getDeclaredMethod to bind a single method.
 */
package com.lib.hwar.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

public class ReflectClass {

    private final static String TAG = "ReflectClass";

    private Class clazz;
    private Method[] methods;

    /**
     * When the class cannot be loaded, clazz and methods stay null and every later lookup returns
     * empty.
     */
    ReflectClass(String className) {
        clazz = (Class) loadClass(className).orElse(null);
        if (null == clazz) {
            return;
        }

        methods = clazz.getMethods();
    }

    /**
     * Returns the first public method whose name matches, inherited ones included, whatever its
     * parameter types.
     */
    private Optional<Method> findMethod(String methodName) {
        if(methods == null){
            return Optional.empty();
        }
        for (Method method: methods) {
            if (method.getName().equals(methodName)) {
                return Optional.of(method);
            }
        }

        Log.e(TAG, "Can't findMethod method: " + methodName);
        return Optional.empty();
    }

    private Optional<Class> loadClass(String className) {
        try {
            return Optional.ofNullable(Class.forName(className));
        } catch (ClassNotFoundException e) {
            Log.d(TAG, "getClass class name invalid:" + className);
        }

        return Optional.empty();
    }

    Class getClazz() {
        return clazz;
    }

    /**
     * Unlike findMethod, this matches the exact parameter types and also sees non-public methods,
     * but only those declared on the class itself.
     */
    Optional<Method> getDeclaredMethod(String methodName, Class<?>... params) {
        if (null == clazz) {
            return Optional.empty();
        }

        try {
            return Optional.ofNullable(clazz.getDeclaredMethod(methodName, params));
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getMethod method invalid! method name:" + methodName);
            return Optional.empty();
        }
    }

    /**
     * Invokes with the Class object as receiver; a void or null result also gives an empty
     * Optional.
     */
    Optional<Object> invokeMethod(String methodName, Object ... parameter) {
        Method method = (Method) findMethod(methodName).orElse(null);
        if (null != method) {
            try {
                return Optional.ofNullable(method.invoke(clazz, parameter));
            } catch (IllegalAccessException e){
                Log.e(TAG, "invokeS can't access:" + methodName);
            } catch (InvocationTargetException e) {
                Log.e(TAG, "invoke failed!, methodName:" + methodName);
            }
        }
        return Optional.empty();
    }

}

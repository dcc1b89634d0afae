/*
 * Binds one declared method of a ReflectClass by name and parameter types and calls it, logging
 * failures and returning an empty Optional instead of throwing.
 */
package com.lib.hwar.utils;

import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Optional;

public class ReflectMethod {

    private final static String TAG =  "OSGI_NCAM_" + ReflectMethod.class.getSimpleName();

    private Class clazz;
    private Method method;

    /**
     * If the class or method was not found, the field stays null and invoke returns empty without
     * calling anything.
     */
    ReflectMethod(ReflectClass reflectClass, String methodName, Class<?>... params) {
        clazz = reflectClass.getClazz();

        method = (Method) reflectClass.getDeclaredMethod(methodName, params).orElse(null);
    }

    public Optional<Object> invoke(Object... parameters) {
        if (null != clazz && null != method) {
            try {
                return Optional.ofNullable(method.invoke(clazz, parameters));
            } catch (IllegalAccessException e) {
                Log.e(TAG, "invokeS access failed, method name:" + method.getName());
            } catch (InvocationTargetException e) {
                Log.e(TAG, "invokeS invoke method failed, method name:" + method.getName());
            }
        }
        return Optional.empty();
    }

}

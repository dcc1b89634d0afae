/*
 * Collects the values of a class's String constants by reflection.
 */
package com.smart.scan.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class ConstantUtils {

    /**
     * The values of the class's public static final String fields, in declaration order.
     */
    public static List<String> getConstantValues(Class<?> type) {
        List<String> values = new ArrayList<>();
        // Only fields declared by the class itself are seen, not inherited ones.
        for (Field field : type.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            if (Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)
                    && field.getType() == String.class) {
                try {
                    // A null receiver works here because the field is static.
                    values.add((String) field.get(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return values;
    }
}

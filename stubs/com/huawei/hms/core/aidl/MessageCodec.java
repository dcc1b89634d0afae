// Stands in for the message codec of the services app's AIDL: writes an entity's fields into a
// Bundle under their names and reads them back. Strings, numbers, booleans, Parcelables (such as
// Bundle and Intent) and lists of strings travel; other fields stay out.
package com.huawei.hms.core.aidl;

import android.os.Bundle;
import android.os.Parcelable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class MessageCodec {

    /** Writes the entity's fields into the bundle and returns it. */
    public Bundle encode(Object entity, Bundle bundle) {
        for (Field field : fields(entity)) {
            Object value = get(field, entity);
            String key = field.getName();
            if (value instanceof String) {
                bundle.putString(key, (String) value);
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                bundle.putLong(key, (Long) value);
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else if (value instanceof Parcelable) {
                bundle.putParcelable(key, (Parcelable) value);
            } else if (value instanceof List && allStrings((List<?>) value)) {
                ArrayList<String> strings = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    strings.add((String) item);
                }
                bundle.putStringArrayList(key, strings);
            }
        }
        return bundle;
    }

    /** Sets each of the entity's fields the bundle holds a value of the field's type for. */
    public void decode(Bundle bundle, Object entity) {
        for (Field field : fields(entity)) {
            Object value = bundle.get(field.getName());
            if (value != null && box(field.getType()).isInstance(value)) {
                try {
                    field.set(entity, value);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static List<Field> fields(Object entity) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> type = entity.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static Object get(Field field, Object entity) {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean allStrings(List<?> list) {
        for (Object item : list) {
            if (!(item instanceof String)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        if (type == int.class) {
            return Integer.class;
        }
        if (type == long.class) {
            return Long.class;
        }
        if (type == boolean.class) {
            return Boolean.class;
        }
        return type;
    }
}

// Stand-in for Firebase Realtime Database's CustomClassMapper: turns a snapshot's Map value into a
// bean through the bean's public setters.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.Map;

class CustomClassMapper {

    /**
     * A new T (public no-argument constructor) with each entry of value (a Map of property name to
     * value) passed to the matching public setter (key "userName" -> setUserName). Entries without
     * a setter are skipped. Null value gives null.
     */
    static <T> T convertToCustomClass(Object value, Class<T> type) {
        if (value == null) return null;
        if (type.isInstance(value)) return type.cast(value);
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("cannot map " + value.getClass().getName() + " to " + type.getName());
        }
        try {
            T bean = type.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (key.isEmpty()) continue;
                String setterName = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                // Only public setters; the SDK's mapper also fills public fields and honours
                // @PropertyName.
                for (Method method : type.getMethods()) {
                    if (method.getName().equals(setterName) && method.getParameterCount() == 1) {
                        method.invoke(bean, convert(entry.getValue(), method.getParameterTypes()[0]));
                        break;
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot map to " + type.getName(), e);
        }
    }

    /** Fits a stored value to a setter's parameter type (numbers between kinds, text from anything). */
    private static Object convert(Object value, Class<?> target) {
        // Anything becomes text here; the SDK throws when, say, a Long meets a String setter.
        if (target == String.class) return value == null ? null : value.toString();
        if (value == null) {
            if (!target.isPrimitive()) return null;
            value = (target == boolean.class) ? Boolean.FALSE : (Object) 0;
        }
        if (target == int.class || target == Integer.class) return toNumber(value).intValue();
        if (target == long.class || target == Long.class) return toNumber(value).longValue();
        if (target == double.class || target == Double.class) return toNumber(value).doubleValue();
        if (target == float.class || target == Float.class) return toNumber(value).floatValue();
        if (target == short.class || target == Short.class) return toNumber(value).shortValue();
        if (target == byte.class || target == Byte.class) return toNumber(value).byteValue();
        if (target == boolean.class || target == Boolean.class) {
            return (value instanceof Boolean) ? value : Boolean.parseBoolean(value.toString());
        }
        if (!target.isInstance(value) && value instanceof Map) return convertToCustomClass(value, target);
        return value;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) return (Number) value;
        return Double.parseDouble(value.toString());
    }
}

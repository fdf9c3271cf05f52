// Small replacement for the Icepick library (not served here): saves and restores @Icicle fields.
package icepick;

import android.os.Bundle;

import java.lang.reflect.Field;

/**
 * Saves the @Icicle fields of an object and of its superclasses into a Bundle, and restores
 * them from it. The key is the declaring class and field name, so fields of the same name in a
 * class and its superclass, or the owner's own entries, do not clash. The field types used are
 * String, int and boolean.
 */
public final class Icepick {

    private Icepick() {
    }

    public static void saveInstanceState(Object target, Bundle state) {
        try {
            for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Icicle.class)) {
                        field.setAccessible(true);
                        put(state, key(field), field, target);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A null state (first creation) leaves the fields as they are. */
    public static void restoreInstanceState(Object target, Bundle state) {
        if (state == null) {
            return;
        }
        try {
            for (Class<?> c = target.getClass(); isOwnClass(c); c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    String key = key(field);
                    if (field.isAnnotationPresent(Icicle.class) && state.containsKey(key)) {
                        field.setAccessible(true);
                        field.set(target, state.get(key));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void put(Bundle state, String key, Field field, Object target)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == int.class) {
            state.putInt(key, field.getInt(target));
        } else if (type == boolean.class) {
            state.putBoolean(key, field.getBoolean(target));
        } else if (type == String.class) {
            state.putString(key, (String) field.get(target));
        } else {
            throw new IllegalArgumentException("@Icicle field of unsupported type: " + field);
        }
    }

    private static String key(Field field) {
        return "icepick." + field.getDeclaringClass().getName() + "." + field.getName();
    }

    /** The framework's own classes hold no @Icicle fields, so the walk stops there. */
    private static boolean isOwnClass(Class<?> c) {
        if (c == null) {
            return false;
        }
        String name = c.getName();
        return !name.startsWith("android.") && !name.startsWith("java.");
    }
}

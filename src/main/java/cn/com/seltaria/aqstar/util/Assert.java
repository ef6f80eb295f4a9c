/*
 * Static argument checks that throw IllegalArgumentException with the caller's message when a
 * condition fails.
 */
package cn.com.seltaria.aqstar.util;

public abstract class Assert {

    public static void isTrue(boolean expression, String message) {
        if (!expression) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void isInstanceOf(Class<?> type, Object obj, String message) {
        // Class.isInstance is false for null, so a null obj also throws.
        if (!type.isInstance(obj)) {
            throw new IllegalArgumentException(message);
        }
    }
}

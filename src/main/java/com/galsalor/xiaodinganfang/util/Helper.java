/*
 * Reads a field's value by reflection, given either a class name or a Class object.
 * getDeclaredField finds only fields declared on that exact class, and setAccessible allows
 * private fields to be read.
 */
package com.galsalor.xiaodinganfang.util;

import java.lang.reflect.Field;

public class Helper {

    public static <T> T reflect(String className, Object obj, String fieldName) {
        try {
            // A class name that cannot be loaded prints the stack trace and returns null, just as
            // a missing field does.
            Class<?> clazz = Class.forName(className);
            return reflect(clazz, obj, fieldName);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @param clazz 反射的类
     * @param obj null表示静态
     * @param fieldName 字段名
     * @return 字段的值，失败时为null
     */
    public static <T> T reflect(Class<?> clazz, Object obj, String fieldName) {

        try {
            Field field = clazz.getDeclaredField(fieldName);
            field.setAccessible(true);
            // The cast to T is unchecked here, so a wrong T shows up as a ClassCastException where
            // the caller assigns the result.
            return (T) field.get(obj);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
            return null;
        }

    }
}

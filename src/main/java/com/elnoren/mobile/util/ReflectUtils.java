/*
 * Reflection helpers that find a declared method or field by name, searching the class and then
 * each superclass but never Object itself. Found members are used on an instance with access
 * checks turned off. invokeMethod prints any failure and returns null, so a null result may mean a
 * missing method, a failed call or a real null. setField and getField require the field to exist.
 */
package com.elnoren.mobile.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectUtils {

    /**
     * 从类及其父类中，获取声明的方法
     * 
     * @param cls
     * @param methodName
     * @param parameterTypes
     * @return
     */
    public static Method findMethod(Class<?> cls, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        // getDeclaredMethod finds private and protected methods too, but the parameter types must
        // match the declaration exactly.
        for (; cls != Object.class; cls = cls.getSuperclass()) {
            try {
                method = cls.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }
        return null;
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        // Searches from the target's runtime class, so methods declared in its superclasses are
        // reached as well.
        Method method = findMethod(target.getClass(), methodName, parameterTypes);
        if (method != null) {
            method.setAccessible(true);
            try {
                // An exception thrown by the called method arrives wrapped in
                // InvocationTargetException and is only printed, giving a null return.
                return method.invoke(target, args);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * 从包含属性的类中，获取声明的属性
     * 
     * @param cls
     * @param fieldName
     * @return
     */
    public static Field findField(Class<?> cls, String fieldName) {
        Field field = null;
        for (; cls != Object.class; cls = cls.getSuperclass()) {
            try {
                field = cls.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
            }
        }
        return null;
    }

    /**
     * 设置属性值
     * 
     * @param obj
     * @param fieldName
     * @param value
     */
    public static void setField(Object obj, String fieldName, Object value) {
        // The field must exist on the object's class or a superclass below Object; otherwise
        // findField returns null and setAccessible throws NullPointerException.
        Field field = findField(obj.getClass(), fieldName);
        field.setAccessible(true);
        try {
            field.set(obj, value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static Object getField(Object obj, String filedName) {
        Field field = findField(obj.getClass(), filedName);
        field.setAccessible(true);
        try {
            return field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}

package com.velrodex.easy.miaoxin.utils;

import java.lang.reflect.Method;

/**
 * Calls a method that its class does not make public, such as the camera capturer's stopCapture.
 */
public class PrivateUtil {

    /**
     * Invokes the no-argument method of that name, searching the object's class and its
     * superclasses.
     */
    public static Object invoke(Object obj, String methodName) throws Exception {
        Class<?> clazz = obj.getClass();
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(methodName);
                method.setAccessible(true);
                return method.invoke(obj);
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }
        throw new NoSuchMethodException(methodName);
    }
}

/*
 * Reads a camera's supported preview and picture sizes through reflection, looking up the two
 * Camera.Parameters methods once when the class loads. If either lookup fails, both methods are
 * set to null and both getters return null. A call that throws passes the original runtime
 * exception or error on unwrapped, and a checked cause is wrapped in a RuntimeException.
 */
package com.elnoren.mobile.note.util;

import android.hardware.Camera;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * 相机预览与拍照分辨率辅助类
 */
public class CameraSizeUtil {

    private static Method previewSizeMethod = null;
    private static Method pictureSizeMethod = null;
    static {
        initMethods();
    }

    private static void initMethods() {
        try {
            previewSizeMethod = Camera.Parameters.class.getMethod("getSupportedPreviewSizes");
            pictureSizeMethod = Camera.Parameters.class.getMethod("getSupportedPictureSizes");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // Both are cleared together, so a partial lookup never leaves just one of the getters
            // working.
            previewSizeMethod = pictureSizeMethod = null;
        }
    }

    public static List<Camera.Size> getPreviewSizes(Camera.Parameters parameters) {
        return invokeSizeMethod(parameters, previewSizeMethod);
    }

    public static List<Camera.Size> getPictureSizes(Camera.Parameters parameters) {
        return invokeSizeMethod(parameters, pictureSizeMethod);
    }

    private static List<Camera.Size> invokeSizeMethod(Camera.Parameters parameters, Method sizeMethod) {
        List<Camera.Size> sizeList = null;
        try {
            // The result is null when the method could not be found, and stays null on an
            // IllegalAccessException.
            sizeList = sizeMethod == null ? null : (List<Camera.Size>) sizeMethod.invoke(parameters);
        } catch (InvocationTargetException e) {
            // The reflection wrapper is removed, so callers see the same exception a direct call
            // would throw.
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            } else if (cause instanceof Error) {
                throw (Error) cause;
            } else {
                throw new RuntimeException(e);
            }
        } catch (IllegalAccessException e) {
        }
        return sizeList;
    }

}

/*
 * Resolves resource ids from their names at runtime by reflecting over the generated R inner
 * classes of whatever package the context reports. A single shared instance loads each R class
 * once, and each typed getter passes its class to one reflective field lookup. The class
 * references are static and shared across all callers, and a class that failed to load stays null.
 * Such a null makes every lookup of that kind throw, while a missing name only returns -1.
 */
package com.elnoren.mobile.downloadcenter.download;

import android.content.Context;
import android.util.Log;

public class ResourceIds {
    private static final String TAG = "Res";
    private static volatile ResourceIds instance;
    /**
     * Set only by the constructor; stays null when that package has no such R class.
     */
    private static Class<?> idClass = null;
    private static Class<?> drawableClass = null;
    private static Class<?> layoutClass = null;
    private static Class<?> animClass = null;
    private static Class<?> styleClass = null;
    private static Class<?> stringClass = null;
    private static Class<?> colorClass = null;
    private static Class<?> arrayClass = null;
    private Context context;

    private ResourceIds(Context context) {
        this.context = context;
        try {
            Log.d(TAG, this.context.getPackageName() + ".R$drawable");
            // Nested classes are loaded by their binary name, so the inner class is reached with a
            // dollar sign, for example a package named p gives p.R$drawable.
            drawableClass = Class.forName(this.context.getPackageName() + ".R$drawable");
        } catch (ClassNotFoundException e) {
            Log.d(TAG, e.getMessage());
        }
        try {
            layoutClass = Class.forName(this.context.getPackageName() + ".R$layout");
        } catch (ClassNotFoundException e2) {
            Log.d(TAG, e2.getMessage());
        }
        try {
            idClass = Class.forName(this.context.getPackageName() + ".R$id");
        } catch (ClassNotFoundException e3) {
            Log.d(TAG, e3.getMessage());
        }
        try {
            animClass = Class.forName(this.context.getPackageName() + ".R$anim");
        } catch (ClassNotFoundException e4) {
            Log.d(TAG, e4.getMessage());
        }
        try {
            styleClass = Class.forName(this.context.getPackageName() + ".R$style");
        } catch (ClassNotFoundException e5) {
            Log.d(TAG, e5.getMessage());
        }
        try {
            stringClass = Class.forName(this.context.getPackageName() + ".R$string");
        } catch (ClassNotFoundException e6) {
            Log.d(TAG, e6.getMessage());
        }
        try {
            colorClass = Class.forName(this.context.getPackageName() + ".R$color");
        } catch (ClassNotFoundException e7) {
            Log.d(TAG, e7.getMessage());
        }
        try {
            arrayClass = Class.forName(this.context.getPackageName() + ".R$array");
        } catch (ClassNotFoundException e8) {
            Log.d(TAG, e8.getMessage());
        }
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized ResourceIds getInstance(Context context) {
        int i = 0;
        // A constructor never yields null, so this body runs at most once; later calls return the
        // first instance and ignore the context they pass in.
        while (i < 3 && instance == null) {
            instance = new ResourceIds(context);
            i++;
        }
        return instance;
    }

    public int getAnimId(String name) {
        return findResourceId(animClass, name);
    }

    public int getId(String name) {
        return findResourceId(idClass, name);
    }

    public int getDrawable(String name) {
        return findResourceId(drawableClass, name);
    }

    public int getLayout(String name) {
        return findResourceId(layoutClass, name);
    }

    public int getStyle(String name) {
        return findResourceId(styleClass, name);
    }

    public int getString(String name) {
        return findResourceId(stringClass, name);
    }

    public int getColor(String name) {
        return findResourceId(colorClass, name);
    }

    public int getArray(String name) {
        return findResourceId(arrayClass, name);
    }

    // Looks up the static int field of the given R inner class by name; -1 if it cannot be read
    private int findResourceId(Class<?> clazz, String name) {
        if (clazz == null) {
            Log.d(TAG, "getRes(null," + name + ")");
            // A class that failed to load is reported by throwing rather than by -1, so callers
            // can tell it apart from a missing name.
            throw new IllegalArgumentException("ResClass is not initialized.");
        }
        try {
            // The object argument is ignored for a static field, so passing the name here has no
            // effect on the value read.
            return clazz.getField(name).getInt(name);
        } catch (Exception e) {
            Log.d(TAG, "getRes(" + clazz.getName() + ", " + name + ")");
            Log.d(TAG, "Error getting resource. Make sure you have copied all resources (res/) from SDK to your project. ");
            Log.d(TAG, e.getMessage());
            // For example, asking getLayout for a name that R$layout lacks makes getField throw,
            // which lands here and yields -1.
            return -1;
        }
    }
}

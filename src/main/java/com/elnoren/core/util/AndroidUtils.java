/*
 * Static helpers for Android apps: mapping a cursor row onto a new object through reflective
 * setters, walking up the view hierarchy, finding views cast to the caller's type, reading and
 * writing SharedPreferences values, and deleting a file tree. For the cursor mapping, getSetters
 * builds a table per class that maps a lowercase setter-name suffix to a ColumnSetter, which knows
 * the cursor getter to call. cursorToObject then invokes the setter for each requested column.
 * That table lives in a static cache, filled on the first request for a class and reused
 * afterwards.
 */
package com.elnoren.core.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;

/**
 * Android常用的工具类,提供抽象的、通用的支持<br>
 */
public class AndroidUtils {
    private static final String TAG = AndroidUtils.class.getSimpleName();

    /**
     * 用于将Cursor中的一行数据封装成一个对象，支持int、short、long、float、double、String、[B的类型,clazz必须有无参的构造函数，该方法<br>
     * 采用反射机制，并且将setter函数做了缓存处理<br>
     * 
     * @param clazz
     * @param cursor
     * @param columnNames
     */
    public static <T> T cursorToObject(Class<T> clazz, Cursor cursor,
            String[] columnNames) {
        Object ret = null;
        try {
            ret = clazz.newInstance();
        } catch(Exception e) {
            Log.e(TAG, null, e);
        }
        HashMap<String, ColumnSetter> setters = getSetters(clazz);
        for(String columnName : columnNames){
            // Column names are matched case-insensitively against the setter suffix. For example,
            // "USER_NAME" becomes "user_name", which matches only a setter named like
            // setUser_name, since underscores are kept.
            ColumnSetter setter = setters.get(columnName.toLowerCase(Locale.getDefault()));
            if(setter == null){
                // A requested column with no matching setter aborts the whole mapping instead of
                // being skipped.
                throw new IllegalAccessError("Can't find \"" + columnName
                        + "\"+ setter for " + clazz + ".");
            }
            try{
                // readColumn reads from the cursor's current row, so the caller must position the
                // cursor first. A failure on one column is logged and the remaining columns are
                // still processed.
                setter.method.invoke(ret, setter.readColumn(cursor, columnName));
            } catch(Exception e){
                Log.e(TAG, null, e);
            }
        }
        return (T)ret;
    }

    /**
     * Keyed by target class; each entry is built once by getSetters and then returned as is on
     * later calls.
     */
    private static HashMap<Class<?>, HashMap<String, ColumnSetter>> setterCache = new HashMap<Class<?>, HashMap<String, ColumnSetter>>();

    private static HashMap<String, ColumnSetter> getSetters(Class<?> clazz) {
        HashMap<String, ColumnSetter> ret = setterCache.get(clazz);
        if(ret != null) return ret;
        ret = new HashMap<String, ColumnSetter>();
        // getMethods returns public methods only, inherited ones included, so setters of
        // superclasses are mapped too.
        for(Method method : clazz.getMethods()){
            String methodName = method.getName();
            
            if(!methodName.startsWith("set")) continue;
            Class<?>[] params = method.getParameterTypes();
            if(params.length != 1){
                continue;
            }
            // For example, setAge becomes key "age". Overloads such as setId(int) and
            // setId(String) share the key "id", and whichever getMethods lists later replaces the
            // earlier one.
            String key = methodName.substring(3).toLowerCase(Locale.getDefault());
            ColumnSetter setter = ColumnSetter.createSetter(method, params[0]);
            if(setter != null){
                ret.put(key, setter);
            }
        }
        setterCache.put(clazz, ret);
        return ret;
    }

    /**
     * Pairs a setter Method with the cursor read that produces its argument; subclasses differ
     * only in which typed Cursor getter they call.
     */
    abstract static class ColumnSetter {
        Method method;

        ColumnSetter(Method method) {
            this.method = method;
        }

        abstract Object readColumn(Cursor cursor, String columnName);

        /**
         * 根据给定的类型签名，创建出一个setter对象
         * 
         * @param method
         * @param cls
         * @return
         */
        static ColumnSetter createSetter(Method method, Class<?> cls) {
            // Primitive parameter types are recognised by their Class names, and "[B" is the name
            // of byte[]. A boxed type such as Integer has the name "java.lang.Integer", matches
            // nothing, and yields null, so getSetters drops that setter.
            if("int".equals(cls.getName())){
                return new IntColumnSetter(method);
            } else if("java.lang.String".equals(cls.getName())){
                return new StringColumnSetter(method);
            } else if("float".equals(cls.getName())){
                return new FloatColumnSetter(method);
            } else if("short".equals(cls.getName())){
                return new ShortColumnReader(method);
            } else if("long".equals(cls.getName())){
                return new LongColumnReader(method);
            } else if("[B".equals(cls.getName())){
                return new BlobColumnReader(method);
            } else if("double".equals(cls.getName())){
                return new DoubleColumnReader(method);
            } else{
                return null;
            }
        }
    }

    /**
     * 根据当前View获得其父View
     * 
     * @param view
     * @return
     */
    public static View getParentView(View view) {
        return getAncestorView(view, 0);
    }

    /**
     * 获得指定当前View层次的父View, 为0代表其父View，-1代表其根View
     * 
     * @param view
     * @param deep
     * @return
     */
    public static View getAncestorView(View view, int deep) {
        if(deep < (-1)){
            throw new IllegalArgumentException("deep must be >= -1 ");
        }
        // 0 returns the direct parent and -1 returns the root view; larger values climb further
        // up.
        if(deep == 0){
            return (View)view.getParent();
        } else if(-1 == deep){
            return view.getRootView();
        } else{
            // Trace for deep 1: parent starts as the direct parent, the loop steps once to the
            // grandparent with i equal to 1, and returns it. The method returns null if the chain
            // ends or reaches a parent that is not a View first.
            int i = 1;
            ViewParent parent = view.getParent();
            while(parent != null && (parent = parent.getParent()) instanceof View){
                if(i++ == deep){
                    return (View)parent;
                }
            }
            return null;
        }
    }

    /**
     * 根据资源ID获得相应的View对象
     * 
     * @param parent
     *            父view对象
     * @param resId
     *            资源ID
     * @return
     */
    public static <T extends View> T findViewById(View parent, int resId) {
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        return (T)parent.findViewById(resId);
    }

    /**
     * 根据Activity和资源Id获得相应的View对象
     * 
     * @param activity
     * @param resId
     * @return
     */
    public static <T extends View> T findActivityViewById(Activity activity, int resId) {
        return (T)activity.findViewById(resId);
    }

    public static <T extends View> T findView(View parent, int resId) {
        return findViewById(parent, resId);
    }

    public static <T extends View> T findView(Activity activity, int resId) {
        return findActivityViewById(activity, resId);
    }

    /**
     * 保存数据到本地的preference文件中
     * @param context
     * @param preferenceFileName
     * @param key
     * @param value
     */
	public static void savePreference(Context context, String preferenceFileName, String key, Object value) {
		// The runtime class name is lowercased before comparison, so java.lang.Integer becomes
		// "java.lang.integer". A value of any type not listed below is not written, but commit
		// still runs.
		String type = value.getClass().getName().toLowerCase(Locale.getDefault());
		SharedPreferences prefs = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
    	SharedPreferences.Editor edit = prefs.edit();
    	if("java.lang.integer".equals(type)){
    		edit.putInt(key, (Integer)value);
    	} else if("java.lang.boolean".equals(type)){
    		edit.putBoolean(key, (Boolean)value);
    	} else if("java.lang.string".equals(type)){
    		edit.putString(key, (String)value);
    	} else if("java.lang.float".equals(type)){
    		edit.putFloat(key, (Float)value);
    	} else if("java.lang.long".equals(type)){
    		edit.putLong(key, (Long)value);
    	}
    	// commit writes to storage synchronously before returning.
    	edit.commit();
	}

	/**
	 * 将本地Preference中保存的数据以一个整数的形式读出
	 * @param context
	 * @param preferenceFileName
	 * @param key
	 * @return
	 */
	public static int getIntPreference(Context context, String preferenceFileName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		// Returns 0 both for a stored 0 and for a missing key.
		return prefs.contains(key)?prefs.getInt(key, 0): 0;
	}

	/**
	 * 将本地Preference中保存的数据以一个String形式读出
	 * @param context
	 * @param preferenceFileName
	 * @param key
	 * @return
	 */
	public static String getStringPreference(Context context,
			String preferenceFileName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		// A missing key yields the empty string rather than null.
		return prefs.getString(key, "");
	}

	/**
	 * 将本地Preference中保存的数据以一个boolean形式读出
	 * @param context
	 * @param preferenceFileName
	 * @param key
	 * @return
	 */
	public static boolean getBooleanPreference(Context context,
			String preferenceFileName, String key) {
		SharedPreferences prefs = context.getSharedPreferences(preferenceFileName, Context.MODE_PRIVATE);
		return prefs.getBoolean(key, false);
	}
	
	/**
	 * 递归删除文件或目录，存在时返回1，不存在时返回0
	 */
	public int deleteRecursive(File folder){
		int num = 0;
		if(folder.exists()){
			if(folder.isFile()){
				folder.delete();
			}else if(folder.isDirectory()){
				File[] files = folder.listFiles();
				// Children are removed first because File.delete fails on a directory that still
				// has entries.
				for(int i=0;i<files.length;i++){
					deleteRecursive(files[i]);
				}
				folder.delete();
			}
			// The result reports only that the path existed at the start, not whether each delete
			// succeeded.
			num = 1;
		}else {
        	System.out.println("file not exist:"+folder);  
        }
		return num;
	}
    
}

/*
 * Fills the View-typed fields of a view or activity by reflection, resolving ids by name through
 * ResourceHelper. For each field, the ViewInject value is tried first, then the field's own name
 * if that finds nothing. A field whose lookups both fail is set to null. Assignment errors are
 * printed and the loop continues.
 */
package com.elnoren.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.elnoren.core.ResourceHelper;
import com.elnoren.core.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewInjector {
	public static <T extends View> void injectViews(T v , Context context){
		// getFields returns only public fields, including inherited ones, so non-public fields are
		// never filled.
		Field[] fs = v.getClass().getFields();
		for (Field f : fs){
			if ( !View.class.isAssignableFrom(f.getType())){
				continue; //not a view field.
			}
			ViewInject ano = f.getAnnotation(ViewInject.class);
			View view = null;
			if (ano != null){
				view = AndroidUtils.findViewById(v, ResourceHelper.getResourceId(context, "id", ano.value()));
			}
			if (view == null){
				view = AndroidUtils.findViewById(v, ResourceHelper.getResourceId(context, "id", f.getName()));
			}
			try {
				// Runs even when view is null, so a field whose lookups all fail is overwritten
				// with null.
				f.set(v, view);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	public static <T extends View> void injectViews(Activity a){
		Field[] fs = a.getClass().getFields();
		for (Field f : fs){
			if ( !View.class.isAssignableFrom(f.getType())){
				continue; //not a view field.
			}
			ViewInject ano = f.getAnnotation(ViewInject.class);
			View view = null;
			if (ano != null){
				view = AndroidUtils.findActivityViewById(a, ResourceHelper.getResourceId(a, "id", ano.value()));
			}
			if (view == null){
				view = AndroidUtils.findActivityViewById(a, ResourceHelper.getResourceId(a, "id", f.getName()));
			}
			try {
				f.set(a, view);
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
}

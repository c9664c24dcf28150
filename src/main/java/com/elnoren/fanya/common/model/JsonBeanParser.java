/*
 * Maps JSON objects onto instances of a BaseGearBean subclass by copying same-named keys into the
 * bean's public fields of simple types. Reading starts at parseList or parseListField, which find
 * a "data" array. parseArray turns each element into a bean through parseBean. parseBean then
 * hands the raw object to the bean's setJsonData and parseJsonData hooks. buildParamNames produces
 * the comma-joined list of those same field names, optionally followed by the bean's URL
 * parameters.
 */
package com.elnoren.fanya.common.model;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonBeanParser<T extends BaseGearBean> {

	/**
	 * Only fields whose declared type is exactly one of these classes are listed by
	 * buildParamNames and filled by setFieldValue.
	 */
	private final static Class[] SUPPORTED_TYPES = new Class[] { int.class,
			Integer.class, long.class, Long.class, double.class, Double.class,
			float.class, Float.class, boolean.class, Boolean.class,
			String.class };
	private Class<T> beanClass;
	private Field[] fields;
	private T template;

	

	/**
	 * Field list is taken once from the public fields, and a template instance is created only so
	 * buildParamNames(true) can ask it for appendUrlParms.
	 */
	public JsonBeanParser(Class<T> beanClass) {
		this.beanClass = beanClass;
		this.fields = beanClass.getFields();
		try {
			this.template = beanClass.newInstance();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String buildParamNames() {
		return buildParamNames(false);
	}

	/**
	 * Joins the supported field names with commas and drops the trailing one. For int id, String
	 * name and a List field, the result is "id,name", plus the template's URL suffix when withUrl
	 * is set. Returns null when no field qualifies.
	 */
	public String buildParamNames(boolean withUrl) {
		StringBuilder builder = new StringBuilder();
		for (Field field : fields) {
			if (isSupportedType(field)) {
				builder.append(field.getName()).append(",");
			}
		}
		if (builder.length() == 0) {
			return null;
		}
		builder.deleteCharAt(builder.length() - 1);
		if (withUrl) {
			String url = template.appendUrlParms();
			if (url != null) {
				builder.append(url);
			}
		}
		return builder.toString();
	}

	public T parseFirst(JSONObject json) {
		List<T> list = parseList(json);
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	/**
	 * Expects the list under a "data" array key; a null object or a missing or non-array "data"
	 * yields null rather than an empty list.
	 */
	public ArrayList<T> parseList(JSONObject json) {
		if (json != null) {
			JSONArray dataArr = json.optJSONArray("data");
			if (dataArr != null) {
				return parseArray(dataArr);
			}
		}
		return null;
	}

	public ArrayList<T> parseArray(JSONArray arr) {
		ArrayList<T> list = new ArrayList<T>();
		if (arr != null && arr.length() > 0) {
			JSONObject json;
			for (int i = 0; i < arr.length(); i++) {
				try {
					json = arr.getJSONObject(i);
					T bean = parseBean(json);
					if (bean != null) {
						list.add(bean);
					}
					bean.setJsonData(json);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}
	
	/**
	 * Looks one level deeper: the object under fieldName must itself carry the "data" array.
	 */
	public ArrayList<T> parseListField(JSONObject json,String fieldName) {
		if (json != null) {
			JSONObject dataObj = json.optJSONObject(fieldName);
			if (dataObj != null) {
				return parseList(dataObj);
			}
		}
		return null;
	}
	
	public T parseField(JSONObject json,String fieldName) {
		if (json != null) {
			List<T> list = parseListField(json,fieldName);
			return list == null || list.isEmpty() ? null : list.get(0);
		}
		return null;
	}
	
	/**
	 * Creates a fresh bean per object, fills every public field, then runs the bean's own JSON
	 * hooks so a subclass can read keys with no matching field. Any exception is printed, and the
	 * bean is returned as far as it got, or null if instantiation failed.
	 */
	public T parseBean(JSONObject json) {
		if (json == null) {
			return null;
		}
		T bean = null;
		try {
			bean = beanClass.newInstance();
			for (Field field : fields) {
				setFieldValue(bean, field, json);
			}
			bean.setJsonData(json);
			bean.parseJsonData();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}

	private boolean isSupportedType(Field field) {
		Class clazz = field.getType();
		for (Class type : SUPPORTED_TYPES) {
			if (clazz == type) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Missing keys fall back to 0, false or the empty string through the opt methods. Floats are
	 * read as doubles and narrowed. Fields of other types keep their default value.
	 */
	private void setFieldValue(T bean, Field field, JSONObject json) {
		Class<?> clazz = field.getType();
		try {
			if (clazz == int.class || clazz == Integer.class) {
				field.set(bean, json.optInt(field.getName(), 0));
			} else if (clazz == float.class || clazz == Float.class) {
				field.set(bean,
						(float) json.optDouble(field.getName(), 0));
			} else if (clazz == long.class || clazz == Long.class) {
				field.set(bean, json.optLong(field.getName(), 0));
			} else if (clazz == double.class || clazz == Double.class) {
				field.set(bean, json.optDouble(field.getName(), 0));
			} else if (clazz == boolean.class || clazz == Boolean.class) {
				field.set(bean, json.optBoolean(field.getName()));
			} else if (clazz == String.class) {
				field.set(bean, json.optString(field.getName()));
			}
		} catch (IllegalArgumentException e) {
			// 不做任何处理，忽略属性即可
		} catch (IllegalAccessException e) {
			// 不做任何处理，忽略属性即可
		}
	}

}

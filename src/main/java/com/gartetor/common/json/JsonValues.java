/*
 * Static helpers that the Gson type adapters in this package call to write string lists and to
 * read scalars and string lists leniently. Each reader peeks the next token and consumes one whole
 * value. It returns null for JSON null or for a token kind it does not handle, skipping that
 * token. Numbers go through BigDecimal, so numeric and string tokens both parse. readString can
 * also turn nested objects and arrays into org.json text through the private, mutually recursive
 * readJsonObject and readJsonArray.
 */
package com.gartetor.common.json;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Json公共类，包括基本类型，常用的对象类型等
 */
public class JsonValues {
	
	/**
	 * A null collection is written as JSON null rather than an empty array, and each element, a
	 * null one included, becomes one array entry.
	 */
	public static void writeStringList(JsonWriter out, Collection<String> strings) throws IOException {
		if (strings == null) {
			out.nullValue();
		} else {
			out.beginArray();
			for (String s : strings) {
				out.value(s);
			}
			out.endArray();
		}
	}
	
	/**
	 * Turns any JSON value into a string. A number keeps integer form when it has no fractional
	 * digits, so 1E+3 gives "1000"; otherwise it goes through double, so 2.50 gives "2.5".
	 * Booleans become "true" or "false", and objects and arrays become their org.json text.
	 */
	public static String readString(JsonReader in) throws IOException{
		String value = null;
		JsonToken jt = in.peek();
		if (in.peek() == JsonToken.NULL) {
			in.nextNull();
		} else if (jt == JsonToken.STRING) {
			value = in.nextString();
		} else if (jt == JsonToken.NUMBER) {
			String numStr = in.nextString();
			BigDecimal decimal = new BigDecimal(numStr);
			// toPlainString expands exponents first, so the pattern check sees plain digits; "2.0"
			// keeps its scale, fails the check and comes back as "2.0".
			if(isDigits(decimal.toPlainString())){	//整数形式
				try {
					value = decimal.longValue() + "";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else{
				try {
					value = decimal.doubleValue() + "";
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if(jt == JsonToken.BOOLEAN){
			value = in.nextBoolean()+"";
		} else if(jt == JsonToken.BEGIN_OBJECT){
			JSONObject jobj = readJsonObject(in);
			if(jobj != null)
				value = jobj.toString();
		} else if(jt == JsonToken.BEGIN_ARRAY){
			JSONArray jarr = readJsonArray(in);
			if(jarr != null)
				value = jarr.toString();
		}else{
			// Any other token kind is skipped so the reader still moves past it, and null is
			// returned.
			in.skipValue();
		}
		return value; 
	}

	/**
	 * Rebuilds one JSON object as a JSONObject, recursing into nested objects and arrays. Members
	 * whose value is null are consumed but not stored, so {"a":null,"b":1} gives {"b":1}. Numbers
	 * follow the same integer-or-double rule as readString. On any exception the trace is printed
	 * and the entries read so far are returned, so the result is never null.
	 */
	private static JSONObject readJsonObject(JsonReader in) {
		final JSONObject jobj = new JSONObject();
		try{
			in.beginObject();
			while (in.hasNext()) {
				String key = in.nextName();
				JsonToken jt =  in.peek();
				if(jt == JsonToken.NULL){
					in.nextNull();
				}else if(jt == JsonToken.NUMBER){
					String value = in.nextString();
					BigDecimal decimal = new BigDecimal(value);
					if(isDigits(decimal.toPlainString())){	//整数形式
						try {
							jobj.put(key, decimal.longValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						try {
							jobj.put(key, decimal.doubleValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if(jt == JsonToken.STRING){
					jobj.put(key, in.nextString());
				}else if(jt == JsonToken.BOOLEAN){
					jobj.put(key, in.nextBoolean());
				}else if(jt == JsonToken.BEGIN_OBJECT){
					JSONObject tjobj = readJsonObject(in);
					if(tjobj != null)
						jobj.put(key, tjobj);
				}else if(jt == JsonToken.BEGIN_ARRAY){
					JSONArray tjarr = readJsonArray(in);
					if(tjarr != null)
						jobj.put(key, tjarr);
				}else{
					in.skipValue();
				}
			}
			// endObject consumes the closing brace, so the caller's reader continues at the next
			// value.
			in.endObject();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jobj;
	}

	/**
	 * Array counterpart of readJsonObject. Null elements are dropped, so [1,null,2] becomes [1,2]
	 * and later indices shift down. On failure the elements read so far are returned.
	 */
	private static JSONArray readJsonArray(JsonReader in) {
		final JSONArray jarr = new JSONArray();
		try{
			in.beginArray();
			while(in.hasNext()){
				JsonToken jt =  in.peek();
				if(jt == JsonToken.BEGIN_OBJECT){
					JSONObject tjobj = readJsonObject(in);
					if(tjobj != null)
						jarr.put(tjobj);
				}else if(jt == JsonToken.BEGIN_ARRAY){
					JSONArray tjarr = readJsonArray(in);
					if(tjarr != null)
						jarr.put(tjarr);
				}else if(jt == JsonToken.NULL){
					in.nextNull();
				}else if(jt == JsonToken.NUMBER){
					String value = in.nextString();
					BigDecimal decimal = new BigDecimal(value);
					if(isDigits(decimal.toPlainString())){	//整数形式
						try {
							jarr.put(decimal.longValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						try {
							jarr.put(decimal.doubleValue());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if(jt == JsonToken.STRING){
					jarr.put(in.nextString());
				}else if(jt == JsonToken.BOOLEAN){
					jarr.put(in.nextBoolean());
				}else{
					in.skipValue();
				}
			}
			in.endArray();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return jarr;
	}
	
	/**
	 * Accepts a number or a numeric string after trimming, so " 42 " gives 42, and intValue drops
	 * the fraction, so "3.9" gives 3. Blank strings and text that BigDecimal rejects give null,
	 * with the token already consumed.
	 */
	public static Number readInteger(JsonReader in) throws IOException{
		Integer value = null;
		JsonToken jt = in.peek();  
		if (jt == JsonToken.NULL) {
			in.nextNull();
		} else if (jt == JsonToken.STRING || jt == JsonToken.NUMBER) {
			try {
				String v = in.nextString();
				if (v != null && !v.trim().equals("")) {
					value = new BigDecimal(v.trim()).intValue();
				}
			} catch (Exception e) {
			}
		} else {
			in.skipValue();
		}
		return value;
	}
	
	/**
	 * Same rules as readInteger but with longValue, so values beyond int range such as 5000000000
	 * are kept whole.
	 */
	public static Number readLong(JsonReader in) throws IOException{
		Long value = null;
		JsonToken jt = in.peek();
		if (jt == JsonToken.NULL) {
			in.nextNull();
		} else if (jt == JsonToken.STRING || jt == JsonToken.NUMBER) {
			try {
				String v = in.nextString();
				if (v != null && !v.trim().equals("")) {
					value = new BigDecimal(v.trim()).longValue();
				}
			} catch (Exception e) {
			}
		} else {
			in.skipValue();
		}
		return value;
	}
	
	/**
	 * Booleans pass through unchanged. A nonblank string or number is true only for "true" in any
	 * case or exactly "1", so "yes", "0", 2 and "1.0" all give false, while a blank string gives
	 * null.
	 */
	public static Boolean readBoolean(JsonReader in) throws IOException{
		Boolean value = null;
		JsonToken jt = in.peek();
		if (jt == JsonToken.BOOLEAN) {
			value = in.nextBoolean();
		} else if(jt == JsonToken.NULL){
			in.nextNull();
		} else if(jt == JsonToken.STRING || jt == JsonToken.NUMBER){
			try {
				String v = in.nextString();
				if (v != null && !v.trim().equals("")) {
					if(v.trim().equalsIgnoreCase("true") || v.trim().equals("1")){
						value = true;
					} else {
						value = false;
					}
				}
			} catch (Exception e) {
			}
		}else {
			in.skipValue();
		}
		return value;
	}
	
	/**
	 * A numeric or string token is parsed via BigDecimal and then doubleValue, so "2.50" gives
	 * 2.5; blank or unparsable text gives null.
	 */
	public static Number readDouble(JsonReader in) throws IOException{
		Double value = null;
		JsonToken jt = in.peek();
		if (jt == JsonToken.NULL) {
			in.nextNull();
		} else if (jt == JsonToken.NUMBER || jt == JsonToken.STRING) {
			try {
				String v = in.nextString();
				if (v != null && !v.trim().equals("")) {
					value = new BigDecimal(v.trim()).doubleValue();
				}
			} catch (Exception e) {
			}
		} else {
			in.skipValue();
		}
		return value;
	}
	
	/**
	 * Same as readDouble but narrowed with floatValue, so 0.1 becomes the nearest float value.
	 */
	public static Number readFloat(JsonReader in) throws IOException{
		Float value = null;
		JsonToken jt = in.peek();
		if (jt == JsonToken.NULL) {
			in.nextNull();
		} else if (jt == JsonToken.NUMBER || jt == JsonToken.STRING) {
			try {
				String v = in.nextString();
				if (v != null && !v.trim().equals("")) {
					value = new BigDecimal(v.trim()).floatValue();
				}
			} catch (Exception e) {
			}
		} else {
			in.skipValue();
		}
		return value;
	}
	
	/**
	 * A real array keeps only its string elements, so ["a",1,"b"] gives [a, b]. A string token is
	 * itself parsed by gson as an array of strings, so "[\"x\"]" gives [x]. Any other token, JSON
	 * null included, is skipped and null is returned.
	 */
	public static ArrayList<String> readStringArrayList(JsonReader in, Gson gson) throws IOException{
		ArrayList<String> list = null;
		if(in.peek() == JsonToken.BEGIN_ARRAY){
			list = new ArrayList<String>();
			in.beginArray();
			while (in.hasNext()) {
				if(in.peek() == JsonToken.STRING){
					list.add(in.nextString());
				}else{
					in.skipValue();
				}
			}
			in.endArray();
		}else if(in.peek() == JsonToken.STRING){
			String result = in.nextString();
			// ArrayListStringToken carries the generic element type, which a plain class literal
			// cannot pass to Gson.
			Type type = new ArrayListStringToken().getType();
			list = gson.fromJson(result, type);
		}else{
			in.skipValue();
		}
		
		return list;
	}
	
	/**
	 * Same as readStringArrayList but builds a LinkedList, using LinkedListStringToken when the
	 * value arrives as string-encoded JSON.
	 */
	public static LinkedList<String> readStringLinkedList(JsonReader in, Gson gson) throws IOException{
		LinkedList<String> list = null;
		if(in.peek() == JsonToken.BEGIN_ARRAY){
			list = new LinkedList<String>();
			in.beginArray();
			while (in.hasNext()) {
				if(in.peek() == JsonToken.STRING){
					list.add(in.nextString());
				}else{
					in.skipValue();
				}
			}
			in.endArray();
		}else if(in.peek() == JsonToken.STRING){
			String result = in.nextString();
			Type type = new LinkedListStringToken().getType();
			list = gson.fromJson(result, type);
		}else{
			in.skipValue();
		}
		return list;
	}
	
	/**
	 * True for an optional minus sign followed only by digits, after trimming: "-12" matches,
	 * "1.0" and "1E3" do not, and null or blank gives false.
	 */
	private static boolean isDigits(String strNum){
		if(strNum == null || strNum.trim().equals(""))
			return false;
		Pattern pattern = Pattern.compile("-?[0-9]+");
		Matcher isNum = pattern.matcher(strNum.trim());
		return isNum.matches();
	}
}

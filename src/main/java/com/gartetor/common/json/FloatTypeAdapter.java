/*
 * Gson adapter for Float fields: write emits the Number as given, while read goes through
 * JsonValues.readFloat, so "1.5" and 1.5 both become 1.5f.
 */
package com.gartetor.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 将json格式的数据和float同时支持的类，继承TypeAdapter
 */
public class FloatTypeAdapter extends TypeAdapter {

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeFloat(out, (Number) value);
	}

	/**
	 * 重写read方法，调用readFloat读取json流生成Float数据到java中
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readFloat(in);
	}
	
	/**
	 * 将Float数据写出到json流
	 * @param out json流
	 * @param f float数值
	 * @throws IOException
	 */
	public void writeFloat(JsonWriter out, Number f) throws IOException {
		out.value(f);
	}

	/**
	 * 从json流读取Float数据生成Number对象
	 * @param in json流
	 * @return 生成的Float对象
	 * @throws IOException
	 */
	public Number readFloat(JsonReader in) throws IOException {
		Number value = null;
		// Although declared to throw IOException, this catches every exception from
		// JsonValues.readFloat, prints it and returns null.
		try {
			value = JsonValues.readFloat(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}

/*
 * Gson adapter for Double fields: write passes the Number to JsonWriter unchanged, and read
 * delegates to JsonValues.readDouble, which parses numeric or string tokens through BigDecimal.
 */
package com.gartetor.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 对Json的读取和写入实现Double的类，继承TypeAdapter
 */
public class DoubleTypeAdapter extends TypeAdapter {

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeDouble(out, (Number) value);
	}

	/**
	 * 重写read方法，调用readDouble从json读取Double数据
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readDouble(in);
	}
	
	/**
	 * 写出Double数据到json中
	 * @param out json流
	 * @param d Double数值
	 * @throws IOException
	 */
	public void writeDouble(JsonWriter out, Number d) throws IOException {
		out.value(d);
	}

	/**
	 * 读取json流生成Number对象
	 * @param in json流
	 * @return 返回生成的Double数据
	 */
	public Number readDouble(JsonReader in) {
		Number value = null;
		// Failures are printed and yield null, so read does not propagate reader errors.
		try {
			value = JsonValues.readDouble(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}

/*
 * Gson adapter for Integer fields: write emits the Number as given, and read uses
 * JsonValues.readInteger, which drops fractions, so 3.9 or "3.9" reads as 3.
 */
package com.gartetor.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 实现Int从缓冲区读入或写出的转换，继承TypeAdapter
 */
public class IntegerTypeAdapter extends TypeAdapter {

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeInteger(out, (Number) value);
	}

	/**
	 * 重写read方法，调用readInteger从json读取Integer数据
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readInteger(in);
	}
	
	/**
	 * 写出Integer数据
	 * @param out json缓冲区
	 * @param integer Integer数据
	 * @throws IOException
	 */
	public void writeInteger(JsonWriter out, Number integer) throws IOException {
		out.value(integer);
	}

	/**
	 * 从json流获取Integer数据
	 * @param in json流
	 * @return 生成的Integer数据
	 * @throws IOException
	 */
	public Number readInteger(JsonReader in) throws IOException {
		Number value = null;
		// Every exception from the shared reader is printed and mapped to null, so this method
		// does not actually throw IOException.
		try {
			value = JsonValues.readInteger(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}

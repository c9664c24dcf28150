package com.gartetor.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 从缓冲区读取和写入Long类的类，继承TypeAdapter
 */
public class LongTypeAdapter extends TypeAdapter {
	
	/**
	 * Any Number is written through unchanged. A value that is not a Number fails at the cast.
	 */
	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeLong(out, (Number) value);
	}

	/**
	 * 重写read方法，调用readLong方法读取json数据生成Long对象
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readLong(in);
	}
	
	/**
	 * 写出Long数据到json流
	 * @param out json流
	 * @param l Long类数据
	 * @throws IOException
	 */
	public void writeLong(JsonWriter out, Number l) throws IOException {
		out.value(l);
	}

	/**
	 * 从json缓冲区读出数据并转换为Java对象
	 * @param in json流
	 * @return 生成的Long对象
	 * @throws IOException
	 */
	public Number readLong(JsonReader in) throws IOException {
		Number value = null;
		try {
			value = JsonValues.readLong(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}

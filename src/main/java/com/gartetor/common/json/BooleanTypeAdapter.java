/*
 * Gson adapter mapping a Boolean field to JSON: writing emits the value directly, and reading
 * delegates to JsonValues.readBoolean, which also accepts strings and numbers such as "TRUE" or 1.
 */
package com.gartetor.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * 实现Json读取和写入Boolean的类，实现Gson的TypeAdapter
 */
public class BooleanTypeAdapter extends TypeAdapter {

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeBoolean(out, (Boolean) value);
	}

	/**
	 * 重写read方法，调用readBoolean从json读取Boolean数据
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readBoolean(in);
	}
	
	/**
	 * 写出boolean数据到json中
	 * @param out json缓冲区
	 * @param bool 需要生成json的Boolean数据
	 * @throws IOException
	 */
	public void writeBoolean(JsonWriter out, Boolean bool) throws IOException {
		out.value(bool);
	}

	/**
	 * 从缓冲区读出Boolean数据，生成java中的Boolean对象
	 * @param in json缓冲区
	 * @return 生成的Boolean对象
	 */
	public Boolean readBoolean(JsonReader in) {
		Boolean value = null;
		// Any exception from the shared reader, including an IOException from peek, is printed and
		// becomes a null result instead of propagating to Gson.
		try {
			value = JsonValues.readBoolean(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}

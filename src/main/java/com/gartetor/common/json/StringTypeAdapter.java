package com.gartetor.common.json;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Json转换为String类型工具类
 */
public class StringTypeAdapter extends TypeAdapter {

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		// A null string is written as JSON null.
		writeString(out, (String) value);
	}

	/**
	 * 重写read方法，使TypeAdapter可以实现个性化化的Json转java操作，调用readString方法实现
	 * @param in json流对象
	 * @return 返回生成的Java对象
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readString(in);
	}

	/**
	 * 实现Json的写入
	 * @param out json对象
	 * @param s 需要转换为Json对象的字符串
	 * @throws IOException
	 */
	public void writeString(JsonWriter out, String s) throws IOException {
		out.value(s);
	}

	/**
	 * 实现Json的读出
	 * @param in 输入流
	 * @return 返回读出的字符串
	 * @throws IOException
	 */
	public String readString(JsonReader in) throws IOException {
		String value = null;
		try {
			value = JsonValues.readString(in);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}

}

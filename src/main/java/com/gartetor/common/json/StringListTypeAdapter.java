/*
 * Gson adapter for string collections that reads them into an ArrayList. Write delegates to
 * JsonValues.writeStringList, which emits null for a null collection. Read delegates to
 * JsonValues.readStringArrayList, which keeps only string elements or parses a string holding a
 * JSON array.
 */
package com.gartetor.common.json;

import com.gartetor.common.JsonParser;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

/**
 * 实现读取和写出json中List字符串的类，继承自TypeAdapter
 */
public class StringListTypeAdapter extends TypeAdapter {
	/**
	 * Set from JsonParser.getGson() on the first read and reused afterwards; write does not need
	 * it.
	 */
	private Gson gson;

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeStrings(out, (Collection<String>)value);
	}

	/**
	 * 重写read方法，调用readStrings方法读取json数据生成Collection对象
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readStrings(in);
	}
	
	/**
	 * 写出Collection对象的字符到json的缓冲区，写到json文件
	 * @param out 缓冲区
	 * @param strings 需要写入的Collection数据
	 * @throws IOException
	 */
	public void writeStrings(JsonWriter out, Collection<String> strings) throws IOException {
		JsonValues.writeStringList(out, strings);
	}

	/**
	 * 从缓冲区读入json文件数据并解析成字符串的Collection
	 * @param in json缓冲区
	 * @return Collection对象
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public Collection<String> readStrings(JsonReader in) throws IOException {
		ArrayList<String> list = null;
		if (gson == null) {
			gson = JsonParser.getGson();
		}
		try {
			// Any exception is printed and the method returns null.
			list = JsonValues.readStringArrayList(in, gson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}

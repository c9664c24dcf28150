/*
 * Gson adapter for string collections that reads them into a LinkedList. Write hands the
 * collection to JsonValues.writeStringList, and read hands the reader plus a Gson instance to
 * JsonValues.readStringLinkedList. The Gson instance is needed only when the list arrives as a
 * JSON string holding an array.
 */
package com.gartetor.common.json;

import com.gartetor.common.JsonParser;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Collection;
import java.util.LinkedList;

/**
 * 实现Json中String的Collection读取和写出的类,继承TypeAdapter
 */
public class LinkedListTypeAdapter extends TypeAdapter {

	/**
	 * Filled lazily from JsonParser.getGson() on the first read, then reused by this adapter
	 * instance.
	 */
	private Gson gson;

	@Override
	public void write(JsonWriter out, Object value) throws IOException {
		writeStrings(out, (Collection<String>)value);
	}

	/**
	 * 重写父类的read方法，调用readStrings方法将json流中的字符串读取生成Java对象
	 */
	@Override
	public Object read(JsonReader in) throws IOException {
		return readStrings(in);
	}
	
	/**
	 * 写出字符串的Collection到json流中
	 * @param out json执行方法需要的流
	 * @param strings 需要生成json文件的字符Collection
	 * @throws IOException
	 */
	public void writeStrings(JsonWriter out, Collection<String> strings) throws IOException {
		JsonValues.writeStringList(out, strings);
	}

	/**
	 * 从json流获取Collection
	 * @param in json流
	 * @return 生成的Java中Collection对象
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public Collection<String> readStrings(JsonReader in) throws IOException {
		LinkedList<String> list = null;
		if (gson == null) {
			gson = JsonParser.getGson();
		}
		try {
			// Failures are printed and give null rather than an exception.
			list = JsonValues.readStringLinkedList(in, gson);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return list;
	}

}

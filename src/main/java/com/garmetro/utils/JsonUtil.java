/*
 * Wraps Gson to convert between JSON strings and objects, building a default Gson on each call.
 * When Gson throws, the stack trace is printed and null is returned.
 */
package com.garmetro.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

public class JsonUtil {
	public static Object fromJson(String json, Class clazz) {
		Object objResult = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			// The result is typed Object, so callers must cast it to clazz.
			objResult = gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objResult;
	}
	/**
	 * 
	 * @param obj
	 * @obj 必须对应一个实体型对象
	 * @return
	 */
	public static String toJson(Object obj) {
		String objResult = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			objResult = gson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return objResult;
	}

	/**
	 * Chosen at compile time over toJson(Object) when the argument's static type is a List.
	 */
	public static String toJson(List<?> list) {
		String json = null;
		try {
			GsonBuilder builder = new GsonBuilder();
			Gson gson = builder.create();
			json = gson.toJson(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}

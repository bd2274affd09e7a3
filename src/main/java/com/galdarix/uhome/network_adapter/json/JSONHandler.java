package com.galdarix.uhome.network_adapter.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Converts between the request/response maps of the cloud client and JSON text.
 */
public class JSONHandler {

	/**
	 * Nested Maps and Lists become JSON objects and arrays, and null values become JSON null.
	 */
	public static String mapToJsonStr(Map<String, Object> map) {
		return new JSONObject(map).toString();
	}

	/**
	 * Parses a JSON array of objects. Nested objects become Maps, nested arrays Lists, and JSON
	 * null becomes null.
	 */
	public static List<Map<String, Object>> getList(String jsonArrayStr) throws JSONException {
		JSONArray array = new JSONArray(jsonArrayStr);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < array.length(); i++) {
			list.add(getMap(array.getJSONObject(i)));
		}
		return list;
	}

	private static Map<String, Object> getMap(JSONObject object) throws JSONException {
		Map<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, getValue(object.get(key)));
		}
		return map;
	}

	private static Object getValue(Object value) throws JSONException {
		if (value instanceof JSONObject) {
			return getMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(getValue(array.get(i)));
			}
			return list;
		}
		if (value == JSONObject.NULL) {
			return null;
		}
		return value;
	}
}

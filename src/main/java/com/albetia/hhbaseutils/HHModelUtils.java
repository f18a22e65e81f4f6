/*
 * Creates an instance of a caller-supplied class and fills it from JSON by matching keys to
 * declared field names through reflection. Each public method parses the text, optionally checks a
 * status code field, and passes the object or array under resultKey to fillModel or fillList.
 * Those two call each other for nested objects and lists. Every public method catches all
 * exceptions, logs them and returns null. Only fields declared on the class itself are filled, so
 * inherited fields keep their defaults.
 */
package com.albetia.hhbaseutils;

import com.albetia.hhbaseutils.imp.Ignore;
import com.albetia.hhbaseutils.imp.InstanceModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过反射把json数据按字段名填充到实体类中
 * <p>
 * 只解析String字段、ArrayList字段(json数组)和@InstanceModel标记的字段(嵌套对象)，
 * 静态字段和@Ignore标记的字段不参与解析。解析失败时返回null，不抛出异常
 */
public class HHModelUtils {
	private static final String TAG = "HHModelUtils";
	/** 默认的成功返回码 */
	private static final String SUCCESS_CODE = "100";

	/**
	 * 返回码为100时解析result对应的对象
	 * @param codeKey 返回码的名称
	 * @param resultKey 内容的名称
	 * @param c 实体类
	 * @param json 数据
	 * @param decode 是否对每个字符串进行base64解码
	 */
	public static <T> T getModel(String codeKey, String resultKey, Class<T> c, String json, boolean decode) {
		return getModel(codeKey, SUCCESS_CODE, resultKey, c, json, decode);
	}

	/**
	 * 返回码为successCode时解析result对应的对象
	 */
	public static <T> T getModel(String codeKey, String successCode, String resultKey, Class<T> c, String json,
			boolean decode) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// optString reads the code as text, so a numeric 100 in the JSON matches as well.
			if (!successCode.equals(jsonObject.optString(codeKey))) {
				return null;
			}
			// getJSONObject throws when resultKey is missing or not an object, and the catch below
			// turns that into null.
			return fillModel(c, jsonObject.getJSONObject(resultKey), decode);
		} catch (Exception e) {
			HHLog.i(TAG, "getModel==" + e);
			return null;
		}
	}

	/**
	 * 返回码为100时解析result对应的数组
	 */
	public static <T> List<T> getModelList(String codeKey, String resultKey, Class<T> c, String json, boolean decode) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (!SUCCESS_CODE.equals(jsonObject.optString(codeKey))) {
				return null;
			}
			return fillList(c, jsonObject.getJSONArray(resultKey), decode);
		} catch (Exception e) {
			HHLog.i(TAG, "getModelList==" + e);
			return null;
		}
	}

	/**
	 * 解析一个json对象(没有返回码)
	 */
	public static <T> T setModelValues(Class<T> c, String json, boolean decode) {
		try {
			return fillModel(c, new JSONObject(json), decode);
		} catch (Exception e) {
			HHLog.i(TAG, "setModelValues==" + e);
			return null;
		}
	}

	private static <T> T fillModel(Class<T> c, JSONObject jsonObject, boolean decode) throws Exception {
		// Needs an accessible no-argument constructor; otherwise the exception rises to the public
		// method, which returns null.
		T model = c.getDeclaredConstructor().newInstance();
		for (Field field : c.getDeclaredFields()) {
			String name = field.getName();
			if (Modifier.isStatic(field.getModifiers()) || field.isAnnotationPresent(Ignore.class)
					|| jsonObject.isNull(name)) {
				continue;
			}
			// Allows private fields to be set.
			field.setAccessible(true);
			Object value = jsonObject.get(name);
			if (field.isAnnotationPresent(InstanceModel.class)) {
				// A value of the wrong JSON type leaves the field untouched rather than failing.
				if (value instanceof JSONObject) {
					field.set(model, fillModel(field.getType(), (JSONObject) value, decode));
				}
			} else if (List.class.isAssignableFrom(field.getType())) {
				Type type = field.getGenericType();
				if (value instanceof JSONArray && type instanceof ParameterizedType) {
					// The element class is the first type argument; a wildcard or nested generic
					// fails this cast and the whole parse returns null.
					Class<?> itemClass = (Class<?>) ((ParameterizedType) type).getActualTypeArguments()[0];
					field.set(model, fillList(itemClass, (JSONArray) value, decode));
				}
			} else if (field.getType() == String.class) {
				field.set(model, getString(value, decode));
			}
		}
		return model;
	}

	@SuppressWarnings("unchecked")
	private static <T> ArrayList<T> fillList(Class<T> c, JSONArray array, boolean decode) throws Exception {
		ArrayList<T> list = new ArrayList<T>();
		for (int i = 0; i < array.length(); i++) {
			Object value = array.get(i);
			// String lists convert every entry, so [1, "a"] becomes ["1", "a"]; for other classes
			// only JSON objects are kept and other entries are skipped.
			if (c == String.class) {
				list.add((T) getString(value, decode));
			} else if (value instanceof JSONObject) {
				list.add(fillModel(c, (JSONObject) value, decode));
			}
		}
		return list;
	}

	private static String getString(Object value, boolean decode) {
		// Only real JSON strings are Base64-decoded; numbers and booleans go through
		// String.valueOf, so 5 becomes "5".
		if (decode && value instanceof String) {
			return HHEncryptUtils.decodeBase64((String) value);
		}
		return String.valueOf(value);
	}
}

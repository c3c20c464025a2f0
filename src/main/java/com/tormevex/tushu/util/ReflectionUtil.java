/*
 * Copies data between JSON objects, plain beans and HTTP parameters by reflecting over public
 * getters and setters. jsonToMap keeps a response's simple top-level values and turns the array
 * under a "datas" key into beans through jsonToBean, which matches setter names to JSON keys.
 * toNameValuePairs and toQueryString go the other way: they read every public getter of an object
 * and URL-encode its value as UTF-8. Errors are logged and the partial result is returned rather
 * than thrown.
 */
package com.tormevex.tushu.util;

import android.util.Log;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReflectionUtil {


	/**
	 * Only Long, Integer and String values are copied; doubles, booleans and nested objects are
	 * dropped. If jsonToBean throws for one element, the outer catch ends the whole loop and the
	 * map holds only the keys read so far.
	 */
	public static Map<String, Object> jsonToMap(Class clazz, JSONObject json) {
		Map<String,Object>  map = new HashMap();
		if(json==null) return map;
		try {
			Iterator<String> ite = json.keys();
			while (ite.hasNext()) {
				String key = ite.next();
				Object value = json.get(key);
				if (value instanceof Long) {
					map.put(key, value);
				} else if (value instanceof Integer) {
					map.put(key, value);
				} else if (value instanceof String) {
					map.put(key, value);
				}

				// The key matches case-insensitively but is stored as "datas". Elements that are
				// not JSON objects are skipped, so the list can be shorter than the array.
				if("datas".equalsIgnoreCase(key) && value instanceof JSONArray){
					JSONArray jsonArray = (JSONArray) value;
					List datas  = new ArrayList();
					for(int ai=0; ai<jsonArray.length(); ai++){
						Object element = jsonArray.get(ai);
						if(element instanceof JSONObject){
							Object bean = jsonToBean(clazz, (JSONObject) element);
							datas.add(bean);
						}
					}

					map.put("datas", datas);
				}

			}
		} catch (Exception e) {
			Log.w(e.getMessage(), e);
		}

		return map;
	}

	/**
	 * Fills a new clazz instance by calling each public setter whose derived property name is a
	 * non-null JSON key. A failing setter is skipped; the later setters are still applied.
	 */
	public static Object jsonToBean(Class clazz, JSONObject json) throws IllegalAccessException, InstantiationException {
		Object bean = clazz.newInstance();
		json.keys();

		Method[] methods = clazz.getMethods();
		try {

			for (Method method : methods) {
				String method_name = method.getName();
				if(method_name.startsWith("set")){

					// The property name is the setter name minus "set" with its first letter
					// lowered: setBookId reads the key "bookId".
					String next = method_name.substring(3,4).toLowerCase() + method_name.substring(4);

					// isNull is true for a missing key as well as an explicit JSON null, so absent
					// properties keep the bean's defaults.
					if(json.isNull(next)){
						continue ;
					}

					Object value = json.get(next);

					if(value==null)
						continue;

					Class<?>[] parameterTypes = method.getParameterTypes();
					if(parameterTypes==null || parameterTypes.length!=1)
						continue;

					// JSON numbers may arrive as Integer, Long or String, so they are normalised
					// through their text form to the setter's boxed type. A value the setter can't
					// take leaves only that property unset.
					try {
						// isAssignableFrom also holds for supertypes such as Number or Object, so
						// a setter taking one of those receives a parsed Long rather than the raw
						// value.
						if (parameterTypes[0].isAssignableFrom(Long.class)) {
							value = Long.parseLong(String.valueOf(value));
						} else if (parameterTypes[0].isAssignableFrom(Integer.class)) {
							value = Integer.parseInt(String.valueOf(value));
						}

						method.invoke(bean, value);
					} catch (Exception e) {
						Log.w("ReflectionUtil", e);
					}

				}
			}
		} catch (Exception e) {
			Log.w("ReflectionUtil", e);
		}

		return bean;
	}

	public static List<NameValuePair> toNameValuePairs(Object object){
		List<NameValuePair> l = new ArrayList<NameValuePair>();
		Method[] methods = object.getClass().getMethods();
		try {

			for (Method method : methods) {
				String method_name = method.getName();
				// getClass matches the prefix too; its Class result is skipped below, so no
				// "class" pair is added.
				if(method_name.startsWith("get")){

					String next = method_name.substring(3,4).toLowerCase() + method_name.substring(4);

					Object value = method.invoke(object);

					if(value==null){
						continue;
					}
					if(value instanceof Class){
						continue;
					}

					// Pair order follows getMethods, which returns methods in no defined order.
					l.add(new BasicNameValuePair(next, URLEncoder.encode(String.valueOf(value),"utf-8")));
				}
			}

		} catch (Exception e) {
			Log.w("ReflectionUtil", e);
		}
		return l;
	}

	public static String toQueryString(Object object){

		StringBuilder s = new StringBuilder("");
		Method[] methods = object.getClass().getMethods();
		try {

			for (Method method : methods) {
				String method_name = method.getName();
				if(method_name.startsWith("get")){

					String next = method_name.substring(3,4).toLowerCase() + method_name.substring(4);

					Object value = method.invoke(object);

					if(value==null){
						continue;
					}
					if(value instanceof Class){
						continue;
					}

					// Every pair ends in "&": a getter getName returning "a b" gives "name=a+b&",
					// so the result keeps a trailing separator. An object with no non-null getters
					// gives "".
					s.append(next).append("=").append(URLEncoder.encode(String.valueOf(value), "utf-8")).append("&");
				}
			}
		} catch (Exception e) {
			Log.w("ReflectionUtil", e);
		}
		return s.toString();
	}

}

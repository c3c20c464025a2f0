package com.tormevex.etool.util;

import com.tormevex.tushu.util.ReflectionUtil;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Beans from parsed JSON and form pairs from beans; the JSON rules are those of ReflectionUtil.
 */
public class BeanConverter extends ReflectionUtil {

    public static Map<String, Object> convert(Class clazz, JSONObject json) {
        return jsonToMap(clazz, json);
    }

    public static HashMap<String, Object> toBeanMap(Class clazz, JSONObject json) {
        // The result is a new HashMap copy, so changing it leaves the map returned by jsonToMap
        // untouched.
        return new HashMap<String, Object>(jsonToMap(clazz, json));
    }

    public static List<NameValuePair> convert(Object bean) {
        return toNameValuePairs(bean);
    }

    /**
     * A map as Gson parses it, whose numbers are all doubles; whole numbers are handed on as ints
     * when they fit, else as longs, so that long and int setters take them (an int widens to a
     * long setter, a long does not narrow to an int one).
     */
    public static Object toBean(Class clazz, Map map) {
        try {
            Map<String, Object> json = new HashMap<String, Object>();
            for (Object key : map.keySet()) {
                Object value = map.get(key);
                // Only whole doubles are converted. For example, 3.0 becomes Integer 3 and 5.0E9
                // becomes Long 5000000000, while 2.5 and NaN stay Double.
                if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
                    long whole = ((Double) value).longValue();
                    // A value that does not fit in an int fails the round trip. For example,
                    // 2147483648 casts to -2147483648, so it stays a Long.
                    value = whole == (int) whole ? (Object) Integer.valueOf((int) whole) : (Object) Long.valueOf(whole);
                }
                // Keys are turned into strings, and a null key becomes "null".
                json.put(String.valueOf(key), value);
            }
            return jsonToBean(clazz, new JSONObject(json));
        } catch (Exception e) {
            Logger.warn("bean conversion failed: " + e);
            return null;
        }
    }

    /**
     * The beans of the map's "datas" list; an empty list when it has none.
     */
    public static <T> List<T> toBeanList(Class<T> clazz, Map map) {
        List<T> beans = new ArrayList<T>();
        Object datas = map == null ? null : map.get("datas");
        if (datas instanceof List) {
            for (Object item : (List) datas) {
                if (item instanceof Map) {
                    // A failed conversion returns null, and that null is still added, so the list
                    // may hold null entries. Items that are not maps are skipped.
                    beans.add((T) toBean(clazz, (Map) item));
                }
            }
        }
        return beans;
    }

    public static <T> List<T> convertList(Class<T> clazz, Map map) {
        return toBeanList(clazz, map);
    }
}

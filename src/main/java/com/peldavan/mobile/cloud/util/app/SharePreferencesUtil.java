/*
 * Stores and reads app settings in one private SharedPreferences file named by SETTING, which
 * every method opens again on each call. The typed put methods write one key and commit it, and
 * the get methods return the stored value or the caller's default. Serializable objects, lists and
 * maps go through put and get. Those turn the value into Base64 text of its Java-serialized bytes
 * and store it as an ordinary string, so they share one key space with putStringValue and
 * getStringValue.
 */
package com.peldavan.mobile.cloud.util.app;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SharePreferencesUtil {
	/**
	 * Name of the single preferences file behind all methods; changing it leaves values written
	 * under the old name unreachable.
	 */
	private static final String SETTING = "peldavanDB";

	public static void putLongValue(Context context, String key, long value) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putLong(key, value);
		// commit blocks until the write is stored and returns whether it succeeded; that result is
		// ignored here and in the other writers.
		editor.commit();
	}

	public static void putIntValue(Context context, String key, int value) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	public static void putStringValue(Context context, String key, String value) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putString(key, value);
		editor.commit();
	}

	public static void putBooleanValue(Context context, String key, boolean value) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	public static long getLongValue(Context context, String key, long defaultvalue) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		// A key stored with another type makes getLong throw ClassCastException, which is not
		// caught here.
		return settings.getLong(key, defaultvalue);
	}

	public static int getIntValue(Context context, String key, int defaultvalue) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		return settings.getInt(key, defaultvalue);
	}

	public static boolean getBooleanValue(Context context, String key, boolean defaultvalue) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		return settings.getBoolean(key, defaultvalue);
	}

	public static String getStringValue(Context context, String key, String defaultvalue) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Context.MODE_PRIVATE);
		return settings.getString(key, defaultvalue);
	}

	/**
	 * Removes every key in the file, including the serialized objects, lists and maps.
	 */
	public static void clear(Context context) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}

	public static void remove(Context context, String key) {
		SharedPreferences settings = context.getSharedPreferences(SETTING, Activity.MODE_PRIVATE);
		Editor editor = settings.edit();
		editor.remove(key);
		editor.commit();
	}

	/**
	 * 将对象缓存到本地 写入对象
	 *
	 * @param context
	 * @param key
	 * @param object
	 * @param <T>
	 */
	public static <T extends Serializable> void putObject(Context context, String key, T object) {
		try {
			// Any failure, such as a non-serializable field inside the object, is printed and
			// dropped, so the caller cannot tell whether the value was written.
			put(context, key, object);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得缓存对象
	 *
	 * @param context
	 * @param key
	 * @param <T>
	 * @return
	 */

	public static <T extends Serializable> T getObject(Context context, String key) {
		T object = null;
		try {
			// The cast is to the erased bound Serializable, so a stored object of another concrete
			// type passes here and fails with ClassCastException only where the caller assigns it;
			// a missing key or any read error returns null.
			object = (T) get(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return object;
	}

	/**
	 * 保存List
	 *
	 * @param context
	 * @param key
	 * @param dataList
	 */
	public static void putList(Context context, String key, List<? extends Serializable> dataList) {
		try {
			put(context, key, dataList);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取存储List
	 *
	 * @param context
	 * @param key
	 * @param <E>
	 * @return
	 */
	public static <E extends Serializable> List<E> getList(Context context, String key) {
		List<E> dataList = null;
		try {
			// Erasure makes this a check against List only: a stored Map fails here and yields
			// null, while a list with other element types passes.
			dataList = (List<E>) get(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dataList;
	}

	/**
	 * 保存Map数据
	 *
	 * @param context
	 * @param key
	 * @param map
	 * @param <K>
	 * @param <V>
	 */
	public static <K extends Serializable, V extends Serializable> void putMap(Context context, String key, Map<K, V> map) {
		try {
			put(context, key, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取Map数据
	 *
	 * @param context
	 * @param key
	 * @param <K>
	 * @param <V>
	 * @return
	 */
	public static <K extends Serializable, V extends Serializable> Map<K, V> getMap(Context context, String key) {
		Map<K, V> map = null;
		try {
			map = (Map<K, V>) get(context, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;
	}

	private static void put(Context context, String key, Object object) throws IOException {
		// A null value returns early without touching storage, so an earlier value under the key
		// stays in place; remove clears it.
		if (object == null) {
			return;
		}

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream obs = new ObjectOutputStream(out);
		obs.writeObject(object);

		// Base64 turns the binary stream into text that a string preference can hold; DEFAULT
		// inserts line breaks, which decode accepts.
		String string = new String(Base64.encode(out.toByteArray(), Base64.DEFAULT));
		out.close();
		obs.close();

		SharePreferencesUtil.putStringValue(context, key, string);
	}

	private static Object get(Context context, String key) throws IOException, ClassNotFoundException {
		// An absent key and an empty string both read as "" and map to null.
		String string = SharePreferencesUtil.getStringValue(context, key, "");
		if (TextUtils.isEmpty(string)) {
			return null;
		} else {
			byte[] bytes = Base64.decode(string.getBytes(), Base64.DEFAULT);

			ByteArrayInputStream bais = new ByteArrayInputStream(bytes);

			ObjectInputStream ois = new ObjectInputStream(bais);

			// The stored class must still be loadable and compatible; otherwise this throws and
			// getObject, getList and getMap return null.
			Object object = ois.readObject();
			bais.close();
			ois.close();

			return object;
		}
	}


}

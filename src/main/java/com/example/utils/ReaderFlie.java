/*
 * Each public method loads a whole asset into a string with readAsset and hands it to one
 * JsonUtils method, returning null when the asset cannot be read. The five city methods all read
 * the same city file. Nothing is cached, so every call opens and reads the asset again.
 */
package com.example.utils;

import android.content.Context;

import com.example.model.AllCityAreaInfo;
import com.example.model.CollageInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 读取 assets 里的本地数据文件，交给 JsonUtils 解析：
 * allcity.json（省 - 市 - 区县，同 api/place.php flag=all 的返回格式）和 collage.json（省 - 学校）。
 */
public class ReaderFlie {

	/**
	 * Asset names relative to the assets folder, as passed to AssetManager.open.
	 */
	private static final String CITY_FILE = "allcity.json";
	private static final String COLLAGE_FILE = "collage.json";

	/** 全部省市区 */
	public static ArrayList<AllCityAreaInfo> readerAllCityInfo(Context context) {
		// A failed read is returned as null, so JsonUtils is only called with text that was
		// actually read.
		String data = readAsset(context, CITY_FILE);
		if (data == null) {
			return null;
		}
		return JsonUtils.jsonAllCityAreaInfo(data);
	}

	/** 某个市（如 "上海市"）下的区县，找不到时为 null */
	public static ArrayList<AllCityAreaInfo> readOneFileCityInfo(Context context, String city) {
		// The lookup by city name is done entirely inside JsonUtils on the full file text.
		String data = readAsset(context, CITY_FILE);
		if (data == null) {
			return null;
		}
		return JsonUtils.jsonOneCityAreaInfo(data, city);
	}

	/**
	 * Returns the id JsonUtils finds for a province name, or null when the asset cannot be read.
	 */
	public static String getAreaIdForOneFileProvince(Context context, String province) {
		String data = readAsset(context, CITY_FILE);
		if (data == null) {
			return null;
		}
		return JsonUtils.jsonAreaIdForOneFileProvince(data, province);
	}

	/**
	 * Same as the province lookup, but matched against a city name.
	 */
	public static String getAreaIdForOneFileCity(Context context, String city) {
		String data = readAsset(context, CITY_FILE);
		if (data == null) {
			return null;
		}
		return JsonUtils.jsonAreaIdForOneFileCity(data, city);
	}

	/**
	 * Same again, matched against a district or county name.
	 */
	public static String getAreaIdForOneFileArea(Context context, String area) {
		String data = readAsset(context, CITY_FILE);
		if (data == null) {
			return null;
		}
		return JsonUtils.jsonAreaIdForOneFileArea(data, area);
	}

	/** 学校列表（按省分组） */
	public static ArrayList<CollageInfo> readerCollageFile(Context context) {
		// The school list comes from its own asset file, separate from the city data.
		String data = readAsset(context, COLLAGE_FILE);
		if (data == null) {
			return null;
		}
		return JsonUtils.getAllCollage(data);
	}

	private static String readAsset(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Bytes are gathered in 4096-byte chunks and decoded as UTF-8 only once at the end, so
			// a multi-byte character split across two chunks still decodes correctly.
			byte[] buf = new byte[4096];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} finally {
			// The stream is closed on success and on failure, and an error while closing is
			// ignored.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}
}

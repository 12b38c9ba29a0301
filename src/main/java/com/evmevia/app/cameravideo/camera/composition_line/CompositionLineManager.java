/*
 * Loads the composition guides for each supported aspect ratio from JSON assets and serves them,
 * with localized names and tips, to the camera screens. initData must run before
 * getAllCompositionLine, which otherwise returns null. Each initData call parses every ratio file
 * into a list stored in ratioCompositionLineMap. Shared preferences record which guides'
 * description pictures have already been shown.
 */
package com.evmevia.app.cameravideo.camera.composition_line;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evmevia.app.GG;
import com.evmevia.app.camera.R;
import com.evmevia.app.defines.FilterDefine;
import com.evmevia.app.defines.NoticeDefine;
import com.evmevia.app.manager.BaseManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CompositionLineManager extends BaseManager {

	public static String TAG = "CompositionLineManager";

	/**
	 * Each ratio code joins the width and height digits and also forms the asset name: RATIO_16_9
	 * reads CompositionLine169.txt.
	 */
	public static final int RATIO_1_1 = 11;
	public static final int RATIO_4_3 = 43;
	public static final int RATIO_3_4 = 34;
	public static final int RATIO_16_9 = 169;
	public static final int RATIO_9_16 = 916;

	private HashMap<Integer, List<CompositionLineInfo>> ratioCompositionLineMap = new HashMap<>();

	private static CompositionLineManager instance;

	/**
	 * Created on the first call and then returned for the rest of the process.
	 */
	public static CompositionLineManager getInstance(){
		if(instance == null)
			instance = new CompositionLineManager();
		return instance;
	}

	private CompositionLineManager() {}

	/**
	 * A missing file is only logged and any read or parse failure only printed, so that ratio
	 * stays absent from the map. Otherwise the parsed list replaces any earlier one for the ratio.
	 */
	private void initCompositionLine(Context context, int ratio) {

		AssetManager assetManager = null;
		try {
			assetManager = context.getAssets();

			if (GG.assetManager.isAssetsFile("CompositionLine" + ratio + ".txt", ""))
			{
				InputStream is = assetManager.open("CompositionLine" + ratio + ".txt");

				if (is != null)
				{
					int len = is.available();
					byte[] buffer = new byte[len];
					is.read(buffer);
					is.close();
					// The whole file is read into one buffer and decoded as UTF-8, and Gson then
					// parses it as a JSON array of CompositionLineInfo.
					String json = new String (buffer, "utf8");

					//用TypeToken直接把Json反序列化成为需要的类型实例
					Gson gson = new Gson();

					List<CompositionLineInfo> compositionLine = gson.fromJson(json, new TypeToken<List<CompositionLineInfo>>(){}.getType());

					// Ids are positions in the file's list, so the first guide gets 0 whatever the
					// JSON holds.
					for (int i = 0; i < compositionLine.size(); i++)
					{
						compositionLine.get(i).id = i;
					}
					ratioCompositionLineMap.put(ratio, compositionLine);
				}
			}
			else
			{
				Log.e(TAG, "CompositionLine" + ratio + ".txt is Not Found!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void initData(Context context){
		initCompositionLine(context, RATIO_1_1);
		initCompositionLine(context, RATIO_4_3);
		initCompositionLine(context, RATIO_3_4);
		initCompositionLine(context, RATIO_16_9);
		initCompositionLine(context, RATIO_9_16);
	}


	/**
	 * Returns the stored list itself, so a caller's changes show up for later callers; null when
	 * the ratio was never loaded.
	 */
	public List<CompositionLineInfo> getAllCompositionLine(int ratio) {
		return ratioCompositionLineMap.containsKey(ratio) ? ratioCompositionLineMap.get(ratio) : null;
	}

	/**
	 * The app_i18n string resource picks the language: the ZH value gives simplified Chinese, HK
	 * or TW gives traditional, and anything else gives English. A null info gives an empty string;
	 * a field absent from the JSON gives null.
	 */
	public String getTips(CompositionLineInfo compositionLineInfo){
		String tips = "";
		if (compositionLineInfo != null) {
			String i18n = GG.main_app.getString(R.string.app_i18n);
			if (i18n.equalsIgnoreCase(FilterDefine.APP_I18N_ZH))
				tips = compositionLineInfo.tips_chs;
			else if (i18n.equalsIgnoreCase(FilterDefine.APP_I18N_HK) || i18n.equalsIgnoreCase(FilterDefine.APP_I18N_TW))
				tips = compositionLineInfo.tips_cht;
			else
				tips = compositionLineInfo.tips_en;
		}
		return tips;
	}

	/**
	 * Same language choice as getTips, applied to the name fields.
	 */
	public String getName(CompositionLineInfo compositionLineInfo){
		String name = "";
		if (compositionLineInfo != null) {
			String i18n = GG.main_app.getString(R.string.app_i18n);
			if (i18n.equalsIgnoreCase(FilterDefine.APP_I18N_ZH))
				name = compositionLineInfo.name_chs;
			else if (i18n.equalsIgnoreCase(FilterDefine.APP_I18N_HK) || i18n.equalsIgnoreCase(FilterDefine.APP_I18N_TW))
				name = compositionLineInfo.name_cht;
			else
				name = compositionLineInfo.name_en;
		}
		return name;
	}

	/**
	 * 判断该构图辅助线的描述图片是否已经显示过
	 * @param name 构图辅助线name
	 * @return 已保存过该name时返回true
	 */
	public boolean isShowedLineDescPic(String name) {
		boolean showed = false;
		Set<String> names = GG.sharedPreferenceMgr.getStringSet(NoticeDefine.NOTICE_SHOW_DESC_LINE_PIC_FRIST_LOCAL_KEY, null);
		// No stored set yet means no picture has been shown.
		if (names == null)
			showed = false;
		else
			showed = names.contains(name);
		return showed;
	}

	/**
	 * Adds the name to the stored set, creating the set when none exists, then writes it back and
	 * commits; saving a name twice leaves the set unchanged.
	 */
	public void saveShowedLineDescPicState(String name) {
		Set<String> names = GG.sharedPreferenceMgr.getStringSet(NoticeDefine.NOTICE_SHOW_DESC_LINE_PIC_FRIST_LOCAL_KEY, null);
		if (names == null)
			names = new HashSet<String>();
		names.add(name);
		GG.sharedPreferenceMgr.putStringSet(NoticeDefine.NOTICE_SHOW_DESC_LINE_PIC_FRIST_LOCAL_KEY, names);
		GG.sharedPreferenceMgr.commit();
	}


	@Override
	public void clearData() {}
}

/*
 * Singleton that supplies a background Drawable for the music or secretary app and passes
 * theme-change broadcasts on to one listener. create must run before getAppBackground or destroy,
 * since both use the Context it stores, and destroy unregisters the receiver that create
 * registered. getAppBackground decodes an image already present at a temp path. If that image is
 * absent and no v3 record file exists, it first copies the image out of the system default theme
 * package to that path. Otherwise it returns null.
 */
package com.obtatec.theme.export;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class ThemeAppBgReader {
	private static final String APPLY_THEME_ACTION = "com.obtatec.intent.action.theme.change";
	private static final String V2_CATEGORY = "com.obtatec.intent.category.theme.V2";
	private static final String V3_CATEGORY = "com.obtatec.intent.category.theme.V3";
	private static final String SYS_DEFALT_THEME = "/system/app/GN_Graf.gnz";
	private static final String MUSIC_BG_GNZ_PAHT = "other/app/music_bg.png";
	private static final String SECRETARY_BG_GNZ_PATH = "other/app/secretary_bg.png";
	private static final String MUSIC_BG_PATH = "data/misc/gionee/theme/Temp/music_bg.png";
	private static final String SECRETARY_BG_PATH = "data/misc/gionee/theme/Temp/secretary_bg.png";

	private static final String V3_RECORD_FILE_PATH = "data/misc/gionee/theme/v3/data.properties";
	
	private Context mContext; 
	private IThemeChangeListener mThemeChangeListener;
	
	/**
	 * Each matching broadcast calls the listener; while no listener is set, broadcasts are
	 * ignored.
	 */
	private BroadcastReceiver mThemeChangeReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (mThemeChangeListener != null) {
				mThemeChangeListener.themeChange();
			}
		}
	};
	
	public static enum App {
		MUSIC,
		SECRETARY
	}

	public interface IThemeChangeListener {
		public void themeChange();
	}

	/**
	 * Holder idiom: the instance is built on the first getInstance call, and JVM class
	 * initialization makes sure only one is made.
	 */
	private static class ThemeAppBgReaderHolder {
		static ThemeAppBgReader sInstance = new ThemeAppBgReader();
	}

	private ThemeAppBgReader(){
		
	}
	
	public static ThemeAppBgReader getInstance(){
		return ThemeAppBgReaderHolder.sInstance;
	}
	
	/**
	 * The filter matches the action with either category or with none. Calling create again
	 * without destroy registers the same receiver a second time.
	 */
	public void create(Context context){
		mContext = context;
		IntentFilter filter = new IntentFilter(APPLY_THEME_ACTION);
		filter.addCategory(V2_CATEGORY);
		filter.addCategory(V3_CATEGORY);
		mContext.registerReceiver(mThemeChangeReceiver, filter);
	}
	
	public void destroy(){
		mContext.unregisterReceiver(mThemeChangeReceiver);
	}
	
	public void setThemeChangeListener(IThemeChangeListener themeChangeListener){
		mThemeChangeListener = themeChangeListener;
	}
	
	public Drawable getAppBackground(App app){
        String gnzPicPath = null;
		String entryPicPath = null;
		switch(app){
		case MUSIC:
			gnzPicPath = MUSIC_BG_GNZ_PAHT;
			entryPicPath = MUSIC_BG_PATH;
			break;
		case SECRETARY:
			gnzPicPath = SECRETARY_BG_GNZ_PATH;
			entryPicPath = SECRETARY_BG_PATH;
			break;
		default:
			break;
		}
		
		// For MUSIC the decode path is the music_bg.png under the temp directory, and the zip
		// entry other/app/music_bg.png supplies it on extraction.
		File file = new File(entryPicPath);

		if (file.exists()) {
			return new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeFile(entryPicPath));
		} else {
			Properties propertie = getThemeProperties();
			// A v3 record file that exists gives non-null Properties, so nothing is extracted and
			// null is returned.
			if (propertie == null) { // 无主题
				// extract the picture from the system default theme package
				ApplyThemeUtil applyThemeUtil = new ApplyThemeUtil(SYS_DEFALT_THEME);
				applyThemeUtil.setFileToPath(mContext,
						gnzPicPath, entryPicPath, true);
				return new BitmapDrawable(mContext.getResources(), BitmapFactory.decodeFile(entryPicPath));
			} else {
				return null;
			}
		}


	}
		
	/**
	 * Returns null if the record file is missing or cannot be opened. If loading fails after the
	 * file opens, an empty Properties is still returned, which callers read as a theme being
	 * present.
	 */
	private Properties getThemeProperties() {
		File file = new File(V3_RECORD_FILE_PATH);
		if (!file.exists()) {
			return null;
		}

		FileInputStream fis = null;
		Properties propertys = null;
		try {
			fis = new FileInputStream(file);
			propertys = new Properties();
			propertys.load(fis);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return propertys;
	}	
	
}

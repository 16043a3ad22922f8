/*
 * Saves and reads small string settings in one private SharedPreferences file named by
 * SHAREPREFERENCE. Every getter opens that file and returns the stored string, or a fixed default
 * when the key has never been written. Every setter writes one key with commit(), which blocks
 * until the write finishes, so the next getter sees the value at once. Each getter and setter pair
 * writes its key as an inline literal, so both must keep the same string.
 */
package allelin.kmall.fromabc.job.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppSharedPreference {

	/**
	 * Name of the preferences file that every method here uses; if it changes, every getter falls
	 * back to its default for values saved under the old name.
	 */
	public static final String SHAREPREFERENCE = "ABC_SHAREPREFERENCE";

	public static void setImagePath(Context context, String path) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor shPrefeditor = shPref.edit();
		
		shPrefeditor.putString("FreeboardPublishImagePath", path);
		shPrefeditor.commit();
	}

	public static String getImagePath(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		// Returns "/" when no path has been saved.
		return shPref.getString("FreeboardPublishImagePath", "/");
	}
	
	/**
	 * Defaults returned when keys are unset: the date default serves getLastChangedDate, and the
	 * number default serves both getMainNum and getPpcardMainNum.
	 */
	private static String DEFAULT_CHANGEDATE = "19991010";
	private static String DEFAULT_MAINNUM = "1";
	public static String getLastChangedDate(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		return shPref.getString("change_date", DEFAULT_CHANGEDATE);
	}
	public static String getMainNum(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		return shPref.getString("main_num", DEFAULT_MAINNUM);
	}
	public static void putMainNum(Context context, String num) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor shPrefeditor = shPref.edit();
		shPrefeditor.putString("main_num", num);
		shPrefeditor.commit();
	}
	public static String getIddMainNum(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		return shPref.getString("idd00700_main_num", "00300");
	}
	public static void putIddMainNum(Context context, String num) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor shPrefeditor = shPref.edit();
		shPrefeditor.putString("idd00700_main_num", num);
		shPrefeditor.commit();
	}
	public static String getPpcardMainNum(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		// Same default as getMainNum, but stored under its own key, so the two numbers change
		// independently.
		String xx = shPref.getString("ppcard_main_num", DEFAULT_MAINNUM);
		System.out.println("[AppShared:Get] ppcard_main_num : "+xx);
		return xx;
	}	
	public static void putPpcardMainNum(Context context, String num) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor shPrefeditor = shPref.edit();
		System.out.println("[AppShared:Put] ppcard_main_num : "+num);
		shPrefeditor.putString("ppcard_main_num", num);
		shPrefeditor.commit();
	}
	
	/**
	 * The getter is named getOfficedMainNum and its setter putOfficeMainNum; both use the key
	 * office_main_num, so the pair still matches.
	 */
	public static String getOfficedMainNum(Context context) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		return shPref.getString("office_main_num", "0212345678");
	}
	public static void putOfficeMainNum(Context context, String num) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor shPrefeditor = shPref.edit();
		shPrefeditor.putString("office_main_num", num);
		shPrefeditor.commit();
	}
	
	public static void putLastChangedDate(Context context, String last) {
		SharedPreferences shPref = context.getSharedPreferences(SHAREPREFERENCE, Context.MODE_PRIVATE);
		SharedPreferences.Editor shPrefeditor = shPref.edit();
		shPrefeditor.putString("change_date", last);
		shPrefeditor.commit();
	}
}

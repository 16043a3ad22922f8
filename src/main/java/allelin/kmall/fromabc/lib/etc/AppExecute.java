/*
 * Launches other installed apps and inspects which ones are present, using PackageManager. Listing
 * and the presence check both query activities matching ACTION_MAIN with CATEGORY_LAUNCHER, so a
 * package with no launcher entry is neither printed nor reported as installed. Each listed package
 * is resolved to a label and written both to logcat and through CZUtils.writeLog.
 */
package allelin.kmall.fromabc.lib.etc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.List;

public class AppExecute {
	public static void ExecuteOtherApp(Context context, String app_package){
		PackageManager pm = context.getPackageManager();
		Intent msg = pm.getLaunchIntentForPackage(app_package);
		
		context.startActivity(msg);
	}
	
	/**
	 * 설치된 app 들 출력.
	 */
	public static void PrintAllApps(Context context){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		for (ResolveInfo info : apps) {
			String app_name = GetAppNameByPackageName(context, info.activityInfo.packageName);

			Log.d("APP", info.activityInfo.packageName +":"+app_name);
			CZUtils.writeLog(info.activityInfo.packageName +":"+app_name);
		}
	}
	
	/**
	 * app 설치 유무를 판단.
	 */
	public static boolean isExistApp(Context context, String app_package){
		Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
		mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);

		List<ResolveInfo> apps = context.getPackageManager().queryIntentActivities(mainIntent, 0);
		for (ResolveInfo info : apps) {
			GetAppNameByPackageName(context, info.activityInfo.packageName);
			
			// Matching is exact string equality on the package name, and the first matching
			// launcher entry ends the scan.
			if(app_package.equals(info.activityInfo.packageName))
				return true;
		}
		
		return false;
	}
	
	/**
	 * app 이름 추출.
	 */
	public static String GetAppNameByPackageName(Context context, String pkg){ 
		try{ 
			// GET_UNINSTALLED_PACKAGES widens the lookup to packages whose data directory remains
			// after uninstall. Any failure, such as an unknown package or a label that is not a
			// String, returns "" instead of throwing.
			return (String)context.getPackageManager().getApplicationLabel(context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES)); 
		}
		catch (Exception e) { 
			return ""; 
		} 
	}
	
}

/*
 * Static helpers with no instance state, several of which read the private "KMALL"
 * SharedPreferences file under keys such as "nation", "phone_no", "language" and "widevine_id".
 * They cover nation and language code lookup, phone number cleanup and formatting, price
 * formatting with DecimalFormat, switching the app locale, installed-app and store checks, HTML
 * parsing across SDK levels, and device identifiers. Some methods build on others: getUUID
 * combines getAndroidID and getWIDEVINE, getPhoneNumberWithBar formats the result of
 * getPhoneNumber, and getUsimYN turns hasUSIM into a flag string.
 */
package allelin.kmall.util;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;

import allelin.kmall.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class AllelinUtil {

    /**
     * Returns the nation_list name whose nation_code entry equals code ignoring case, or "" when
     * none matches, so code "KR" matches an entry "kr". A null code never matches, because
     * equalsIgnoreCase(null) is false.
     */
    public static String getNationName(Context context, String code) {
        String lang = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE).getString("nation", "kr");

        ArrayList<Map<String, Object>> menuList = new ArrayList<>();

        String[] nation_list = context.getResources().getStringArray(R.array.nation_list);
        String[] nation_code = context.getResources().getStringArray(R.array.nation_code);

        // The loop covers every entry of nation_list. The two arrays must have matching order and
        // at least nation_list's length.
        for (int i = 0; i < nation_list.length; i++) {
            Map<String, Object> item = new HashMap<>();
            item.put("name", nation_list[i]);
            item.put("code", nation_code[i]);

            menuList.add(item);
        }

        // The first match wins, so a duplicated code resolves to its earlier entry.
        for (int i = 0; i < menuList.size(); i++) {
            if (menuList.get(i).get("code").toString().equalsIgnoreCase(code)) {
                return menuList.get(i).get("name").toString();
            }
        }

        return "";

    }


    //폰 번호 가져오기
    public static String getPhoneNumber(Context context) {
        // The SIM line number is preferred. "+82" becomes a leading 0 and hyphens are removed, so
        // "+821012345678" yields "01012345678". A SIM number that is not exactly 11 characters is
        // dropped in favour of the stored phone_no, which is cleaned the same way.
        String result = "";
        SharedPreferences sharedPreferences = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        String phone = "";
        // getLine1Number can throw a SecurityException when phone permission is missing, and a
        // null number fails at trim(). Either way the catch falls back to phone_no.
        try {
            phone = telephony.getLine1Number().trim();
            phone = phone.replace("+82", "0");
            phone = phone.replace("[+]", "");
            phone = phone.replaceAll("[-]", "");

            if(phone.length() != 11){
                phone = "";
            }

            // On this path the cleaned phone_no is returned whatever its length, unlike the catch
            // path below.
            if (phone.equalsIgnoreCase("")) {

                phone = sharedPreferences.getString("phone_no", "");
                phone = phone.trim();
                phone = phone.replace("+82", "0");
                phone = phone.replace("[+]", "");
                phone = phone.replaceAll("[-]", "");
            }

            result = phone;

        } catch (Exception e) {

            phone = sharedPreferences.getString("phone_no", "");
            phone = phone.trim();
            phone = phone.replace("+82", "0");
            phone = phone.replace("[+]", "");
            phone = phone.replaceAll("[-]", "");

            // Here a stored number of any other length leaves result as "".
            if(phone.length() == 11){
                result = phone;
            }
        }

        result = result.trim();
        return result;
    }

    public static String getPhoneNumberWithBar(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);
        String phone = "";
        try {
            // Formats the number as 3-4-rest, so "01012345678" gives "010-1234-5678". A number
            // shorter than 7 characters, including "", makes substring throw, and the method then
            // returns "".
            phone = getPhoneNumber(context).trim();
            phone = phone.substring(0, 3) + "-" + phone.substring(3, 7) + "-" + phone.substring(7);
        } catch (Exception e) {
            System.out.println(e.toString());
            phone = "";
        }
        return phone;
    }

    //폰 번호 포맷
    public static String parsePhoneNumber(String p) {
        // Same 3-4-rest split with no guard. If p is shorter than 7 characters a
        // StringIndexOutOfBoundsException reaches the caller, and if p is null a
        // NullPointerException does.
        String result = p.substring(0, 3) + "-" + p.substring(3, 7) + "-" + p.substring(7);
        return result;
    }

    // app version
    public static String getAppVersion(Context context) {
        String version = "";

        try {

            // Reads versionName from this app's own package info; a failed lookup leaves "".
            version = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }

        return version;
    }

    public static String getCurrencyFormatWithWon(String price){
        try {
            // Every non-digit is stripped, including any sign or decimal point, so "1,234.5"
            // becomes 12345 and prints as "￦12,345". Input with no digits fails to parse and gives
            // "￦0".
            price = price.replaceAll("\\D+","").replaceAll(",", "");
            double m = Double.parseDouble(price);
            // The pattern groups digits in thousands and prints at most two fraction digits,
            // dropping trailing zeros.
            DecimalFormat df = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));
            return "￦"+df.format(m);
        } catch (Exception e) {
            return "￦0";
        }
    }

    public static String getCurrencyFormatWithWon(int price){
        try {
            // 1500000 formats as "￦1,500,000". The int's decimal string always parses, so the
            // catch is not reached here.
            double m = Double.parseDouble(price+"");
            DecimalFormat df = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));
            return "￦"+df.format(m);
        } catch (Exception e) {
            return "￦0";
        }
    }

    public static String getCurrencyFormatWithCash(int price){
        try {
            // Same grouping with a " Cash" suffix, so 2500 gives "2,500 Cash".
            double m = Double.parseDouble(price+"");
            DecimalFormat df = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));
            return df.format(m) + " Cash";
        } catch (Exception e) {
            return "0" + " Cash";
        }
    }

    public static String getCurrencyFormat(String price){
        try {
            // Splitting on the literal dot keeps the fraction text untouched: "12345.678" gives
            // "12,345.678", and only the integer part, with its commas removed, is regrouped.
            // Non-numeric input, or a value that starts with a dot, fails to parse and returns
            // "0".
            String []free = price.split("[.]");
            double m = Double.parseDouble(free[0].replaceAll(",",""));
            DecimalFormat df = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));
            if(free.length > 1){
                return df.format(m)+"."+free[1];
            }else{
                return df.format(m);
            }
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getCurrencyFormat(int price){
        try {
            // Negative values keep their sign, so -1234 gives "-1,234".
            double m = (double)price;
            DecimalFormat df = new DecimalFormat("###,###,###.##", new DecimalFormatSymbols(new Locale("ko_KR")));
            return df.format(m);
        } catch (Exception e) {
            return "0";
        }
    }

    public static String getLanguage(String code){

        // Maps a nation code to a language code; unlisted codes give "". A null code throws
        // NullPointerException at the string switch. This variant maps "cn" to "ko", whereas
        // getLanguage2 maps it to "zh"; every other case is the same.
        String lang = "";

        switch(code){
            case "kr":
                lang = "ko";
                break;
            case "en":
            case "etc":
                lang = "en";
                break;
            case "vn":
                lang = "vi";
                break;
            case "kh":
                lang = "km";
                break;
            case "mn":
                lang = "mn";
                break;
            case "id":
            case "tp":
                lang = "in";
                break;
            case "ru":
            case "kz":
            case "kg":
                lang = "ru";
                break;
            case "cn":
                lang = "ko";
                break;
            case "uz":
                lang = "uz";
                break;
            case "bd":
                lang = "en";
                break;
            case "lk":
                lang = "lk";
                break;
            case "np":
                lang = "ne";
                break;
            case "mm":
                lang = "my";
                break;
            case "th":
                lang = "th";
                break;
            case "ng":
            case "gh":
                lang = "en";
                break;
            case "ph":
                lang = "ph";
                break;
            case "pk":
                lang = "en";
                break;
            case "us":
                lang = "en";
                break;
            case "za":
                lang = "en";
                break;
        }

        System.out.println("lang "+lang);

        return lang;
    }

    public static String getLanguage2(String code){

        // Same table as getLanguage except for "cn", which yields "zh" here.
        String lang = "";

        switch(code){
            case "kr":
                lang = "ko";
                break;
            case "en":
            case "etc":
                lang = "en";
                break;
            case "vn":
                lang = "vi";
                break;
            case "kh":
                lang = "km";
                break;
            case "mn":
                lang = "mn";
                break;
            case "id":
            case "tp":
                lang = "in";
                break;
            case "ru":
            case "kz":
            case "kg":
                lang = "ru";
                break;
            case "cn":
                lang = "zh";
                break;
            case "uz":
                lang = "uz";
                break;
            case "bd":
                lang = "en";
                break;
            case "lk":
                lang = "lk";
                break;
            case "np":
                lang = "ne";
                break;
            case "mm":
                lang = "my";
                break;
            case "th":
                lang = "th";
                break;
            case "ng":
            case "gh":
                lang = "en";
                break;
            case "ph":
                lang = "ph";
                break;
            case "pk":
                lang = "en";
                break;
            case "us":
                lang = "en";
                break;
            case "za":
                lang = "en";
                break;
        }

        System.out.println("lang "+lang);

        return lang;
    }

    // 언어 설정
    public static void setLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE);

        String lang = sharedPreferences.getString("language", "kr");
        System.out.println("language = " + lang);
        // The stored "language" value (default "kr") is mapped with the same table as
        // getLanguage2. A code that is not listed hits no case and is used unchanged as the locale
        // language.
        String language = sharedPreferences.getString("language", "kr");
        switch (language) {

            case "bd": case "gh": case "ng": case "pk": case "us":case "etc" :case "za":case "en":
                language = "en";
                break;
            case "kr":
                language = "ko";
                break;
            case "cn":
                language = "zh";
                break;
            case "kh":
                language = "km";
                break;
            case "mn":
                language = "mn";
                break;
            case "id": case "tp":
                language = "in";
                break;
            case "ru": case "kz": case "kg":
                language = "ru";
                break;
            case "vn":
                language = "vi";
                break;
            case "uz":
                language = "uz";
                break;
            case "lk":
                language = "lk";
                break;
            case "np":
                language = "ne";
                break;
            case "th":
                language = "th";
                break;
            case "ph":
                language = "ph";
                break;
            case "mm":
                language = "my";
        }

        System.out.println("language = " + language);

        // The locale becomes the JVM default and is written into this context's resources, so
        // strings loaded through these resources afterwards resolve against it.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config,context.getResources().getDisplayMetrics());
    }


    /**
     * Accepts whatever Double.parseDouble accepts, including surrounding whitespace, exponents
     * such as "1e3", and "NaN". A null argument throws NullPointerException, which is not caught
     * here.
     */
    public static boolean isNumeric(String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }



    // 설치되어있는 어플 확인
    public static boolean isExistApp(Context context, String packageName) {
        // Only packages that have a launcher activity are found, and package names are compared
        // ignoring case.
        Intent intent = new Intent(Intent.ACTION_MAIN, null);

        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> mApps = context.getPackageManager().queryIntentActivities(intent, 0);

        for (ResolveInfo info : mApps) {
            if (info.activityInfo.packageName.equalsIgnoreCase(packageName)) {
                return true;
            }
        }

        return false;
    }

    // 스토어 이동
    public static void goMarket(Context context, String packageName) {
        try {
            // The market: scheme opens a store app. When no activity handles it, the same details
            // page is opened as a web URL, and any exception from that fallback reaches the
            // caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String message){
        // The flags overload exists from API 24. FROM_HTML_MODE_LEGACY is the flag that
        // corresponds to the older single-argument behaviour.
        if (Build.VERSION.SDK_INT < 24)
            return Html.fromHtml(message);
        else
            return Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY);
    }

    // 현재 시간으로부터의 차이 구하기 (차이 값은 시간으로 반환됨.)
    public static int timeDiff(String time) {


        int diff = 0;

        // Returns whole hours from time until now, truncated toward zero, and time must match this
        // pattern. Now is formatted and reparsed so both sides lose their milliseconds, so
        // 10:00:00 today against a clock of 12:59:59.900 gives 2. A future time gives zero or a
        // negative count, and a parse failure returns 0.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();

        Date d1 = null;
        try {
            d1 = dateFormat.parse(time);
            Date d2 = dateFormat.parse(dateFormat.format(c1.getTime()));

            diff = (int) ((d2.getTime() - d1.getTime()) / (60 * 60 * 1000));

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return diff;
    }

    /**
     * Returns Android ID.
     */
    @SuppressLint("HardwareIds")
    public static String getAndroidID(Context context)
    {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Returns the Widevine device unique ID, or the one already stored in preferences.
     * Warning : Not all devices can support this API.
     */
    public static String getWIDEVINE(Context context) {
        final UUID WIDEVINE_UUID = new UUID(-0x121074568629b532L, -0x5c37d8232ae2de13L);
        // A non-empty stored widevine_id is returned directly. Otherwise the device unique ID is
        // read from a MediaDrm session for this scheme UUID and Base64-encoded, and trim removes
        // the newline that Base64.DEFAULT appends. Any failure, including a scheme the device does
        // not support, returns null.
        String wId = context.getSharedPreferences("KMALL", Context.MODE_PRIVATE).getString("widevine_id", "");
        if(wId.equals("") || wId == null){

            try {
                MediaDrm wvDrm = new MediaDrm(WIDEVINE_UUID);
                byte[] widevineId = wvDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                Log.d("getUUID", "wideVine before encode : "+Arrays.toString(widevineId));
                wId = Base64.encodeToString(widevineId, Base64.DEFAULT).trim();
                return wId;
            } catch (Exception e) {

                return null;
            }
        }else{
            return wId;
        }
    }

    public static String getUUID(Context context) {
        String result, tmpID;

        // getAndroidID () : Android ID 회신
        tmpID = getAndroidID(context);
        // Widevine Id.
        String widevineID = getWIDEVINE(context);

        // An empty or missing Android ID, or the listed fixed value, switches to the Widevine ID,
        // and the suffix records which source was used: ID "abc" gives "abc@AID". getWIDEVINE has
        // already run by this point, so its MediaDrm query happens even when the Android ID is
        // used, and if it failed the result is "null@WID".
        if (tmpID == null || tmpID.isEmpty() || tmpID.equals("9774d56d682e549c")) {
            tmpID = widevineID + "@WID";
        } else {
            tmpID = tmpID + "@AID";
        }

        result = tmpID;

        return result;
    }

    public static boolean hasUSIM(Context context){
        // 유심이 있는지 확인 (잘못된 유심도 있을 수 있으므로, 번호 리턴이 불가능할 시 중지)
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);


        String iNum = "";

        // Only an exception yields false, including the NullPointerException from trim() on a null
        // number. An empty number still counts as present.
        try {

            iNum = telephony.getLine1Number().trim();

        } catch (Exception localException) {

            return false;
        }

        if(iNum != null){
            return true;
        } else {
            return false;
        }
    }

    public static String getUsimYN(Context context){
        if(hasUSIM(context)){
            return "Y";
        } else {
            return "N";
        }
    }

}

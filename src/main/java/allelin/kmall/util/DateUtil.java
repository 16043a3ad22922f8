/*
 * Static date and time helpers built on SimpleDateFormat and Calendar, using the device's default
 * time zone and locale unless Locale.KOREA is given. There are no fields, so no formatter is
 * shared between calls or threads. Most methods read the current clock. The rest convert between
 * patterns, shift dates by days or minutes, or pad numbers into compact strings. Many outputs are
 * fixed-width digit strings such as yyyyMMddHHmmss, and the slicing in getToday depends on that
 * fixed width.
 */
package allelin.kmall.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static String dateFormat(String from_pattern, String to_pattern, String val){
        String result = "";

        try {

            // Parses val with from_pattern and re-renders it with to_pattern, so going from
            // "yyyyMMdd" to "yyyy-MM-dd" only inserts hyphens. Parsing is lenient by default, so a
            // month of 13 rolls into the following year, and any text left over after a successful
            // parse is ignored. Unparseable text returns "".
            SimpleDateFormat formatter = new SimpleDateFormat(to_pattern);
            Date d = new SimpleDateFormat(from_pattern).parse(val);
            result = formatter.format(d);

        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }

        return result;

    }

    public static String dateFormat(int f,String pattern){
        String result = "";

        try {
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd a hh:mm");
            new SimpleDateFormat("yyyy-MM-dd HH:mm");
        } catch (Exception e){

        }

        return result;

    }

    // 주석: 오늘 날짜 구하는 것
    public static String getToday(String pattern) {
        Calendar cal = Calendar.getInstance();
        java.util.Date date = cal.getTime();

        // The 14-digit stamp has fixed offsets: 0-4 year, 4-6 month, 6-8 day and 8-14 HHmmss. "T"
        // returns the six time digits and "YYYYMMDDT" reassembles all 14. An unlisted pattern
        // returns the full stamp, and a null pattern throws.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fromat = sdf.format(date);

        switch (pattern) {
            case "YYYYMMDD":
                fromat = fromat.substring(0, 8);
                break;
            case "YYYYMM":
                fromat = fromat.substring(0, 6);
                break;
            case "YYYY":
                fromat = fromat.substring(0, 4);
                break;
            case "MM":
                fromat = fromat.substring(4, 6);
                break;
            case "DD":
                fromat = fromat.substring(6, 8);
                break;
            case "T":
                fromat = fromat.substring(8, fromat.length());
                break;

            case "YYYY-MM-DD":
                fromat = fromat.substring(0, 4) + "-" + fromat.substring(4, 6) + "-" + fromat.substring(6, 8);
                break;
            case "YYYY-MM":
                fromat = fromat.substring(0, 4) + "-" + fromat.substring(4, 6);
                break;
            case "YYYYMMDDT":
                fromat = fromat.substring(0, 4) + fromat.substring(4, 6) + fromat.substring(6, 8) + fromat.substring(8, fromat.length());
                break;

        }

        return fromat;
    }

    // 주석: 오늘 날짜 구하는 것
    public static String getToday(int pattern) {
        Calendar cal = Calendar.getInstance();
        java.util.Date date = cal.getTime();

        // Integer codes select the same slices: 5 is yyyyMMdd, 6 is yyyyMM, 0 and 7 are yyyy, 1 is
        // MM, 2 is dd, 3 is HHmmss, 51 is yyyy-MM-dd and 123 is the full stamp. Any other value
        // also returns all 14 digits.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fromat = sdf.format(date);

        switch (pattern) {
            case 5:
                fromat = fromat.substring(0, 8);
                break;
            case 6:
                fromat = fromat.substring(0, 6);
                break;
            case 0:
                fromat = fromat.substring(0, 4);
                break;
            case 1:
                fromat = fromat.substring(4, 6);
                break;
            case 2:
                fromat = fromat.substring(6, 8);
                break;
            case 3:
                fromat = fromat.substring(8, fromat.length());
                break;
            case 7:
                fromat = fromat.substring(0, 4);
                break;
            case 51:
                fromat = fromat.substring(0, 4) + "-" + fromat.substring(4, 6) + "-" + fromat.substring(6, 8);
                break;
            case 123:
                fromat = fromat.substring(0, 4) + fromat.substring(4, 6) + fromat.substring(6, 8) + fromat.substring(8, fromat.length());
                break;
        }

        return fromat;
    }

    public static String getTodayByFormat(String format) {
        Calendar cal = Calendar.getInstance();
        java.util.Date date = cal.getTime();

        // An invalid pattern letter throws IllegalArgumentException to the caller.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    // 주석: 오늘 날짜 구하는 것
    public static String getToday() {
        Calendar cal = Calendar.getInstance();
        java.util.Date date = cal.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String fromat = sdf.format(date);
        return fromat;
    }

    public static String getToday(int i, int j) {
        Calendar cal = Calendar.getInstance(); // 현재 오늘 날짜
        Date currentTime = cal.getTime();
        cal.setTime(currentTime);
        // Calendar.add rolls over month and year ends, a negative i moves backwards, and the
        // result is written as yyyyMMdd.
        cal.add(Calendar.DATE, i); // 오늘날짜에서 i일을 더한다

        Date currentTime_1 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        return sdf.format(currentTime_1);
    }

    //주석 : 밀리초에서 일시를 구함
    public static String secToDate(String p) {
        String result = "";
        // p is epoch milliseconds, despite the method name. "HH" is the 24-hour clock, so 13:00 and
        // 01:00 print differently.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date d = new Date();
        // A non-numeric p throws NumberFormatException, which is not caught.
        d.setTime(Long.parseLong(p));

        result = formatter.format(d);

        return result;
    }

    public static String getToday2() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String date = sdf.format(new Date());
        return date;
    }

    public static String getMonth() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        String date = sdf.format(new Date());
        return date;
    }

    public static String getYear() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        String date = sdf.format(new Date());
        return date;
    }

    public static String getBeforeDay(int d) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        // The long literal keeps the product in 64 bits: d = 30 gives 2,592,000,000 ms, which is
        // beyond int range. Days are fixed 24-hour spans, so near a daylight-saving change the
        // result can differ from Calendar-based day arithmetic.
        long kk = 86400000L * d;
        long lToday = new Date().getTime() - kk;
        String sDate = sdf.format(new Date(lToday));
        return sDate;
    }

    public static String secToTime(String sec) {
        // Splits a second count into zero-padded hours, minutes and seconds, so 3725 gives
        // "01:02:05" (1 h, 125 s left, 2 min, 5 s). Hours of 100 or more print in full. Empty,
        // null or non-integer input returns "00:00:00".
        if("".equals(sec)) return "00:00:00";

        int time = 00;
        try{
            time = Integer.parseInt(sec);
        } catch (Exception e){
            return "00:00:00";
        }

        String retTime = "";
        StringBuffer sb = new StringBuffer();

        int h = time / 3600;
        int m = time % 3600 / 60;
        int s = time % 60;

        if (h < 10) {
            sb.append("0");
        }
        sb.append(h).append(":");

        if (m < 10) {
            sb.append("0");
        }
        sb.append(m).append(":");

        if (s < 10) {
            sb.append("0");
        }
        sb.append(s);

        retTime = sb.toString();

        return retTime;

    }

    public static String getFormatDate(String date) {
        // Expects a 14-digit yyyyMMddHHmmss string and returns only its HH:mm:ss part.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date date_d = null;
        try {
            date_d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return new SimpleDateFormat("HH:mm:ss").format(date_d);
    }

    public static String getFormatDateMDHMS(String date) {
        // Same parse as getFormatDate, rendered as MM/dd HH:mm:ss.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
        Date date_d = null;
        try {
            date_d = dateFormat.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return new SimpleDateFormat("MM/dd HH:mm:ss").format(date_d);
    }

    public static String getTime() {
        // Produces the same 14-digit stamp as getToday().
        SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date currentTime = new Date();
        String dTime = mSimpleDateFormat.format(currentTime.getTime());
        return dTime;
    }

    public static String getAddMinute(String ad, String format) {
        SimpleDateFormat mSimpleDateFormat = null;
        mSimpleDateFormat = new SimpleDateFormat(format);

        Date currentTime = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        // ad is a minute count given as text, negative to go back. Non-integer text throws
        // NumberFormatException.
        cal.add(Calendar.MINUTE, Integer.parseInt(ad));

        Date currentTime_1 = cal.getTime();

        String dTime = mSimpleDateFormat.format(currentTime_1);
        return dTime;
    }

    public static String getAddDay(int ad, String format) {
        SimpleDateFormat mSimpleDateFormat = null;
        mSimpleDateFormat = new SimpleDateFormat(format);

        Date currentTime = new Date();

        Calendar cal = Calendar.getInstance();
        cal.setTime(currentTime);
        cal.add(Calendar.DATE, ad);

        Date currentTime_1 = cal.getTime();

        String dTime = mSimpleDateFormat.format(currentTime_1);
        return dTime;
    }

    public static String getAddDay(int ad, String format, String val) {

        try {

            // val must match format, and the shifted date is rendered with the same pattern. With
            // "yyyyMMdd", the last day of a month plus one gives the 1st of the next month. Any
            // failure returns "".
            SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat(format);
            Date d = mSimpleDateFormat.parse(val);

            Calendar cal = Calendar.getInstance();
            cal.setTime(d);
            cal.add(Calendar.DATE, ad);

            return mSimpleDateFormat.format(cal.getTime());

        }catch(Exception e){
            e.printStackTrace();

            return "";
        }

    }

    public static String createYYYYMMDD(int year, int month, int date) {
        StringBuilder sb = new StringBuilder();

        // Pads year to four digits and month and date to two, without validating any of them: (7,
        // 3, 2) gives "00070302". month is written as passed, so 1 produces "01".
        if (year < 1000) {
            sb.append("0");
        }

        if (year < 100) {
            sb.append("0");
        }

        if (year < 10) {
            sb.append("0");
        }

        sb.append(year);

        if (month < 10) {
            sb.append("0");
        }
        sb.append(month);

        if (date < 10) {
            sb.append("0");
        }
        sb.append(date);

        return sb.toString();
    }

    public static void main(String[] args){
        System.out.println("YYYYMMDD: " + createYYYYMMDD(1998, 3, 2));
    }

}

/*
 * Formats instants and durations as strings with SimpleDateFormat. Each method builds its own
 * formatter, so no formatter instance is shared between threads. Every "now" value is read from
 * the device clock and rendered in the default time zone. The yyyyMMdd-style results are
 * fixed-width, zero-padded digit strings.
 */
package allelin.kmall.fromabc.lib.etc;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
	
	/**
	 * 밀리초 -> yyyy-MM-dd HH:mm
	 */
	public static String secToDate(String _time){
    	// "HH" is the 24-hour clock, so 01:00 and 13:00 format differently.
    	SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	
    	Date netDate = new Date();
				
		// The input is epoch milliseconds as decimal text. Non-numeric text throws
		// NumberFormatException out of this method, and "0" renders the epoch in the device's time
		// zone.
		long temp_time = Long.parseLong(_time);
		netDate.setTime(temp_time);		
		
        return formatter.format(netDate);    	
	}
	
	/**
	 * 현재시간 시분초 포함
	 */
	public static String getTime(){
		Date date = new Date();
		SimpleDateFormat dateforamt = new SimpleDateFormat("yyyyMMddHHmmss");
		return dateforamt.format(date.getTime());
	}
	
	/**
	 * 오늘의 날짜
	 */
	public static String getToday(){
		Date rightNow = new Date();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMMdd");
		String strToday = dateformat.format(rightNow);
		
		return strToday;	
	}
	
	/**
	 * 오늘의 월
	 */
	public static String getMonth(){
		Date rightNow = new Date();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyyMM");
		String strToday = dateformat.format(rightNow);
		
		return strToday;	
	}
	
	/**
	 * 오늘의 년
	 */
	public static String getYear(){
		Date rightNow = new Date();
		SimpleDateFormat dateformat = new SimpleDateFormat("yyyy");
		String strToday = dateformat.format(rightNow);
		
		return strToday;	
	}
	
	/**
	 * dayCount일 이전 날짜
	 */
	public static String getBeforeDay(int dayCount){
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		
		Date currentDate = new Date();
		long l_endDate = currentDate.getTime();
		// A day is taken as exactly 86,400,000 ms. The 1000L literal keeps the product in long
		// arithmetic, since 86,400,000 × 25 already exceeds the int range. A negative dayCount
		// moves the date forward.
		long l_startDate = l_endDate - (1000L * 60 * 60 * 24 * dayCount);
		
		return formatter.format(new Date(l_startDate));
	}
	
	
	/**
	 * 초를 시간으로 변경
	 */
	public static String secToTime(String elapsedTime) {
		if("".equals(elapsedTime)) return "00:00:00";
		int sec = 0;
		// Null or non-numeric text makes parseInt throw, so it also yields 00:00:00.
		try{
			sec = Integer.parseInt(elapsedTime);
		}catch(Exception e){
			return "00:00:00";
		}
	
        StringBuffer buffTime = new StringBuffer();
        // Example: 3725 seconds gives hour 1, min 2, sec 5, formatted as "01:02:05". Hours do not
        // wrap at 24, so 90000 gives "25:00:00".
        int hour = sec  / 3600;
        int min = sec % 3600 / 60;
        sec = sec % 60;
        if(hour < 10){
            buffTime.append("0");
        }
        buffTime.append(hour).append(":");
        if(min < 10){
            buffTime.append("0");
        }
        buffTime.append(min).append(":");

        if(sec < 10){
            buffTime.append("0");
        }
        buffTime.append(sec);

        return buffTime.toString();
	}
	
	
	
	
	/**
	 * yyyyMMddHHmmss -> HH:mm:ss
	 */
	public static String getFormatDate(String str) {
		// Expects fourteen digits in year-to-second order. Only the last six reach the output, so
		// input ending in 130507 becomes "13:05:07".
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
 
        Date date = null;
        try {
            date = sf.parse(str);
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        
        sf = new SimpleDateFormat("HH:mm:ss");
        
        return sf.format(date);
	}
	
	public static String getFormatDateMDHMS(String str) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA);
 
        Date date = null;
        try {
            date = sf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // Uses the 24-hour "HH" field, like getFormatDate.
        sf = new SimpleDateFormat("MM/dd HH:mm:ss");
        
        return sf.format(date);
	}
}

/*
 * Formats the current moment either as a time such as "PM 1:05" in an English locale (hour 0 to 11
 * with an AM/PM marker) or as the year, short month name and day, using two formatters shared by
 * the static methods.
 */
package allelin.kmall.friend;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CommonMethods {


	private static DateFormat dateFormat = new SimpleDateFormat("yyyy MMM d");
	private static DateFormat timeFormat = new SimpleDateFormat("a K:mm");
	public static String getCurrentTime(){
		Calendar c = Calendar.getInstance();

		Date d = c.getTime();

		return timeFormat.format(d);

	}

	public static String getCurrentDate()
	{
		Calendar c = Calendar.getInstance();

		Date d = c.getTime();

		return dateFormat.format(d);

	}
}

package allelin.kmall.util;

import android.widget.DatePicker;

public class DatePickerUtil {

    /**
     * The month parameter is 1-based, while DatePicker expects 0-based months.
     */
    public static void initAsBirthdayPicker(DatePicker picker, int year, int month, int day){
        picker.updateDate(year, month - 1, day);
        // 생년월일은 미래 날짜를 선택할 수 없도록 현재 날짜를 최대값으로 설정
        picker.setMaxDate(System.currentTimeMillis());
    }
    public static void initAsBirthdayPicker(DatePicker picker){
        // Month 5 is 0-based, so the default date is 1999-06-15.
        picker.updateDate(1999, 5, 15);
        // 생년월일은 미래 날짜를 선택할 수 없도록 현재 날짜를 최대값으로 설정
        picker.setMaxDate(System.currentTimeMillis());
    }
}

/*
 * Public-field holder for one call history entry, with a selection flag that starts false.
 */
package allelin.kmall.vo;

public class CallHistoryVo {

    public String idx;
    public String prefix;
    public String name;
    public String call_no;
    public String nation_code;
    public String type;
    public String regdate;

    public String is_korea;
    public boolean is_check = false;

}

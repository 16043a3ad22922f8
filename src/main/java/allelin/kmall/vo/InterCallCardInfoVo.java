/*
 * Plain mutable holder for one call card's values, all kept as strings that stay null until their
 * setter runs; getters expose the image, name, balance and dial numbers for display.
 */
package allelin.kmall.vo;

/**
 * One call card of the user, built by InterCallActivity from an object of the getInterCardInfo
 * reply (pdsInfo / mangoInfo / skbInfo).
 */
public class InterCallCardInfoVo {
    private String type;
    private String card_code;
    private String card_img;
    private String card_name;
    /**
     * The balance stays as the text it was given, with no number parsing, so any formatting or
     * arithmetic is up to the reader.
     */
    private String remain_money;
    private String card_lot_no;
    /**
     * Three separate dial numbers are kept, direct_call_no, access_no and direct_call_domestic_no;
     * any of them is null when its setter was never called.
     */
    private String direct_call_no;
    private String access_no;
    private String direct_call_domestic_no;

    public void setType(String type) {
        this.type = type;
    }

    public void setCard_code(String card_code) {
        this.card_code = card_code;
    }

    public String getCard_img() {
        return card_img;
    }

    public void setCard_img(String card_img) {
        this.card_img = card_img;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getRemain_money() {
        return remain_money;
    }

    public void setRemain_money(String remain_money) {
        this.remain_money = remain_money;
    }

    public void setCard_lot_no(String card_lot_no) {
        this.card_lot_no = card_lot_no;
    }

    public String getDirect_call_no() {
        return direct_call_no;
    }

    public void setDirect_call_no(String direct_call_no) {
        this.direct_call_no = direct_call_no;
    }

    public String getAccess_no() {
        return access_no;
    }

    public void setAccess_no(String access_no) {
        this.access_no = access_no;
    }

    public String getDirect_call_domestic_no() {
        return direct_call_domestic_no;
    }

    public void setDirect_call_domestic_no(String direct_call_domestic_no) {
        this.direct_call_domestic_no = direct_call_domestic_no;
    }
}

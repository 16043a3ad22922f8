/*
 * Bean for one charge history record. All nine fields are strings, including the date, price and
 * result, so no numeric or date checks happen here.
 */
package allelin.kmall.vo;

public class ChargeHistory {


    /**
     * The fields have package-private access, so code in this package can read them directly,
     * while other packages use the getters and setters.
     */
    String ch_user_id;
    String ch_idx;
    String ch_date;
    String ch_item;
    String ch_price;
    String ch_desc;
    String ch_type;
    String ch_result;
    String ch_result_msg;

    public String getCh_user_id() {
        return ch_user_id;
    }

    public void setCh_user_id(String ch_user_id) {
        this.ch_user_id = ch_user_id;
    }

    public String getCh_idx() {
        return ch_idx;
    }

    public void setCh_idx(String ch_idx) {
        this.ch_idx = ch_idx;
    }

    public String getCh_date() {
        return ch_date;
    }

    public void setCh_date(String ch_date) {
        this.ch_date = ch_date;
    }

    public String getCh_item() {
        return ch_item;
    }

    public void setCh_item(String ch_item) {
        this.ch_item = ch_item;
    }

    /**
     * The price is text, so a value such as 1,000 or 1000 is stored exactly as given and never
     * normalised.
     */
    public String getCh_price() {
        return ch_price;
    }

    public void setCh_price(String ch_price) {
        this.ch_price = ch_price;
    }

    public String getCh_desc() {
        return ch_desc;
    }

    public void setCh_desc(String ch_desc) {
        this.ch_desc = ch_desc;
    }

    public String getCh_type() {
        return ch_type;
    }

    public void setCh_type(String ch_type) {
        this.ch_type = ch_type;
    }

    public String getCh_result() {
        return ch_result;
    }

    public void setCh_result(String ch_result) {
        this.ch_result = ch_result;
    }

    public String getCh_result_msg() {
        return ch_result_msg;
    }

    public void setCh_result_msg(String ch_result_msg) {
        this.ch_result_msg = ch_result_msg;
    }
}

/*
 * Holds one record of thirteen string fields, each filled from the JSON key of the same name and
 * exposed through a getter and setter. An instance comes either from the no-argument constructor,
 * which leaves all fields null, or from the JSON constructor, which copies the keys in a fixed
 * order. It has no field of its own that the JSON constructor sets locally, so every value comes
 * from the source object.
 */
package allelin.kmall.fromabc.job;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JobData4 implements Serializable {

    /**
     * Has to match between the serializing and the deserializing side, or Java serialization
     * rejects the stream.
     */
    private static final long serialVersionUID = 1L;
    private String mc_idx;
    private String mc_category;
    private String mc_phone;
    private String mc_flag;
    /**
     * The JSON constructor reads this from the key spelled exactly "mc_redgate", so the field and
     * that key string have to change together.
     */
    private String mc_redgate;
    private String mc_title;
    private String mc_name;
    private String mc_addr;
    private String mc_salary_type;
    private String mc_salary;
    private String mc_speriod;
    private String mc_eperiod;
    /**
     * Stored as text like every other field; any counting or comparison needs the caller to parse
     * it first.
     */
    private String mc_join_count;

    public JobData4() {
    }

    public String getMc_idx() {
        return mc_idx;
    }

    public void setMc_idx(String mc_idx) {
        this.mc_idx = mc_idx;
    }

    /**
     * A missing key throws JSONException at its getString call, and the catch only prints it.
     * Fields read before that key keep their values, while the rest stay null. Example: without
     * "mc_salary", the fields mc_idx through mc_salary_type are set, and mc_salary, mc_speriod,
     * mc_eperiod and mc_join_count remain null.
     */
    public JobData4(JSONObject jsonObject) {

        try {
            this.mc_idx=jsonObject.getString("mc_idx");
            this.mc_category=jsonObject.getString("mc_category");
            this.mc_phone=jsonObject.getString("mc_phone");
            this.mc_flag=jsonObject.getString("mc_flag");
            this.mc_redgate=jsonObject.getString("mc_redgate");
            this.mc_title=jsonObject.getString("mc_title");
            this.mc_name=jsonObject.getString("mc_name");
            this.mc_addr=jsonObject.getString("mc_addr");
            this.mc_salary_type=jsonObject.getString("mc_salary_type");
            this.mc_salary=jsonObject.getString("mc_salary");
            this.mc_speriod=jsonObject.getString("mc_speriod");
            this.mc_eperiod=jsonObject.getString("mc_eperiod");
            this.mc_join_count=jsonObject.getString("mc_join_count");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getMc_category() {
        return mc_category;
    }

    public void setMc_category(String mc_category) {
        this.mc_category = mc_category;
    }

    public String getMc_speriod() {
        return mc_speriod;
    }

    public void setMc_speriod(String mc_speriod) {
        this.mc_speriod = mc_speriod;
    }

    public String getMc_eperiod() {
        return mc_eperiod;
    }

    public void setMc_eperiod(String mc_eperiod) {
        this.mc_eperiod = mc_eperiod;
    }

    public String getMc_join_count() {
        return mc_join_count;
    }

    public void setMc_join_count(String mc_join_count) {
        this.mc_join_count = mc_join_count;
    }

    public String getMc_phone() {
        return mc_phone;
    }

    public void setMc_phone(String mc_phone) {
        this.mc_phone = mc_phone;
    }

    public String getMc_flag() {
        return mc_flag;
    }

    public void setMc_flag(String mc_flag) {
        this.mc_flag = mc_flag;
    }

    public String getMc_redgate() {
        return mc_redgate;
    }

    public void setMc_redgate(String mc_redgate) {
        this.mc_redgate = mc_redgate;
    }

    public String getMc_title() {
        return mc_title;
    }

    public void setMc_title(String mc_title) {
        this.mc_title = mc_title;
    }

    public String getMc_name() {
        return mc_name;
    }

    public void setMc_name(String mc_name) {
        this.mc_name = mc_name;
    }

    public String getMc_addr() {
        return mc_addr;
    }

    public void setMc_addr(String mc_addr) {
        this.mc_addr = mc_addr;
    }

    public String getMc_salary_type() {
        return mc_salary_type;
    }

    public void setMc_salary_type(String mc_salary_type) {
        this.mc_salary_type = mc_salary_type;
    }

    public String getMc_salary() {
        return mc_salary;
    }

    public void setMc_salary(String mc_salary) {
        this.mc_salary = mc_salary;
    }

    /**
     * Static accessor for the serialization constant; it always returns 1 and needs no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

}

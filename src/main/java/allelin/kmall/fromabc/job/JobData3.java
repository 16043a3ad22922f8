/*
 * Holds one record of fourteen string fields read from a JSON object, with a getter and setter for
 * each. The JSON constructor copies thirteen keys and then marks the record as not checked by
 * setting is_checked to "0". The no-argument constructor leaves every field null for the setters
 * to fill. Every instance field is a String, so the whole record can go through Java
 * serialization.
 */
package allelin.kmall.fromabc.job;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JobData3 implements Serializable {

    /**
     * Must be the same on the side that writes an instance and the side that reads it, or Java
     * serialization rejects the stream.
     */
    private static final long serialVersionUID = 1L;
    private String ub_idx;
    private String ub_salary_type;
    private String ub_salary;
    private String ub_phone;
    private String ub_category;
    private String ub_job_idx;
    private String ub_regdate;
    private String ub_title;
    private String ub_name;
    private String ub_addr;
    private String ub_del_flag;
    private String ub_speriod;
    private String ub_eperiod;
    /**
     * Not read from JSON. The JSON constructor sets it to "0", while the no-argument constructor
     * leaves it null until setIs_checked is called.
     */
    private String is_checked;

    public String getIs_checked() {
        return is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.is_checked = is_checked;
    }

    public JobData3() {
    }

    public String getUb_idx() {
        return ub_idx;
    }

    public void setUb_idx(String ub_idx) {
        this.ub_idx = ub_idx;
    }

    /**
     * Keys are read top to bottom, and getString throws JSONException when a key is absent. The
     * catch only prints the trace, so the object is still created with some fields filled.
     * Example: if "ub_title" is missing, ub_idx through ub_regdate are filled, while ub_title,
     * every key after it and is_checked stay null.
     */
    public JobData3(JSONObject jsonObject) {
        try {
            this.ub_idx = jsonObject.getString("ub_idx");
            this.ub_salary_type=jsonObject.getString("ub_salary_type");
            this.ub_salary=jsonObject.getString("ub_salary");
            this.ub_phone=jsonObject.getString("ub_phone");
            this.ub_category=jsonObject.getString("ub_category");
            this.ub_job_idx=jsonObject.getString("ub_job_idx");
            this.ub_regdate=jsonObject.getString("ub_regdate");
            this.ub_title=jsonObject.getString("ub_title");
            this.ub_name=jsonObject.getString("ub_name");
            this.ub_addr=jsonObject.getString("ub_addr");
            this.ub_del_flag=jsonObject.getString("ub_del_flag");
            this.ub_speriod=jsonObject.getString("ub_speriod");
            this.ub_eperiod=jsonObject.getString("ub_eperiod");
            // Assigned after every key has been read, so a record built from incomplete JSON has
            // is_checked null rather than "0".
            this.is_checked="0";
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getUb_salary_type() {
        return ub_salary_type;
    }

    public void setUb_salary_type(String ub_salary_type) {
        this.ub_salary_type = ub_salary_type;
    }

    public String getUb_salary() {
        return ub_salary;
    }

    public void setUb_salary(String ub_salary) {
        this.ub_salary = ub_salary;
    }

    public String getUb_phone() {
        return ub_phone;
    }

    public void setUb_phone(String ub_phone) {
        this.ub_phone = ub_phone;
    }

    public String getUb_category() {
        return ub_category;
    }

    public void setUb_category(String ub_category) {
        this.ub_category = ub_category;
    }

    public String getUb_speriod() {
        return ub_speriod;
    }

    public void setUb_speriod(String ub_speriod) {
        this.ub_speriod = ub_speriod;
    }

    public String getUb_eperiod() {
        return ub_eperiod;
    }

    public void setUb_eperiod(String ub_eperiod) {
        this.ub_eperiod = ub_eperiod;
    }

    public String getUb_job_idx() {
        return ub_job_idx;
    }

    public void setUb_job_idx(String ub_job_idx) {
        this.ub_job_idx = ub_job_idx;
    }

    public String getUb_regdate() {
        return ub_regdate;
    }

    public void setUb_regdate(String ub_regdate) {
        this.ub_regdate = ub_regdate;
    }

    public String getUb_title() {
        return ub_title;
    }

    public void setUb_title(String ub_title) {
        this.ub_title = ub_title;
    }

    public String getUb_name() {
        return ub_name;
    }

    public void setUb_name(String ub_name) {
        this.ub_name = ub_name;
    }

    public String getUb_addr() {
        return ub_addr;
    }

    public void setUb_addr(String ub_addr) {
        this.ub_addr = ub_addr;
    }

    public String getUb_del_flag() {
        return ub_del_flag;
    }

    public void setUb_del_flag(String ub_del_flag) {
        this.ub_del_flag = ub_del_flag;
    }

    /**
     * Static accessor for the serialization constant; it needs no instance and always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}

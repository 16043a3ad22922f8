/*
 * Holds one record of fourteen qj_ string fields filled from JSON keys of the same names, each
 * with a getter and setter. The JSON constructor reads the keys top to bottom, and the no-argument
 * constructor leaves everything null for the setters. qj_jbi_title, qj_jbi_company_name and
 * qj_jbi_idx are read alongside the record's own qj_ fields, so one object carries both sets of
 * values.
 */
package allelin.kmall.fromabc.job;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class JobJoinData implements Serializable {

    /**
     * Must match on the writing and reading sides of Java serialization, or the stream is
     * rejected.
     */
    private static final long serialVersionUID = 1L;
    private String qj_jbi_title;
    private String qj_jbi_company_name;
    private String qj_idx;
    private String qj_title;
    private String qj_name;
    private String qj_age;
    private String qj_gender;
    private String qj_phone;
    private String qj_introduction;
    private String qj_regdate;
    /**
     * qj_read_flag and qj_read_date are independent strings. Nothing in this class updates one
     * when the other changes, so callers have to keep them consistent.
     */
    private String qj_read_flag;
    private String qj_read_date;
    private String qj_jbi_idx;
    /**
     * Read from its own key, separate from qj_phone, so the two fields can hold different numbers.
     */
    private String qj_device_phone;

    public JobJoinData() {
    }

    /**
     * Each getString throws JSONException when its key is absent. The catch prints the trace and
     * leaves a partly filled object. Example: without "qj_introduction", the first eight fields
     * are set, and qj_introduction through qj_device_phone stay null.
     */
    public JobJoinData(JSONObject jsonObject) {
        try {
            this.qj_jbi_title = jsonObject.getString("qj_jbi_title");
            this.qj_jbi_company_name = jsonObject.getString("qj_jbi_company_name");
            this.qj_idx = jsonObject.getString("qj_idx");
            this.qj_title = jsonObject.getString("qj_title");
            this.qj_name = jsonObject.getString("qj_name");
            this.qj_age = jsonObject.getString("qj_age");
            this.qj_gender = jsonObject.getString("qj_gender");
            this.qj_phone = jsonObject.getString("qj_phone");


            this.qj_introduction = jsonObject.getString("qj_introduction");
            this.qj_regdate = jsonObject.getString("qj_regdate");
            this.qj_read_flag = jsonObject.getString("qj_read_flag");
            this.qj_read_date = jsonObject.getString("qj_read_date");
            this.qj_jbi_idx = jsonObject.getString("qj_jbi_idx");
            this.qj_device_phone = jsonObject.getString("qj_device_phone");

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public String getQj_jbi_title() {
        return qj_jbi_title;
    }

    public void setQj_jbi_title(String qj_jbi_title) {
        this.qj_jbi_title = qj_jbi_title;
    }

    public String getQj_jbi_company_name() {
        return qj_jbi_company_name;
    }

    public void setQj_jbi_company_name(String qj_jbi_company_name) {
        this.qj_jbi_company_name = qj_jbi_company_name;
    }

    public String getQj_idx() {
        return qj_idx;
    }

    public void setQj_idx(String qj_idx) {
        this.qj_idx = qj_idx;
    }

    public String getQj_title() {
        return qj_title;
    }

    public void setQj_title(String qj_title) {
        this.qj_title = qj_title;
    }

    public String getQj_name() {
        return qj_name;
    }

    public void setQj_name(String qj_name) {
        this.qj_name = qj_name;
    }

    public String getQj_age() {
        return qj_age;
    }

    public void setQj_age(String qj_age) {
        this.qj_age = qj_age;
    }

    public String getQj_gender() {
        return qj_gender;
    }

    public void setQj_gender(String qj_gender) {
        this.qj_gender = qj_gender;
    }

    public String getQj_phone() {
        return qj_phone;
    }

    public void setQj_phone(String qj_phone) {
        this.qj_phone = qj_phone;
    }

    public String getQj_introduction() {
        return qj_introduction;
    }

    public void setQj_introduction(String qj_introduction) {
        this.qj_introduction = qj_introduction;
    }

    public String getQj_regdate() {
        return qj_regdate;
    }

    public void setQj_regdate(String qj_regdate) {
        this.qj_regdate = qj_regdate;
    }

    public String getQj_read_flag() {
        return qj_read_flag;
    }

    public void setQj_read_flag(String qj_read_flag) {
        this.qj_read_flag = qj_read_flag;
    }

    public String getQj_read_date() {
        return qj_read_date;
    }

    public void setQj_read_date(String qj_read_date) {
        this.qj_read_date = qj_read_date;
    }

    public String getQj_jbi_idx() {
        return qj_jbi_idx;
    }

    public void setQj_jbi_idx(String qj_jbi_idx) {
        this.qj_jbi_idx = qj_jbi_idx;
    }

    public String getQj_device_phone() {
        return qj_device_phone;
    }

    public void setQj_device_phone(String qj_device_phone) {
        this.qj_device_phone = qj_device_phone;
    }

    /**
     * Static accessor for the serialization constant; it always returns 1.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}

/*
 * Holds one record of jbs_ fields as strings, serializable as a whole. Its JSON constructor copies
 * each field from a JSONObject key spelled like the field, and takes is_like from its caller.
 * Apart from the two constructors and the serial-number accessor, each method reads or stores one
 * field unchanged. Unlike JobData, every instance field here is filled by the JSON constructor.
 */
package allelin.kmall.fromabc.job;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance field is a String, so instances serialize with no custom code.
 */
public class JobData2 implements Serializable {

	/**
	 * Set explicitly so the serialized identifier is this fixed value rather than one computed
	 * from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are package-private and null until set, so same-package code can reach them
	 * without the setters.
	 */
	String jbs_idx, jbs_title, jbs_photo, jbs_gender, jbs_age, jbs_phone, jbs_email, jbs_nationality, jbs_career;
	String jbs_salary, jbs_hits, jbs_education, jbs_specialty, jbs_introduction, jbs_employment_type, jbs_work_place1, jbs_work_place2;
	/**
	 * The three work places are separate fields, not a list. The JSON constructor reads them in
	 * the order 3, 2, 1, so a missing key can leave some filled and others null.
	 */
	String jbs_work_place3, jbs_job_category, jbs_del_flag, jbs_visa;
	/**
	 * jbs_salary2 sits beside jbs_salary and jbs_salary_type. All three are read independently and
	 * never combined in this class.
	 */
	String jbs_kor_level, jbs_chn_level, jbs_regdate, jbs_device_phone, jbs_update, lk_phone, jbs_com_level, jbs_salary_type, jbs_salary2;
	String jbs_messenger;
	/**
	 * Supplied by the constructor's caller, not read from the JSON.
	 */
	String is_like;
	
	public String getJbs_visa() {
		return jbs_visa;
	}

	public void setJbs_visa(String jbs_visa) {
		this.jbs_visa = jbs_visa;
	}

	public String getJbs_del_flag() {
		return jbs_del_flag;
	}

	public void setJbs_del_flag(String jbs_del_flag) {
		this.jbs_del_flag = jbs_del_flag;
	}

	public String getJbs_update() {
		return jbs_update;
	}

	public void setJbs_update(String jbs_update) {
		this.jbs_update = jbs_update;
	}

	public String getLk_phone() {
		return lk_phone;
	}

	public void setLk_phone(String lk_phone) {
		this.lk_phone = lk_phone;
	}

	public String getJbs_salary2() {
		return jbs_salary2;
	}

	public void setJbs_salary2(String jbs_salary2) {
		this.jbs_salary2 = jbs_salary2;
	}

	/**
	 * Leaves every field null, for callers that fill the object through the setters.
	 */
	public JobData2() {

	}
	
	/**
	 * Each getString throws JSONException when its key is absent, which skips every remaining
	 * setter. Example: with no "jbs_salary2" key, the thirteen fields from jbs_visa through
	 * jbs_salary are set, and jbs_salary2, everything after it, and is_like stay null.
	 */
	public JobData2(JSONObject jData, String is_like) {
		try {
			this.setJbs_visa(jData.getString("jbs_visa"));
			this.setJbs_del_flag(jData.getString("jbs_del_flag"));
			this.setJbs_update(jData.getString("jbs_update"));
			this.setLk_phone(jData.getString("lk_phone"));
			setJbs_idx(jData.getString("jbs_idx"));
			setJbs_title(jData.getString("jbs_title"));
			setJbs_photo(jData.getString("jbs_photo"));
			setJbs_gender(jData.getString("jbs_gender"));
			setJbs_age(jData.getString("jbs_age"));
			setJbs_phone(jData.getString("jbs_phone"));
			setJbs_email(jData.getString("jbs_email"));
			setJbs_career(jData.getString("jbs_career"));
			setJbs_salary(jData.getString("jbs_salary"));
			setJbs_salary2(jData.getString("jbs_salary2"));
			setJbs_hits(jData.getString("jbs_hits"));
			setJbs_education(jData.getString("jbs_education"));
			setJbs_kor_level(jData.getString("jbs_kor_level"));
			// Read before jbs_work_place2 and jbs_work_place1. A missing "jbs_work_place2" key
			// therefore leaves place 3 filled but places 2 and 1 null.
			this.setJbs_work_place3(jData.getString("jbs_work_place3"));
			this.setJbs_chn_level(jData.getString("jbs_chn_level"));
			this.setJbs_com_level(jData.getString("jbs_com_level"));
			this.setJbs_work_place2(jData.getString("jbs_work_place2"));
			this.setJbs_regdate(jData.getString("jbs_regdate"));
			this.setJbs_specialty(jData.getString("jbs_specialty"));
			this.setJbs_device_phone(jData.getString("jbs_device_phone"));
			this.setJbs_job_category(jData.getString("jbs_job_category"));
			this.setJbs_messenger(jData.getString("jbs_messenger"));
			this.setJbs_employment_type(jData.getString("jbs_employment_type"));
			this.setJbs_introduction(jData.getString("jbs_introduction"));
			this.setJbs_nationality(jData.getString("jbs_nationality"));
			this.setJbs_work_place1(jData.getString("jbs_work_place1"));
			this.setJbs_salary_type(jData.getString("jbs_salary_type"));
			// Runs only if every key above was found. Otherwise is_like stays null even though the
			// caller passed a value.
			this.setIs_like(is_like);
		} catch (JSONException e) {
			// The exception is only printed and the partly filled object is still returned, so
			// callers see a failed parse only as null fields.
			e.printStackTrace();
		}
	}

	public String getJbs_idx() {
		return jbs_idx;
	}

	public void setJbs_idx(String jbs_idx) {
		this.jbs_idx = jbs_idx;
	}

	public String getJbs_title() {
		return jbs_title;
	}

	public void setJbs_title(String jbs_title) {
		this.jbs_title = jbs_title;
	}

	public String getJbs_photo() {
		return jbs_photo;
	}

	public void setJbs_photo(String jbs_photo) {
		this.jbs_photo = jbs_photo;
	}

	public String getJbs_gender() {
		return jbs_gender;
	}

	public void setJbs_gender(String jbs_gender) {
		this.jbs_gender = jbs_gender;
	}

	public String getJbs_age() {
		return jbs_age;
	}

	public void setJbs_age(String jbs_age) {
		this.jbs_age = jbs_age;
	}

	public String getJbs_phone() {
		return jbs_phone;
	}

	public void setJbs_phone(String jbs_phone) {
		this.jbs_phone = jbs_phone;
	}

	public String getJbs_email() {
		return jbs_email;
	}

	public void setJbs_email(String jbs_email) {
		this.jbs_email = jbs_email;
	}

	public String getJbs_career() {
		return jbs_career;
	}

	public void setJbs_career(String jbs_career) {
		this.jbs_career = jbs_career;
	}

	public String getJbs_salary() {
		return jbs_salary;
	}

	public void setJbs_salary(String jbs_salary) {
		this.jbs_salary = jbs_salary;
	}

	public String getJbs_hits() {
		return jbs_hits;
	}

	public void setJbs_hits(String jbs_hits) {
		this.jbs_hits = jbs_hits;
	}

	public String getJbs_education() {
		return jbs_education;
	}

	public void setJbs_education(String jbs_education) {
		this.jbs_education = jbs_education;
	}

	public String getJbs_kor_level() {
		return jbs_kor_level;
	}

	public void setJbs_kor_level(String jbs_kor_level) {
		this.jbs_kor_level = jbs_kor_level;
	}

	public String getJbs_chn_level() {
		return jbs_chn_level;
	}

	public void setJbs_chn_level(String jbs_chn_level) {
		this.jbs_chn_level = jbs_chn_level;
	}

	public String getJbs_com_level() {
		return jbs_com_level;
	}

	public void setJbs_com_level(String jbs_com_level) {
		this.jbs_com_level = jbs_com_level;
	}

	/**
	 * Null whenever the constructor stopped early, because this field is read near the end of the
	 * constructor.
	 */
	public String getJbs_work_place1() {
		return jbs_work_place1;
	}

	public void setJbs_work_place1(String jbs_work_place1) {
		this.jbs_work_place1 = jbs_work_place1;
	}

	public String getJbs_work_place2() {
		return jbs_work_place2;
	}

	public void setJbs_work_place2(String jbs_work_place2) {
		this.jbs_work_place2 = jbs_work_place2;
	}

	public String getJbs_work_place3() {
		return jbs_work_place3;
	}

	public void setJbs_work_place3(String jbs_work_place3) {
		this.jbs_work_place3 = jbs_work_place3;
	}

	public String getJbs_salary_type() {
		return jbs_salary_type;
	}

	public void setJbs_salary_type(String jbs_salary_type) {
		this.jbs_salary_type = jbs_salary_type;
	}

	public String getJbs_regdate() {
		return jbs_regdate;
	}

	public void setJbs_regdate(String jbs_regdate) {
		this.jbs_regdate = jbs_regdate;
	}

	public String getJbs_specialty() {
		return jbs_specialty;
	}

	public void setJbs_specialty(String jbs_specialty) {
		this.jbs_specialty = jbs_specialty;
	}

	public String getJbs_device_phone() {
		return jbs_device_phone;
	}

	public void setJbs_device_phone(String jbs_device_phone) {
		this.jbs_device_phone = jbs_device_phone;
	}

	public String getJbs_job_category() {
		return jbs_job_category;
	}

	public void setJbs_job_category(String jbs_job_category) {
		this.jbs_job_category = jbs_job_category;
	}

	/**
	 * Returns the text as received, or null if never set.
	 */
	public String getJbs_messenger() {
		return jbs_messenger;
	}

	public void setJbs_messenger(String jbs_messenger) {
		this.jbs_messenger = jbs_messenger;
	}

	public String getJbs_employment_type() {
		return jbs_employment_type;
	}

	public void setJbs_employment_type(String jbs_employment_type) {
		this.jbs_employment_type = jbs_employment_type;
	}

	public String getJbs_introduction() {
		return jbs_introduction;
	}

	public void setJbs_introduction(String jbs_introduction) {
		this.jbs_introduction = jbs_introduction;
	}

	public String getJbs_nationality() {
		return jbs_nationality;
	}

	public void setJbs_nationality(String jbs_nationality) {
		this.jbs_nationality = jbs_nationality;
	}

	public String getIs_like() {
		return is_like;
	}

	public void setIs_like(String is_like) {
		this.is_like = is_like;
	}

	/**
	 * Static accessor for the fixed serialization identifier, which is always 1L.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

}

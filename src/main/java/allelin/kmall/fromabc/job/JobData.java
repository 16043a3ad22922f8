/*
 * Holds one job listing as plain strings so it can be carried whole through Java serialization.
 * Its JSON constructor copies each listing field from a JSONObject key spelled like the field,
 * going through the matching setter, and takes is_like from its caller instead of the JSON. Apart
 * from the two constructors and the static serial-number accessor, each method reads or stores one
 * field with no checks or conversion. Numbers, counts and flags stay as text, so any parsing is
 * left to the caller, and start_date and end_date are filled only through their setters.
 */
package allelin.kmall.fromabc.job;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every instance field is a String, so instances serialize with no custom code.
 */
public class JobData implements Serializable{
	/**
	 * Set explicitly so the serialized form's identifier is this fixed value and is not computed
	 * from the class's members.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are package-private, so code in this package can read or write them directly
	 * without the setters. Each stays null until set. The JSON constructor fills every one of them
	 * from a key with the same spelling.
	 */
	String jbi_idx,jbi_title, jbi_career, jbi_education, jbi_salary,
			jbi_employment_type, jbi_company_addr, jbi_work_time, jbi_recruitment_count,
			jbi_preference, jbi_benefits, jbi_manager, jbi_contacts, jbi_device_phone,
			jbi_homepage, jbi_business_areas, jbi_directions, jbi_apply_way,
			jbi_confirm_flag, jbi_regdate, jbi_del_flag, jbi_salary_type,
			jbi_employment_period, jbi_company_name, jbi_addr, jbi_sub_doc, jbi_employee_count,
			jbi_gender, jbi_age, jbi_update, jbi_eperiod, jbi_speriod, jbi_join_count,
			jbi_hits, jbi_email, jbi_visa, jbi_assigned_task;
	/**
	 * Filled by the JSON constructor from keys named like the fields, the same way as the block
	 * above.
	 */
	String is_join, lk_phone, jbi_job_category;
	/**
	 * Never read from the JSON. The JSON constructor copies it from its second argument.
	 */
	String is_like;
	/**
	 * Read from the JSON just before is_like is stored, so a missing key anywhere earlier in the
	 * constructor leaves it null.
	 */
	String jbi_addr_detail;
	/**
	 * The JSON constructor never touches these two fields. They stay null unless setStart_date or
	 * setEnd_date is called.
	 */
	String start_date, end_date;
	
	public String getJbi_visa() {
		return jbi_visa;
	}

	public void setJbi_visa(String jbi_visa) {
		this.jbi_visa = jbi_visa;
	}
	
	public String getJbi_assigned_task() {
		return jbi_assigned_task;
	}
	
	public void setJbi_assigned_task(String jbi_assigned_task) {
		this.jbi_assigned_task = jbi_assigned_task;
	}

	public String getLk_phone() {
		return lk_phone;
	}

	public void setLk_phone(String lk_phone) {
		this.lk_phone = lk_phone;
	}

	public String getJbi_preference() {
		return jbi_preference;
	}

	public void setJbi_preference(String jbi_preference) {
		this.jbi_preference = jbi_preference;
	}

	/**
	 * Leaves every field null, for callers that fill the object through the setters.
	 */
	public JobData() {

	}
	
	public String getJbi_update() {
		return jbi_update;
	}

	public void setJbi_update(String jbi_update) {
		this.jbi_update = jbi_update;
	}

	public String getIs_join() {
		return is_join;
	}

	public void setIs_join(String is_join) {
		this.is_join = is_join;
	}

	/**
	 * Each getString call throws JSONException when its key is absent, which jumps straight to the
	 * catch. Fields set before the missing key keep their values and every later one stays null.
	 * Example: with no "jbi_title" key, the thirteen fields from jbi_visa through jbi_addr are
	 * set, while jbi_title, every field after it, and is_like remain null.
	 */
	public JobData(JSONObject jData, String is_like) {
		try {
			setJbi_visa(jData.getString("jbi_visa"));
			setJbi_assigned_task(jData.getString("jbi_assigned_task"));
			setIs_join(jData.getString("is_join"));
			setJbi_update(jData.getString("jbi_update"));
			setLk_phone(jData.getString("lk_phone"));
			setJbi_hits(jData.getString("jbi_hits"));
			setJbi_gender(jData.getString("jbi_gender"));
			setJbi_email(jData.getString("jbi_email"));
			setJbi_salary(jData.getString("jbi_salary"));
			setJbi_idx(jData.getString("jbi_idx"));
			setJbi_age(jData.getString("jbi_age"));
			setJbi_career(jData.getString("jbi_career"));
			setJbi_addr(jData.getString("jbi_addr"));
			setJbi_title(jData.getString("jbi_title"));
			setJbi_manager(jData.getString("jbi_manager"));
			setJbi_contacts(jData.getString("jbi_contacts"));
			setJbi_company_name(jData.getString("jbi_company_name"));
			setJbi_apply_way(jData.getString("jbi_apply_way"));
			setJbi_eperiod(jData.getString("jbi_eperiod"));
			setJbi_speriod(jData.getString("jbi_speriod"));
			this.setJbi_job_category(jData.getString("jbi_job_category"));
			this.setJbi_sub_doc(jData.getString("jbi_sub_doc"));
			this.setJbi_work_time(jData.getString("jbi_work_time"));
			this.setJbi_device_phone(jData.getString("jbi_device_phone"));
			this.setJbi_del_flag(jData.getString("jbi_del_flag"));
			this.setJbi_company_addr(jData.getString("jbi_company_addr"));
			this.setJbi_regdate(jData.getString("jbi_regdate"));
			this.setJbi_recruitment_count(jData.getString("jbi_recruitment_count"));
			this.setJbi_employment_type(jData.getString("jbi_employment_type"));
			this.setJbi_directions(jData.getString("jbi_directions"));
			this.setJbi_employment_period(jData.getString("jbi_employment_period"));
			this.setJbi_confirm_flag(jData.getString("jbi_confirm_flag"));
			this.setJbi_education(jData.getString("jbi_education"));
			this.setJbi_business_areas(jData.getString("jbi_business_areas"));
			this.setJbi_benefits(jData.getString("jbi_benefits"));
			this.setJbi_join_count(jData.getString("jbi_join_count"));
			this.setJbi_homepage(jData.getString("jbi_homepage"));
			this.setJbi_employee_count(jData.getString("jbi_employee_count"));
			this.setJbi_salary_type(jData.getString("jbi_salary_type"));
			this.setJbi_preference(jData.getString("jbi_preference"));
			this.setJbi_addr_detail(jData.getString("jbi_addr_detail"));
			// The parameter shadows the field, so this stores the caller's value and nothing from
			// jData. It runs only if every key above was found.
			this.setIs_like(is_like);
		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getJbi_addr_detail() {
		return jbi_addr_detail;
	}

	public void setJbi_addr_detail(String jbi_addr_detail) {
		this.jbi_addr_detail = jbi_addr_detail;
	}
	
	/**
	 * Returns null unless setEnd_date was called, because the JSON constructor leaves this field
	 * alone.
	 */
	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}
	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	/**
	 * This is the raw text from the JSON. A caller that needs a number must parse it and must
	 * allow for null after a partial parse.
	 */
	public String getJbi_hits() {
		return jbi_hits;
	}

	public void setJbi_hits(String jbi_hits) {
		this.jbi_hits = jbi_hits;
	}

	public String getJbi_gender() {
		return jbi_gender;
	}

	public void setJbi_gender(String jbi_gender) {
		this.jbi_gender = jbi_gender;
	}

	public String getJbi_email() {
		return jbi_email;
	}

	public void setJbi_email(String jbi_email) {
		this.jbi_email = jbi_email;
	}

	public String getJbi_salary() {
		return jbi_salary;
	}

	public void setJbi_salary(String jbi_salary) {
		this.jbi_salary = jbi_salary;
	}

	public String getJbi_salary_type() {
		return jbi_salary_type;
	}

	public void setJbi_salary_type(String jbi_salary_type) {
		this.jbi_salary_type = jbi_salary_type;
	}

	public String getJbi_idx() {
		return jbi_idx;
	}

	/**
	 * Stored as text exactly as received. Nothing here checks that it is present or numeric.
	 */
	public void setJbi_idx(String jbi_idx) {
		this.jbi_idx = jbi_idx;
	}

	public String getJbi_age() {
		return jbi_age;
	}

	public void setJbi_age(String jbi_age) {
		this.jbi_age = jbi_age;
	}

	public String getJbi_career() {
		return jbi_career;
	}

	public void setJbi_career(String jbi_career) {
		this.jbi_career = jbi_career;
	}

	public String getJbi_addr() {
		return jbi_addr;
	}

	public void setJbi_addr(String jbi_addr) {
		this.jbi_addr = jbi_addr;
	}

	public String getJbi_title() {
		return jbi_title;
	}

	public void setJbi_title(String jbi_title) {
		this.jbi_title = jbi_title;
	}

	public String getJbi_manager() {
		return jbi_manager;
	}

	public void setJbi_manager(String jbi_manager) {
		this.jbi_manager = jbi_manager;
	}

	public String getJbi_contacts() {
		return jbi_contacts;
	}

	public void setJbi_contacts(String jbi_contacts) {
		this.jbi_contacts = jbi_contacts;
	}

	public String getJbi_company_name() {
		return jbi_company_name;
	}

	public void setJbi_company_name(String jbi_company_name) {
		this.jbi_company_name = jbi_company_name;
	}

	public String getJbi_apply_way() {
		return jbi_apply_way;
	}

	public void setJbi_apply_way(String jbi_apply_way) {
		this.jbi_apply_way = jbi_apply_way;
	}

	public String getJbi_eperiod() {
		return jbi_eperiod;
	}

	public void setJbi_eperiod(String jbi_eperiod) {
		this.jbi_eperiod = jbi_eperiod;
	}

	public String getJbi_speriod() {
		return jbi_speriod;
	}

	public void setJbi_speriod(String jbi_speriod) {
		this.jbi_speriod = jbi_speriod;
	}

	public String getJbi_job_category() {
		return jbi_job_category;
	}

	public void setJbi_job_category(String jbi_job_category) {
		this.jbi_job_category = jbi_job_category;
	}

	public String getJbi_sub_doc() {
		return jbi_sub_doc;
	}

	public void setJbi_sub_doc(String jbi_sub_doc) {
		this.jbi_sub_doc = jbi_sub_doc;
	}

	public String getJbi_work_time() {
		return jbi_work_time;
	}

	public void setJbi_work_time(String jbi_work_time) {
		this.jbi_work_time = jbi_work_time;
	}

	public String getJbi_device_phone() {
		return jbi_device_phone;
	}

	public void setJbi_device_phone(String jbi_device_phone) {
		this.jbi_device_phone = jbi_device_phone;
	}

	/**
	 * The flag text is kept uninterpreted. Any comparison against expected values happens outside
	 * this class.
	 */
	public String getJbi_del_flag() {
		return jbi_del_flag;
	}

	public void setJbi_del_flag(String jbi_del_flag) {
		this.jbi_del_flag = jbi_del_flag;
	}

	public String getJbi_company_addr() {
		return jbi_company_addr;
	}

	public void setJbi_company_addr(String jbi_company_addr) {
		this.jbi_company_addr = jbi_company_addr;
	}

	public String getJbi_regdate() {
		return jbi_regdate;
	}

	public void setJbi_regdate(String jbi_regdate) {
		this.jbi_regdate = jbi_regdate;
	}

	public String getJbi_recruitment_count() {
		return jbi_recruitment_count;
	}

	public void setJbi_recruitment_count(String jbi_recruitment_count) {
		this.jbi_recruitment_count = jbi_recruitment_count;
	}

	public String getJbi_employment_type() {
		return jbi_employment_type;
	}

	public void setJbi_employment_type(String jbi_employment_type) {
		this.jbi_employment_type = jbi_employment_type;
	}

	public String getJbi_directions() {
		return jbi_directions;
	}

	public void setJbi_directions(String jbi_directions) {
		this.jbi_directions = jbi_directions;
	}

	public String getJbi_employment_period() {
		return jbi_employment_period;
	}

	public void setJbi_employment_period(String jbi_employment_period) {
		this.jbi_employment_period = jbi_employment_period;
	}

	public String getJbi_confirm_flag() {
		return jbi_confirm_flag;
	}

	public void setJbi_confirm_flag(String jbi_confirm_flag) {
		this.jbi_confirm_flag = jbi_confirm_flag;
	}

	public String getJbi_education() {
		return jbi_education;
	}

	public void setJbi_education(String jbi_education) {
		this.jbi_education = jbi_education;
	}

	public String getJbi_business_areas() {
		return jbi_business_areas;
	}

	public void setJbi_business_areas(String jbi_business_areas) {
		this.jbi_business_areas = jbi_business_areas;
	}

	public String getJbi_benefits() {
		return jbi_benefits;
	}

	public void setJbi_benefits(String jbi_benefits) {
		this.jbi_benefits = jbi_benefits;
	}

	/**
	 * A count held as text like the other fields. Using it as a number means parsing it first, and
	 * it may be null if the constructor stopped early.
	 */
	public String getJbi_join_count() {
		return jbi_join_count;
	}

	public void setJbi_join_count(String jbi_join_count) {
		this.jbi_join_count = jbi_join_count;
	}

	public String getJbi_homepage() {
		return jbi_homepage;
	}

	public void setJbi_homepage(String jbi_homepage) {
		this.jbi_homepage = jbi_homepage;
	}

	public String getJbi_employee_count() {
		return jbi_employee_count;
	}

	public void setJbi_employee_count(String jbi_employee_count) {
		this.jbi_employee_count = jbi_employee_count;
	}

	public String getIs_like() {
		return is_like;
	}

	/**
	 * Stores the value as given, null included. The JSON constructor calls this last.
	 */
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

/*
 * Holds four strings for one code entry: cm_value, cm_code, cm_group and cm_value_chn. They are
 * set through the constructor and changed through plain getters and setters, with no checks, so
 * any of them may be null.
 */
package allelin.kmall.fromabc.job.util;

public class CodeData {
	/**
	 * The fields are package-private, so classes in this package can read and write them without
	 * the accessors.
	 */
	String cm_value;
	String cm_code;
	String cm_group;
	String cm_value_chn;
	
	public CodeData(String cm_value, String cm_code, String cm_group, String cm_value_chn) {
		this.cm_value = cm_value;
		this.cm_code = cm_code;
		this.cm_group = cm_group;
		this.cm_value_chn = cm_value_chn;
	}
	
	public String getCm_value_chn() {
		return cm_value_chn;
	}
	public void setCm_value_chn(String cm_value_chn) {
		this.cm_value_chn = cm_value_chn;
	}
	public String getCm_value() {
		return cm_value;
	}
	public void setCm_value(String cm_value) {
		this.cm_value = cm_value;
	}
	public String getCm_code() {
		return cm_code;
	}
	public void setCm_code(String cm_code) {
		this.cm_code = cm_code;
	}
	public String getCm_group() {
		return cm_group;
	}
	public void setCm_group(String cm_group) {
		this.cm_group = cm_group;
	}
}

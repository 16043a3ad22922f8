/*
 * Describes one form field: its number, label, name, type, required and use flags and order, plus
 * a nested FieldValidationVo and a list of FieldOptionsVo. The nested objects are held by
 * reference, and toString prints them through their own toString, so a full dump shows every
 * option. The flags and the order are strings, so no checks or conversions happen here.
 */
package allelin.kmall.vo;

import java.util.ArrayList;

public class FieldVo {

    private String fields_no;
    private String fields_label;
    private String fields_name;
    private String fields_type;
    /**
     * The _yn fields are strings, not booleans, so any test on them compares text, and each may be
     * null when it was never set.
     */
    private String fields_required_yn;
    private String fields_order;
    private String fields_use_yn;
    private FieldValidationVo validation;
    /**
     * The getter returns this same ArrayList and the setter stores the caller's list, so edits
     * made through either one change this object's options. The list is null until it is set.
     */
    private ArrayList<FieldOptionsVo> options;

    public String getFields_no() {
        return fields_no;
    }

    public void setFields_no(String fields_no) {
        this.fields_no = fields_no;
    }

    public String getFields_label() {
        return fields_label;
    }

    public void setFields_label(String fields_label) {
        this.fields_label = fields_label;
    }

    public String getFields_name() {
        return fields_name;
    }

    public void setFields_name(String fields_name) {
        this.fields_name = fields_name;
    }

    public String getFields_type() {
        return fields_type;
    }

    public void setFields_type(String fields_type) {
        this.fields_type = fields_type;
    }

    public String getFields_required_yn() {
        return fields_required_yn;
    }

    public void setFields_required_yn(String fields_required_yn) {
        this.fields_required_yn = fields_required_yn;
    }

    public String getFields_order() {
        return fields_order;
    }

    public void setFields_order(String fields_order) {
        this.fields_order = fields_order;
    }

    public String getFields_use_yn() {
        return fields_use_yn;
    }

    public void setFields_use_yn(String fields_use_yn) {
        this.fields_use_yn = fields_use_yn;
    }

    /**
     * Returns null when no validation object has been set.
     */
    public FieldValidationVo getValidation() {
        return validation;
    }

    public void setValidation(FieldValidationVo validation) {
        this.validation = validation;
    }

    public ArrayList<FieldOptionsVo> getOptions() {
        return options;
    }

    public void setOptions(ArrayList<FieldOptionsVo> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "FieldVo{" +
                "fields_no='" + fields_no + '\'' +
                ", fields_label='" + fields_label + '\'' +
                ", fields_name='" + fields_name + '\'' +
                ", fields_type='" + fields_type + '\'' +
                ", fields_required_yn='" + fields_required_yn + '\'' +
                ", fields_order='" + fields_order + '\'' +
                ", fields_use_yn='" + fields_use_yn + '\'' +
                ", validation='" + validation + '\'' +
                ", options=" + options +
                '}';
    }
}

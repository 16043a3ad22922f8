/*
 * Describes one option of a form field as key, value and order strings; FieldVo holds a list of
 * these.
 */
package allelin.kmall.vo;

public class FieldOptionsVo {

    private String fields_option_key;
    private String fields_option_value;
    /**
     * The order is a String, so sorting on it directly compares text: 10 sorts before 2 unless it
     * is first parsed to a number.
     */
    private String fields_option_order;

    public String getFields_option_key() {
        return fields_option_key;
    }

    public void setFields_option_key(String fields_option_key) {
        this.fields_option_key = fields_option_key;
    }

    public String getFields_option_value() {
        return fields_option_value;
    }

    public void setFields_option_value(String fields_option_value) {
        this.fields_option_value = fields_option_value;
    }

    public String getFields_option_order() {
        return fields_option_order;
    }

    public void setFields_option_order(String fields_option_order) {
        this.fields_option_order = fields_option_order;
    }

    /**
     * Every value is quoted, so an empty string prints as '' and null prints as 'null'.
     */
    @Override
    public String toString() {
        return "FieldOptionsVo{" +
                "fields_option_key='" + fields_option_key + '\'' +
                ", fields_option_value='" + fields_option_value + '\'' +
                ", fields_option_order='" + fields_option_order + '\'' +
                '}';
    }
}

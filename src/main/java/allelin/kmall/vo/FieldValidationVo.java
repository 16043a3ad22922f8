/*
 * Pairs a pattern string with an error message string for one form field; FieldVo holds at most
 * one of these.
 */
package allelin.kmall.vo;

public class FieldValidationVo {
    /**
     * The pattern is stored as plain text and is never compiled here, so a malformed pattern
     * raises nothing in this class.
     */
    private String fields_validation_pattern;
    private String fields_validation_pattern_error_message;

    public String getFields_validation_pattern() {
        return fields_validation_pattern;
    }

    public void setFields_validation_pattern(String fields_validation_pattern) {
        this.fields_validation_pattern = fields_validation_pattern;
    }

    public String getFields_validation_pattern_error_message() {
        return fields_validation_pattern_error_message;
    }

    public void setFields_validation_pattern_error_message(String fields_validation_pattern_error_message) {
        this.fields_validation_pattern_error_message = fields_validation_pattern_error_message;
    }

    @Override
    public String toString() {
        return "FieldValidationVo{" +
                "fields_validation_pattern='" + fields_validation_pattern + '\'' +
                ", fields_validation_pattern_error_message='" + fields_validation_pattern_error_message + '\'' +
                '}';
    }
}

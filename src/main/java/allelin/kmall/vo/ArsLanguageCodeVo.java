/*
 * Holds one row of language code data: a code, its category, a language, the value text and an
 * integer order. Plain getters and setters expose the fields, and toString prints them for
 * logging.
 */
package allelin.kmall.vo;

public class ArsLanguageCodeVo {

    private String kc_code;
    private String kc_cate;
    private String kc_lang;
    private String kc_value;
    /**
     * The order is a primitive int, so an instance that never gets an order reports 0 rather than
     * null.
     */
    private int kc_order;

    public String getKc_code() {
        return kc_code;
    }

    public void setKc_code(String kc_code) {
        this.kc_code = kc_code;
    }

    public String getKc_cate() {
        return kc_cate;
    }

    public void setKc_cate(String kc_cate) {
        this.kc_cate = kc_cate;
    }

    public String getKc_lang() {
        return kc_lang;
    }

    public void setKc_lang(String kc_lang) {
        this.kc_lang = kc_lang;
    }

    public String getKc_value() {
        return kc_value;
    }

    public void setKc_value(String kc_value) {
        this.kc_value = kc_value;
    }

    public int getKc_order() {
        return kc_order;
    }

    public void setKc_order(int kc_order) {
        this.kc_order = kc_order;
    }

    /**
     * The four strings are printed inside quotes and the order without them; a null string shows
     * as 'null' between the quotes.
     */
    @Override
    public String toString() {
        return "ArsLanguageCodeVo{" +
                "kc_code='" + kc_code + '\'' +
                ", kc_cate='" + kc_cate + '\'' +
                ", kc_lang='" + kc_lang + '\'' +
                ", kc_value='" + kc_value + '\'' +
                ", kc_order=" + kc_order +
                '}';
    }
}

/*
 * Public-field holder for a code, a value and a registration date, built either empty or with all
 * three at once.
 */
package allelin.kmall.vo;

public class ExchangeVo {

    public String code;
    public String value;
    public String regdate;

    public ExchangeVo(){
    }

    public ExchangeVo(String code, String value, String regdate){
        this.code = code;
        this.value = value;
        this.regdate = regdate;
    }
}

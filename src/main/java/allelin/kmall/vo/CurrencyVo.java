/*
 * Gson-bound holder for a currency result: a remit price, the krw_price value, the rate and the
 * currency code.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

public class CurrencyVo {

    /**
     * Each field maps to a snake_case JSON key. All four are String, so numbers in the response
     * stay as text, and any arithmetic with the rate must parse them first.
     */
    @SerializedName("remit_price")
    private String remitPrice;

    @SerializedName("krw_price")
    private String krwPrice;

    @SerializedName("currency_rate")
    private String currencyRate;

    @SerializedName("currency_code")
    private String currencyCode;

    public String getRemitPrice() {
        return remitPrice;
    }

    public void setRemitPrice(String remitPrice) {
        this.remitPrice = remitPrice;
    }

    public String getKrwPrice() {
        return krwPrice;
    }

    public void setKrwPrice(String krwPrice) {
        this.krwPrice = krwPrice;
    }

    public String getCurrencyRate() {
        return currencyRate;
    }

    public void setCurrencyRate(String currencyRate) {
        this.currencyRate = currencyRate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    /**
     * Prints the Java field names with their values in quotes.
     */
    @Override
    public String toString() {
        return "CurrencyVo{" +
                "remitPrice='" + remitPrice + '\'' +
                ", krwPrice='" + krwPrice + '\'' +
                ", currencyRate='" + currencyRate + '\'' +
                ", currencyCode='" + currencyCode + '\'' +
                '}';
    }
}

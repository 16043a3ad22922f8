/*
 * Carries a card lookup or registration response as Gson reads it. Each private field is bound to
 * a JSON key through @SerializedName, and plain getters and setters expose it. The error code and
 * two error message fields sit beside the card and easy-pay fields, so one type carries both error
 * details and card details. It implements Serializable, so instances can go through Java
 * serialization.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardInfoVo implements Serializable {

    /**
     * Gson fills each field from the JSON key in its annotation, not from the field name. A field
     * can be renamed without effect, but changing the annotation value breaks the mapping.
     */
    @SerializedName("errorCode")
    private String errorCode;
    /**
     * Gson matches the key errorMsngInfo spelled exactly this way, while the Kr field below uses
     * the spelling errorMsgInfoKr.
     */
    @SerializedName("errorMsngInfo")
    private String errorMsngInfo;
    @SerializedName("errorMsgInfoKr")
    private String errorMsgInfoKr;
    @SerializedName("billing_method_no")
    private String billingMethodNo;
    /**
     * The field name differs from its key: authentification_type is read into authType.
     */
    @SerializedName("authentification_type")
    private String authType;
    @SerializedName("card_num")
    private String cardNum;
    @SerializedName("card_name")
    private String cardName;
    @SerializedName("easy_pay_log_no")
    private String easyPayLogNo;
    /**
     * The key easy_pay_token_key lands in a field spelled easPayTokenKey, and the accessors keep
     * that spelling.
     */
    @SerializedName("easy_pay_token_key")
    private String easPayTokenKey;
    @SerializedName("expiry_date")
    private String expiryDate;
    @SerializedName("easy_pay_user_status")
    private String easyPayUserStatus;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsngInfo() {
        return errorMsngInfo;
    }

    public void setErrorMsngInfo(String errorMsngInfo) {
        this.errorMsngInfo = errorMsngInfo;
    }

    public String getErrorMsgInfoKr() {
        return errorMsgInfoKr;
    }

    public void setErrorMsgInfoKr(String errorMsgInfoKr) {
        this.errorMsgInfoKr = errorMsgInfoKr;
    }

    public String getBillingMethodNo() {
        return billingMethodNo;
    }

    public void setBillingMethodNo(String billingMethodNo) {
        this.billingMethodNo = billingMethodNo;
    }

    public String getAuthType() {
        return authType;
    }

    public void setAuthType(String authType) {
        this.authType = authType;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getEasPayTokenKey() {
        return easPayTokenKey;
    }

    public void setEasPayTokenKey(String easPayTokenKey) {
        this.easPayTokenKey = easPayTokenKey;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getEasyPayUserStatus() {
        return easyPayUserStatus;
    }

    public void setEasyPayUserStatus(String easyPayUserStatus) {
        this.easyPayUserStatus = easyPayUserStatus;
    }

    /**
     * The accessors for easyPayLogNo come last even though the field is declared earlier; their
     * order does not affect serialization.
     */
    public String getEasyPayLogNo() {
        return easyPayLogNo;
    }

    public void setEasyPayLogNo(String easyPayLogNo) {
        this.easyPayLogNo = easyPayLogNo;
    }

    /**
     * Lists all eleven fields by their Java names, not their JSON keys, each value in quotes.
     */
    @Override
    public String toString() {
        return "CardInfoVo{" +
                "errorCode='" + errorCode + '\'' +
                ", errorMsngInfo='" + errorMsngInfo + '\'' +
                ", errorMsgInfoKr='" + errorMsgInfoKr + '\'' +
                ", billingMethodNo='" + billingMethodNo + '\'' +
                ", authType='" + authType + '\'' +
                ", cardNum='" + cardNum + '\'' +
                ", cardName='" + cardName + '\'' +
                ", easyPayLogNo='" + easyPayLogNo + '\'' +
                ", easPayTokenKey='" + easPayTokenKey + '\'' +
                ", expiryDate='" + expiryDate + '\'' +
                ", easyPayUserStatus='" + easyPayUserStatus + '\'' +
                '}';
    }
}

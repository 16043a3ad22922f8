package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

/**
 * The answer to an easy-pay card registration: the result and the registered card (or its error).
 */
public class ResponseEasyPayRegVo {

    private String result;

    private String message;

    /**
     * Null when the answer carries no card_info, as Gson leaves absent keys unset.
     */
    @SerializedName("card_info")
    private CardInfoVo cardInfoVo;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public CardInfoVo getCardInfoVo() {
        return cardInfoVo;
    }
}

/*
 * Gson fills result, message and card_list by reflection, as no setters exist; a key the reply
 * lacks leaves its field null, so the list can be null rather than empty.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer to an easy-pay card list call.
 */
public class ResponseVo {

    private String result;

    private String message;

    @SerializedName("card_list")
    private ArrayList<CardInfoVo> cardInfoVoArrayList;

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<CardInfoVo> getCardInfoVoArrayList() {
        return cardInfoVoArrayList;
    }
}

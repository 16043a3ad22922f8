/*
 * Same shape as MangoInfoVo: a single remain_money string read by Gson. InterCardInfoVo holds one
 * of each.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

public class PdsInfoVo {

    @SerializedName("remain_money")
    private String remainMoney;

    public String getRemainMoney() {
        return remainMoney;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }
}

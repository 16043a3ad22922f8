/*
 * Holds one remaining money value that Gson reads from the remain_money key, kept as a string.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

public class MangoInfoVo {

    @SerializedName("remain_money")
    private String remainMoney;

    public String getRemainMoney() {
        return remainMoney;
    }

    public void setRemainMoney(String remainMoney) {
        this.remainMoney = remainMoney;
    }
}

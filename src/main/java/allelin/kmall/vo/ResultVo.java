/*
 * General response wrapper read by Gson: a result code, a banner list, result and description
 * text, and nested currency and point objects.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ResultVo {

    @SerializedName("result_code")
    private String resultCode;

    //베너리스트
    @SerializedName("banner_list")
    private ArrayList<KmallMainBannerVo> bannerList;

    private String result;

    private String desc;

    /**
     * Each nested object stays null when its key is missing from the response, so check it before
     * reading. The point key fills a ShoppingVo.
     */
    @SerializedName("currency")
    private CurrencyVo currencyVo;

    @SerializedName("point")
    private ShoppingVo shoppingVo;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public ArrayList<KmallMainBannerVo> getBannerList() {
        return bannerList;
    }

    public void setBannerList(ArrayList<KmallMainBannerVo> bannerList) {
        this.bannerList = bannerList;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public CurrencyVo getCurrencyVo() {
        return currencyVo;
    }

    public void setCurrencyVo(CurrencyVo currencyVo) {
        this.currencyVo = currencyVo;
    }

    public ShoppingVo getShoppingVo() {
        return shoppingVo;
    }

    public void setShoppingVo(ShoppingVo shoppingVo) {
        this.shoppingVo = shoppingVo;
    }
}

/*
 * Gson fills these private fields from a banner object by their serialized names; a key the object
 * lacks leaves its field null.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

/**
 * A main-screen banner: its image and where a tap leads (link_type ALLIANCE, APP or SHOPPING).
 */
public class KmallMainBannerVo {

    @SerializedName("image_url")
    private String imageUrl;

    @SerializedName("link_type")
    private String linkType;

    /**
     * With no annotation here, Gson reads the JSON key "link", the field's own name.
     */
    private String link;

    @SerializedName("alliance_link")
    private String allianceLink;

    @SerializedName("shopping_link")
    private String shoppingLink;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLinkType() {
        return linkType;
    }

    public String getLink() {
        return link;
    }

    public String getAllianceLink() {
        return allianceLink;
    }

    public String getShoppingLink() {
        return shoppingLink;
    }
}

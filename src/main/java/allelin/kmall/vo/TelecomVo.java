package allelin.kmall.vo;

/** A telecom (or top-up channel) that the top-up screens offer: its code and display name. */
public class TelecomVo {

    public String telecomCode;
    public String telecomName;

    public TelecomVo(String telecomCode, String telecomName) {
        this.telecomCode = telecomCode;
        this.telecomName = telecomName;
    }

}

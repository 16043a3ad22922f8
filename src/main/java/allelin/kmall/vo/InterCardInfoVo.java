/*
 * Wraps two nested objects that Gson reads from the pdsInfo and mangoInfo keys, each holding a
 * remaining money string.
 */
package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

public class InterCardInfoVo {

    @SerializedName("pdsInfo")
    private PdsInfoVo pdsInfoVo;

    /**
     * The field has the same name as the MangoInfoVo class, and the accessors write the type with
     * its full package path.
     */
    @SerializedName("mangoInfo")
    private MangoInfoVo MangoInfoVo;

    public PdsInfoVo getPdsInfoVo() {
        return pdsInfoVo;
    }

    public void setPdsInfoVo(PdsInfoVo pdsInfoVo) {
        this.pdsInfoVo = pdsInfoVo;
    }

    public allelin.kmall.vo.MangoInfoVo getMangoInfoVo() {
        return MangoInfoVo;
    }

    public void setMangoInfoVo(allelin.kmall.vo.MangoInfoVo mangoInfoVo) {
        MangoInfoVo = mangoInfoVo;
    }

    @Override
    public String toString() {
        return "InterCardInfoVo{" +
                "pdsInfoVo=" + pdsInfoVo +
                ", MangoInfoVo=" + MangoInfoVo +
                '}';
    }
}

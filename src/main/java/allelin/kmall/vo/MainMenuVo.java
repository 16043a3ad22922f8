package allelin.kmall.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The answer to a main-menu query: the entries in the order they were asked for.
 */
public class MainMenuVo {

    /**
     * Null when the answer has no menu_notice_list key.
     */
    @SerializedName("menu_notice_list")
    private ArrayList<MainMenuNoticeVo> menuNoticeList;

    public ArrayList<MainMenuNoticeVo> getMenuNoticeList() {
        return menuNoticeList;
    }
}

/*
 * Package-private string fields for one reply, with no accessors.
 */
package allelin.kmall.vo;

public class ReplyVo {

    String fr_idx;
    String fr_friend_idx;
    String fr_user_idx;
    String fr_content;
    String fr_img;
    String fr_nickname;
    String fr_gender;
    String fr_reg_date;

}

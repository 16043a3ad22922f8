/*
 * Public-field holder for one contact's index, name and phone text.
 */
package allelin.kmall.vo;

public class ContactVo {

    public String idx;
    public String name;
    public String phone;

}

/*
 * Plain mutable holder for a user's name, gender and birthday, each starting as an empty string.
 */
package allelin.kmall.holder;

public class DataHolder {


    public String	firstName = "";
    public String	lastName = "";
    public String	gender = "";
    public String	birthday = "";



}

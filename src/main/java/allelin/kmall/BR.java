/*
 * Holds fixed int ids for ten names: _all is 0 and the other nine are numbered 1 to 9 in the order
 * declared.
 */
package allelin.kmall;

public class BR {
  public static final int _all = 0;

  public static final int MainFragment = 1;

  public static final int mainActivity = 2;

  public static final int manageEasyPayActivity = 3;

  public static final int navID = 4;

  public static final int navPhone = 5;

  public static final int navigateActivity = 6;

  public static final int navigateViewModel = 7;

  public static final int permissionActivity = 8;

  public static final int regEasyPayActivity = 9;
}

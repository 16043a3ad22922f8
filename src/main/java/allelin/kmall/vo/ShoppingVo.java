package allelin.kmall.vo;

/**
 * The "point" object of a shopping-point answer.
 */
public class ShoppingVo {
}

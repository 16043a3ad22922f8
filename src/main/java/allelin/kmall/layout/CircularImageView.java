/*
 * Declares an empty public class with no fields or methods.
 */
package allelin.kmall.layout;

public class CircularImageView {
}

/*
 * Three swipe states: no swipe yet, a leftward swipe or a rightward one.
 */
package unnamed;

public enum SwipeDirection {
    NONE,
    LEFT,
    RIGHT
}

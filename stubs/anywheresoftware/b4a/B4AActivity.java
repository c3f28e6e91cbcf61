/*
 * Stand-in for the Basic4Android runtime's B4AActivity: the interface of the activities written in
 * the B4A style.
 */
package anywheresoftware.b4a;

public interface B4AActivity {
    /** Adds an item to the activity's options menu; an activity without a menu refuses it. */
    default void addMenuItem(B4AMenuItem item) {
        throw new UnsupportedOperationException(getClass().getName() + " has no options menu");
    }
}

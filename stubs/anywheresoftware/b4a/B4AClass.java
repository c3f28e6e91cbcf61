/*
 * Stand-in for the Basic4Android runtime's B4AClass: the base of the class modules, which hold
 * their own BA (made in their _initialize).
 */
package anywheresoftware.b4a;

public interface B4AClass {
    abstract class ImplB4AClass implements B4AClass {
        public BA ba;

        /** The BA of the activity that this instance's module shows now (for dialogs and sizes). */
        public BA getActivityBA() {
            return ba.activityBA();
        }
    }
}

/*
 * Stand-in for the Basic4Android runtime's AbsObjectWrapper: the base of the classes that wrap
 * one Android or Java object for B4A code.
 */
package anywheresoftware.b4a;

public abstract class AbsObjectWrapper<T> {
    private T object;

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public boolean IsInitialized() {
        return object != null;
    }
}

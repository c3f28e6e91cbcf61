/*
 * Stand-in for the Basic4Android runtime's StringBuilder object, over java.lang.StringBuilder.
 */
package anywheresoftware.b4a.keywords;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Lacks the runtime StringBuilder's Insert, Remove and Length members.
 */
public class StringBuilderWrapper extends AbsObjectWrapper<StringBuilder> {
    public void Initialize() {
        setObject(new StringBuilder());
    }

    public StringBuilderWrapper Append(String text) {
        getObject().append(text);
        return this;
    }

    public String ToString() {
        return getObject().toString();
    }

    @Override
    public String toString() {
        return IsInitialized() ? ToString() : "";
    }
}

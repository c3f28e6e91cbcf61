/*
 * Stand-in for the Basic4Android runtime's List (anywheresoftware.b4a.objects.collections.List):
 * B4A's list object over a java.util.ArrayList; uninitialized until Initialize.
 */
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    /** Sorts the items by their text, ignoring case. */
    public void SortCaseInsensitive(boolean ascending) {
        getObject().sort((a, b) -> ascending ? String.valueOf(a).compareToIgnoreCase(String.valueOf(b))
                : String.valueOf(b).compareToIgnoreCase(String.valueOf(a)));
    }
}

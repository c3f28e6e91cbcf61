/*
 * Stand-in for the Basic4Android runtime's JSONParser, over org.json: JSON arrays become Lists,
 * JSON objects Map.MyMap maps, null becomes null.
 */
package anywheresoftware.b4a.objects.collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

public class JSONParser {
    private String text;

    public void Initialize(String text) {
        this.text = text;
    }

    /** The text as a JSON array. */
    public List NextArray() throws JSONException {
        // Reads a top-level array only; the library's parser also has NextObject for a top-level
        // object, which this stub does not have.
        return toList(new JSONArray(text));
    }

    private static List toList(JSONArray a) throws JSONException {
        List list = new List();
        list.Initialize();
        for (int i = 0; i < a.length(); i++)
            list.Add(convert(a.get(i)));
        return list;
    }

    private static Map.MyMap toMap(JSONObject o) throws JSONException {
        Map.MyMap m = new Map.MyMap();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String k = it.next();
            m.put(k, convert(o.get(k)));
        }
        return m;
    }

    private static Object convert(Object v) throws JSONException {
        if (v instanceof JSONArray)
            return toList((JSONArray) v).getObject();
        if (v instanceof JSONObject)
            return toMap((JSONObject) v);
        if (v == JSONObject.NULL)
            return null;
        return v;
    }
}

/*
 * Stand-in for the Basic4Android runtime's Colors constants: android.graphics.Color's values.
 */
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

public class Colors {
    public static final int Black = Color.BLACK;
    public static final int Red = Color.RED;

    public static int RGB(int r, int g, int b) {
        return Color.rgb(r, g, b);
    }
}

/*
 * Stand-in for the Basic4Android runtime's Typeface keyword object: android.graphics.Typeface's
 * standard faces.
 */
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

public class TypefaceWrapper {
    public static final Typeface DEFAULT_BOLD = Typeface.DEFAULT_BOLD;
}

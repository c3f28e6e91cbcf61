/*
 * Stand-in for the Basic4Android runtime's DialogResponse constants: the answers of Msgbox2 and
 * InputList, as android.content.DialogInterface numbers its buttons.
 */
package anywheresoftware.b4a.keywords.constants;

import android.content.DialogInterface;

public class DialogResponse {
    public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static final int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
}

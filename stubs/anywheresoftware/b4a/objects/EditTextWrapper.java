/*
 * Stand-in for the Basic4Android runtime's EditTextWrapper, over android.widget.EditText (a
 * single-line field). Raises "<name>_textchanged"(old, new), "<name>_enterpressed" (Enter or the
 * keyboard's action key) and "<name>_focuschanged"(hasFocus) when its module has those subs.
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    @Override
    protected EditText createView(Context context) {
        EditText e = new EditText(context);
        e.setSingleLine(true);
        return e;
    }

    @Override
    protected void innerInitialize(final BA ba, final String event) {
        super.innerInitialize(ba, event);
        final EditText e = getObject();
        if (ba.subExists(event + "_textchanged"))
            e.addTextChangedListener(new TextWatcher() {
                private String old = "";

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    old = s.toString();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    ba.raiseEvent(e, event + "_textchanged", old, s.toString());
                }
            });
        if (ba.subExists(event + "_enterpressed"))
            // A hardware Enter comes as a down and an up event: the down one raises the event.
            e.setOnEditorActionListener((v, actionId, ev) -> {
                if (ev == null || ev.getAction() == KeyEvent.ACTION_DOWN)
                    ba.raiseEvent(e, event + "_enterpressed");
                return true;
            });
        if (ba.subExists(event + "_focuschanged"))
            e.setOnFocusChangeListener((v, hasFocus) -> ba.raiseEvent(e, event + "_focuschanged", hasFocus));
    }

    public void setInputType(int type) {
        getObject().setInputType(type);
    }

    public void setPasswordMode(boolean password) {
        getObject().setTransformationMethod(password ? PasswordTransformationMethod.getInstance() : null);
    }
}

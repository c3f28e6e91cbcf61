/*
 * Stand-in for the BigNumbers B4A library's BigDecimalWrapper: a java.math.BigDecimal for B4A code.
 */
package anywheresoftware.b4a.agraham.bignumbers;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.math.BigDecimal;

public class BigDecimalWrapper extends AbsObjectWrapper<BigDecimal> {
    public void Initialize(String value) {
        setObject(new BigDecimal(value));
    }

    public String ToPlainString() {
        return getObject().toPlainString();
    }
}

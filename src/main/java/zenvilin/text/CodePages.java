/*
 * Hands out one cached encoding object per supported code page, creating each on its first request
 * and returning that same instance on later calls.
 */
package zenvilin.text;

import zenvilin.text.encoding.Cp1251;
import zenvilin.text.encoding.Cp866;

/**
 * Раздатчик основных кодировок
 */
public abstract class CodePages {

    private static BaseEncoding _cp1251;
    private static BaseEncoding _cp866;

    public static BaseEncoding getCp1251() {
        if (_cp1251 != null) {
            return _cp1251;
        }

        _cp1251 = new Cp1251();
        return _cp1251;
    }

    public static BaseEncoding getCp866() {
        if (_cp866 != null) {
            return _cp866;
        }

        _cp866 = new Cp866();
        return _cp866;
    }

    public static BaseEncoding GetEncoding(int codePage) {
        switch (codePage) {
            case 866:
                return getCp866();

            case 1251:
                return getCp1251();
        }

        // Only code pages 866 and 1251 are accepted; any other number, including 0, ends up here.
        throw new IllegalArgumentException("codePage");
    }
}

package valnovio.FastPOS;

/**
 * Code module holding the ids of the current context: _activevalue0 the partner (customer) of the
 * sale, _activevalue1 the location, _activevalue2 the user; activeState the state of the checkout
 * screen (0 once it is left).
 */
public class active {
public static int _activevalue0 = 0;
public static int _activevalue1 = 0;
public static int _activevalue2 = 0;
public static int activeState = 0;
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_activevalue0 = 0;
_activevalue1 = 0;
_activevalue2 = 0;
activeState = 0;
return "";
}
}

package valnovio.FastPOS;

/**
 * Code module holding the ids of the current context: the partner (customer) of the sale, the
 * location and the user; activeState the state of the checkout screen (0 once it is left).
 */
public class active {
public static int _partnerid = 0;
public static int _locationid = 0;
public static int _userid = 0;
public static int activeState = 0;
public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
}
public static String  _process_globals() throws Exception{
_partnerid = 0;
_locationid = 0;
_userid = 0;
activeState = 0;
return "";
}
}

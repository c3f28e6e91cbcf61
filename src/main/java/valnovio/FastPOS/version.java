/*
 * Code module holding the app's version code, which _process_globals sets to a fixed number, and a
 * fixed directory path.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class version {
    
    private static version mostCurrent = new version();
    public static int _versioncode = 0;
    public Common __c = null;
    public httputils2service _httputils2service = null;
    public main _main = null;
    public posscreen _posscreen = null;
    public servicescreen _servicescreen = null;
    public sales _sales = null;
    public licensescreen _licensescreen = null;
    public setupscreen _setupscreen = null;
    public databasesql _databasesql = null;
    public active _active = null;
    public logger _logger = null;

public static Object getObject() {
		// Always throws, since a code module has no instance to return.
		throw new RuntimeException("Code module does not support this method.");
}

public static String getDirectory(BA ba) throws Exception {
		// Returns the same constant path whatever ba is passed.
		return "/ExampleVendor/FastPOS";
	}

public static String _process_globals() throws Exception{
_versioncode = (int) (131);
return "";
}
}

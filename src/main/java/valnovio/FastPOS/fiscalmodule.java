/*
 * Holds a fiscal text value and a fixed config file name, and exposes both through getters.
 * _initialize first calls innerInitialize. That builds the runtime context once per instance and
 * raises class_globals, which resets the fields, and only then stores the given value. The order
 * matters, because storing the value earlier would let the reset blank it. callSub handles no
 * names and reports every requested sub as not found.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class fiscalmodule extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * The method table is static and shared by all instances. It is loaded once, by whichever
     * instance initializes first.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.fiscalmodule");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            // In shell mode, CREATE is raised and the method returns before class_globals, so the
            // fields keep their declared defaults.
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.fiscalmodule", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

    public anywheresoftware.b4a.keywords.Common __c = null;
    public String _fiscaltext = "";
    public String _configfilename = "";
    public httputils2service _httpservice = null;
    public main _main = null;
    public posscreen _posscreen = null;
    public servicescreen _servicescreen = null;
    public sales _sales = null;
    public licensescreen _licensescreen = null;
    public setupscreen _setupscreen = null;
    public databasesql _databasesql = null;
    public active _active = null;
    public logger _logger = null;
    public version _version = null;
    
	public String getConfigFileName() throws Exception {
        return _configfilename;
    }

    public String getFiscalText() throws Exception {
        return _fiscaltext;
    }
    
    public String _class_globals() throws Exception {
        _fiscaltext = "";
        // Set here rather than in _initialize, so the name is fixed whatever value is passed.
        _configfilename = "config_core.xml";
        return "";
    }

    public String _initialize(BA ba, String value) throws Exception {
        innerInitialize(ba);
        // This must come after innerInitialize, since class_globals resets _fiscaltext to "".
        _fiscaltext = value;
        return "";
    }

	/**
	 * The sender is recorded for the runtime, but no sub name is dispatched.
	 */
	@Override
	public Object callSub(String sub, Object sender, Object[] args) throws Exception {
		BA.senderHolder.set(sender);
		return BA.SubDelegator.SubNotFound;
	}
}

package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

import java.lang.reflect.Method;
import java.util.HashMap;

public class printerfiscal extends B4AClass.ImplB4AClass implements BA.SubDelegator {
	
    public Common __c = null;
    /**
     * Shared by all instances and loaded once, from this class, by the first innerInitialize.
     */
    private static HashMap<String, Method> htSubs;
		
		//shortcut to modules
    public httputils2service httpUtils;    
    public main mainModule;
    public posscreen posScreen;
    public servicescreen serviceScreen;
    public sales salesModule;
    public licensescreen licenseScreen;
    public setupscreen setupScreen;
    public databasesql databaseSql;
    public active activeModule;
    public logger logger;
    public version appVersion;
    	
    public String _class_globals() throws Exception{		
		return "";
	}

    /**
     * Always records the sender and reports no match, whatever the sub name.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    	BA.senderHolder.set(sender);
    	return BA.SubDelegator.SubNotFound;
    }
    
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printerfiscal");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            // In shell mode only CREATE is raised and class_globals is skipped.
            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printerfiscal", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
        
	}
}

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
    	
    public zenvilin.b4a.FiscalCore _core = null;
    public fiscalmodule _fiscal = null;
    public String _error = "";

    public String _class_globals() throws Exception{		
		_core = new zenvilin.b4a.FiscalCore();
		_fiscal = new fiscalmodule();
		_error = "";
		return "";
	}

    /**
     * Starts the virtual fiscal printer once: FiscalCore on the fiscal module's config file from the
     * assets. A core whose self-test reports it blocked (a fiscal memory never formatted, as on a
     * fresh install) gets its fiscal memory formatted with the device id, and starts again.
     */
    public String _initialize(BA _ba) throws Exception{
		if (_core != null && _core.IsInitialized()) return "";
		innerInitialize(_ba);
		_fiscal._initialize(ba, "");
		if (__c.Not(_core.Initialize(__c.File.OpenInput(__c.File.getDirAssets(), _fiscal.getConfigFileName()).getObject(), ba))) {
			__c.Msgbox(BA.ObjectToString(_core.getLastError()), mainModule._localizer._translate("msgPrinter"), getActivityBA());
			return "";
		}
		if (_core.SelfTest()) {
			_core.FiscalMemoryFormat(mainModule._license._getdeviceid());
			_core.UnInitialize();
			_core.Initialize(__c.File.OpenInput(__c.File.getDirAssets(), _fiscal.getConfigFileName()).getObject(), ba);
		}
		return "";
	}

    /** An amount as the core takes it. */
    public anywheresoftware.b4a.agraham.bignumbers.BigDecimalWrapper _amount(double _value, int _decimals) throws Exception{
		anywheresoftware.b4a.agraham.bignumbers.BigDecimalWrapper _bd = new anywheresoftware.b4a.agraham.bignumbers.BigDecimalWrapper();
		_bd.Initialize(__c.NumberFormat2(_value, (int) (1), _decimals, (int) (0), __c.False));
		return _bd;
	}

    /** Keeps the core's first refusal of this batch, for the message after it. */
    public boolean _done(boolean _ok) throws Exception{
		if (__c.Not(_ok) && _error.equals("")) _error = BA.ObjectToString(_core.getLastError());
		return _ok;
	}

    /**
     * Runs the queue, slots 0 through the count like the other drivers, through the core: a fiscal
     * open starts a sale or a refund, items, total and payments go to it, text is printed in it, and
     * the close ends it; reports, cash in and out, and non-fiscal slips are the core's own
     * documents. A refused call shows the core's error and cancels the open document.
     */
    public String _dojob() throws Exception{
		int _i = 0;
		Object _j = null;
		_error = "";
		for (_i = 0; _i <= posScreen._receiptprinter._jobcount; _i++) {
			_j = posScreen._receiptprinter._printjobs[_i];
			if (_j instanceof printer._tprnjobfiscalopen) {
				((printer._tprnjobfiscalopen) _j).Success = _done(_core.OpenDoc(((printer._tprnjobfiscalopen) _j).Refund ? zenvilin.b4a.FiscalCore.DOC_TYPE_SELL_REFUND : zenvilin.b4a.FiscalCore.DOC_TYPE_SELL));
			}
			if (_j instanceof printer._tprnjobfiscalprintitem) {
				printer._tprnjobfiscalprintitem _item = (printer._tprnjobfiscalprintitem) _j;
				_item.Success = _done(_core.PrintRecItem4(_amount(_item.Price, 2), _amount(_item.Quantity, 3), _item.Name));
			}
			if (_j instanceof printer._tprnjobfiscalprinttext) {
				((printer._tprnjobfiscalprinttext) _j).Success = _done(_core.PrintLine(zenvilin.b4a.FiscalCore.ALIGN_LEFT, ((printer._tprnjobfiscalprinttext) _j).Text));
			}
			if (_j instanceof printer._tprnjobfiscaltotal) {
				((printer._tprnjobfiscaltotal) _j).Success = _done(_core.PrintRecTotal(_amount(((printer._tprnjobfiscaltotal) _j).Total, 2)));
			}
			// after the total, an item amount is a payment
			if (_j instanceof printer._tprnjobfiscalpayment) {
				((printer._tprnjobfiscalpayment) _j).Success = _done(_core.PrintRecItem(_amount(((printer._tprnjobfiscalpayment) _j).PaySum, 2)));
			}
			if (_j instanceof printer._tprnjobfiscalchange) {
				((printer._tprnjobfiscalchange) _j).Success = __c.True;
			}
			if (_j instanceof printer._tprnjobfiscalclose) {
				((printer._tprnjobfiscalclose) _j).Success = _done(_core.CloseDoc());
			}
			if (_j instanceof printer._tprnjobdraweropen) {
				((printer._tprnjobdraweropen) _j).Success = __c.True;
			}
			if (_j instanceof printer._tprnjobxreport) {
				((printer._tprnjobxreport) _j).Success = _done(_core.PrintXReport());
			}
			if (_j instanceof printer._tprnjobzreport) {
				((printer._tprnjobzreport) _j).Success = _done(_core.PrintZReport());
			}
			if (_j instanceof printer._tprnjobcashmovement) {
				printer._tprnjobcashmovement _cash = (printer._tprnjobcashmovement) _j;
				_cash.Success = _done(_core.OpenDoc(_cash.PaidIn ? zenvilin.b4a.FiscalCore.DOC_TYPE_PAID_IN : zenvilin.b4a.FiscalCore.DOC_TYPE_PAID_OUT)) && _done(_core.PrintRecItem(_amount(_cash.Total, 2))) && _done(_core.CloseDoc());
			}
			if (_j instanceof printer._tprnjobnonfiscalopen) {
				((printer._tprnjobnonfiscalopen) _j).Success = _done(_core.OpenDoc(zenvilin.b4a.FiscalCore.DOC_TYPE_UNFISCAL));
			}
			if (_j instanceof printer._tprnjobnonfiscalprinttext) {
				((printer._tprnjobnonfiscalprinttext) _j).Success = _done(_core.PrintLine(zenvilin.b4a.FiscalCore.ALIGN_LEFT, ((printer._tprnjobnonfiscalprinttext) _j).Text));
			}
			if (_j instanceof printer._tprnjobnonfiscalclose) {
				((printer._tprnjobnonfiscalclose) _j).Success = _done(_core.CloseDoc());
			}
		}
		posScreen._receiptprinter._jobcount = 0;
		if (__c.Not(_error.equals(""))) {
			if (_core.getDocState() != zenvilin.b4a.FiscalCore.DOC_STATE_CLOSED) _core.CancelDoc();
			__c.Msgbox(_error, mainModule._localizer._translate("msgPrinter"), getActivityBA());
		}
		return "";
	}

    /**
     * DOJOB is the only sub that can be called by name.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    	BA.senderHolder.set(sender);
    	return BA.fastSubCompare(sub, "DOJOB") ? _dojob() : BA.SubDelegator.SubNotFound;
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

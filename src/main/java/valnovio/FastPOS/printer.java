/*
 * Builds a queue of receipt, report and drawer jobs for one selected printer model and hands that
 * queue to the model's driver. _initialize fills a table of 19 models. Each model has two line
 * widths, a codepage, an init string and one of seven shared driver objects. It then loads receipt
 * templates from Printer.csv and stores the chosen model in _battprinter. The add methods append
 * job records to _printjobs at _jobcount; only the cash movement, fiscal close, non-fiscal close
 * and X and Z report adds call _dispatchjob, so other jobs wait in the queue until one of those
 * runs. _formattemplate turns tags in header and footer lines into control bytes and pads lines to
 * the selected model's non-fiscal width.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

// Queues print jobs for the selected printer and expands receipt template tags into printer control codes.
public class printer extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA context and fills the static htSubs table from this class's methods, both
     * only once. On the first call in shell mode it raises CREATE and returns before
     * class_globals. In every other case class_globals runs, including on later calls, so each
     * _initialize starts from a fresh job queue and fresh template arrays.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "valnovio.FastPOS.printer");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }

            if (BA.isShellModeRuntimeCheck(ba)) {
                ba.raiseEvent2(null, true, "CREATE", true, "valnovio.FastPOS.printer", ba);
                return;
            }
        }
        ba.raiseEvent2(null, true, "class_globals", false);
    }

		public Common __c = null;
		public int _printer_dpp250 = 0;
		public int _printer_dpp350 = 0;
		public int _printer_dpp450 = 0;
		public int _printer_fmp10 = 0;
		public int _printer_citaq_v8 = 0;
		public int _printer_star700 = 0;
		public int _printer_tremol07 = 0;
		public int _printer_startwsp350 = 0;
		public int _printer_bixolonspp_r300 = 0;
		public int _printer_total = 0;
		public int _printer_incotex180kl = 0;
		public int _printer_generictcp32 = 0;
		public int _printer_generictcp40 = 0;
		public int _printer_generictcp48 = 0;
		public int _printer_daisyperfect = 0;
		public int _printer_cmp10 = 0;
		public int _printer_citaq = 0;
		public int _printer_fprint11 = 0;
		public int _printer_fiscal = 0;
		public int _printer_count = 0;
		/**
		 * Model table indexed by printer id, filled by _configureprinter during _initialize.
		 */
		public valnovio.FastPOS.printer._tprinter[] _printers;
		/**
		 * Id of the selected model and index into _printers. 0 selects the empty slot, whose
		 * driver is null, so _dispatchjob drops the queue.
		 */
		public int _battprinter = 0;
		/**
		 * Job queue of 1000 slots. Each add writes at _jobcount and advances it, and _dispatchjob
		 * also writes slot _jobcount, so one batch holds at most 999 jobs before an index error.
		 */
		public Object[] _printjobs;
		/**
		 * Number of queued jobs, which is also the index of the next free slot. It is reset to 0
		 * by _initialize, and by _dispatchjob when no printer is selected.
		 */
		public int _jobcount = 0;
		/**
		 * Highest index of the template arrays, which hold _linecount+1 entries each.
		 */
		public int _linecount = 0;
		/**
		 * Template lines from Printer.csv. Index 0 and index _linecount are never written by
		 * _loadprinterconfig and stay empty.
		 */
		public String[] _header;
		public String[] _detail;
		public String[] _total;
		public String[] _footer;
		/**
		 * One driver object per driver kind, shared by every model that names it; _bt, for
		 * example, serves six models. _dispatchjob reinitialises it with the selected model's
		 * settings before each run.
		 */
		public valnovio.FastPOS.printerbt _bt;
		public valnovio.FastPOS.printercom _com;
		public valnovio.FastPOS.printertcp _tcp;
		public valnovio.FastPOS.printerdatecsfp _datecs;
		public valnovio.FastPOS.printertremolfp _tremol;
		public valnovio.FastPOS.printeratol _atol;
		public valnovio.FastPOS.printerfiscal _fiscal;
		public anywheresoftware.b4a.samples.httputils2.httputils2service _httputilsservice;
		public valnovio.FastPOS.main _main;
		public valnovio.FastPOS.posscreen _posscreen;
		public valnovio.FastPOS.servicescreen _servicescreen;
		public valnovio.FastPOS.sales _sales;
		public valnovio.FastPOS.licensescreen _licensescreen;
		public valnovio.FastPOS.setupscreen _setupscreen;
		public valnovio.FastPOS.databasesql _databasesql;
		public valnovio.FastPOS.active _active;
		public valnovio.FastPOS.logger _logger;
		public valnovio.FastPOS.version _version;
/**
 * Queues a cash movement of _paysum and then a drawer-open job. It dispatches the whole queue,
 * including any jobs still waiting from earlier add calls. Neither the sign of _paysum nor _paidin
 * is checked.
 */
public String  _addcashmovementjob(double _paysum,boolean _paidin) throws Exception{
valnovio.FastPOS.printer._tprnjobcashmovement _cmjob = null;
_cmjob = new valnovio.FastPOS.printer._tprnjobcashmovement();
_cmjob.Initialize();
_cmjob.Success = __c.False;
_cmjob.PaidIn = _paidin;
_cmjob.Total = _paysum;
_printjobs[_jobcount] = (Object)(_cmjob);
_jobcount = (int) (_jobcount+1);
_adddraweropenjob();
_dispatchjob();
return "";
}
/**
 * Printer ids run from 1 to 19 and index _printers directly. Slot 0 means no printer selected.
 */
public String  _class_globals() throws Exception{
_printer_dpp250 = 1;
_printer_dpp350 = 2;
_printer_dpp450 = 3;
_printer_fmp10 = 4;
_printer_citaq_v8 = 5;
_printer_star700 = 6;
_printer_tremol07 = 7;
_printer_startwsp350 = 8;
_printer_bixolonspp_r300 = 9;
_printer_total = 10;
_printer_incotex180kl = 11;
_printer_generictcp32 = 12;
_printer_generictcp40 = 13;
_printer_generictcp48 = 14;
_printer_daisyperfect = 15;
_printer_cmp10 = 16;
_printer_citaq = 17;
_printer_fprint11 = 18;
_printer_fiscal = 19;
_printer_count = (int) (19);
// The size is _printer_count+1, so the ids 1..19 fit and slot 0 stays free. A new id must not
// exceed _printer_count.
_printers = new valnovio.FastPOS.printer._tprinter[(int) (_printer_count+1)];
{
int d0 = _printers.length;
for (int i0 = 0;i0 < d0;i0++) {
_printers[i0] = new valnovio.FastPOS.printer._tprinter();
}
}
// No printer is selected until _initialize receives a positive id.
_battprinter = (int) (0);
// Every slot gets a plain Object, so no slot is null; a plain Object matches none of the job types
// here.
_printjobs = new Object[(int) (1000)];
{
int d0 = _printjobs.length;
for (int i0 = 0;i0 < d0;i0++) {
_printjobs[i0] = new Object();
}
}
_jobcount = (int) (0);
_linecount = (int) (100);
_header = new String[(int) (_linecount+1)];
java.util.Arrays.fill(_header,"");
_detail = new String[(int) (_linecount+1)];
java.util.Arrays.fill(_detail,"");
_total = new String[(int) (_linecount+1)];
java.util.Arrays.fill(_total,"");
_footer = new String[(int) (_linecount+1)];
java.util.Arrays.fill(_footer,"");
// The driver objects are only created here; they are set up in _dispatchjob.
_bt = new valnovio.FastPOS.printerbt();
_com = new valnovio.FastPOS.printercom();
_tcp = new valnovio.FastPOS.printertcp();
_datecs = new valnovio.FastPOS.printerdatecsfp();
_tremol = new valnovio.FastPOS.printertremolfp();
_atol = new valnovio.FastPOS.printeratol();
_fiscal = new valnovio.FastPOS.printerfiscal();
return "";
}
/**
 * Fills the model table, loads the templates and selects _printerid. An id of 0 or less leaves
 * _battprinter at 0 from class_globals, so later dispatches drop the queue. An id above 19 is
 * stored but makes the next _dispatchjob throw.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,int _printerid) throws Exception{
innerInitialize(_ba);
// Arguments per row: id, display name, non-fiscal and fiscal line widths, codepage name, init
// string and driver. The non-fiscal width is the one _formattemplate pads to, and the FPrint-11PTK
// row sets it to 0.
_configureprinter(_printer_dpp250,"Datecs DPP250",(int) (32),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+"u"+BA.ObjectToString(__c.Chr((int) (17))),(Object)(_bt));
_configureprinter(_printer_dpp350,"Datecs DPP350",(int) (48),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+"u"+BA.ObjectToString(__c.Chr((int) (17))),(Object)(_bt));
_configureprinter(_printer_dpp450,"Datecs DPP450",(int) (64),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+"u"+BA.ObjectToString(__c.Chr((int) (17))),(Object)(_bt));
_configureprinter(_printer_fmp10,"Datecs FMP10",(int) (30),(int) (22),"windows-1251","",(Object)(_datecs));
_configureprinter(_printer_citaq_v8,"CITAQ V8",(int) (48),(int) (0),"CP866","",(Object)(_com));
_configureprinter(_printer_star700,"Star TSP700",(int) (48),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (29)))+"t"+BA.ObjectToString(__c.Chr((int) (34))),(Object)(_tcp));
_configureprinter(_printer_tremol07,"Tremol 07",(int) (30),(int) (22),"windows-1251","",(Object)(_tremol));
_configureprinter(_printer_startwsp350,"Star WSP-i350",(int) (48),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+"t"+BA.ObjectToString(__c.Chr((int) (8))),(Object)(_bt));
_configureprinter(_printer_bixolonspp_r300,"Bixolon SPP-R300",(int) (48),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+"t"+BA.ObjectToString(__c.Chr((int) (28))),(Object)(_bt));
_configureprinter(_printer_total,"Total ECR",(int) (32),(int) (22),"windows-1251","",(Object)(_tremol));
_configureprinter(_printer_incotex180kl,"Incotex 180F KL",(int) (28),(int) (22),"windows-1251","",(Object)(_datecs));
_configureprinter(_printer_generictcp32,"Generic TCP 32",(int) (32),(int) (0),"windows-1251","",(Object)(_tcp));
_configureprinter(_printer_generictcp40,"Generic TCP 40",(int) (40),(int) (0),"windows-1251","",(Object)(_tcp));
_configureprinter(_printer_generictcp48,"Generic TCP 48",(int) (48),(int) (0),"windows-1251","",(Object)(_tcp));
_configureprinter(_printer_daisyperfect,"Daisy Perfect",(int) (28),(int) (22),"windows-1251","",(Object)(_datecs));
_configureprinter(_printer_cmp10,"Datecs CMP10",(int) (32),(int) (0),"windows-1251",BA.ObjectToString(__c.Chr((int) (27)))+"u"+BA.ObjectToString(__c.Chr((int) (17))),(Object)(_bt));
_configureprinter(_printer_citaq,"CITAQ",(int) (48),(int) (0),"CP866","",(Object)(_com));
_configureprinter(_printer_fprint11,"FPrint-11PTK",(int) (0),(int) (0),"windows-1251","",(Object)(_atol));
_configureprinter(_printer_fiscal,"Virtual Fiscal Printer",(int) (48),(int) (48),"UTF-8","",(Object)(_fiscal));
// Templates load after the table is filled. _jobcount is then cleared so the queue starts empty.
_loadprinterconfig();
_jobcount = (int) (0);
if (_printerid>0) { 
_battprinter = _printerid;};
return "";
}
/**
 * Overwrites every field of slot _id except IsInitialized, which stays false because the slots are
 * built by the constructor. _id must be in 0.._printer_count, or the array access throws.
 */
public String  _configureprinter(int _id,String _name,int _nonfiscalchars,int _fiscalchars,String _codepage,String _initstring,Object _driver) throws Exception{
_printers[_id].Name = _name;
_printers[_id].NonFiscalChars = _nonfiscalchars;
_printers[_id].FiscalChars = _fiscalchars;
_printers[_id].CodePage = _codepage;
_printers[_id].InitString = _initstring;
_printers[_id].PrnDriver = _driver;
return "";
}
/**
 * BA.switchObjectToInt takes the first condition that is true, so the driver checks come before
 * _battprinter==0. An id outside 0..19 throws before any case is reached.
 */
public String  _dispatchjob() throws Exception{
// Some drivers walk the queue through slot _jobcount inclusive, so that slot must not hold a job of
// an earlier batch.
_printjobs[_jobcount] = new Object();
// Hands the queued jobs to the driver of the selected printer; with no printer selected the queue is dropped
switch (BA.switchObjectToInt(__c.True,(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printerbt),(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printertcp),(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printercom),(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printerdatecsfp),(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printertremolfp),(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printeratol),(_printers[_battprinter].PrnDriver instanceof valnovio.FastPOS.printerfiscal),(_battprinter==0))) {
case 0: {
_bt._initialize(ba,_printers[_battprinter].CodePage,_printers[_battprinter].InitString);
// DoJob is called by name through the activity's BA. _jobcount is left unchanged in this branch
// and in the other driver branches.
__c.CallSubNew(getActivityBA(),(_bt),"DoJob");
 break; }
case 1: {
// The host comes from field 1 of the printer parameters and the port from field 2, each falling
// back to its default when blank. The port text is parsed as a double and cast, so "9100.7" gives
// 9100. A non-numeric port throws NumberFormatException.
_tcp._initialize(ba,_getconfigvalue((int) (1),"192.168.0.1"),(int)(Double.parseDouble(_getconfigvalue((int) (2),"9100"))),_printers[_battprinter].CodePage,_printers[_battprinter].InitString);
__c.CallSubNew(getActivityBA(),(_tcp),"DoJob");
 break; }
case 2: {
// Field 1 of the parameters is the port number for this driver, defaulting to 1, parsed the same
// way as the TCP port.
_com._initialize(ba,(int)(Double.parseDouble(_getconfigvalue((int) (1),"1"))),_printers[_battprinter].CodePage,_printers[_battprinter].InitString);
__c.CallSubNew(getActivityBA(),(_com),"DoJob");
 break; }
case 3: {
_datecs._initialize(ba,_printers[_battprinter].CodePage,_printers[_battprinter].InitString);
__c.CallSubNew(getActivityBA(),(_datecs),"DoJob");
 break; }
case 4: {
_tremol._initialize(ba,_printers[_battprinter].CodePage,_printers[_battprinter].InitString);
__c.CallSubNew(getActivityBA(),(_tremol),"DoJob");
 break; }
case 5: {
// These two drivers receive only the BA; the model's codepage and init string are not passed to
// them.
_atol._initialize(ba);
__c.CallSubNew(getActivityBA(),(_atol),"DoJob");
 break; }
case 6: {
_fiscal._initialize(ba);
__c.CallSubNew(getActivityBA(),(_fiscal),"DoJob");
 break; }
case 7: {
// With no model selected, the queued jobs are discarded by resetting the count. The objects stay
// in their slots until they are overwritten.
_jobcount = (int) (0);
 break; }
}
return "";
}
/**
 * Queues the change given back, with its payment type, without dispatching. It goes out with the
 * next dispatching add.
 */
public String  _addfiscalchangejob(double _changesum,int _changepaytype) throws Exception{
valnovio.FastPOS.printer._tprnjobfiscalchange _fiscalchange = null;
_fiscalchange = new valnovio.FastPOS.printer._tprnjobfiscalchange();
_fiscalchange.Initialize();
_fiscalchange.Success = __c.False;
_fiscalchange.ChangeSum = _changesum;
_fiscalchange.ChangePayType = _changepaytype;
_printjobs[_jobcount] = (Object)(_fiscalchange);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * Queues the formatted footer lines, then the close job and a drawer-open job, and dispatches the
 * queue. Footer lines follow array order, so they keep their order from Printer.csv.
 */
public String  _addfiscalclosejob() throws Exception{
int _i = 0;
valnovio.FastPOS.printer._tprnjobfiscalclose _fiscalclose = null;
valnovio.FastPOS.printer._tprnjobfiscalprinttext _fiscalprinttext = null;
_fiscalclose = new valnovio.FastPOS.printer._tprnjobfiscalclose();
// Print footer
{
final int step2 = 1;
final int limit2 = _linecount;
_i = (int) (0) ;
for (;(step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2) ;_i = ((int)(0 + _i + step2))  ) {
// Lines of 0 or 1 characters are skipped, which also skips the unused slots 0 and _linecount.
// These text jobs do not go through Initialize, so IsInitialized stays false.
if (_footer[_i].length()>1) { 
_fiscalprinttext = new valnovio.FastPOS.printer._tprnjobfiscalprinttext();
// Each line is formatted at this point. <Date> and <Time> therefore take the time of this call,
// and a <Delay> tag blocks here for a second.
_fiscalprinttext.Text = _formattemplate(_footer[_i]);
_printjobs[_jobcount] = (Object)(_fiscalprinttext);
_jobcount = (int) (_jobcount+1);
 };
 }
};
_fiscalclose.Initialize();
_fiscalclose.Success = __c.False;
_printjobs[_jobcount] = (Object)(_fiscalclose);
_jobcount = (int) (_jobcount+1);
_adddraweropenjob();
_dispatchjob();
return "";
}
/**
 * Queues the open job first and the header lines after it, so the header comes inside the opened
 * receipt. Nothing is dispatched.
 */
public String  _addfiscalopenjob(boolean _refundreceipt) throws Exception{
valnovio.FastPOS.printer._tprnjobfiscalopen _fiscalopen = null;
int _i = 0;
valnovio.FastPOS.printer._tprnjobfiscalprinttext _fiscalprinttext = null;
_fiscalopen = new valnovio.FastPOS.printer._tprnjobfiscalopen();
_fiscalopen.Initialize();
_fiscalopen.Success = __c.False;
_fiscalopen.Refund = _refundreceipt;
_printjobs[_jobcount] = (Object)(_fiscalopen);
_jobcount = (int) (_jobcount+1);
// Print header
{
final int step3 = 1;
final int limit3 = _linecount;
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
// Same rule as for the footer: only lines longer than one character become text jobs.
if (_header[_i].length()>1) { 
_fiscalprinttext = new valnovio.FastPOS.printer._tprnjobfiscalprinttext();
_fiscalprinttext.Text = _formattemplate(_header[_i]);
_printjobs[_jobcount] = (Object)(_fiscalprinttext);
_jobcount = (int) (_jobcount+1);
 };
 }
};
return "";
}
/**
 * Queues a payment with its sum and type; it waits for the next dispatching add.
 */
public String  _addfiscalpaymentjob(double _paysum,int _paytype) throws Exception{
valnovio.FastPOS.printer._tprnjobfiscalpayment _fiscalpayment = null;
_fiscalpayment = new valnovio.FastPOS.printer._tprnjobfiscalpayment();
_fiscalpayment.Initialize();
_fiscalpayment.Success = __c.False;
_fiscalpayment.PaySum = _paysum;
_fiscalpayment.PayType = _paytype;
_printjobs[_jobcount] = (Object)(_fiscalpayment);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * Queues one sale line. Name and description go to the driver without formatting.
 */
public String  _addfiscalitemjob(String _name,double _price,double _quantity,String _description) throws Exception{
valnovio.FastPOS.printer._tprnjobfiscalprintitem _fiscalitem = null;
_fiscalitem = new valnovio.FastPOS.printer._tprnjobfiscalprintitem();
_fiscalitem.Initialize();
_fiscalitem.Success = __c.False;
_fiscalitem.Name = _name;
_fiscalitem.Price = _price;
_fiscalitem.Quantity = _quantity;
_fiscalitem.Description = _description;
_printjobs[_jobcount] = (Object)(_fiscalitem);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * The text is queued as given. Unlike header and footer lines, it is not run through
 * _formattemplate, so any tags in it reach the driver literally.
 */
public String  _addfiscaltextjob(String _text) throws Exception{
valnovio.FastPOS.printer._tprnjobfiscalprinttext _fiscalitem = null;
_fiscalitem = new valnovio.FastPOS.printer._tprnjobfiscalprinttext();
_fiscalitem.Initialize();
_fiscalitem.Success = __c.False;
_fiscalitem.Text = _text;
_printjobs[_jobcount] = (Object)(_fiscalitem);
_jobcount = (int) (_jobcount+1);
return "";
}
public String  _addfiscaltotaljob(double _total) throws Exception{
valnovio.FastPOS.printer._tprnjobfiscaltotal _fiscaltotal = null;
_fiscaltotal = new valnovio.FastPOS.printer._tprnjobfiscaltotal();
_fiscaltotal.Initialize();
_fiscaltotal.Success = __c.False;
_fiscaltotal.Total = _total;
_printjobs[_jobcount] = (Object)(_fiscaltotal);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * Queues the close job and dispatches, without adding a drawer-open job, unlike the fiscal close.
 */
public String  _addnonfiscalclosejob() throws Exception{
valnovio.FastPOS.printer._tprnjobnonfiscalclose _nonfiscalclose = null;
_nonfiscalclose = new valnovio.FastPOS.printer._tprnjobnonfiscalclose();
_nonfiscalclose.Initialize();
_nonfiscalclose.Success = __c.False;
_printjobs[_jobcount] = (Object)(_nonfiscalclose);
_jobcount = (int) (_jobcount+1);
_dispatchjob();
return "";
}
/**
 * Queues only the open job. The text jobs added after it and the close job are sent together when
 * the close dispatches.
 */
public String  _addnonfiscalopenjob() throws Exception{
valnovio.FastPOS.printer._tprnjobnonfiscalopen _nonfiscalopen = null;
_nonfiscalopen = new valnovio.FastPOS.printer._tprnjobnonfiscalopen();
_nonfiscalopen.Initialize();
_nonfiscalopen.Success = __c.False;
_printjobs[_jobcount] = (Object)(_nonfiscalopen);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * The text is not formatted here either; callers that want tags expanded must call _formattemplate
 * themselves.
 */
public String  _addnonfiscaltextjob(String _text) throws Exception{
valnovio.FastPOS.printer._tprnjobnonfiscalprinttext _nonfiscalprinttext = null;
_nonfiscalprinttext = new valnovio.FastPOS.printer._tprnjobnonfiscalprinttext();
_nonfiscalprinttext.Initialize();
_nonfiscalprinttext.Success = __c.False;
_nonfiscalprinttext.Text = _text;
_printjobs[_jobcount] = (Object)(_nonfiscalprinttext);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * Queues the report and dispatches at once, without opening the drawer.
 */
public String  _addxreportjob() throws Exception{
valnovio.FastPOS.printer._tprnjobxreport _report = null;
_report = new valnovio.FastPOS.printer._tprnjobxreport();
_report.Initialize();
_report.Success = __c.False;
_printjobs[_jobcount] = (Object)(_report);
_jobcount = (int) (_jobcount+1);
_dispatchjob();
return "";
}
public String  _addzreportjob() throws Exception{
valnovio.FastPOS.printer._tprnjobzreport _report = null;
_report = new valnovio.FastPOS.printer._tprnjobzreport();
_report.Initialize();
_report.Success = __c.False;
_printjobs[_jobcount] = (Object)(_report);
_jobcount = (int) (_jobcount+1);
// Fiscal with drawer
_adddraweropenjob();
_dispatchjob();
return "";
}
/**
 * Appends a drawer-open job and never dispatches; each caller that adds one dispatches right after
 * it.
 */
public String  _adddraweropenjob() throws Exception{
valnovio.FastPOS.printer._tprnjobdraweropen _draweropen = null;
_draweropen = new valnovio.FastPOS.printer._tprnjobdraweropen();
_draweropen.Initialize();
_draweropen.Success = __c.False;
_printjobs[_jobcount] = (Object)(_draweropen);
_jobcount = (int) (_jobcount+1);
return "";
}
/**
 * Expands tags in one template line in a fixed order: date and time, control characters, fonts,
 * barcode heights, barcodes, <Null>, then <Symbol>, alignment and <Stretch>. Later steps see the
 * output of earlier ones, so a barcode line has already lost its other text before alignment runs.
 * Widths come from the selected model's NonFiscalChars.
 */
public String  _formattemplate(String _text) throws Exception{
valnovio.FastPOS.utilities _u = null;
int _i = 0;
int _j = 0;
_u = new valnovio.FastPOS.utilities();
_u._initialize(ba);
// Replace template tags with printer control sequences
_text = _text.replace("<Date>",_u._formatdatetime(__c.DateTime.getNow(),"DD.MM.YYYY"));
_text = _text.replace("<Time>",_u._formatdatetime(__c.DateTime.getNow(),"HH:MM:SS"));
_text = _text.replace("<DateTime>",_u._formatdatetime(__c.DateTime.getNow(),"DD.MM.YYYY")+" "+_u._formatdatetime(__c.DateTime.getNow(),"HH:MM:SS"));
_text = _text.replace("<Empty>"," ");
_text = _text.replace("<Esc>",BA.ObjectToString(__c.Chr((int) (27))));
_text = _text.replace("<FS>",BA.ObjectToString(__c.Chr((int) (28))));
_text = _text.replace("<GS>",BA.ObjectToString(__c.Chr((int) (29))));
_text = _text.replace("<Beep>",BA.ObjectToString(__c.Chr((int) (7))));
_text = _text.replace("<Tab>",BA.ObjectToString(__c.Chr((int) (9))));
_text = _text.replace("<BackSpace>",BA.ObjectToString(__c.Chr((int) (8))));
_text = _text.replace("<Cutter>",BA.ObjectToString(__c.Chr((int) (27)))+"i"+BA.ObjectToString(__c.Chr((int) (29)))+BA.ObjectToString(__c.Chr((int) (86)))+BA.ObjectToString(__c.Chr((int) (0))));
// The wait happens once, on the calling thread, however many times the tag appears.
if (_text.contains("<Delay>")) { 
_u._waitonesecond();};
_text = _text.replace("<Delay>","");
// Byte 250 goes through _codepagechar so that the selected codepage writes it as that byte. The
// sequence is emitted twice, with 0 and then 1 as its third byte.
_text = _text.replace("<KickDrawer>",BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (112)))+BA.ObjectToString(__c.Chr((int) (0)))+BA.ObjectToString(__c.Chr((int) (100)))+_codepagechar((int) (250))+BA.ObjectToString(__c.Chr((int) (27)))+BA.ObjectToString(__c.Chr((int) (112)))+BA.ObjectToString(__c.Chr((int) (1)))+BA.ObjectToString(__c.Chr((int) (100)))+_codepagechar((int) (250)));
// The eight font tags share one prefix and differ only in the final byte, which _binarytoint
// builds from the six-digit string.
_text = _text.replace("<FontA>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("000000")))));
_text = _text.replace("<FontB>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("000001")))));
_text = _text.replace("<FontC>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("001000")))));
_text = _text.replace("<FontD>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("001001")))));
_text = _text.replace("<FontE>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("010000")))));
_text = _text.replace("<FontF>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("010001")))));
_text = _text.replace("<FontG>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("011000")))));
_text = _text.replace("<FontH>",BA.ObjectToString(__c.Chr((int) (27)))+""+BA.ObjectToString(__c.Chr((int) (33)))+BA.ObjectToString(__c.Chr((int) (_u._binarytoint /*int*/ ("011001")))));
_text = _text.replace("<FontBoldOn>",BA.ObjectToString(__c.Chr((int) (27)))+"E"+BA.ObjectToString(__c.Chr((int) (1))));
_text = _text.replace("<FontBoldOff>",BA.ObjectToString(__c.Chr((int) (27)))+"E"+BA.ObjectToString(__c.Chr((int) (0))));
_text = _text.replace("<FontItalicOn>",BA.ObjectToString(__c.Chr((int) (27)))+"4");
_text = _text.replace("<FontItalicOff>",BA.ObjectToString(__c.Chr((int) (27)))+"5");
_text = _text.replace("<Logo>",BA.ObjectToString(__c.Chr((int) (29)))+"/"+BA.ObjectToString(__c.Chr((int) (0))));
_text = _text.replace("<BarcodeSizeMini>",BA.ObjectToString(__c.Chr((int) (29)))+"h"+BA.ObjectToString(__c.Chr((int) (63))));
_text = _text.replace("<BarcodeSizeNormal>",BA.ObjectToString(__c.Chr((int) (29)))+"h"+BA.ObjectToString(__c.Chr((int) (127))));
// Only 191 needs _codepagechar. 63 and 127 are below 128 and are written as the same byte in all
// three configured codepages.
_text = _text.replace("<BarcodeSizeMaxi>",BA.ObjectToString(__c.Chr((int) (29)))+"h"+_codepagechar((int) (191)));
// Barcode
if (_text.contains("<Barcode>")) { 
_text = _text.replace("<Barcode>","");
_text = _text.replace("<Null>","");
_text = BA.ObjectToString(__c.Chr((int) (29)))+"k"+BA.ObjectToString(__c.Chr((int) (2)))+_main._utils._keepdigits(_text)+BA.ObjectToString(__c.Chr((int) (0)));
 };
// Barcode 39
if (_text.contains("<Barcode39>")) { 
_text = _text.replace("<Barcode39>","");
_text = _text.replace("<Null>","");
_text = BA.ObjectToString(__c.Chr((int) (29)))+"k"+BA.ObjectToString(__c.Chr((int) (4)))+_main._utils._keepdigits(_text)+BA.ObjectToString(__c.Chr((int) (0)));
 };
// EAN13
if (_text.contains("<EAN13>")) { 
_text = _text.replace("<EAN13>","");
_text = _text.replace("<Null>","");
// Unlike the other three barcode forms, this one puts a second byte, 13, after the mode byte and
// has no trailing NUL.
_text = BA.ObjectToString(__c.Chr((int) (29)))+"k"+BA.ObjectToString(__c.Chr((int) (67)))+BA.ObjectToString(__c.Chr((int) (13)))+_main._utils._keepdigits(_text);
 };
// EAN8
if (_text.contains("<EAN8>")) { 
_text = _text.replace("<EAN8>","");
_text = _text.replace("<Null>","");
_text = BA.ObjectToString(__c.Chr((int) (29)))+"k"+BA.ObjectToString(__c.Chr((int) (3)))+_main._utils._keepdigits(_text)+BA.ObjectToString(__c.Chr((int) (0)));
 };
// Any <Null> left in a non-barcode line becomes a NUL character here, before padding, so it counts
// toward the line length.
_text = _text.replace("<Null>",BA.ObjectToString(__c.Chr((int) (0))));
// Symbol: fill the whole line with the first character after the tag
if (_text.contains("<Symbol>")) { 
// The appended '-' supplies a fill character even when nothing follows the tag: "<Symbol>=" fills
// with '=', "<Symbol>" alone with '-'. Only that first character survives, so other text on the
// line is lost. With width 32 the result is 32 copies of it.
_text = _text.replace("<Symbol>","")+"-";
_text = _text.substring((int) (0),(int) (1));
_text = _u._padright /*String*/ (" ",_printers[_battprinter].NonFiscalChars).replace(" ",_text);
 };
// Align to left
if (_text.contains("<Left>")) { 
// Left alignment only trims; no padding to the width is added.
_text = _text.replace("<Left>","").trim();
 };
// Align to right
if (_text.contains("<Right>")) { 
// The text is trimmed, then passed to _padleft with the full non-fiscal width.
_text = _text.replace("<Right>","").trim();
_text = _u._padleft /*String*/ (_text,_printers[_battprinter].NonFiscalChars);
 };
// Center
if (_text.contains("<Center>")) { 
// The text is not trimmed here. It goes to _padleft with (width + length) / 2, truncated, and then
// to _padright with the width. With width 32 and "TOTAL", (32+5)/2 = 18.5 is cast to 18, then the
// line is padded to 32.
_text = _text.replace("<Center>","");
_text = _u._padleft /*String*/ (_text,(int) (((_printers[_battprinter].NonFiscalChars+_text.length())/(double)2)));
_text = _u._padright /*String*/ (_text,_printers[_battprinter].NonFiscalChars);
 };
// Stretch: widen the spaces until the line fills the printer width
if (_text.contains("<Stretch>")) { 
_text = _text.replace("<Stretch>","");
{
// Up to 51 rounds of 5 passes, at most 255 insertions. Pass j calls _replacenth for index j,
// adding a NUL after that space, so gaps 0 to 4 widen in turn. The width check follows each
// insertion, so a line already at the width still goes through one _replacenth call.
final int step71 = 1;
final int limit71 = (int) (50);
_i = (int) (0) ;
for (;(step71 > 0 && _i <= limit71) || (step71 < 0 && _i >= limit71) ;_i = ((int)(0 + _i + step71)) ) {
{
final int step73 = 1;
final int limit73 = (int) (4);
_j = (int) (0) ;
for (;(step73 > 0 && _j <= limit73) || (step73 < 0 && _j >= limit73) ;_j = ((int)(0 + _j + step73)) ) {
// The added NUL is not a space, so the count of spaces stays fixed and the same gaps are found on
// the next round.
_text = _u._replacenth /*String*/ (_text," "," "+BA.ObjectToString(__c.Chr((int) (0))),_j);
if (_text.length()>=_printers[_battprinter].NonFiscalChars) { 
break;};
 }
};
if (_text.length()>=_printers[_battprinter].NonFiscalChars) { 
break;};
 }
};
// Null char back to space
_text = _text.replace(BA.ObjectToString(__c.Chr((int) (0)))," ");
 };
return _text;
}
/**
 * The character that the selected printer's codepage writes as the byte _code. Chr gives the
 * Unicode character, which windows-1251 and CP866 have no byte for above 127 and write as '?'.
 */
public String  _codepagechar(int _code) throws Exception{
// Slot 0 was built by the constructor and never configured, so its CodePage is null and the
// Unicode character is returned instead. An unknown codepage name throws
// UnsupportedEncodingException.
if (_printers[_battprinter].CodePage == null) { 
return BA.ObjectToString(__c.Chr(_code));};
// Decodes the single byte with the model's codepage, so encoding the result with that same
// codepage gives back the byte _code.
return new String(new byte[] {(byte) _code},_printers[_battprinter].CodePage);
}
/**
 * Returns field _index, counted from 1, of the comma-separated printer parameters, trimmed, or
 * _defaultvalue when that field is blank. The appended ", , , , " keeps at least five fields
 * present. With parameters "3", index 1 gives "3" and index 2 the default; index 0 throws.
 */
public String  _getconfigvalue(int _index,String _defaultvalue) throws Exception{
String _s = "";
_s = __c.Regex.Split(",",_main._config._getprinterparameters /*String*/ ()+", , , , ")[(int) (_index-1)].trim();
if (_s.equals("")) { 
return _defaultvalue;};
return _s;
}
/**
 * Reads Printer.csv with ';' separators. It prefers the copy under the external root in the
 * version directory, then the bundled asset, and otherwise uses an empty list. Each row names a
 * section in its first field, compared without case, and gives a template line in its second.
 */
public String  _loadprinterconfig() throws Exception{
anywheresoftware.b4a.objects.StringUtils _su = null;
anywheresoftware.b4a.objects.collections.List _sl = null;
int _i = 0;
int _headeri = 0;
int _detaili = 0;
int _totali = 0;
int _footeri = 0;
String[] _c = null;
// Read output template
_su = new anywheresoftware.b4a.objects.StringUtils();
_sl = new anywheresoftware.b4a.objects.collections.List();
if (__c.File.Exists(__c.File.getDirRootExternal(),_version.getDirectory /*String*/ (getActivityBA())+"/Printer.csv")) {
_sl = _su.LoadCSV(__c.File.getDirRootExternal(),_version.getDirectory /*String*/ (getActivityBA())+"/Printer.csv",BA.ObjectToChar(";"));
 }else 
{ if (__c.File.Exists(__c.File.getDirAssets(),"Printer.csv")) {
_sl = _su.LoadCSV(__c.File.getDirAssets(),"Printer.csv",BA.ObjectToChar(";"));
 }else {
_sl.Initialize();
 }};
_i = 0;
_headeri = 0;
_detaili = 0;
_totali = 0;
_footeri = 0;
{
final int step12 = 1;
final int limit12 = (int) (_sl.getSize()-1);
_i = (int) (0) ;
for (;(step12 > 0 && _i <= limit12) || (step12 < 0 && _i >= limit12) ;_i = ((int)(0 + _i + step12)) ) {
// Command and value
_c = new String[(int) (0)];
java.util.Arrays.fill(_c,"");
_c = (String[])(_sl.Get(_i));
switch (BA.switchObjectToInt(_c[(int) (0)].toUpperCase(),"HEADERS","DETAILS","TOTALS","FOOTERS")) {
case 0:
// Values of 0 or 1 characters are skipped and use no slot. Counters are raised before storing, so
// the first line of each section lands at index 1. Lines after the 99th are counted but dropped.
if (_c[(int) (1)].length()>1) { 
_headeri = (int) (_headeri+1);
if (_headeri<_linecount) { 
_header[_headeri] = _c[(int) (1)];};
 };
 break;
case 1:
if (_c[(int) (1)].length()>1) { 
_detaili = (int) (_detaili+1);
if (_detaili<_linecount) { 
_detail[_detaili] = _c[(int) (1)];};
 };
 break;
case 2:
if (_c[(int) (1)].length()>1) { 
_totali = (int) (_totali+1);
if (_totali<_linecount) { 
_total[_totali] = _c[(int) (1)];};
 };
 break;
case 3:
if (_c[(int) (1)].length()>1) { 
_footeri = (int) (_footeri+1);
if (_footeri<_linecount) { 
_footer[_footeri] = _c[(int) (1)];};
 };
 break;
// Rows naming any other section are ignored.
default:
 break;
}
 }
};
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Records the sender and reports every name as not found, so this delegate runs no sub itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Job records carry their data and a Success flag that each add sets to false. Nothing in this
 * class reads Success back.
 */
public static class _tprnjobdraweropen{
public boolean IsInitialized;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * Total holds the amount and PaidIn the direction flag passed to _addcashmovementjob.
 */
public static class _tprnjobcashmovement{
public boolean IsInitialized;
public double Total;
public boolean PaidIn;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Total = 0;
PaidIn = false;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobxreport{
public boolean IsInitialized;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobzreport{
public boolean IsInitialized;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobnonfiscalclose{
public boolean IsInitialized;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobnonfiscalprinttext{
public boolean IsInitialized;
public String Text;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Text = "";
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobnonfiscalopen{
public boolean IsInitialized;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobfiscalclose{
public boolean IsInitialized;
public boolean Success;
public void Initialize() {
IsInitialized = true;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * ChangeSum and ChangePayType hold the values passed to _addfiscalchangejob.
 */
public static class _tprnjobfiscalchange{
public boolean IsInitialized;
public boolean Success;
public double ChangeSum;
public int ChangePayType;
public void Initialize() {
IsInitialized = true;
Success = false;
ChangeSum = 0;
ChangePayType = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobfiscalpayment{
public boolean IsInitialized;
public boolean Success;
public double PaySum;
public int PayType;
public void Initialize() {
IsInitialized = true;
PaySum = 0;
PayType = 0;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobfiscaltotal{
public boolean IsInitialized;
public boolean Success;
public double Total;
public void Initialize() {
IsInitialized = true;
Total = 0;
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobfiscalprinttext{
public boolean IsInitialized;
public boolean Success;
public String Text;
public void Initialize() {
IsInitialized = true;
Text = "";
Success = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One sale line as passed to _addfiscalitemjob, with quantity and price kept as doubles.
 */
public static class _tprnjobfiscalprintitem{
public boolean IsInitialized;
public boolean Success;
public String Name;
public double Price;
public double Quantity;
public String Description;
public void Initialize() {
IsInitialized = true;
Success = false;
Name = "";
Price = 0;
Quantity = 0;
Description = "";
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
public static class _tprnjobfiscalopen{
public boolean IsInitialized;
public boolean Success;
public boolean Refund;
public void Initialize() {
IsInitialized = true;
Success = false;
Refund = false;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
/**
 * One model's settings. Slots created in class_globals skip Initialize, so slot 0 keeps null
 * strings and a null PrnDriver. That null driver sends _dispatchjob to its no-printer case and
 * _codepagechar to its Unicode fallback.
 */
public static class _tprinter{
public boolean IsInitialized;
public String Name;
public int NonFiscalChars;
public int FiscalChars;
public String CodePage;
public String InitString;
public Object PrnDriver;
public void Initialize() {
IsInitialized = true;
Name = "";
NonFiscalChars = 0;
FiscalChars = 0;
CodePage = "";
InitString = "";
// Initialize sets a plain Object as the driver, which matches none of the driver types in
// _dispatchjob.
PrnDriver = new Object();
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}

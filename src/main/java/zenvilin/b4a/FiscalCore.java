/*
 * Exposes the fiscal Core to B4A code as a wrapped object with int constants, property accessors
 * and boolean-returning commands. Initialize must succeed first: it builds the Core, stores it as
 * the wrapped object and keeps the BA, which Reset later needs for its context. Most commands
 * follow one pattern: log, fetch the Core, delegate, and turn any exception into a false result
 * via CatchLastError, leaving the exception readable through getLastError. Enum-typed arguments
 * and money values cross the boundary as ints and BigDecimalWrapper and are converted back before
 * reaching the Core.
 */
package zenvilin.b4a;

import android.util.Log;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.bignumbers.BigDecimalWrapper;

import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Date;

import zenvilin.fiscalcore.Core;
import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.RecType;

@BA.ShortName("FiscalCore")
@BA.Version(1.0f)
public class FiscalCore extends AbsObjectWrapper<Core> {
	
	private final String TAG = "FiscalCore";
	
	private BA _ctx=null;
	/**
	 * Holds a placeholder until the first failure; it is overwritten only by CatchLastError and
	 * never cleared on success, so it describes the most recent failure rather than the most
	 * recent call.
	 */
	private Exception _lastException=new Exception("No Error");

	/**
	 * These int codes come from RecState/RecType getValue() so B4A callers can compare them with
	 * getDocState() and getDocType(), which return the same getValue() numbers.
	 */
	public static int DOC_STATE_CLOSED = RecState.Closed.getValue();
	public static int DOC_STATE_OPENED = RecState.Opened.getValue();
	public static int DOC_STATE_TOTAL = RecState.Total.getValue();
	
	public static int DOC_TYPE_UNDEF = RecType.Undef.getValue();
	public static int DOC_TYPE_SELL = RecType.Sell.getValue();
	public static int DOC_TYPE_BUY = RecType.Buy.getValue();
	public static int DOC_TYPE_SELL_REFUND = RecType.SellRefund.getValue();
	public static int DOC_TYPE_BUY_REFUND = RecType.BuyRefund.getValue();
	public static int DOC_TYPE_PAID_IN = RecType.PaidIn.getValue();
	public static int DOC_TYPE_PAID_OUT = RecType.PaidOut.getValue();
	public static int DOC_TYPE_ZREPORT = RecType.ZReport.getValue();
	public static int DOC_TYPE_XREPORT = RecType.XReport.getValue();
	public static int DOC_TYPE_REPORT = RecType.Report.getValue();
	public static int DOC_TYPE_UNFISCAL = RecType.Unfiscal.getValue();
	
	/**
	 * Align codes are taken from ordinal(), and PrintLine turns the int back into an Align with
	 * Align.forValue.
	 */
	public static int ALIGN_LEFT = DocPrinter.Align.Left.ordinal();
	public static int ALIGN_CENTER = DocPrinter.Align.Center.ordinal();
	public static int ALIGN_RIGHT = DocPrinter.Align.Right.ordinal();
	
	public Exception getLastError() {
		return _lastException;
	}
	
	/**
	 * The property accessors below have no try/catch, so a Core exception propagates to the caller
	 * instead of being recorded as the last error.
	 */
	public int getDocType(){
		return getObject().getDocType().getValue();
	}
	public int getDocState(){
		return getObject().getDocState().getValue();
	}
	public int getUser(){
		return getObject().getUser();
	}
	public void setUser(int user){
		Core core = getObject();
		core.setUser(user);	
		return;
	}
	public int getDepartment(){
		return getObject().getDepartment();
	}
	public void setDepartment(int department){
		Core core = getObject();
		core.setDepartment(department);
		return;
	}
	public String getItemContext(){
		return getObject().getItemContext();
	}
	public void setItemContext(String itemContext){
		Core core = getObject();
		core.setItemContext(itemContext);
		return;
	}
	public BigDecimalWrapper getDocTotal(){
		return ToBigDecimalWrapper(getObject().getDocTotal());
	}
	public boolean getCheckTotal(){
		return getObject().getCheckTotal();
	}
	public void setCheckTotal(boolean checkTotal){
		Core core = getObject();		
		core.setCheckTotal(checkTotal);
		return;
	}

	/**
	 * On failure setObject and _ctx are skipped, so the wrapper keeps whatever object and context
	 * it had before and the method returns false with the exception stored.
	 */
	public boolean Initialize(InputStream spec, BA ba){
		Log.d(TAG, "Initialize");
		Core core = new Core();
		try {
			core.Initialize(spec, ba.context);				
			setObject(core);
			_ctx = ba;
		} catch (Exception e) {		
			return CatchLastError(e);
		}
		return true;	
	}
	/**
	 * Not wrapped in try/catch, unlike the commands; exceptions thrown by the Core reach the
	 * caller.
	 */
	public void UnInitialize(){
		Log.d(TAG, "UnInitialize");
		Core core = getObject();		
		core.UnInitialize();
		return;
	}

	public boolean SelfTest(){			
		try {
			Log.d(TAG, "SelfTest");
			Core core = getObject();
			return core.SelfTest();
		} catch (Exception e) {
			return CatchLastError(e);			
		}
		
	}
	public boolean Register(String taxId, String regNum, String psw){	
		try {
			// the password is not written to the log
			Log.d(TAG, String.format("Register taxId: %s regNum: %s psw: %s", taxId, regNum, "***"));
			Core core = getObject();
			return core.Register(taxId, regNum, psw);
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}
	public boolean EKLZActivate(){   	
		try {      		
			Log.d(TAG, "EKLZActivate");
			Core core = getObject();
			return core.EklzActivate();
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}	
	/**
	 * Uses the context saved by a successful Initialize; without one _ctx is null and the
	 * resulting exception is caught and reported as false.
	 */
	public boolean Reset(){
		try {
			Log.d(TAG, "Reset");
			Core core = getObject();		
			return core.Reset(_ctx.context);
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}
	// Here starts DOC objects
	public boolean OpenDoc(int docType){    					
		try {	
			Log.d(TAG, String.format("OpenDoc %d", docType));
			// forValue yields null for a code outside RecType; the wrapped
			// IllegalArgumentException is thrown here and immediately caught below, so an illegal
			// code ends as a false result whose stored error has the IllegalArgumentException as
			// cause.
			RecType rt = RecType.forValue(docType);
			if(rt==null)
				throw new RuntimeException(new IllegalArgumentException("docType value illegal"));

			Core core = getObject();
			return core.OpenDoc(rt);	        	
		} catch (Exception e) {
			return CatchLastError(e);
		}

	}	
	/**
	 * Converting through the plain string gives a java.math.BigDecimal without exponent notation;
	 * for example a value of 1E+3 passes as "1000" and is parsed as 1000.
	 */
	private final BigDecimal ToBigDecimal(BigDecimalWrapper val){
		return new BigDecimal(val.ToPlainString());
	}
	/**
	 * toPlainString keeps the full scale, so a Core total of 12.50 reaches B4A as "12.50" rather
	 * than a rounded or scientific form.
	 */
	private final BigDecimalWrapper ToBigDecimalWrapper(BigDecimal val){		
		BigDecimalWrapper w=new BigDecimalWrapper();
		w.Initialize(val.toPlainString()); 
		return w;
	}
	public boolean PrintRecItem(BigDecimalWrapper price){    		  		
		try {	        	
			// String.format accepts a BigDecimal for %f and prints six decimals, so a price of
			// 12.5 is logged as 12.500000; the conversion is done twice, once for the log and once
			// for the call.
			Log.d(TAG, String.format("PrintRecItem %f", ToBigDecimal(price)));
			Core core = getObject();
			return core.PrintRecItem(ToBigDecimal(price));	        	
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}
	public boolean PrintRecItem2(BigDecimalWrapper price, String name){    					
		try {	        	
			Log.d(TAG, String.format("PrintRecItem %s %f", name, ToBigDecimal(price)));
			Core core = getObject();
			return core.PrintRecItem(ToBigDecimal(price), name);	        	
		} catch (Exception e) {
			return CatchLastError(e);			
		}

	}
	public boolean PrintRecItem3(BigDecimalWrapper price, BigDecimalWrapper qty){    					
		try {	        	
			Log.d(TAG, String.format("PrintRecItem %f * %f", ToBigDecimal(price), ToBigDecimal(qty)));
			Core core = getObject();
			// The wrapper takes price then quantity, but the Core overload receives quantity
			// first, then price.
			return core.PrintRecItem(ToBigDecimal(qty), ToBigDecimal(price));	        	
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean PrintRecItem4(BigDecimalWrapper price, BigDecimalWrapper qty, String discountText){    					
		try {	        	
			Log.d(TAG, String.format("PrintRecItem %s %f * %f", discountText, ToBigDecimal(price), ToBigDecimal(qty)));
			Core core = getObject();
			// Same quantity-then-price order as PrintRecItem3, with the discount text passed as a
			// third argument.
			return core.PrintRecItem(ToBigDecimal(qty), ToBigDecimal(price), discountText);
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}
	/**
	 * The only document command that writes no log entry before delegating.
	 */
	public boolean Print(String text){
		try {
			Core core = getObject();
			return core.Print(text);
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}	

	public boolean PrintLine(int alignValue, String text){
		try {	
			Log.d(TAG, String.format("PrintLine %s", text));
			// An int with no matching Align gives null, which is turned into a caught exception
			// and a false result, the same pattern as OpenDoc.
			DocPrinter.Align align = DocPrinter.Align.forValue(alignValue);
			if(align==null) throw new RuntimeException(new IllegalArgumentException("align value illegal"));

			Core core = getObject();
			return core.PrintLine(align, text);
		} catch (Exception e) {
			return CatchLastError(e);
		}

	}
	public boolean PrintRecTotal(BigDecimalWrapper total){
		try {	        	
			Log.d(TAG, String.format("PrintRecTotal %f", ToBigDecimal(total)));
			Core core = getObject();
			return core.PrintRecTotal(ToBigDecimal(total));	        	
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean PrintRecSubTotal(BigDecimalWrapper total){
		try {	
			Log.d(TAG, String.format("PrintRecSubTotal %f", ToBigDecimal(total)));
			Core core = getObject();
			return core.PrintRecSubTotal(ToBigDecimal(total));
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean CloseDoc(){
		try {
			Log.d(TAG, "CloseDoc");
			Core core = getObject();
			return core.CloseDoc();
		} catch (Exception e) {
			return CatchLastError(e);
		}				
	}
	public boolean CancelDoc(){  	
		try {	         
			Log.d(TAG, "CancelDoc");
			Core core = getObject();
			return core.CancelDoc();
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean PrintZReport(){
		try {	         
			Log.d(TAG, "PrintZReport");
			Core core = getObject();
			return core.PrintZReport();
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}
	public boolean PrintXReport(){
		try {	         
			Log.d(TAG, "PrintXReport");
			Core core = getObject();
			return core.PrintXReport();
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}
	public boolean Test(){
		try {	         
			Log.d(TAG, "Test");
			Core core = getObject();
			core.Test();
		} catch (Exception e) {
			return CatchLastError(e);
		}
		// Success here means only that core.Test returned without throwing.
		return true;		
	}
	/**
	 * @return the result of the core report call, false on error
	 */
	public boolean FiscalReportByDate(boolean full, long from, long to){
		try {
			// from and to are epoch milliseconds wrapped in Date; %tD formats them as
			// month/day/two-digit year for the log only.
			Log.d(TAG, String.format("FiscalReportByDate %s from %tD to %tD", full?"full":"short",new Date(from), new Date(to)));
			Core core = getObject();
			return core.FiscalReportByDate(full,new Date(from), new Date(to));	
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}
	public boolean FiscalReportByNum(boolean full, int from, int to){
		try {
			Log.d(TAG, String.format("FiscalReportByNum %s from %d to %d", full?"full":"short",from,to));
			Core core = getObject();
			return core.FiscalReportByNum(full,from,to);	
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}
	public boolean SetDateTime(long upd){
		try {
			// The 1$ index reuses the single Date argument for both the date and the time-of-day
			// fields.
			Log.d(TAG, String.format("SetDateTime %1$tD %1$tT",new Date(upd)));
			Core core = getObject();
			return core.SetDateTime(new Date(upd));
		} catch (Exception e) {
			return CatchLastError(e);			
		}
	}
	public boolean EKLZActivateReport(){
		try {	         
			Log.d(TAG, "EKLZActivateReport");
			Core core = getObject();
			return core.EKLZActivateReport();
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean EKLZByDateReport(boolean full, long from, long to){
		try {
			// Same millisecond-to-Date conversion as FiscalReportByDate, with full selecting the
			// detailed variant in the log text.
			Log.d(TAG, String.format("EKLZByDateReport %s from %tD to %tD", full?"full":"short",new Date(from), new Date(to)));
			Core core = getObject();		
			return core.EKLZByDateReport(full,new Date(from), new Date(to));	
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}
	public boolean EKLZByNumReport(boolean full, int from, int to){
		try {
			Log.d(TAG, String.format("EKLZByNumReport %s from %d to %d", full?"full":"short",from,to));
			Core core = getObject();		
			return core.EKLZByNumReport(full,from,to);	
		} catch (Exception e) {
			return CatchLastError(e);
		}	
	}
	public boolean EKLZClose(){
		try {	         
			Log.d(TAG, "EKLZClose");
			Core core = getObject();
			return core.EKLZClose();
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}
	public boolean EKLZDocByKPKReport(int KPK){
		try {	         
			Log.d(TAG, String.format("EKLZDocByKPKReport %d", KPK));
			Core core = getObject();
			return core.EKLZDocByKPKReport(KPK);
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean EKLZJournalByNum(int num){
		try {	         
			Log.d(TAG, String.format("EKLZJournalByNum %d", num));
			Core core = getObject();
			return core.EKLZJournalByNum(num);
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}
	public boolean EKLZTotalsByNum(int num){
		try {	         
			Log.d(TAG, String.format("EKLZTotalsByNum %d", num));
			Core core = getObject();
			return core.EKLZTotalsByNum(num);
		} catch (Exception e) {
			return CatchLastError(e);
		}		
	}
	public boolean EKLZDebugInitialize(){
		try {	         
			Log.d(TAG, "EKLZDebugInitialize");
			Core core = getObject();
			return core.EKLZDebugInitialize();
		} catch (Exception e) {
			return CatchLastError(e);
		}	
	}
	public boolean FiscalMemoryFormat(String serial){
		try {	         
			Log.d(TAG, String.format("FiscalMemoryFormat %s", serial));
			Core core = getObject();
			return core.FiscalMemoryFormat(serial);
		} catch (Exception e) {
			return CatchLastError(e);
		}
	}

	/**
	 * Returning false lets every catch block end with return CatchLastError(e); the stack trace is
	 * printed and the exception replaces the previous last error.
	 */
	private boolean CatchLastError(Exception e){
		e.printStackTrace();
		_lastException = e;
		return false;
	}

	
}

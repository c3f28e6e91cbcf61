/*
 * Drives one receipt at a time through its life: opening, adding items and totals, closing or
 * cancelling, with each successful step persisted by CommitState. Create picks a concrete journal
 * by name, and Initialize must run before OpenDoc because receipts are initialized with the
 * printer and render it stores. The abstract On* hooks can veto a step before the receipt is
 * changed. _printRecTotalValue links PrintRecTotal to isRecItemValid, so a recorded total that
 * differs from the running total blocks further items.
 */
package zenvilin.fiscalcore.journal;

import android.annotation.SuppressLint;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.config.ConfigNode;
import zenvilin.fiscalcore.hardware.MainBoard;
import zenvilin.fiscalcore.journal.receipt.FiscalReceipt;
import zenvilin.fiscalcore.journal.receipt.GenericReceipt;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.Receipt;
import zenvilin.fiscalcore.journal.receipt.RegisterReceipt;
import zenvilin.fiscalcore.journal.receipt.XReportReceipt;
import zenvilin.fiscalcore.journal.receipt.ZReportReceipt;
import zenvilin.fiscalcore.journal.receipt.item.GenericRecItem;
import zenvilin.fiscalcore.journal.receipt.item.PaymentRecItem;
import zenvilin.fiscalcore.journal.receipt.item.TotalRecItem;
import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;
import zenvilin.fiscalcore.journal.receipt.totals.RecTotals;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class RecJournal  implements ConfigNode.IOnNodeEvent
{
	/**
	 * PrintReport calls ReportStart, ReportBody, ReportEnd in that order; ReportError returns true
	 * when it has handled the failure and reporting should go on.
	 */
	protected interface IReporter
	{
		void ReportStart();
		void ReportBody() ;
		boolean ReportError(Exception error);
		void ReportEnd();
	}
	
	private DocPrinter _docPrinter;	
	private String _itemContext;
	/**
	 * Amount recorded by PrintRecTotal; in Total state items are accepted only while it equals the
	 * running receipt total. CloseDoc and CancelDoc reset it to zero.
	 */
	private BigDecimal _printRecTotalValue = BigDecimal.ZERO;
	/**
	 * When true, PrintRecTotal stores the caller's amount instead of the computed total, so a
	 * wrong amount stops later items.
	 */
	private boolean _checkTotal = false;
	protected IRecRender _render; 
	
	/**
	 * Extra arguments given to CloseDoc, kept here because OnCloseDoc receives only the close
	 * date.
	 */
	protected Object[] _params;
	
	
	/**
	 * Held zero-based; getPayment reports it one-based.
	 */
	private int _payment;
	private int _user;
	private int _department = 1;
	
	/**
	 * Names are compared exactly and case-sensitively; any unmatched name yields the unfiscal
	 * journal. Each state file sits in path and is named after the journal. A null name throws
	 * NullPointerException.
	 */
	public static RecJournal Create(String name, MainBoard mb, File path)
	{
		if(name.equals("RJFD"))
			return new RecJournalFiscalData(mb.GetFiscalData(), new File(path,"RJFD.state"));
		
		else if(name.equals("RJFDE"))
			 return new RecJournalFiscalDataEklz(mb.GetFiscalData(), mb.GetEklz(), new File(path,"RJFDE.state"));
			
		else if(name.equals("RJVPM"))
			 return new RecJournalVpm(path, new File(path,"RJVPM.state"));
		
		else	
			return new RecJournalUnfiscal(mb.GetFiscalData(), new File(path,"UNFISCAL.state"));
	}
			
	/**
	 * A runtime exception the reporter does not handle is rethrown unchanged; a checked one is
	 * wrapped in RuntimeException. In both cases ReportEnd is skipped. When the body succeeds or
	 * the error is handled, it returns true.
	 */
	protected boolean PrintReport(IReporter reporter)
	{
		reporter.ReportStart();
		
		try {reporter.ReportBody();}
		catch(RuntimeException re)
		{
			if(!reporter.ReportError(re))
				throw re;
		}
		catch(Exception e)
		{
			if(!reporter.ReportError(e))	
				throw new RuntimeException(e);
		}
		
		reporter.ReportEnd();
		
		return true;
	}
		
	/**
	 * The render is created before OnInitialize, so the subclass can already use _render while
	 * reading its configuration.
	 */
	public void Initialize(DocPrinter docPrinter, XmlPullParser parser) throws XmlPullParserException
	{
		_docPrinter = docPrinter;
		_render = new RecRender();
		OnInitialize(parser);
	}

	public void UnInitialize()
	{
		OnUnInitialize();
	}
	
	public RecType getRecType()
	{
		return getReceipt().getRecType();
	}
	
	public int getPayment()
	{
		return _payment+1;
	}
	
	public int getUser()
	{
		return _user;
	}
	
	public void setCheckTotal(boolean checkTotal)
	{
		_checkTotal = checkTotal;
	}
		
	public boolean getCheckTotal()
	{
		return _checkTotal;
	}
	
	protected Date getOpenDate()
	{
		return getReceipt().getOpenDate();
	}
	
	protected Date getClosedDate()
	{
		return getReceipt().getClosedDate();
	}
					
	/**
	 * Example: running total 100, _checkTotal true, value 90 stores 90. Once the state is Total,
	 * isRecItemValid then fails because 90 differs from 100. The total item always carries the
	 * computed total, not value. CommitState runs even when no item is added.
	 */
	public boolean PrintRecTotal(BigDecimal value)
	{
		_printRecTotalValue = _checkTotal ?  value : getRecTotals().getRecTotal();
		
		if(isRecItemValid())
		{
			Receipt rec = getReceipt();		
			rec.Add(new TotalRecItem(getRecTotals().getRecTotal(), false, true));
		}
		
		return CommitState();
	}
	
	/**
	 * Adds an item only while Opened, never commits state, and returns true in every state.
	 */
	public boolean PrintRecSubTotal(BigDecimal value)
	{
		if(getRecState() == RecState.Opened)
		{
			Receipt rec = getReceipt();		
			rec.Add(new TotalRecItem(value, true, false));
		}
		return true;
	}

	/**
	 * Opened accepts always; Total accepts only when the stored amount equals the running total by
	 * compareTo, so 100.0 matches 100.00. Every other state rejects.
	 */
	public boolean isRecItemValid()
	{
		boolean result = false;
		
		switch(getRecState())
		{
			case Total:
				if(_printRecTotalValue.compareTo(getRecTotals().getRecTotal()) == 0)
					result = true;
			break;
			
			case Opened:
				result = true;
			break;
		}
		
		return result;
	}
	
	public String getItemContext()
	{
		return _render.GetRecItemContext(_itemContext);
	}
	
	/**
	 * The hook runs only after the validity check passes. In Opened the line becomes a sale item;
	 * otherwise, which here can only be Total, it becomes a payment item.
	 */
	public boolean PrintRecItem(BigDecimal total)
	{
		boolean result = false;
		
		if(isRecItemValid() && OnPrintRecItem(total))
		{
			Receipt rec = getReceipt();	
			
			if(getRecState()== RecState.Opened)
				rec.Add(new GenericRecItem(getItemContext(),total));		
			else
				rec.Add(new PaymentRecItem(getItemContext(),total));
			
			result = CommitState();
		}
		
		return result;
	}
	
	
	public boolean PrintRecItem(BigDecimal total, String itemText)
	{
		boolean result = false;
		
		if(isRecItemValid() && OnPrintRecItem(total, itemText))
		{
			Receipt rec = getReceipt();	
			
			if(getRecState()== RecState.Opened)
				rec.Add(new GenericRecItem(getItemContext(), total, itemText));
			else
				rec.Add(new PaymentRecItem(getItemContext(), total, itemText));
			
			result = CommitState();
		}
		
		return result;	
	}
	
	/**
	 * Example: count 3 and price 2.50 give total 7.50 (scale 0 + 2). Unlike the overload with
	 * itemText, the receipt item keeps only this total, not count and price.
	 */
	public boolean PrintRecItem(BigDecimal count, BigDecimal price)
	{
		boolean result = false;
		
		if(isRecItemValid())
		{
			BigDecimal total = price.multiply(count);
			
			if(OnPrintRecItem(count, price, total))
			{
				Receipt rec = getReceipt();	
				
				if(getRecState()== RecState.Opened)
					rec.Add(new GenericRecItem(getItemContext(),total));		
				else
					rec.Add(new PaymentRecItem(getItemContext(),total));
				
				result = CommitState();
			}
		}
		
		return result;
	}	
	
	public boolean PrintRecItem(BigDecimal count, BigDecimal price, String itemText)
	{
		boolean result = false;
		
		if(isRecItemValid() && OnPrintRecItem(count, price, count.multiply(price), itemText))
		{
			Receipt rec = getReceipt();	
			
			if(getRecState()== RecState.Opened)
				rec.Add(new GenericRecItem(getItemContext(), count, price, itemText));
			else
				rec.Add(new PaymentRecItem(getItemContext(), count, price, itemText));
			
			result = CommitState();
		}
		
		return result;	
	}
	
	public void setUser(int uid)
	{
		_user = uid;
	}
	
	public void setItemContext(String context)
	{
		_itemContext = context;
	}
	
	/**
	 * Works only from Closed, and the hook may veto. The four trading types get a FiscalReceipt,
	 * and report types get receipts numbered from the subclass counters. The receipt is set and
	 * opened, then the trailer, header and caption are added in that order before committing.
	 */
	public boolean OpenDoc(RecType recType, Date openDate)
	{
		boolean result = false;
		
		switch(getRecState())
		{
			case Closed:
				if(OnOpenDoc(recType, openDate))
				{
					Receipt rec = null;
					
					switch(recType)
					{
						case Sell:
						case Buy:
						case SellRefund:
						case BuyRefund:
							rec = new FiscalReceipt(recType);
						break;
						
						case ZReport:
							rec = new ZReportReceipt(getZReportNum());
						break;
						
						case XReport:
							rec =new XReportReceipt(getXReportNum());
						break;
						
						case Register:
							rec = new RegisterReceipt(getRegisterReportNum());
						break;
					}
					
					// Reached for any type not listed in the switch above.
					if(rec == null)
						rec =new  GenericReceipt(recType);
					
					setReceipt(rec);
					rec.Initialize(_docPrinter, _render);
					rec.Open(openDate);
					rec.AddTrailer();
					AddHeader();
					rec.AddCaption();
					result =  CommitState();
				}			
		}
		
		return result;
	}
	
	@SuppressLint("DefaultLocale")
	private void AddHeader()
	{
		OnAddHeader();
	}
	
	/**
	 * _params is filled before OnCloseDoc so the hook can read it. The receipt is closed into the
	 * day and grand totals only after the hook agrees.
	 */
	public boolean CloseDoc(Date closeDate, Object ...params)
	{
		boolean result = false;
		
		if(isRecItemValid())
		{
			_params = params;
		
			if(OnCloseDoc(closeDate))
			{
				_printRecTotalValue = BigDecimal.ZERO;
				
				getReceipt().Close(closeDate, getDayTotals(), getGrandTotals());		
				result = CommitState();
			}
		}
				
		return result;
	}
	
	/**
	 * No state check is made here; the current receipt is re-initialized with the printer and
	 * render before the hook decides whether to cancel it.
	 */
	public boolean CancelDoc()
	{
		boolean result = false;
		Receipt rec = getReceipt();
		rec.Initialize(_docPrinter, _render);
		
		if(OnCancelDoc())
		{
			rec.Cancel(getDayTotals());
			_printRecTotalValue = BigDecimal.ZERO;
			result = CommitState();
		}
		
		return result;
	}
	
	public void DebugPrintState()
	{
		
	}
	
	public int getDepartment()
	{
		return _department;
	}
	
	public void setDepartment(int dpt)
	{
		_department = dpt;
	}
	
	/**
	 * Returning false from a boolean hook skips the base-class change, and the public method
	 * returns false.
	 */
	protected abstract boolean OnOpenDoc(RecType recType, Date openDate);
	protected abstract void OnAddHeader();
	protected abstract boolean OnCancelDoc();	
	protected abstract boolean OnCloseDoc(Date closeDate);
	protected abstract boolean OnPrintRecItem(BigDecimal total);
	protected abstract boolean OnPrintRecItem(BigDecimal total, String itemText);
	protected abstract boolean OnPrintRecItem(BigDecimal count, BigDecimal price, BigDecimal total);
	protected abstract boolean OnPrintRecItem(BigDecimal count, BigDecimal price, BigDecimal total,String itemText);
	protected abstract void setReceipt(Receipt rec);
	/**
	 * Its result is what the public operations that call it return as their success.
	 */
	protected abstract boolean CommitState();
	protected abstract boolean OnInitialize(XmlPullParser parser) throws XmlPullParserException;
	protected abstract boolean OnUnInitialize();
	
	public abstract boolean setSerial(Date date, String serial);
	
	public abstract int getRegisterReportNum();
	public abstract int getZReportNum();
	public abstract int getXReportNum();
	
	public abstract boolean SelfTest();
	
	public abstract RecState getRecState();
	public abstract RecTotals getRecTotals();
	public abstract DayTotals getDayTotals();
	public abstract GrandTotals getGrandTotals();
	public abstract Receipt getReceipt();
	public abstract String getSerial();
	public abstract String getTaxId();
	public abstract Date getDayOpenDate();

	public abstract  void Reset();
}

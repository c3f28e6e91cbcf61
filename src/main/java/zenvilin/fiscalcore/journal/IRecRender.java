/*
 * Interface for turning journal values into printable strings: serial numbers, registration and
 * other numbers, dates, free text, receipt captions, item price lines, totals, item context and
 * payment index. RecJournal creates one in Initialize, passes it to each receipt, and formats item
 * context through it.
 */
package zenvilin.fiscalcore.journal;

import java.math.BigDecimal;
import java.util.Date;

import zenvilin.fiscalcore.journal.receipt.RecType;

public interface IRecRender 
{
	public String FormatKkmSerial(String str);
	public String FormatKkmSerial(int num);
	public String FormatRegNum(String str);
	public String FormatEklzNum(String str);
	public String FormatLastZ(int num);
	public String FormatInn(String str);	
	public String FormatDateTime(Date date);
	public String FormatDate(Date date);
	public String FormatText(String str);
	
	public String FormatCaption(RecType recType, int num);
	
	/**
	 * The overload with itemText also receives the item's text along with count and price, so the
	 * text can be placed in the same formatted line.
	 */
	public String GetRecItemPrice(BigDecimal count, BigDecimal price);
	public String GetRecItemPrice(BigDecimal count, BigDecimal price, String itemText);
	public String GetRecItemTotal(BigDecimal total);
	public String GetRecItemContext(String itemContext);
	public String GetRecItemPayment(int payment);
}

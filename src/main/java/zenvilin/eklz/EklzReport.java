/*
 * Adapts IEklzReport for subclassing: each final interface method forwards its arguments unchanged
 * to a matching public On... hook. By default every hook ignores its arguments and returns
 * getCancel(), which is false here. A subclass overrides only the hooks for the records it handles
 * and can override getCancel to change the answer of all the others. Whatever a hook returns goes
 * straight back to the caller of the interface method.
 */
package zenvilin.eklz;

import java.math.BigDecimal;
import java.util.Date;

public abstract class EklzReport
	implements IEklzReport
{
	/**
	 * Shared default answer for every hook that is not overridden; overriding this one method
	 * changes all of those answers at once.
	 */
	public boolean getCancel()
	{
		return false;
	}
	
	/**
	 * The interface methods are final, so overriding the On... hook is the only way a subclass can
	 * react to a record.
	 */
	@Override
	public final boolean Text(String text)
	{
		return OnText(text);
	}

	@Override
	public final boolean KkmHeader(String kkmSerial, String inn, String eklzNum)
	{
		return OnKkmHeader(kkmSerial, inn, eklzNum);
	}

	@Override
	public final boolean Activate(Date dateTime, int zNum, String kkmRegNum)
	{
		return OnActivate(dateTime, zNum, kkmRegNum);
	}

	@Override
	public final boolean Doc(
			EklzDocType docType, 
			Date dateTime, 
			int usrNum
	)
	{
		return OnDoc(docType, dateTime, usrNum);
	}

	@Override
	public final boolean Day(int zNum, Date dateTime, int usrNum)
	{
		return OnDay(zNum, dateTime, usrNum);
	}

	@Override
	public final boolean Dpt(int dptNum, BigDecimal count, BigDecimal total)
	{
		return OnDpt(dptNum, count, total);
	}

	/**
	 * Arguments arrive as count and total pairs in the order sell, buy, sell refund, buy refund,
	 * and they are passed on in that same order.
	 */
	@Override
	public final boolean DptTotals(
			BigDecimal sellCount, 
			BigDecimal sellTotal, 
			BigDecimal buyCount, 
			BigDecimal buyTotal,
			BigDecimal sellRefundCount, 
			BigDecimal sellRefundTotal, 
			BigDecimal buyRefundCount, 
			BigDecimal buyRefundTotal
	)
	{
		return OnDptTotals(
		    sellCount, sellTotal, buyCount, buyTotal, 
			sellRefundCount, sellRefundTotal, buyRefundCount, buyRefundTotal
		);			
	}

	@Override
	public final boolean DayClose(
			BigDecimal sellTotal, 
			BigDecimal buyTotal,
			BigDecimal sellRefundTotal, 
			BigDecimal buyRefundTotal
	)
	{
		return OnDayClose(sellTotal, buyTotal, sellRefundTotal, buyRefundTotal);
	}

	/**
	 * Takes the same parameters as DayClose but is routed to its own hook, so a subclass can treat
	 * the two records differently.
	 */
	@Override
	public final boolean DayCloseTotals(
			BigDecimal sellTotal, 
			BigDecimal buyTotal,
			BigDecimal sellRefundTotal, 
			BigDecimal buyRefundTotal
	)
	{
		return OnDayCloseTotals(sellTotal, buyTotal, sellRefundTotal, buyRefundTotal);
	}

	@Override
	public final boolean Dsc(BigDecimal total)
	{
		return OnDsc(total);
	}

	@Override
	public final boolean Mrk(BigDecimal total)
	{
		return OnMrk(total);
	}

	@Override
	public final boolean Kpk(int num, String value)
	{
		return OnKpk(num, value);
	}

	@Override
	public final boolean DocTotal(BigDecimal total)
	{
		return OnDocTotal(total);
	}

	@Override
	public final boolean TextResponse(String text)
	{
		return OnTextResponse(text);
	}

	/**
	 * Overriding a hook replaces the getCancel answer for that record only; an override that still
	 * wants the shared answer can return getCancel().
	 */
	public boolean OnText(String text)
	{
		return getCancel();
	}	
	
	public boolean OnKkmHeader(String kkmSerial, String inn, String eklzNum)
	{
		return getCancel();
	}
	
	public boolean OnActivate(Date dateTime, int zNum, String kkmRegNum)
	{
		return getCancel();
	}
	
	public boolean OnDoc(
			EklzDocType docType, 
			Date dateTime, 
			int usrNum
	)
	{
		return getCancel();	
	}
	
	public boolean OnDay(int zNum, Date dateTime, int usrNum)
	{
		return getCancel();
	}
	
	public boolean OnDpt(int dptNum, BigDecimal count, BigDecimal total)
	{
		return getCancel();
	}
	
	public boolean OnDptTotals(
			BigDecimal sellCount, 
			BigDecimal sellTotal, 
			BigDecimal buyCount, 
			BigDecimal buyTotal,
			BigDecimal sellRefundCount, 
			BigDecimal sellRefundTotal, 
			BigDecimal buyRefundCount, 
			BigDecimal buyRefundTotal		
	)
	{
		return getCancel();
	}
	
	public boolean OnDayClose(
			BigDecimal sellTotal, 
			BigDecimal buyTotal,
			BigDecimal sellRefundTotal, 
			BigDecimal buyRefundTotal
	)
	{
		return getCancel();
	}
	
	public boolean OnDayCloseTotals(
			BigDecimal sellTotal, 
			BigDecimal buyTotal,
			BigDecimal sellRefundTotal, 
			BigDecimal buyRefundTotal
	)
	{
		return getCancel();
	}
	
	public boolean OnDsc(BigDecimal total)
	{
		return getCancel();
	}
	
	public boolean OnMrk(BigDecimal total)
	{
		return getCancel();
	}
	
	public boolean OnKpk(int num, String value)
	{
		return getCancel();
	}
	
	public boolean OnDocTotal(BigDecimal total)
	{
		return getCancel();
	}

	public boolean OnTextResponse(String text)
	{
		return getCancel();	
	}
}

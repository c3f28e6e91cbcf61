/*
 * Builds the Russian-language text fragments printed on receipts: a caption for each receipt type,
 * amount and quantity-times-price lines, dates, and labelled registration numbers. Receipts call
 * FormatCaption when printing their heading, passing 0 or their report number. Every method
 * formats only its own arguments. The one piece of state is a fixed department name, used as the
 * fallback item context.
 */
package zenvilin.fiscalcore.journal;

import android.annotation.SuppressLint;

import java.math.BigDecimal;
import java.util.Date;

import zenvilin.fiscalcore.journal.receipt.RecType;

/**
 * The Class RecRender.
 */
@SuppressLint("DefaultLocale") 
public class RecRender implements IRecRender {	
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatCaption(zenvilin.fiscalcore.journal.receipt.RecType, int)
	 */
	public String FormatCaption(RecType recType, int num) {
		// Starts empty, so FiscalReport, Undef and any type not listed below all give an empty
		// caption.
		String docCaption = "";
		switch (recType) {
		case Undef:
			docCaption = "";
			break;
		case Sell:
			docCaption = "ПРОДАЖА";
			break;
		case Buy:
			docCaption = "ПОКУПКА";
			break;
		case SellRefund:
			docCaption = "ВОЗВРАТ ПРОДАЖИ";
			break;
		case BuyRefund:
			docCaption = "ВОЗВРАТ ПОКУПКИ";
			break;
		case ZReport:
			// Only Z and X reports and Register use num; every other type ignores it. For example,
			// num 12 gives "Z-ОТЧЕТ №12", and the base Receipt.getCaption passes 0, which gives
			// "№0".
			docCaption = getNumberedCaption("Z-ОТЧЕТ №%d", num);
			break;
		case XReport:
			docCaption = getNumberedCaption("X-ОТЧЕТ №%d", num);
			break;
		case PaidIn:
			docCaption = "ВНЕСЕНИЕ";
			break;
		case PaidOut:
			docCaption = "ВЫПЛАТА";
			break;
		case Unfiscal:
			docCaption = "НЕФИСКАЛЬНЫЙ ДОКУМЕНТ";
			break;
		case Report:
			docCaption = "ОТЧЕТ";
			break;
		case FiscalReport:
			break;
		case SelfTest:
			docCaption = "АВТОТЕСТИРОВАНИЕ";
			break;
		case Register:
			docCaption = getNumberedCaption("РЕГИСТРАЦИЯ №%d", num);
			break;
		case EKLZActivate:
			docCaption = "АКТИВИЗАЦИЯ ЭКЛЗ";
			break;
		case EKLZClose:
			docCaption = "ЗАКРЫТИЕ АРХИВА ЭКЛЗ";
			break;
		default:
			break;
		}
		return docCaption;
	}


	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#GetRecItemTotal(java.math.BigDecimal)
	 */
	@SuppressLint("DefaultLocale") 
	public String GetRecItemTotal(BigDecimal subTotal) {
		// For a BigDecimal, Formatter rounds half-up to two places, so 12.345 gives "=12.35". The
		// decimal separator follows the default locale.
		return String.format("=%.02f", subTotal);
	}


	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#GetRecItemContext(java.lang.String)
	 */
	public String GetRecItemContext(String text) {
		// A null text falls back to the department name, so an item without its own context is
		// grouped under that name.
		return String.format("%s", text != null ? text : _department);
	}


	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#GetRecItemPayment(int)
	 */
	@SuppressLint("DefaultLocale") 
	public String GetRecItemPayment(int paymentType) {
		return String.format("ОПЛАТА %d", paymentType);
	}


	/**
	 * Gets the scale format.
	 * 
	 * @param tmpl the template (prefix)
	 * @param d the scaled value
	 * @param tmpl0 the template (postfix)
	 * @return the scale format
	 */
	private String GetScaleFormat(String tmpl, BigDecimal d, String tmpl0) {
		// Builds a format string rather than a result: "%%" becomes a literal percent, so the
		// quantity's precision equals its BigDecimal scale. For example, tmpl "", scale 3 and
		// tmpl0 "*%.02f" give "%.3f*%.02f".
		return String.format("%s%%.%df%s", tmpl, d.scale(), tmpl0);
	}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#GetRecItemPrice(java.math.BigDecimal, java.math.BigDecimal)
	 */
	public String GetRecItemPrice(BigDecimal qty, BigDecimal price) {
		// A quantity of 1.500 (scale 3) and a price of 99.9 give "1.500*99.90". The quantity keeps
		// its own precision, while the price is always fixed to two places.
		return  String.format(GetScaleFormat("", qty, "*%.02f"), qty, price);
	}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#GetRecItemPrice(java.math.BigDecimal, java.math.BigDecimal, java.lang.String)
	 */
	public String GetRecItemPrice(BigDecimal qty, BigDecimal price, String discount) {
		// The discount must not be null, because equals is called on it. An empty discount uses
		// the plain form. Otherwise the discount is passed as a %s argument and not spliced into
		// the pattern, so any percent signs in it print literally.
		return discount.equals("")
				? GetRecItemPrice(qty, price)
				: String.format(GetScaleFormat("%s ", qty, "*%.02f"),
						discount, qty, price);
	}
	

	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatDateTime(java.util.Date)
	 */
	@SuppressLint("DefaultLocale") 
	public String FormatDateTime(Date date) {
		// "%1$" reuses the single date argument for every field: day.month.four-digit year, then
		// 24-hour hours:minutes:seconds.
		return String.format("ДАТА: %1$td.%1$tm.%1$tY %1$tT", date);
	}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatDate(java.util.Date)
	 */
	public String FormatDate(Date date) {
		return String.format("%1$td.%1$tm.%1$tY", date);		
	}

	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatEklzNum(java.lang.String)
	 */
	public String FormatEklzNum(String value) {
		return String.format("ЭКЛЗ:%s", value);
	}
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatKkmSerial(java.lang.String)
	 */
	public String FormatKkmSerial(String value) {
		return String.format("ККМ: %s", value);
	}

	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatKkmSerial(int)
	 */
	@SuppressLint("DefaultLocale") 
	public String FormatKkmSerial(int value) {
		return String.format("ККМ: %d", value);
	}
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatInn(java.lang.String)
	 */
	@SuppressLint("DefaultLocale") 
	public String FormatInn(String value) {
		return String.format("ИНН: %s", value);
	}	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatRegNum(java.lang.String)
	 */
	public String FormatRegNum(String value) {
		return String.format("РЕГ: %s", value);
	}
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatText(java.lang.String)
	 */
	public String FormatText(String item) {
		// Plain text passes through unchanged.
		return item;
	}	
	
	/* (non-Javadoc)
	 * @see zenvilin.fiscalcore.journal.IRecRender#FormatLastZ(int)
	 */
	public String FormatLastZ(int number) {
		return String.format("СМЕНА: %d", number);
	}
	
	/**
	 * Gets the numbered caption.
	 * 
	 * @param caption the caption
	 * @param number the number
	 * @return the numbered caption
	 */
	private String getNumberedCaption(String caption, int number) {		
		// The caption must hold exactly one %d placeholder, which takes the number.
		return String.format(caption, number);
	}
	
	/** The _department. */
	private String _department = "ОТДЕЛ";

}

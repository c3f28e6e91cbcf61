package zenvilin.eklz;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One callback per fragment kind. The letter in each comment matches the one on the FragmentCode
 * constant it reports, so Dsc takes the X adjustment fragment and Mrk takes the F one.
 */
public interface IEklzReport {
	// Сведения о зарегистрированном ККМ (S)
	boolean KkmHeader(String kkmSerial, String inn, String eklzNum);
	
	// Признак активизированной прогрммы (A)
	boolean Activate(Date dateTime, int zNum, String kkmRegNum);
	
	// Реквизиты документа (D)
	boolean Doc(EklzDocType doctype, Date date,int usrNum);
	
	//Стоимость позиции документа (P)
	boolean Dpt(int dptNum, BigDecimal count, BigDecimal total);
	
	// Текст (T)
	boolean Text(String text);
	
	// Сумма скидки/наценки (X)
	boolean Dsc(BigDecimal sum);
	
	// Вид оплаты (Y)
	boolean Kpk(int num, String val);
	
	// Итого по документу (M)
	boolean DocTotal(BigDecimal sum);
	
	// Сумма скидки/наценки (F)
	boolean Mrk(BigDecimal sum);
	
	// Реквизиты начала смены (d)
	boolean Day(int zNum, Date dateTime, int usrNum);
	
	// Суммы итогов смены (p)
	boolean DptTotals(BigDecimal sellCount, BigDecimal sellTotal,
				BigDecimal buyCount, BigDecimal buyTotal,
				BigDecimal sellRefundCount,	BigDecimal sellRefundTotal,
				BigDecimal buyRefundCount, BigDecimal buyRefundTotal);
	
	// Итоги дня (U)
	boolean DayCloseTotals(BigDecimal sellTotal, BigDecimal buyTotal, BigDecimal sellRefundTotal, BigDecimal buyRefundTotal);

	// Закрытие дня (u)
	boolean DayClose(BigDecimal sellTotal, BigDecimal buyTotal, BigDecimal sellRefundTotal, BigDecimal buyRefundTotal);

	boolean TextResponse(String val);
}

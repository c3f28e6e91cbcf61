package zenvilin.eklz;

import java.math.BigDecimal;
import java.util.Date;

/**
 * One callback per fragment kind. The letter in each comment matches the one on the FragmentCode
 * constant it reports, so Dsc takes the X adjustment fragment and Mrk takes the F one.
 */
public interface IEklzReport {
	// Сведения о зарегистрированном ККМ (S)
	boolean KkmHeader(String regNum, String factoryNum, String kktReg);
	
	// Признак активизированной прогрммы (A)
	boolean Activate(Date d, int usrNum, String regNum);
	
	// Реквизиты документа (D)
	boolean Doc(EklzDocType doctype, Date date,int usrNum);
	
	//Стоимость позиции документа (P)
	boolean Dpt(int dpt, BigDecimal sum, BigDecimal count);
	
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
	boolean Day(int zNum, Date date, int kassir);
	
	// Суммы итогов смены (p)
	boolean DptTotals(BigDecimal sellCount, BigDecimal sellTotal,
				BigDecimal buyCount, BigDecimal buyTotal,
				BigDecimal sellRefundCount,	BigDecimal sellRefundTotal,
				BigDecimal buyRefundCount, BigDecimal buyRefundTotal);
	
	// Итоги дня (U)
	boolean DayCloseTotals(BigDecimal sellTotal, BigDecimal buyTotal, BigDecimal sellRefundTotal, BigDecimal buyRefundTotal);

	// Закрытие дня (u)
	boolean DayClose(BigDecimal cashSum, BigDecimal cashPaySum, BigDecimal cashCreditSum, BigDecimal taxes);

	boolean TextResponse(String val);
}

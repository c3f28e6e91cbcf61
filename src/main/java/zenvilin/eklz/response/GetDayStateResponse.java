/*
 * Describes the fixed-size reply that carries the shift number and four running totals: sales,
 * purchases, sale refunds and purchase refunds. Fields are laid out by their OrderAttribute
 * numbers, not by declaration order, so the shift number (order 0) comes before the totals even
 * though it is declared last. Each total getter first recreates its field if it has been set to
 * null.
 */
package zenvilin.eklz.response;

import java.math.BigDecimal;

import zenvilin.eklz.EklzLtotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ на команду <see cref="CmdCode.GetDayState"/>
 */
@StructLayoutAttribute(Size=GetDayStateResponse.GetDayStateResponseLength)
public class GetDayStateResponse extends Response
{
    /**
     * Frame size in bytes, read by the StructLayoutAttribute on the class.
     */
    protected final static int GetDayStateResponseLength = 30;
	
	private static final long serialVersionUID = -4745162460734687211L;

	/**
     * Сумма продаж
     */
    @OrderAttribute(O=1)
    public EklzLtotal _sellTotal = new EklzLtotal();
    
    /**
     * Сумма покупок
     */
    @OrderAttribute(O=2)
    public EklzLtotal _buyTotal = new EklzLtotal();
    
    /**
     * Сумма возвратов продаж
     */
    @OrderAttribute(O=3)
    public EklzLtotal _sellRefundTotal = new EklzLtotal();
    
    /**
     * Сумма возвратов покупок
     */
    @OrderAttribute(O=4)
    public EklzLtotal _buyRefundTotal = new EklzLtotal();
    
    /**
     * Номер смены
     */
    @OrderAttribute(O=0)
    public short _zNum;

    public final BigDecimal getSellTotal()
    {
        if(_sellTotal == null) _sellTotal = new EklzLtotal();
        return _sellTotal.getValue();
    }

    public final BigDecimal getBuyTotal()
    {
        if(_buyTotal == null) _buyTotal = new EklzLtotal();
        return _buyTotal.getValue();
    }

    public final BigDecimal getSellRefundTotal()
    {
        if(_sellRefundTotal == null) _sellRefundTotal = new EklzLtotal();
        return _sellRefundTotal.getValue();
    }

    public final BigDecimal getBuyRefundTotal()
    {
        if(_buyRefundTotal == null) _buyRefundTotal = new EklzLtotal();
        return _buyRefundTotal.getValue();
    }

    public final int getZNum()
    {
        // Widening the short keeps its sign, so the result lies between -32768 and 32767.
        return (int)_zNum;
    }
}

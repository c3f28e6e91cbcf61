/*
 * Describes the fixed-size reply that reports one document: its total, date and time, KPK number,
 * unit serial and a state that holds both the document type and flag bits. Fields start with
 * placeholder values. Each getter rebuilds a null field with its no-argument constructor before
 * reading it. The document type and the flags are both read from the single _state field.
 */
package zenvilin.eklz.response;

import java.math.BigDecimal;
import java.util.Date;
import java.util.EnumSet;

import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzKpkNum;
import zenvilin.eklz.EklzSerial;
import zenvilin.eklz.EklzState;
import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ на команду <see cref="CmdCode.GetDocState"/>
 */
@StructLayoutAttribute(Size=GetDocStateResponse.GetDocStateResponseLength)
public class GetDocStateResponse extends Response {

    /**
     * Frame size in bytes, read by the StructLayoutAttribute on the class.
     */
    protected final static int GetDocStateResponseLength = 24;

    private static final long serialVersionUID = -523497459785788832L;

    /**
     * Сумма документа
     */
    @OrderAttribute(O = 0)
    public EklzTotal _docTotal = new EklzTotal(BigDecimal.ZERO);

    /**
     * Дата и время
     */
    @OrderAttribute(O = 1)
    public EklzDateTime _dateTime = new EklzDateTime(new Date(Long.MIN_VALUE));

    /**
     * КПК
     */
    @OrderAttribute(O = 2)
    public EklzKpkNum _kpkNum = new EklzKpkNum(0);

    /**
     * Номер ЭКЛЗ
     */
    @OrderAttribute(O = 3)
    public EklzSerial _eklzNum = new EklzSerial("");

    /**
     * Состояние
     */
    @OrderAttribute(O = 4)
    public EklzState _state = new EklzState();

    /**
     * Дата и время
     */
    public final Date getDateTime() {
        // A null field is replaced by a default-constructed EklzDateTime, not by the
        // Long.MIN_VALUE date used when the field is initialised.
        if (_dateTime == null) _dateTime = new EklzDateTime();
        return _dateTime.getValue();
    }

    /**
     * КПК
     */
    public final int getKpkNum() {
        if (_kpkNum == null) _kpkNum = new EklzKpkNum();
        return _kpkNum.getValue();
    }

    /**
     * Тип документа
     */
    public final EklzDocType getDocType() {
        // getDocType and getFlags both read _state, so replacing that field changes the result of
        // both.
        if (_state == null) _state = new EklzState();
        return _state.getDocType();
    }
    
    /**
     * Флаги состояния
     */
    public final EnumSet<EklzState.StateFlags> getFlags() {
        if (_state == null) _state = new EklzState();
        return _state.getFlags();
    }

    /**
     * Номер ЭКЛЗ
     */
    @SuppressWarnings("deprecation")
	public final String getEklzNum() {
        // The deprecation suppression covers the EklzSerial calls made in this method.
        if (_eklzNum == null) _eklzNum = new EklzSerial();
        return _eklzNum.getValue();
    }

    /**
     * Сумма документа
     */
    public final BigDecimal getDocTotal() {
        // A null total falls back to a default EklzTotal, while the field initialiser uses an
        // explicit BigDecimal.ZERO.
        if (_docTotal == null) _docTotal = new EklzTotal();
        return _docTotal.getValue();
    }
}

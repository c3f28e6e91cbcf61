/*
 * Describes the 9-byte reply that carries the unit's factory serial number. The field has no
 * initialiser and stays null until it is filled, so the getter supplies an empty EklzSerial.
 */
package zenvilin.eklz.response;

import zenvilin.eklz.EklzSerial;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ на команду <see cref="CmdCode.GetEklzNum"/>
 */
@StructLayoutAttribute(Size=GetEklzNumResponse.GetEklzNumResponseLength)
public class GetEklzNumResponse extends Response {
	
	private static final long serialVersionUID = 8726714653293036292L;
	
	/**
	 * Заводской номер ЭКЛЗ
	 */
	@OrderAttribute(O = 0)
	public EklzSerial _eklzNum;
	
	/**
	 * Заводской номер ЭКЛЗ
	 */
	public final String getEklzNum()
    {
        if (_eklzNum == null) _eklzNum = new EklzSerial();
        return _eklzNum.getValue();
    }
	
	/**
	 * The constant is declared after the annotation that uses it, which Java allows for static
	 * constants.
	 */
	protected final static int GetEklzNumResponseLength = 9;
}

package zenvilin.eklz.response;

import java.io.Serializable;

import zenvilin.eklz.ResponseCode;
import zenvilin.serialization.OrderAttribute;

/**
 * Ответ на команду
 */
public abstract class Response implements Serializable
{
	private static final long serialVersionUID = -6979475683712888187L;

	/**
     * Код начала кадра
     */
    @OrderAttribute(O = 0)
    public byte _stx;

    /**
     * Длина ответа
     */
    @OrderAttribute(O = 1)
    public byte _length;

    /**
     * Код ответа
     */
    @OrderAttribute(O = 2)
    public byte _response;

    /**
     * Длина ответа (кол-во байт)
     */
    public final int getLength()
    {
        // _length is a signed byte, so stored values of 128 and up return negative.
        return _length;
    }

    /**
     * Код ответа
     */
    public final ResponseCode getResponseCode()
    {
        // The Warning bit is masked off first, so a response with a warning maps to the same code
        // as one without.
        return ResponseCode.forValue((byte)(_response & ~ResponseCode.Warning.getValue()));
    }

    /**
     * Ошибка на предыдущей команде
     */
    public final boolean getIsWarning()
    {
        // Reads only the Warning bit, independent of the code.
        return (_response & (byte)ResponseCode.Warning.getValue()) != 0;
    }
}

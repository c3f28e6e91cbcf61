/*
 * Describes the reply that carries one page of dump listing as a raw byte array inside a 532-byte
 * frame.
 */
package zenvilin.eklz.response;

import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Ответ на команду <see cref="CmdCode.GetDump"/>
 */
@StructLayoutAttribute(Size = GetDumpResponse.GetDumpResponseLength)
public class GetDumpResponse extends Response {
	
	private static final long serialVersionUID = 303658817786718416L;
	/**
	 * Длина ответа.
	 */
	protected final static int GetDumpResponseLength = 532;
	
	/**
	 * 528 payload bytes plus the 4 bytes that the payload-free ResponseOk frame also occupies give
	 * the 532-byte total.
	 */
	@ByteArrayAttribute(Size=528)
	@OrderAttribute(O = 0)
	/**
	 * Данные дамп-листинга
	 */
	public byte[] PageData;
}

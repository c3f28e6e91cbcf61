/*
 * Unchecked exception carrying the ResponseCode that raised it, with the code's constant name as
 * its message.
 */
package zenvilin.eklz;

public class EklzException extends RuntimeException
{
	private static final long serialVersionUID = -6760629366578061661L;

	private ResponseCode privateRespCode = ResponseCode.Ok;
	public final ResponseCode getRespCode()
	{
		return privateRespCode;
	}
	private void setRespCode(ResponseCode value)
	{
		privateRespCode = value;
	}
	
	public EklzException(ResponseCode respCode)
	{
		// A null respCode throws NullPointerException here.
		super(respCode.name());
		setRespCode(respCode);		
	}
}

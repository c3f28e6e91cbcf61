/*
 * Sends EKLZ requests through an I2C transmitter and turns each raw reply into a typed Response.
 * GetResponse serializes the request, passes it to CheckCrc, and does one XAction into a buffer
 * sized for the expected reply type. It then works out the real reply length from the reply bytes
 * and deserializes only if that length matches the size of the type the request says it received.
 */
package zenvilin.fiscalcore.hardware.eklz;

import zenvilin.eklz.io.EklzIo;
import zenvilin.eklz.io.IEklzIO;
import zenvilin.eklz.request.Request;
import zenvilin.eklz.response.GetDumpResponse;
import zenvilin.eklz.response.Response;
import zenvilin.fiscalcore.hardware.EklzDeviceException;
import zenvilin.fiscalcore.hardware.IGenericInterface;
import zenvilin.fiscalcore.hardware.io.II2CXmitter;
import zenvilin.serialization.BinaryFormatter;

public class EklzIoI2C extends EklzIo implements IEklzIO, IGenericInterface
{
    private final int EklzI2CAddr = 2;

    private II2CXmitter _xmitter;

    private static final String ErrorStrEklzWrongAsc =  "EKLZ WRONG ACK";
    private static final String ErrorStrEklzWrongAscLength =  "EKLZ WRONG ACK LENGTH";
	
	/// Construct EklzIo connected via I2C xmitter
    public EklzIoI2C(II2CXmitter xmitter)
    {
        _xmitter = xmitter;
        // The address is stored in the transmitter object, so it stays in effect for every XAction
        // made through that transmitter until another setAddr call replaces it.
        _xmitter.setAddr(EklzI2CAddr);
    }

    /// Perform command
    @Override
    public Response GetResponse(Request req, int timeout)
    {
        byte[] bin_rq = BinaryFormatter.Serialize(req);
        CheckCrc(bin_rq, bin_rq.length, true);

        Class<?> expectedType = req.ExpectedType();
        // The receive buffer is sized from the expected type, so XAction is asked for exactly that
        // many bytes whatever the device actually sends.
        int expectedSize = BinaryFormatter.SizeofType(expectedType);
        byte[] bin_rsp = new byte[expectedSize];
        _xmitter.XAction(bin_rq, bin_rsp, timeout);
        // The second reply byte gives the data length, read as an unsigned value 0 to 255.
        // For example, 0x10 gives 16 + 3 = 19 bytes checked.
        int replyLength = bin_rsp[1] & 0xFF;
        // GetDump response carries additional 512 bytes
        if (expectedType == GetDumpResponse.class)
        {
            replyLength += 512;
        }
        // Three bytes are added on top of the data length; with a GetDump request and a length
        // byte of 0x10 the total is 16 + 512 + 3 = 531.
        replyLength += 3;
        CheckCrc(bin_rsp, replyLength, false);

        // The request inspects the raw reply to choose the actual response type; when it differs
        // from the expected one, the length check below compares against that type's size instead.
        Class<?> receivedType = req.ReceivedType(bin_rsp);
        if (receivedType != expectedType)
        {
            expectedSize = BinaryFormatter.SizeofType(receivedType);
        }

        if (replyLength != expectedSize)
        {
        	throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzWrongAscLength, String.format("%s %d!=%d cmd = %02x", ErrorStrEklzWrongAscLength, replyLength, expectedSize, req._cmd));
        }

        Response result = (Response)BinaryFormatter.Deserialize(receivedType, bin_rsp);

        // A null from Deserialize is turned into an unexpected-reply exception, so callers never
        // receive a null Response.
        if (result == null)
        {
            throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzUnexpectedAck, ErrorStrEklzWrongAsc);
        }
        return result;
    }

    // IGenericInterface implementation

    private String _name;

    @Override
    public String getName()
    {
        return _name;
    }

    @Override
    public void setName(String name)
    {
        _name = name;
    }

	@Override
	public boolean Initialize()
	{
		return true;
	}

}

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
        // The address is set on the passed xmitter itself, so any other user of the same xmitter
        // is redirected to this device.
        _xmitter.setAddr(EklzI2CAddr);
    }

    /// Perform command
    @Override
    public Response GetResponse(Request req, int timeout)
    {
        byte[] bin_rq = BinaryFormatter.Serialize(req);
        CheckCrc(bin_rq, bin_rq.length, true);

        Class<?> asc_t = req.ExpectedType();
        int asc_sz = BinaryFormatter.SizeofType(asc_t);
        byte[] bin_rsp = new byte[asc_sz];
        _xmitter.XAction(bin_rq, bin_rsp, timeout);
        // The second reply byte gives the data length, read as an unsigned value 0 to 255.
        // For example, 0x10 gives 16 + 3 = 19 bytes checked.
        int rsp_cmd = bin_rsp[1] & 0xFF;
        // GetDump response carries additional 512 bytes
        if (asc_t == GetDumpResponse.class)
        {
            rsp_cmd += 512;
        }
        rsp_cmd += 3;
        CheckCrc(bin_rsp, rsp_cmd, false);

        // The device may answer with a different type than expected, so the length is checked
        // against the type it actually sent.
        Class<?> rb_t = req.ReceivedType(bin_rsp);
        if (rb_t != asc_t)
        {
            asc_sz = BinaryFormatter.SizeofType(rb_t);
        }

        if (rsp_cmd != asc_sz)
        {
        	throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzWrongAscLength, String.format("%s %d!=%d cmd = %02x", ErrorStrEklzWrongAscLength, rsp_cmd, asc_sz, req._cmd));
        }

        Response rezult = (Response)BinaryFormatter.Deserialize(rb_t, bin_rsp);

        // A null from deserialization is reported as an unexpected reply.
        if (rezult == null)
        {
            throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzUnexpectedAck, ErrorStrEklzWrongAsc);
        }
        return rezult;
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

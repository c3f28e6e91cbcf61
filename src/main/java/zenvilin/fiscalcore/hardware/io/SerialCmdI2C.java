/*
 * Carries raw I2C transfers over the serial command protocol. XAction opens the port, sends a "W"
 * line with the bytes to write, then an "R" line asking for as many bytes as the output buffer
 * holds, and closes the port. It then reads a hex status from the read reply, requires it to be
 * the ACK state, and decodes the hex data into the output buffer. The target address comes from
 * setAddr and is sent in decimal on every line.
 */
package zenvilin.fiscalcore.hardware.io;

import android.util.SparseArray;

import android_serialport_api.SerialPort;

import java.util.regex.Matcher;

public class SerialCmdI2C extends SerialCmd implements II2CXmitter
{
    public enum I2CState
    {
        I2CSTATE_IDLE(0),
        I2CSTATE_PENDING(1),
        /**
         * A status of 0x101 (257) is the only one XAction accepts from a read.
         */
        I2CSTATE_ACK(0x101),
        I2CSTATE_NACK(0x102),
        I2CSTATE_SLA_NACK(0x103),
        I2CSTATE_ARB_LOSS(0x104);

        private int intValue;
        private static SparseArray<I2CState> mappings;
        private static synchronized SparseArray<I2CState> getMappings()
        {
            if (mappings == null)
            {
                mappings = new SparseArray<I2CState>();
            }
            return mappings;
        }

        I2CState(int value)
        {
            this.intValue = value;
            getMappings().put(value, this);
        }

        public int getValue()
        {
            return intValue;
        }

        /**
         * Returns null for any status without a constant, so an I2CStateException may carry a null
         * state.
         */
        public static I2CState forValue(int value)
        {
            return getMappings().get(value);
        }
    }

    public static class I2CStateException extends RuntimeException
    {
		private static final long serialVersionUID = -1377764241961144228L;
		private I2CState privateErrorCode = I2CState.I2CSTATE_IDLE;
        public final I2CState getErrorCode()
        {
            return privateErrorCode;
        }
        private void setErrorCode(I2CState value)
        {
        	privateErrorCode = value;
        }
        public I2CStateException(I2CState error, String message)
        {
        	super(message);
            setErrorCode(error);
        }
    }

    /**
     * Only the form of the write reply is checked against this pattern; its number is not compared
     * with any state.
     */
    private static final String I2CWritePattern = "W 0x(\\d+)";
    private static final String I2CReadPattern = "R 0x(\\d+) ([A-F0-9a-f]+)";

    private int _i2cAddr;

    public SerialCmdI2C(String portname, int baudRate, int timeout)
    {
    	super(portname, baudRate, timeout);
    }

    /// Perform data transaction
    @Override
    public final void XAction(byte[] inp, byte[] outp, int timeout)
    {
        SerialPort sp = null;
        String response;
    	try
    	{
	        sp = Open();
	
	        // write request
	        String w_str = "";
	        for (int i = 0; i < inp.length; i++)
	        {
	            byte b = inp[i];
	            // The %02X format on a byte gives two uppercase digits of its unsigned value, so
	            // bytes {0x1A, (byte)0xFF} become "1AFF".
	            w_str += String.format("%02X", b);
	        }
	
	        // With address 2 and those bytes the line is "W 2 1AFF\n".
	        String request = String.format("W %1$s %2$s\n", _i2cAddr, w_str);
	        response = WriteRequest(sp, request);
	        ParseResponse(response, SerialCmdI2C.I2CWritePattern);
	
	        // read request
	        request = String.format("R %1$s %2$s\n", _i2cAddr, outp.length);
	        response = WriteRequest(sp, request);
    	}
    	catch(Exception e)
    	{
    		e.printStackTrace();
    		// Every failure, including timeouts and protocol exceptions, leaves as an unchecked
    		// RuntimeException wrapping the cause.
    		throw new RuntimeException(e);
    	}
    	finally
    	{
    		// The port is closed before the reply is parsed, and also on failure, so no port stays
    		// open between transactions.
    		Close(sp);
    	}

        // analyze response
        Matcher m = ParseResponse(response, I2CReadPattern);
        // The status is parsed as hex, so "R 0x101 …" gives 257, which is I2CSTATE_ACK.
        int status = Integer.parseInt(m.group(1), 16);
        if (status != I2CState.I2CSTATE_ACK.getValue())
        {
            throw new I2CStateException(I2CState.forValue(status), "CheckResponse");
        }
        String str = m.group(2);

        for (int i = 0; i < outp.length; i++)
        {
            // Two hex digits make each byte; data shorter than twice outp.length makes substring
            // throw StringIndexOutOfBoundsException.
            outp[i] = (byte)Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
        }
    }

    @Override
    public int getAddr()
    {
        return _i2cAddr;
    }

    @Override
    public void setAddr(int addr)
    {
        _i2cAddr = addr;
    }
}

/*
 * Carries SPI transfers over the serial command protocol. Write joins its buffers and sends one "S
 * <hex>" line. Each WriteRead sends "S <hex> <total> <offset>" and decodes the hex data from the
 * reply into a read buffer. Every exchange goes through the two-argument Transmit, which opens the
 * port, sends the line, matches the reply pattern, and requires status 0 before closing the port.
 * Receive builds a separate "P" read exchange in the same way.
 */
package zenvilin.fiscalcore.hardware.io;

import android.util.SparseArray;

import android_serialport_api.SerialPort;

import java.io.IOException;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;

public class SerialCmdSPI extends SerialCmd implements ISPIXmitter
{
    public enum SpiState
    {
        /**
         * Only status 0 has a constant, so every non-zero status maps to a null state through
         * forValue.
         */
        STATE_IDLE(0);

        private int intValue;
        private static SparseArray<SpiState> mappings;
        private static synchronized SparseArray<SpiState> getMappings()
        {
            if (mappings == null)
            {
                mappings = new SparseArray<SpiState>();
            }
            return mappings;
        }

        SpiState(int value)
        {
            this.intValue = value;
            getMappings().put(value, this);
        }

        public int getValue()
        {
            return intValue;
        }

        public static SpiState forValue(int value)
        {
            return getMappings().get(value);
        }
    }

    /// Represents general Spi transmit error
    public static class SpiStateException extends RuntimeException
	{
		private static final long serialVersionUID = -6292994688299105857L;
		private SpiState privateErrorCode = SpiState.STATE_IDLE;
        public final SpiState getErrorCode()
        {
            return privateErrorCode;
        }
        private void setErrorCode(SpiState value)
        {
        	privateErrorCode = value;
        }
        public SpiStateException(SpiState error, String message)
        {
        	super(message);
            setErrorCode(error);
        }
    }


    /**
     * Used with find, so it accepts a short write-only reply and also one followed by data.
     */
    private static final String SpiWriteCmdPattern = "S 0x(\\d+)";

    private static final String SpiWritePattern = "S 0x(\\d+) ([A-F0-9a-f]+)";

    private static final String SpiReadPattern = "P 0x(\\d+) ([A-F0-9a-f]+)";

    public SerialCmdSPI(String portname, int baudRate, int timeout)
    {
		super(portname, baudRate, timeout);
	}

    private Matcher Transmit(String request, String pattern) throws IOException, TimeoutException
    {
        SerialPort sp = null;
        try
        {
        	sp = Open();
        	String response = WriteRequest(sp, request);
            Matcher m = ParseResponse(response, pattern);
            int status = Integer.parseInt(m.group(1), 16);
            // The status is read as hex and must be 0; any other value throws SpiStateException,
            // whose state is null because no constant matches it.
            if (status != SpiState.STATE_IDLE.intValue)
            {
                throw new SpiStateException(SpiState.forValue(status), "CheckResponse");
            }
            return m;
        }
        finally
        {
            // Closing in finally releases the port even when the reply is malformed or the status
            // is rejected.
            Close(sp);
        }
    }

    private byte[] Transmit(byte[] writeBuffer, int bytesToRead, int startReadOffset) throws IOException, TimeoutException
    {
        // The caller gets only the bytes after the skipped prefix: bytesToRead 10 with offset 2
        // gives an 8-byte array, and an offset larger than bytesToRead throws
        // NegativeArraySizeException.
        byte[] readBuffer = new byte[bytesToRead - startReadOffset];
        Transmit(writeBuffer, readBuffer, startReadOffset);
        return readBuffer;
    }

    private int Transmit(byte[] inputData, byte[] readBuffer, int startReadOffset)  throws IOException, TimeoutException
    {
        // send request
        String str = "";
        for (int i = 0; i < inputData.length; i++)
        {
            byte b = inputData[i];
            // Bytes are sent as two lowercase hex digits each, unlike the uppercase used on the
            // I2C path.
            str += String.format("%02x", b);
        }
        // The count sent is the total including the skipped prefix: input {(byte)0x9F}, a 3-byte
        // buffer and offset 1 give "S 9f 4 1\n".
        String request = String.format("S %s %s %s\n", str, startReadOffset + readBuffer.length, startReadOffset);
        Matcher m = Transmit(request, SerialCmdSPI.SpiWritePattern);

        String resBuffer = m.group(2);
        int ret = 0;
        for (int i = 0; i < readBuffer.length; i++)
        {
        	// Each byte comes from two hex digits of the reply data; the return value is always
        	// readBuffer.length once no exception occurs.
        	readBuffer[i] = (byte)Integer.parseInt(resBuffer.substring(i * 2, i * 2 + 2), 16);
            ret++;
        }
        return ret;
    }

    private void Transmit(byte[] writeBuffer) throws IOException, TimeoutException
    {
        // send request
        String str = "";
        for (int i = 0; i < writeBuffer.length; i++)
        {
            byte b = writeBuffer[i];
            str += String.format("%02x", b);
        }
        String request = String.format("S %s\n", str);

        Transmit(request, SerialCmdSPI.SpiWriteCmdPattern);
    }

    private int Receive(byte[] readBuffer, int startReadOffset) throws Exception
    {
        SerialPort sp = null;
        try
        {
	        sp = Open();
	        // send request
	        String request = String.format("P %s %s\n", readBuffer.length + startReadOffset, startReadOffset);
	        String response = WriteRequest(sp, request);
	        // Only the form of the reply is checked here; its status group is not compared with
	        // STATE_IDLE as in Transmit.
	        Matcher m = ParseResponse(response, SerialCmdSPI.SpiReadPattern);
	        String str = m.group(2);
	        int ret = 0;
	        for (int i = 0; i < readBuffer.length; i++)
	        {
	        	readBuffer[i] = (byte)Integer.parseInt(str.substring(i * 2, i * 2 + 2), 16);
	            ret++;
	        }
	        return ret;
        }
        finally
        {
            Close(sp);
        }
    }

    /// Transmit data to slave
    @Override
	public final void Write(byte[]... writeBuffer) throws IOException, TimeoutException
    {
        // At least one array is required, since an empty argument list makes index 0 throw
        // ArrayIndexOutOfBoundsException.
        byte[] res = writeBuffer[0];
        if (writeBuffer.length > 1)
        {
            for (int i = 1; i < writeBuffer.length; i++)
            {
                // Arrays are concatenated in argument order into one transfer, so {1, 2} and {3}
                // go out as a single write of {1, 2, 3}.
                byte[] temp = new byte[res.length + writeBuffer[i].length];
                System.arraycopy(res, 0, temp, 0, res.length);
                System.arraycopy(writeBuffer[i], 0, temp, res.length, writeBuffer[i].length);
                res = temp;
            }
        }
        Transmit(res);
    }

    /**
     *  Perform SPI transaction
     *  Write writeBuffer through SPI interface and return bytesToRead - startReadOffset bytes of the response
     */
    @Override
	public final byte[] WriteRead(byte[] writeBuffer, int bytesToRead, int startReadOffset) throws IOException, TimeoutException
    {
        // Returns a new array of bytesToRead - startReadOffset bytes from one transaction.
        return Transmit(writeBuffer, bytesToRead, startReadOffset);
    }

    @Override
	public final int WriteRead(byte[] writeBuffer, byte[] readBuffer, int startReadOffset) throws IOException, TimeoutException
    {
        // Fills the caller's buffer after skipping startReadOffset bytes and returns the number of
        // bytes written into it.
        return Transmit(writeBuffer, readBuffer, startReadOffset);
    }
}

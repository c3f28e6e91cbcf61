/*
 * Base for a text-line command protocol over a serial port. Open configures the port and drops any
 * bytes already waiting. WriteRequest sends one command line, requires the device to echo that
 * same line back, and returns the line after the echo. ParseResponse then matches the reply
 * against a caller's pattern, or turns an "E 0x…" error line into a SerialCmdException. Subclasses
 * open and close a port around each exchange and reuse the port name, baud rate and timeout stored
 * here.
 */
package zenvilin.fiscalcore.hardware.io;

import android.util.SparseArray;

import android_serialport_api.SerialPort;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import zenvilin.fiscalcore.hardware.IGenericInterface;

public class SerialCmd implements IGenericInterface
{
    /**
     * Numeric codes carried by SerialCmdException; the numbers are the codes a device error line
     * can report in hex.
     */
    public enum SerialCmdErrorCode
    {
        /// Invalid parameter value
    	WRONG_PARAMETR(1),
        /// Unhandled response
    	UNEXPECTED_RESPONSE(2),
        /// Timeout expired
    	TIMEOUT(3);

        private int intValue;
        private static SparseArray<SerialCmdErrorCode> mappings;
        
        /**
         * The map is created lazily through a static method because an enum constructor may not
         * touch the enum's own static fields directly, and the constructors run before ordinary
         * static initialization would assign them.
         */
        private static synchronized SparseArray<SerialCmdErrorCode> getMappings()
        {
            if (mappings == null)
            {
                mappings = new SparseArray<SerialCmdErrorCode>();
            }
            return mappings;
        }

        SerialCmdErrorCode(int value)
        {
            this.intValue = value;
            // Each constant registers itself while the enum class loads, so forValue works once
            // any constant has been used.
            getMappings().put(value, this);
        }

        public int getValue()
        {
            return intValue;
        }

        /**
         * SparseArray.get returns null for a code with no constant, so any code other than 1, 2 or
         * 3 gives null.
         */
        public static SerialCmdErrorCode forValue(int value)
        {
            return getMappings().get(value);
        }
    }

    /**
     * Hex digits match after "0x", and ParseResponse reads them as hex.
     */
    private static final Pattern SpiErrorPattern = Pattern.compile("E 0x([0-9a-f]+)\\s+(.*)", Pattern.CASE_INSENSITIVE);

    /// Represents general Spi transmit error
    public static class SerialCmdException extends RuntimeException
	{
		private static final long serialVersionUID = 1783211521632514035L;
		private SerialCmdErrorCode privateErrorCode;
        public final SerialCmdErrorCode getErrorCode()
        {
            return privateErrorCode;
        }
        private void setErrorCode(SerialCmdErrorCode value)
        {
        	privateErrorCode = value;
        }

        public SerialCmdException(SerialCmdErrorCode error, String message)
        {
        	super(message);
            setErrorCode(error);
        }
    }

	private String _name;
    protected int _baudRate;
    protected int _timeout;
    protected String _portName;
    
    /**
     * The timeout is in milliseconds and limits how long ReadLine waits for one whole line.
     */
    protected SerialCmd(String portname, int baudRate, int timeout)
    {
    	_portName = portname;
    	_baudRate = baudRate; 
    	_timeout = timeout;
    }
    
    // Open SerialPort and discard pending input
    SerialPort Open()
    {
    	SerialPort sp = null;
    	try
    	{
    		sp = new SerialPort();
    		sp.SetPort2(_portName, _baudRate, 0, false);
    	}
		catch (SecurityException e)
		{
			e.printStackTrace();
			// Both failure types are rethrown unchecked, so callers of Open do not declare them.
			throw new RuntimeException(e);
		}
    	catch (IOException e)
		{
			e.printStackTrace();
			throw new RuntimeException(e);
		}
    	
    	try
		{
    		// Dropping stale input here keeps leftover bytes from an earlier exchange from being
    		// read as the echo of the next request.
    		int len = sp.getInputStream().available();
			sp.getInputStream().skip(len);
		}
		catch (IOException e)
		{
			// A failure while draining is only printed; the open port is still returned.
			e.printStackTrace();
		}
    	
    	return sp;
    }
    
    // Close SerialPort
    void Close(SerialPort sp)
    {
        if (sp != null)
        {
        	sp.close();
        }
    }

    /**
     * Polls available() until a '\n' or end of stream, returning the text including the '\n'. The
     * clock starts once, so the whole line must arrive within _timeout ms even if bytes keep
     * trickling in. Bytes are taken one by one as chars with no charset decoding.
     */
    private String ReadLine(InputStream fs) throws IOException, TimeoutException
    {
        String s = "";
        int nextChar = 0;
        long t0 = System.currentTimeMillis();
        do
        {
        	if(fs.available() == 0)
        	{
        		if(System.currentTimeMillis() - t0 > _timeout)
        		{
        			throw new TimeoutException(String.format("SerialCmd read timeout %d ms has expired", _timeout));
        		}
        	}
        	else
            {
                nextChar = fs.read();

                if (nextChar != -1)
                {
                	s = s + (char)nextChar; 
                }
            }
        }
        while (nextChar != -1 && nextChar != '\n');
        return s;
    }


    /// Sends request and wait for a response
    protected String WriteRequest(SerialPort sp, String request) throws IOException, TimeoutException
    {
        // getBytes uses the platform default charset, and the request must already end in '\n' for
        // the echo to be a full line.
        sp.getOutputStream().write(request.getBytes());
        String resp = ReadLine(sp.getInputStream());
        // The first line must equal the request ignoring case, including its '\n'. The reply
        // is the second line.
        if (String.CASE_INSENSITIVE_ORDER.compare(request, resp) != 0)
        {
            // did not receive "echo"
        	throw new SerialCmdException(SerialCmdErrorCode.UNEXPECTED_RESPONSE, String.format("WriteRequest. Expected =%1$s, received=%2$s", request, resp));
        }
        // A second full ReadLine is needed, so the device reply also must end in '\n' before the
        // timeout.
        return ReadLine(sp.getInputStream());
    }


    /// Perform match and throw an exception if match fails
    protected static Matcher ParseResponse(String response, String pattern)
    {
    	// find is used rather than matches, so the pattern may match anywhere in the line, and the
    	// trailing '\n' does not stop a match.
    	Pattern p = Pattern.compile(pattern, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(response);
        if (!m.find())
        {
            m = SpiErrorPattern.matcher(response);
            if (m.find())
            {
                // error
                int code = Integer.parseInt(m.group(1), 16);
                String desc = "";
                if (m.groupCount() > 1) desc = m.group(2);
				throw new SerialCmdException(SerialCmdErrorCode.forValue(code), String.format("Spi cmd error %1$s", desc));
            }
            // some other error
			throw new SerialCmdException(SerialCmdErrorCode.UNEXPECTED_RESPONSE, String.format("Mailformed response %1$s", response));
        }

        return m;
    }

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
}

package zenvilin.fiscalcore.hardware.io;

public abstract class UartXmitter
{
    /**
     * Public static monitors shared by all callers. Transmit and Receive lock separately, so a
     * read never waits on a write.
     */
    public static Object WriteSync = new Object();
    public static Object ReadSync = new Object();

    // Transfer is not implemented; nothing is sent
    public static void Transmit(byte[] buff, String port, int baudRate)
    {
        synchronized (WriteSync)
        {
            return;
        }
    }
    
    // Transfer is not implemented; nothing is received
    public static int Receive(byte[] buff, String port, int baudRate)
    {
        int i = 0;

        synchronized (ReadSync)
        {
            while (i < buff.length && i > 0)
            {
            }

            return i;
        }
    }
}

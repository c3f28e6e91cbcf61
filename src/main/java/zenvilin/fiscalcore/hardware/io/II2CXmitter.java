package zenvilin.fiscalcore.hardware.io;

public interface II2CXmitter
{
	/// Perform data transaction
    void XAction(byte[] inp, byte[] outp, int _timeout);

    /// endpoint's address
    int getAddr();
    void setAddr(int addr);
}

/*
 * Builds a six-byte tape request that sends a Z number as a short and picks the text or plain tape
 * command from a flag.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = GetTapeRequest.GetTapeRequestLength)
public class GetTapeRequest
  extends Request {
  private static final long serialVersionUID = -4951246857989614096L;

  @OrderAttribute(O = 0)
  public short _zNum;

  public GetTapeRequest(boolean text, int zNum) {
    super(text ? CmdCode.GetTapeText : CmdCode.GetTape, GetTapeRequestLength);
    // The cast keeps only the low 16 bits, e.g. 70000 becomes 4464.
    _zNum = (short) zNum;
  }

  protected static final int GetTapeRequestLength = 6;

  public final short getZNum1() {
    return _zNum;
  }

}

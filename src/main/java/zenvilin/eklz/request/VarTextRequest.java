/*
 * Common part of text-line commands: it stores the code of the command the text belongs to and a
 * department byte after the header, and it expects a plain OK reply.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;

public abstract class VarTextRequest
  extends Request {
  private static final long serialVersionUID = 8611102589036894509L;

  protected VarTextRequest(CmdCode cmd, int length, CmdCode cmdLink, int dptLink) {
    super(cmd, length);
    _cmdLink = (byte) cmdLink.getValue();
    // Truncated to a byte, e.g. 300 becomes 44.
    _dptLink = (byte) dptLink;
  }

  @OrderAttribute(O = 0)
  public byte _cmdLink;
  @OrderAttribute(O = 1)
  public byte _dptLink;

  public final CmdCode getCmdLink() {
    // Returns null if the stored byte matches no CmdCode.
    return CmdCode.forValue(_cmdLink);
  }

  public final int getDptLink() {
    // The byte is signed, so 200 reads back as -56.
    return _dptLink;
  }

  public Class<?> ExpectedType() {
    return ResponseOk.class;
  }

}

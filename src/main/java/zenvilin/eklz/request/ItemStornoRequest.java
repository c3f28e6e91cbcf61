/*
 * Base for all cancellations. It always sends the Storno command and stores the code of the
 * command being cancelled as the first subclass byte, and it expects a plain OK reply.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;

public abstract class ItemStornoRequest
  extends Request {
  private static final long serialVersionUID = 4606723612435577618L;

  @OrderAttribute(O = 0)
  public byte _stornoCmd;

  protected ItemStornoRequest(int length, CmdCode stornoCmd) {
    super(CmdCode.Storno, length);
    _stornoCmd = (byte) stornoCmd.getValue();
  }

  public final CmdCode getStornoCmd() {
    // Returns null if the stored byte matches no CmdCode.
    return CmdCode.forValue(_stornoCmd);
  }

  public Class<?> ExpectedType() {
    return ResponseOk.class;
  }

}

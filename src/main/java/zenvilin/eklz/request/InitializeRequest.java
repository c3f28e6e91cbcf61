/*
 * Builds the four-byte DebugInitialize command, which has no payload, expects a plain OK reply and
 * waits longer than the shared default timeout.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = InitializeRequest.InitializeRequestLength)
public class InitializeRequest
  extends Request {
  private static final long serialVersionUID = -4504424960445366480L;

  public InitializeRequest() {
    super(CmdCode.DebugInitialize, InitializeRequest.InitializeRequestLength);
  }

  protected static final int InitializeRequestLength = 4;

  /**
   * Returned in place of Request's shared default timeout.
   */
  private static final int InitializeRequestTimeout = 100000;

  public Class<?> ExpectedType() {
    return ResponseOk.class;
  }

  public int getResponceTimeout() {
    return InitializeRequestTimeout;
  }

}

/*
 * Common header and reply handling for every device command: each request serializes a start byte,
 * a length byte and a command byte ahead of its subclass fields. Two process-wide static settings,
 * the string length and the default timeout, decide which string reply class is expected and how
 * long to wait, so they should be set before requests are sent.
 */
package zenvilin.eklz.request;

import java.io.Serializable;

import zenvilin.eklz.Ascii;
import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzException;
import zenvilin.eklz.StringLength;
import zenvilin.eklz.fragment.String16Fragment;
import zenvilin.eklz.fragment.String40Fragment;
import zenvilin.eklz.response.Response;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.eklz.response.String16Response;
import zenvilin.eklz.response.String40Response;
import zenvilin.serialization.OrderAttribute;

public abstract class Request
  implements Serializable {
  private static final long serialVersionUID = 7282536795014630972L;

  protected Request(CmdCode cmd, int length) {
    // Stores the total length minus the three header bytes, e.g. 14 for an item request becomes
    // 11.
    _length = (byte) (length - 3);
    _cmd = (byte) cmd.getValue();
  }

  @OrderAttribute(O = 0)
  public byte _stx = (byte)Ascii.STX.getValue();
  @OrderAttribute(O = 1)
  public byte _length;
  @OrderAttribute(O = 2)
  public byte _cmd;


  private static StringLength privateStringLength = StringLength._40;

  public static StringLength getStringLength() {
    return privateStringLength;
  }

  public static void setStringLength(StringLength value) {
    privateStringLength = value;
  }

  /**
   * Zero until setDefaultTimeout is called.
   */
  private static int privateDefaultTimeout;

  public static int getDefaultTimeout() {
    return privateDefaultTimeout;
  }

  public static void setDefaultTimeout(int value) {
    privateDefaultTimeout = value;
  }

  public final boolean getIsText() {
    // True when the command code shares any bit with the Text command code.
    return (getCmd().getValue() & CmdCode.Text.getValue()) != 0;
  }

  public final CmdCode getCmd() {
    return CmdCode.forValue(_cmd);
  }

  public int getResponceTimeout() {
    return getDefaultTimeout();
  }

  protected static Class<?> GetStringResponseType() {
    Class<?> type;
    switch (getStringLength()) {
      case _40:
        type = String40Response.class;
        break;
      case _16:
        type = String16Response.class;
        break;
      default:
        assert false;
        type = null;
        break;
    }
    return type;
  }

  protected static Class<?> GetStringFragmentType() {
    Class<?> type;
    switch (getStringLength()) {
      case _40:
        type = String40Fragment.class;
        break;
      case _16:
        type = String16Fragment.class;
        break;
      default:
        assert false;
        type = null;
        break;
    }
    return type;
  }

  public Class<?> ExpectedType() {
    // Text commands expect a whole string response and others a string fragment; both are sized by
    // the current static string length.
    return getIsText() ? GetStringResponseType() : GetStringFragmentType();
  }

  public Class<?> ReceivedType(byte[] output) {
    // A second byte of 1 means the device answered with a bare OK, so ResponseOk is decoded
    // instead of the expected type.
    return (output[1] == 1) ? ResponseOk.class : ExpectedType();
  }

  public void CheckResponse(Response resp) {
    // Only Ok and NoData pass; any other code throws EklzException carrying that code.
    switch (resp.getResponseCode()) {
      case Ok:
      case NoData:
        return;
      default:
        throw new EklzException(resp.getResponseCode());
    }
  }


  /**
   * Maps the four sale and purchase document types to their commands; any other type throws
   * IllegalArgumentException.
   */
  public static CmdCode DocTypeToCmdCode(EklzDocType docType) {
    CmdCode cmdCode;
    switch (docType) {
      case Sell:
        cmdCode = CmdCode.Sell;
        break;
      case Buy:
        cmdCode = CmdCode.Buy;
        break;
      case SellRefund:
        cmdCode = CmdCode.SellRefund;
        break;
      case BuyRefund:
        cmdCode = CmdCode.BuyRefund;
        break;
      default:
        throw new IllegalArgumentException("docType");
    }
    return cmdCode;
  }

}

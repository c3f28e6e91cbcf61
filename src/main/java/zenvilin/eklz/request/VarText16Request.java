/*
 * Base for text lines using 16-character strings. It sends a VarText command linked to a command
 * and department, followed by the text, in 22 bytes.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzString16;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = VarText16Request.VarText16RequestLength)
public abstract class VarText16Request
  extends VarTextRequest {
  private static final long serialVersionUID = 7725996585260940758L;

  protected VarText16Request(CmdCode cmdLink, int dptLink, String text) {
    super(CmdCode.VarText, VarText16RequestLength, cmdLink, dptLink);
    // The 16-character string type fixes the payload size; the total length of 22 is 24 bytes less
    // than the 40-character variant, matching 40 minus 16.
    _text = new EklzString16(text);
  }

  @OrderAttribute(O = 0)
  public EklzString16 _text;

  protected static final int VarText16RequestLength = 22;

  public final EklzString16 getText() {
    return _text;
  }

}

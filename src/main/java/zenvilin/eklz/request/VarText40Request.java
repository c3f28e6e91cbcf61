/*
 * Base for text lines using 40-character strings. It sends a VarText command linked to a command
 * and department, followed by the text, in 46 bytes.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzString40;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = VarText40Request.VarText40RequestLength)
public abstract class VarText40Request
  extends VarTextRequest {
  private static final long serialVersionUID = -2355990142044032375L;

  protected VarText40Request(CmdCode cmdLink, int dptLink, String text) {
    super(CmdCode.VarText, VarText40RequestLength, cmdLink, dptLink);
    // The 40-character string type fixes the payload size, which is why this length is 24 bytes
    // more than the 16-character variant's 22.
    _text = new EklzString40(text);
  }

  @OrderAttribute(O = 0)
  public EklzString40 _text;

  protected static final int VarText40RequestLength = 46;

  public final EklzString40 getText() {
    return _text;
  }

}

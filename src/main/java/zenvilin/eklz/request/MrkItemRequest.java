/*
 * Registers a markup by passing the Markup command and total to AdjItemRequest.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;

public class MrkItemRequest
  extends AdjItemRequest {
  private static final long serialVersionUID = 4937748634973537468L;

  public MrkItemRequest(BigDecimal total) {
    super(CmdCode.Markup, total);
  }

}

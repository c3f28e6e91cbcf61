/*
 * Cancels a markup by sending a Storno command tagged with the Markup code and the markup's total.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;

public class ItemStornoMrkRequest
  extends ItemStornoAdjRequest {
  private static final long serialVersionUID = 922698508173774501L;

  public ItemStornoMrkRequest(BigDecimal total) {
    super(CmdCode.Markup, total);
  }

}

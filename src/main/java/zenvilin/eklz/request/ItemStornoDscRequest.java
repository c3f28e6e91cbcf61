/*
 * Cancels a discount by sending a Storno command tagged with the Discount code and the discount's
 * total.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;

public class ItemStornoDscRequest
  extends ItemStornoAdjRequest {
  private static final long serialVersionUID = -8727503564279886441L;

  public ItemStornoDscRequest(BigDecimal total) {
    super(CmdCode.Discount, total);
  }

}

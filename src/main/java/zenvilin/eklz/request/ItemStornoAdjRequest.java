/*
 * Shared base for cancelling an adjustment: a Storno command carrying the adjustment's command
 * code followed by a total. Subclasses supply the adjustment command.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = ItemStornoAdjRequest.ItemStornoAdjRequestLength)
public abstract class ItemStornoAdjRequest
  extends ItemStornoRequest {
  private static final long serialVersionUID = -2855297351282939766L;

  @OrderAttribute(O = 0)
  public EklzTotal _total;

  protected ItemStornoAdjRequest(CmdCode stornoCmd, BigDecimal total) {
    // Ten bytes in total; ItemStornoRequest writes the Storno command and the cancelled command's
    // code before this total.
    super(ItemStornoAdjRequestLength, stornoCmd);
    _total = new EklzTotal(total);
  }

  protected static final int ItemStornoAdjRequestLength = 10;

  public final BigDecimal getTotal() {
    return _total.getValue();
  }

}

/*
 * Cancels an item registration. It sends a Storno command tagged with the document type's command,
 * followed by the same department, count and total fields as ItemRequest. It is one byte longer
 * than ItemRequest (15 against 14) because of that extra command-code byte.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.EklzCount;
import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzTotal;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = ItemStornoItemRequest.ItemStornoItemRequestLength)
public class ItemStornoItemRequest
  extends ItemStornoRequest {
  private static final long serialVersionUID = -5334275660407318610L;

  @OrderAttribute(O = 0)
  public byte _dpt;
  @OrderAttribute(O = 1)
  public EklzCount _count;
  @OrderAttribute(O = 2)
  public EklzTotal _total;

  public ItemStornoItemRequest(EklzDocType type, int dpt, BigDecimal count, BigDecimal total) {
    super(ItemStornoItemRequestLength, DocTypeToCmdCode(type));
    // Truncated to a byte, e.g. 300 becomes 44.
    _dpt = (byte) dpt;
    _count = new EklzCount(count);
    _total = new EklzTotal(total);
  }

  protected static final int ItemStornoItemRequestLength = 15;

  /**
   * Returns the wrapper object itself rather than its BigDecimal value, unlike getTotal.
   */
  public final EklzCount getCount() {
    return _count;
  }

  public final byte getDpt() {
    return _dpt;
  }

  public final BigDecimal getTotal() {
    return _total.getValue();
  }

}

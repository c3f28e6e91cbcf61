/*
 * Builds a fourteen-byte item registration: department byte, count and total. The document type
 * picks the command through DocTypeToCmdCode, which throws IllegalArgumentException for types
 * outside sell, buy and their refunds. The reply is a plain OK.
 */
package zenvilin.eklz.request;

import java.math.BigDecimal;

import zenvilin.eklz.EklzCount;
import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzTotal;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = ItemRequest.ItemRequestLength)
public class ItemRequest
  extends Request {
  private static final long serialVersionUID = -4523757043701869016L;

  @OrderAttribute(O = 0)
  public byte _dpt;
  @OrderAttribute(O = 1)
  public EklzCount _count;
  @OrderAttribute(O = 2)
  public EklzTotal _total;

  public ItemRequest(EklzDocType type, int dpt, BigDecimal count, BigDecimal total) {
    super(DocTypeToCmdCode(type), ItemRequestLength);
    // Truncated to a byte, e.g. 300 becomes 44.
    _dpt = (byte) dpt;
    _count = new EklzCount(count);
    _total = new EklzTotal(total);
  }

  protected static final int ItemRequestLength = 14;

  /**
   * The byte is signed, so a department stored from 200 reads back as -56.
   */
  public final int getDpt() {
    return _dpt;
  }

  public final BigDecimal getCount() {
    return _count.getValue();
  }

  public final BigDecimal getTotal() {
    return _total.getValue();
  }

  public Class<?> ExpectedType() {
    return ResponseOk.class;
  }

}

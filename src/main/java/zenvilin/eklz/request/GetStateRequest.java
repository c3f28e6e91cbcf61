/*
 * Builds a fixed five-byte GetState command whose one payload byte picks which state to query.
 * Concrete subclasses choose a StateCode through the protected constructor, and StateCode maps
 * numeric codes back to constants through a lazily created SparseArray.
 */
package zenvilin.eklz.request;

import android.util.SparseArray;

import zenvilin.eklz.CmdCode;
import zenvilin.serialization.OrderAttribute;

public abstract class GetStateRequest
  extends Request {
  private static final long serialVersionUID = -2157137329936508660L;

  public enum StateCode {
    DocState(1),
    DayState(2);

    private int intValue;
    private static SparseArray<StateCode> mappings;

    /**
     * Enum constants are constructed before the rest of the enum's static setup runs, so the
     * constructor must create the table on first use rather than rely on a field initializer.
     */
    private static synchronized SparseArray<StateCode> getMappings() {
      if (mappings == null) {
        mappings = new SparseArray<StateCode>();
      }
      return mappings;
    }

    private StateCode(int value) {
      intValue = value;
      StateCode.getMappings().put(value, this);
    }

    public int getValue() {
      return intValue;
    }

    /**
     * Returns null for a code with no constant, e.g. 3.
     */
    public static StateCode forValue(int value) {
      return getMappings().get(value);
    }
  }

  protected GetStateRequest(StateCode code) {
    super(CmdCode.GetState, GetStateRequestLength);
    _code = (byte)code.getValue();
  }

  @OrderAttribute
  public byte _code;

  protected static final int GetStateRequestLength = 5;

  /**
   * Converts the stored byte back to a constant; any byte other than 1 or 2 yields null.
   */
  public final StateCode getStateCode() {
    return StateCode.forValue(_code);
  }

}

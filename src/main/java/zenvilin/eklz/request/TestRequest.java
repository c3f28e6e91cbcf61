/*
 * Builds a five-byte Test command whose one payload byte picks the test to run, and expects a
 * plain OK reply. TestCodeEnum currently defines only TestArchive and maps codes back to constants
 * through a lazily created SparseArray.
 */
package zenvilin.eklz.request;

import android.util.SparseArray;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;

@StructLayoutAttribute(Size = TestRequest.TestRequestLength)
public class TestRequest
  extends Request {
  private static final long serialVersionUID = 3699095668303825750L;

  public enum TestCodeEnum {
    TestArchive(1);

    private int intValue;
    private static SparseArray<TestCodeEnum> mappings;

    /**
     * Enum constants are constructed before the rest of the enum's static setup runs, so the
     * constructor must create the table on first use.
     */
    private static synchronized SparseArray<TestCodeEnum> getMappings() {
      if (mappings == null) {
        mappings = new SparseArray<TestCodeEnum>();
      }
      return mappings;
    }

    private TestCodeEnum(int value) {
      intValue = value;
      TestCodeEnum.getMappings().put(value, this);
    }

    public int getValue() {
      return intValue;
    }

    /**
     * Returns null for an unknown code, e.g. 2.
     */
    public static TestCodeEnum forValue(int value) {
      return getMappings().get(value);
    }
  }

  public TestRequest(TestCodeEnum testCode) {
    super(CmdCode.Test, TestRequestLength);
    _testCode = (byte) testCode.getValue();
  }

  @OrderAttribute(O = 0)
  public byte _testCode;

  protected static final int TestRequestLength = 5;

  /**
   * Returns the raw byte; use TestCodeEnum.forValue to turn it back into a constant.
   */
  public final byte getTestCode() {
    return _testCode;
  }


  public Class<?> ExpectedType() {
    return ResponseOk.class;
  }

}

/*
 * Runtime exception that carries one of three fiscal data error codes and uses the code's name as
 * its message.
 */
package zenvilin.fiscalcore;

import android.util.SparseArray;

/**
 * Исключение фискальных данных
 */
public class FiscalDataException extends RuntimeException
{
 private static final long serialVersionUID = -1416541895624247317L;
/**
 * КодОшибки
 */
public enum ErrorCode
 {
 /**
  * КрцОшибка
  */
  CrcErr(1),
 /**
  * ИнициализацияОшибка
  */
  Initialized(2),
 /**
  * КоличествоЗаписейОшибка
  */
  RecCountOf(3);

  private int intValue;
  /**
   * Created lazily from the enum constructor, because the constants are built before static
   * initializers run and the map must already exist when each constructor calls put.
   */
  private static SparseArray<ErrorCode> mappings;
  private static synchronized SparseArray<ErrorCode> getMappings()
  {
    if (mappings == null) 
    {
      mappings = new SparseArray<ErrorCode>();
    }
    return mappings;
  }

  ErrorCode(int value)
  {
    intValue = value;
    getMappings().put(value, this);
  } 

  public int getValue()
  {
    return intValue;
  }

  public static ErrorCode forValue(int value)
  {
    // Returns null for an unmapped code such as 0.
    return getMappings().get(value);
  }
 }
 // свойства
 private ErrorCode privateError = ErrorCode.forValue(0);
  public final ErrorCode getError()
  {
	return privateError;
  }
  private void setError(ErrorCode value)
  {
	privateError = value;
  } 
 // конструктор
 public FiscalDataException(ErrorCode error) 
 {
  super(error.toString());
  setError(error);
 }
}

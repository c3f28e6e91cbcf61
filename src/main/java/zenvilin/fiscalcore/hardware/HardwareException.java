/*
 * Base runtime exception for hardware faults, recording which device failed and a device-specific
 * integer error code along with the message and optional cause. Subclasses such as the EKLZ and
 * fiscal memory exceptions pass their own enum values as the integer, and getInternalErrCode lets
 * them map it back.
 */
package zenvilin.fiscalcore.hardware;

import android.util.SparseArray;

/**
 * Исключение аппаратной части
 */
public class HardwareException extends RuntimeException
{
 private static final long serialVersionUID = -1083892222988935991L;
/**
 * Дифференциация ошибок по устройству
 */
public enum DeviceCode
 {
 /**
  * Шина I2C
  */
  I2CBus(1),
 /**
  * Память фискальных данных
  */
  FiscalMemory(2),
 /**
  * Модуль реального времени
  */
  Rtc(3),
 /**
  * ЕКЛЗ
  */
  Eklz(4),
 /**
  * Принтер
  */
  Printer(5),
 /**
  * Перепрограмируемая память
  */
  Storage(6);

  private int intValue;
  /**
   * Created lazily because the constructors register each constant before any static field
   * initializer would run.
   */
  private static SparseArray<DeviceCode> mappings;
  private static synchronized SparseArray<DeviceCode> getMappings()
  {
    if (mappings == null) 
    {
      mappings = new SparseArray<DeviceCode>();
    }
    return mappings;
  }

  DeviceCode(int value)
  {
    intValue = value;
    getMappings().put(value, this);
  } 

  public int getValue()
  {
    return intValue;
  }

  public static DeviceCode forValue(int value)
  {
    // Unknown values, including 0, map to null.
    return getMappings().get(value);
  }
 }
 // код устройства
 private DeviceCode privateDevCode = DeviceCode.forValue(0);
  public final DeviceCode getDevCode()
  {
	return privateDevCode;
  }
  private void setDevCode(DeviceCode value)
  {
	privateDevCode = value;
  } 
 // код ошибки
 private int privateErrCode;
  /**
   * This is the raw code, and its meaning depends on getDevCode.
   */
  protected final int getInternalErrCode()
  {
	return privateErrCode;
  }
  private void setErrCode(int value)
  {
	privateErrCode = value;
  } 
 // конструктор
 public HardwareException(DeviceCode devCode, int errCode, String message)
 {
  super(message);
  setDevCode(devCode);
  setErrCode(errCode);
 }
 // конструктор
 public HardwareException(DeviceCode devCode, int errCode, String message, RuntimeException innerException)
 {
  super(message, innerException);
  setDevCode(devCode);
  setErrCode(errCode);
 }
}

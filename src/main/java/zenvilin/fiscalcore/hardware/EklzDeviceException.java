package zenvilin.fiscalcore.hardware;

import android.util.SparseArray;

/**
 * Ошибки устройства ЕКЛЗ
 */
public class EklzDeviceException extends HardwareException
{
 private static final long serialVersionUID = -8806291765176862770L;
/**
 * Что пошло не так
 */
public enum DevErrCode
 {
 /**
  * Ошибка контрольной суммы
  */
  ErrorEklzCrc(0x100),
 /**
  * Неверная длина ASCII-данных
  */
  ErrorEklzWrongAscLength(0x200),
 /**
  * Нет ожидаемых данных
  */
  ErrorEklzNoExpextedData(0x300),
 /**
  * Нет ожидаемого кода команды
  */
  ErrorEklzNoExpextedCmdCode(0x400),
 /**
  * Неожиданное подтверждение ACK
  */
  ErrorEklzUnexpectedAck(0x500),
 /**
  * Общая ошибка
  */
  ErrorEklzWrong(0x600);

  private int intValue;
  private static SparseArray<DevErrCode> mappings;
  /**
   * Lazily created for the same reason as in the other enums: constants are built before static
   * initializers run.
   */
  private static synchronized SparseArray<DevErrCode> getMappings()
  {
    if (mappings == null) 
    {
      mappings = new SparseArray<DevErrCode>();
    }
    return mappings;
  }

  DevErrCode(int value)
  {
    intValue = value;
    getMappings().put(value, this);
  } 

  public int getValue()
  {
    return intValue;
  }

  public static DevErrCode forValue(int value)
  {
    // Returns null for a value with no constant.
    return getMappings().get(value);
  }
 }
 // конструктор с сообщением
 public EklzDeviceException(DevErrCode errCode, String message)
 {
  this(errCode, message, null);
 }
 // конструктор с внутренней ошибкой
 public EklzDeviceException(DevErrCode errCode, String message, RuntimeException innerException)
 {
  // The device code is always Eklz. A null errCode throws NullPointerException.
  super(DeviceCode.Eklz, errCode.getValue(), message, innerException);
 }
}

package zenvilin.fiscalcore.hardware;

import android.util.SparseArray;

/**
 * Ошибки устройства фискальной памяти
 */
public class FiscalMemoryDeviceException extends HardwareException
{
 private static final long serialVersionUID = 7106925169377957758L;
/**
 * Коды ошибок устройства фискальной памяти
 */
public enum DevErrCode
 {
 /**
  * Ошибка контрольной суммы
  */
  ErrorFnCrc(1),
 /**
  * Не выполнена инициализация
  */
  ErrorFnUninit(2),
 /**
  * Неизвестная ошибка
  */
  ErrorFnUnknown(3),
 /**
  * Достигнуто максимальное число записей ЕКЛЗ
  */
  ErrorFnEklzMaxCount(4),
 /**
  * Достигнуто максимальное число записей заголовков
  */
  ErrorFnHeaderMaxCount(5),
 /**
  * Ошибка проверки
  */
  ErrorFnVerify(6),
 /**
  * Ошибка инициализации
  */
  ErrorFnInit(7),
 /**
  * Устройство не фискализировано
  */
  ErrorFnUnfisc(8),
 /**
  * Достигнуто максимальное число записей Z
  */
  ErrorFnZMaxCount(9),
 /**
  * Достигнуто максимальное число записей налоговых ставок
  */
  ErrorFnVatMaxCount(10),
 /**
  * Тайм-аут записи
  */
  ErrorFnWriteTmo(11),
 /**
  * Тайм-аут
  */
  ErrorFnTmo(12),
 /**
  * Ошибка ответа
  */
  ErrorFnResponse(13),
 /**
  * Достигнуто максимальное число записей евро-режима
  */
  ErrorFnEuroMaxCount(14),
 /**
  * Устройство не переведено в евро-режим
  */
  ErrorFnEuroMode(15),
 /**
  * Достигнуто максимальное число очисток ОЗУ
  */
  ErrorFnRamClrMaxCount(16),
 /**
  * Данные не пусты
  */
  ErrorFnNonVoidData(17),
 /**
  * Ошибка возвращаемой контрольной суммы
  */
  ErrorFnCmdCrc(19),
 /**
  * Не достаточно полномочий для решения данной задачи
  */
  ErrorFnPsw(20),
 /**
  * Устройство уже переведено в евро-режим
  */
  ErrorFnAlreadyEuro(21),
  ErrorFnBadDescriptor(22),
 /**
  * Дескриптор не инициализирован
  */
  ErrorFnDescUninit(23),
 /**
  * Не осталось неиспользуемых записей в блоке
  */
  ErrorFnInsufficient(24),
  ErrorFnEuroState(25),
 /**
  * Не установлена заранее дата перевода в евро-режим
  */
  ErrorFnEuroPrepDate(26),
  ErrorFnBlocked(27),
 /**
  * Ошибка ИНН налогоплательщика
  */
  ErrorFnTaxId(28),
/**
  * Ошибка ввода/вывода
  */
  ErrorIo(29);

  private int intValue;
  private static SparseArray<DevErrCode> mappings;
  /**
   * Lazily created because enum constants are constructed before static field initializers run.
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
 // преобразование общего кода устройства
 public final DevErrCode getErrCode()
 {
  // Decodes the integer stored by HardwareException. The result is null when that integer has no
  // constant.
  return DevErrCode.forValue(super.getInternalErrCode());
 }
 // конструктор
 public FiscalMemoryDeviceException(DevErrCode errCode, String message)
 {
  this(errCode, message, null);
 }
 // конструктор
 public FiscalMemoryDeviceException(DevErrCode errCode, String message, RuntimeException innerException)
 {
  // The device code is always FiscalMemory. The enum value is stored as a plain int.
  super(DeviceCode.FiscalMemory, errCode.getValue(), message, innerException);
 }
}

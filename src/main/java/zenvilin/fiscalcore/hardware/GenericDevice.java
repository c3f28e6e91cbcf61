package zenvilin.fiscalcore.hardware;

/**
 * Абстрактный класс устройства
 */
public abstract class GenericDevice
{
 /**
  * Является ли проинициализированным
  */
 // свойства
 private boolean privateInitialized;
  public final boolean getInitialized()
  {
	return privateInitialized;
  }
  protected final void setInitialized(boolean value)
  {
	privateInitialized = value;
  } 
 /**
  * Возврат последнего произошедшего исключения
  */
 // свойства
 private RuntimeException privateLastError;
  /**
   * Not cleared by a later successful Initialize, so it may refer to an earlier attempt.
   */
  public final RuntimeException getLastError()
  {
	return privateLastError;
  }
  protected final void setLastError(RuntimeException value)
  {
	privateLastError = value;
  } 
  public abstract String getName();
 /**
  * Обработчик инициализации. В нем стоит указывать все необходимые параметры конкретного устройства
  *
  * @return Значение, указывающее на успешность инициализации
  */
 public abstract boolean OnInitialize();
 /**
  * Вывод состояния устройства в режиме отладки
  */
 public abstract void DebugPrintState();
 // открытые методы
 public final boolean Initialize()
  {
   // попытаться проинициализировать устройство
   try
   {
    // The flag is set on every call, so a failed re-initialization clears an earlier success.
    setInitialized(OnInitialize());
   }
   catch (RuntimeException ex)
   {
	// Произошло исключение
	setLastError(ex);
    setInitialized(false);
   } 
   return getInitialized();
  }
}

package zenvilin.fiscalcore.hardware;

/**
 * Интерфейс устройства
 */
public interface IGenericInterface
{
 // Имя
 String getName();
 /**
  * Name of the interface, settable at runtime.
  */
 void setName(String value);
}

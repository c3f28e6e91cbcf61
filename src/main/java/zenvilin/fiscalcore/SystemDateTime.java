package zenvilin.fiscalcore;

import java.util.Date;

import zenvilin.fiscalcore.hardware.rtc.RtcDevice;

/**
 * Модуль, управляющий текущим временем системы
 */
public class SystemDateTime
{
 /**
  * Static, so the last constructed SystemDateTime sets the clock device for all instances.
  */
 private static RtcDevice _device;
 public SystemDateTime(RtcDevice device)
 {
  _device = device;
 }
 // корневой уровень свойств и методов
 public final Date getNow() //  свойства
 {
  // Reads the device clock on every call, with no caching.
  return _device.getCurrDateTime();
 }
 public final void setNow(Date value) //  свойства
 {
  _device.setCurrDateTime(value);
 }
}

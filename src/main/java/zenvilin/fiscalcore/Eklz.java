/*
 * Fronts an EKLZ device. Each state-changing operation (day close, item, document close,
 * activation, archive close) is queued in TransactionCore between Begin and Commit as a call on
 * the nested Transactions class. Queries, reports, cancel and debug calls go straight to the
 * device. The device is held in a static field so the static Transactions methods can reach it, so
 * constructing another Eklz replaces the device for every instance. On a repeated run the
 * Transactions guards check the device flags, so a step whose effect the device already shows is
 * not sent again.
 */
package zenvilin.fiscalcore;

import android.annotation.SuppressLint;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Date;

import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzReport;
import zenvilin.eklz.IEklzReport;
import zenvilin.fiscalcore.hardware.eklz.EklzDevice;
import zenvilin.fiscalcore.transaction.TransactionCore;

public class Eklz
{
 /**
  * These static methods are reached through TransactionCore by class and name, so each string
  * passed to TransactionCore.Add must match one of these method names and its argument list.
  */
 private abstract static class Transactions
 {
  public static void DayClose(Date dateTime, Integer user)
  {
   // Outside a repeat the close is always sent; during a repeat it is sent only while the device
   // still reports the day as open.
   if (!TransactionCore.getRepeat() || _device.getDayOpened()) _device.DayClose(dateTime, user);
  }
  public static void AddItem(EklzDocType docType, Integer dpt, BigDecimal count, BigDecimal total)
  {
   // Only the first item of a document sets its type; while a document is open, later items keep
   // the existing type whatever docType they pass.
   if (!_device.getDocOpened()) _device.setDocType(docType);
   _device.DocItem(dpt, count, total);
  }
  public static void DocClose(Boolean text, Date dateTime, Integer user)
  {
   if (!TransactionCore.getRepeat() || _device.getDocOpened()) _device.DocClose(text, dateTime, user);
  }
  public static void Activate(Boolean text, Date dateTime, String kkmSerial, String innNum, String regNum, Integer zNum, String kkmType)
  {
   // Here the test is inverted: on a repeat, activation is resent only when the device is not yet
   // activated.
   if (!TransactionCore.getRepeat() || !_device.getActivated()) _device.Activate(text, dateTime, kkmSerial, innNum, regNum, zNum, kkmType);
  }
  public static void ArchiveClose()
  {
   if (!TransactionCore.getRepeat() || _device.getArchveOpened()) _device.ArchiveClose();
  }
 }
 // устройство
 private static EklzDevice _device;
 // конструкторы
 public Eklz(EklzDevice device)
 {
  _device = device;
 }
 // кассовые операции
 public final void DayClose(Date dateTime, Integer user) throws IOException
 {
  // Begin, Add and Commit run in this order, and the other transactional methods use the same
  // pattern.
  TransactionCore.Begin();
  TransactionCore.Add(Transactions.class, "DayClose", dateTime, user);
  TransactionCore.Commit();
 }
 public final void AddItem(EklzDocType docType, Integer dpt, BigDecimal count, BigDecimal total) throws IOException
 {
  TransactionCore.Begin();
  TransactionCore.Add(Transactions.class, "AddItem", docType, dpt, count, total);
  TransactionCore.Commit();
 }
 public final void DocClose(Boolean text, Date dateTime, Integer user) throws IOException
 {
  TransactionCore.Begin();
  TransactionCore.Add(Transactions.class, "DocClose", text, dateTime, user);
  TransactionCore.Commit();
 }
 public final void Activate(Boolean text, Date dateTime, String kkmSerial, String innNum, String regNum, Integer zNum, String kkmType) throws IOException
 {
  TransactionCore.Begin();
  TransactionCore.Add(Transactions.class, "Activate", text, dateTime, kkmSerial, innNum, regNum, zNum, kkmType);
  TransactionCore.Commit();
 }
 public void ArchiveClose() throws IOException
 {
  TransactionCore.Begin();
  TransactionCore.Add(Transactions.class, "ArchiveClose");
  TransactionCore.Commit();
 }
 public final void Cancel()
 {
  _device.Cancel();
 }
 /**
  * Получить значение последнего КПК
  */
 @SuppressLint("DefaultLocale")
 public final String GetLastKpk()
 {
  LastKpkReport report = new LastKpkReport();
  // With text false the device fills the report for its current KPK number through OnKpk; for
  // example, number 42 with value ABC yields 000042#ABC.
  if (getActivated()) _device.GetDocReport(false, _device.getKpkNum(), report);
  else {
   // Before activation a placeholder is returned instead, which formats as 000000#XXXXXX.
   report.setKpkNum(0);
   report.setKpkVal("XXXXXX");
  }
  return report.toString();
 }
 // отладка
 public final void DebugInitialize()
 {
  _device.DebugInitialize();
 }
 public final void DebugPrintState()
 {
  _device.DebugPrintState();
 }
 // состояние устройства
 public final Date getActivizationDateTime()
 {
  return _device.getActivizationDateTime();
 }
 public final int getActivizationZNum()
 {
  return _device.getActivizationZNum();
 }
 public final boolean getConnected()
 {
  return _device.getConnected();
 }
 public final String getKkmSerial()
 {
  return _device.getKkmSerial();
 }
 public final boolean getWarning()
 {
  return _device.getWarning();
 }
 public final Date getDateTime()
 {
  return _device.getDateTime();
 }
 public final int getKpkNum()
 {
  return _device.getKpkNum();
 }
 public final String getEklzNum()
 {
  return _device.getEklzNum();
 }
 public final BigDecimal getDocTotal()
 {
  return _device.getDocTotal();
 }
 public final boolean getActivated()
 {
  return _device.getActivated();
 }
 public final boolean getArchveOpened()
 {
  return _device.getArchveOpened();
 }
 public final boolean getDocOpened()
 {
  return _device.getDocOpened();
 }
 public final boolean getDayOpened()
 {
  return _device.getDayOpened();
 }
 public final boolean getReportMode()
 {
  return _device.getReportMode();
 }
 public final boolean getFault()
 {
  return _device.getFault();
 }
 public final BigDecimal getSellTotal()
 {
  return _device.getSellTotal();
 }
 public final BigDecimal getBuyTotal()
 {
  return _device.getBuyTotal();
 }
 public final BigDecimal getSellRefundTotal()
 {
  return _device.getSellRefundTotal();
 }
 public final BigDecimal getBuyRefundTotal()
 {
  return _device.getBuyRefundTotal();
 }
 public final int getZNum()
 {
  return _device.getZNum();
 }
 public final void GetDocReport(boolean text, int kpkNum, IEklzReport report)
 {
  _device.GetDocReport(text, kpkNum, report);
 }
 public final void GetActivizationReport(boolean text, IEklzReport report)
 {
  _device.GetActivizationResult(text, report);
 }
 public void GetByDateReport(boolean text, boolean full, Date start, Date stop, IEklzReport report)
 {
  // Date bounds select the date-range overload of GetReport, while GetByNumReport passes int
  // bounds to the number-range overload.
  _device.GetReport(text, full, start, stop, report);
 }
 public void GetByNumReport(boolean text, boolean full, int start, int stop, IEklzReport report)
 {
  _device.GetReport(text, full, start, stop, report);
 }
 public void GetJournalByNumReport(boolean text, int zNum, IEklzReport report)
 {
  _device.GetTapeReport(text, zNum, report);
 }
 public void GetTotalsByNumReport(boolean text, int zNum, IEklzReport report)
 {
  _device.GetDayTotals(text, zNum, report);
 }
 /**
  * Отчет по последнему КПК 
  */
 @SuppressLint("DefaultLocale")
 private static class LastKpkReport extends EklzReport
 {
  // свойства
  private String privateKpkVal = "";
   public final String getValue()
   {
    return privateKpkVal;
   }
   private void setKpkVal(String value)
   {
    privateKpkVal = value;
   }
  private int privateKpkNum;
   public final int getNum()
   {
	return privateKpkNum;
   }
   private void setKpkNum(int value)
   {
	privateKpkNum = value;
   }
  // конструктор
  public LastKpkReport()
  {
   super();
  } 
  // свойства переопределить и скрыть
  @Override
  public boolean OnKpk(int num, String s)
  {
   // Keeps the last KPK delivered; if the device never calls this, toString gives 000000# from the
   // defaults.
   setKpkVal(s);
   setKpkNum(num);
   return true;
  }
  @Override
  public String toString()
  {
   // The number is zero-padded to six digits, followed by # and the value.
   return String.format("%06d#%s",getNum(),getValue());
  }
 } 
}

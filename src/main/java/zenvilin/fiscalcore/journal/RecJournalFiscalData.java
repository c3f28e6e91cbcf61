/*
 * Adds a FiscalData store to the serialized journal; the store supplies the serial, tax id,
 * registration records and Z records that go onto documents. Fiscal reports are built by reporter
 * objects handed to PrintReport. Each reporter supplies a caption, a range line, and a body that
 * lists registration records and Z sums chosen by number or by date. Configuration reaches the
 * store when onNode forwards the FiscalData node to FiscalData.Initialize. The Z and registration
 * numbers come from the store's record indices, not from the journal state.
 */
package zenvilin.fiscalcore.journal;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.FiscalData;
import zenvilin.fiscalcore.FiscalDataException;
import zenvilin.fiscalcore.config.ConfigNode;
import zenvilin.fiscalcore.config.ConfigParser;
import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCounters;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecJournalFiscalData extends RecJournalBase
{
   protected FiscalData _fiscalData; 
   
   /**
    * super reads or creates the state file before _fiscalData is assigned, so nothing in that
    * restore can use the fiscal data.
    */
   public RecJournalFiscalData(FiscalData fiscalData, File stateFile)
   {
      super(stateFile);
      _fiscalData = fiscalData;
   }
   
   @Override
   protected void OnAddHeader()
   {
      // The first header line pairs the serial with the document open time; the second pairs the
      // tax id with the registration number.
      getReceipt().AddLine( _render.FormatKkmSerial(_fiscalData.getSerial()), 
                            _render.FormatDateTime(getOpenDate()) );

      getReceipt().AddLine( _render.FormatInn(_fiscalData.getTaxId()),
                            _render.FormatRegNum(_fiscalData.getRegNum()) );
   }

   @Override
   protected boolean OnOpenDoc(RecType recType, Date openDate)
   { return super.OnOpenDoc(recType, openDate); }

   /**
    * Takes the next Z number from the store's Z record index (index 11 gives 12) rather than from
    * the grand totals used by the base class.
    */
   @Override
   public int getZReportNum()
   { return _fiscalData.getZRecIndex()+1; }
   
   @Override
   protected boolean OnCloseDoc(Date closeDate)
   { return super.OnCloseDoc(closeDate); }

   @Override
   protected boolean OnCancelDoc()
   { return super.OnCancelDoc(); }

   @Override
   protected boolean OnInitialize(XmlPullParser xpp) throws XmlPullParserException
   {
      // The single ConfigNode is keyed by FiscalData's class name, the same name onNode checks
      // before handing the parser to the fiscal data store.
      ConfigParser cfgParser = new ConfigParser((new ConfigNode[] { 
            new ConfigNode(FiscalData.class.getName(), this)
         }), RecJournalFiscalData.class.getName() );
            
      cfgParser.Parse(this, xpp);
      return true;
   }
   
   @Override
   protected boolean OnUnInitialize()
   { return true; }

   @SuppressLint("DefaultLocale")
   protected void FormatRegRecs()
   {
      // The first record is captioned as fiscalization. Each later record takes the caption set at
      // the end of the previous pass, so the second record prints РЕГИСТРАЦИЯ №1 and the third
      // prints №2.
      String caption = "ФИСКАЛИЗАЦИЯ"; int i = 1;

      for( FiscalData.RegRec regRec : _fiscalData.GetRegRecs() )
      {
         getReceipt().Add("{wh=w}");
         getReceipt().AddLine(DocPrinter.Align.Center, caption);
         getReceipt().Add("{wh}");
         
         caption = String.format("РЕГИСТРАЦИЯ №%d", i++);

         getReceipt().AddLine(                           
            _render.FormatDate(regRec.getDate()),
            _render.FormatRegNum(regRec.getRegNum())
         );
         
         getReceipt().AddLine(
            _render.FormatInn(regRec.getTaxId()), 
            _render.FormatLastZ(regRec.getLastZ())
         );

         getReceipt().Add("{lf}");
      }
   }
   
   protected void FormatZRecs(boolean full, int start, int stop, Date from, Date to)
   {
      // Both bounds must be positive and start may not exceed stop; for example, 3..3 passes and
      // 4..3 throws.
      if ( start <= 0 || stop <= 0 )
         throw new IllegalArgumentException("start and stop must be > 0");
      
      if ( start > stop )
         throw new IllegalArgumentException("stop must be > start");
      
      // Accumulates the counters of every record that passes the date filter; it is printed once
      // after the loop whether or not full is set.
      SalesCounters total = new SalesCounters();
      
      // Numbering begins at start, so with start=3 the first listed shift reads СМЕНА №0003.
      int i = start;
      
      for( FiscalData.ZRec zRec : _fiscalData.GetZRecs(start, stop) ) 
      {
         // With dates, a Z record of a day outside from..to is skipped but keeps its number.
         String day = String.format("%tF", zRec.getDate());
         // %tF renders yyyy-MM-dd, so these string comparisons order records by calendar day and
         // ignore time, and both ends are inclusive. With from at 18:00, a record from 08:00 on
         // the same day still counts.
         if ( from != null && ( day.compareTo(String.format("%tF", from)) < 0 || day.compareTo(String.format("%tF", to)) > 0 ) )
         { i++; continue; }

         SalesCounters counters = new SalesCounters( 
            zRec.getSellTotal(),
            zRec.getSellRefundTotal(),
            zRec.getBuyTotal(),
            zRec.getBuyRefundTotal()
         );
         
         // Only the full report lists each shift with its four-digit number, date and counters;
         // the short report prints just the totals.
         if ( full )
         {            
            getReceipt().AddLine( String.format("СМЕНА №%04d", i++), 
                                  _render.FormatDate(zRec.getDate()) );

            getReceipt().Add( counters );
            getReceipt().Add( "{lf}" );
         }
         
         total.Add( counters );
      }

      getReceipt().AddLine(DocPrinter.Align.Center, String.format("ИТОГОВЫЕ СУММЫ") );
      getReceipt().Add(total);
      getReceipt().Add("{lf}");
   }
   
   /**
    * Scans Z numbers 1 to 5000 and keeps those inside the date range; returns what PrintReport
    * returns.
    */
   public boolean FiscalReportByDate(boolean full, Date start, Date stop)
   {
      return PrintReport( new FiscalDataByDateReporter(full, start, stop));
   }

   public boolean FiscalReportByNum(boolean full, int start, int stop)
   {
      return PrintReport( new FiscalDataByNumReporter(full, start, stop));
   }

   /**
    * Common frame for both fiscal reports; subclasses supply the caption, the range text and the
    * body.
    */
   private abstract class FiscalDataReporter implements IReporter
   {
      @Override
      public void ReportStart() 
      {
         getReceipt().AddLine(DocPrinter.Align.Center, getReportCaption());
         getReceipt().AddLine(DocPrinter.Align.Center, getReportDetails());
         getReceipt().AddLine(DocPrinter.Align.Center, "------------------------------");
      }
      
      protected abstract String getReportCaption();
      protected abstract String getReportDetails();
      protected abstract void OnBody();

      @Override
      public void ReportBody() 
      {
         // The body is printed only when the store is both initialized and fiscalized; otherwise a
         // single centered line names the step that is missing.
         if ( !_fiscalData.getIsInitialized() )
            getReceipt().AddLine(DocPrinter.Align.Center, "ФП НЕ ИНИЦИАЛИЗИРОВАНА");
         else
         {
            if ( !_fiscalData.getIsFiscal() )
               getReceipt().AddLine(DocPrinter.Align.Center, "ФП НЕ ФИСКАЛИЗИРОВАНА");
            else
               OnBody();
         }
      }
 
      @Override
      public boolean ReportError(Exception e) 
      {
         // Handles only FiscalDataException, by printing its error; any other exception returns
         // false.
         boolean handled = false;
         
         if ( e instanceof FiscalDataException )
         {
            FiscalDataException fde = (FiscalDataException)e;
            getReceipt().AddLine(DocPrinter.Align.Center, fde.getError().toString());
            handled = true;
         }
         return handled;
      }
      
      @Override
      public void ReportEnd() 
      { getReceipt().AddLine(DocPrinter.Align.Center, "------------------------------"); }
   }
   
   public class FiscalDataByDateReporter extends FiscalDataReporter
   {
      boolean _full;
      Date _start;
      Date _stop;
      
      public FiscalDataByDateReporter(boolean full, Date start, Date stop)
      {
         _full = full;
         _start = start; 
         _stop = stop;
      }
      
      @Override
      protected String getReportCaption() 
      { return String.format("%s ФИСКАЛЬНЫЙ В ДИАПАЗОНЕ ДАТ", _full ? "ПОЛНЫЙ" : "КРАТКИЙ"); }

      @Override
      protected String getReportDetails()
      { return String.format("С %s ПО %s", _render.FormatDate(_start), _render.FormatDate(_stop)); }
      
      @Override
      protected void OnBody()
      {
         FormatRegRecs(); FormatZRecs(_full, 1, 5000, _start, _stop);
      }
   }
   
   @SuppressLint("DefaultLocale")
   public class FiscalDataByNumReporter extends FiscalDataReporter
   {
      boolean _full;
      int _start;
      int _stop;
      
      public FiscalDataByNumReporter(boolean full, int start, int stop)
      {
         _full = full;
         _start = start; 
         _stop = stop;
      }
      
      @Override
      protected String getReportCaption() 
      { return String.format("%s ФИСКАЛЬНЫЙ В ДИАПАЗОНЕ СМЕН", _full ? "ПОЛНЫЙ" : "КРАТКИЙ"); }

      @Override
      protected String getReportDetails()
      { return String.format("С %d ПО %d", _start, _stop); }
      
      @Override
      protected void OnBody()
      {
         // With null dates FormatZRecs filters nothing, so every record returned for start..stop
         // is counted.
         FormatRegRecs(); FormatZRecs(_full, _start, _stop, null, null);
      }
   }
   
   @Override
   public String getSerial()
   { return _fiscalData.getSerial(); }

   @Override
   public String getTaxId()
   { return _fiscalData.getTaxId(); }

   @Override
   public boolean SelfTest()
   { return true; }

   @Override
   public void DebugPrintState()
   { _fiscalData.DebugPrintState(); }

   private void OnFiscalDataConfig(XmlPullParser xpp) throws XmlPullParserException
   { _fiscalData.Initialize(xpp); }
   
   @Override
   public void onNode(String nodeName, XmlPullParser xpp) throws XmlPullParserException 
   {
      // Acts only on the FiscalData node; other nodes, and all text, are ignored.
      if ( nodeName.equals(FiscalData.class.getName()) )
         OnFiscalDataConfig(xpp);
   }
   
   @Override
   public void onText(String nodeName, String tokenText) 
   {}

   @Override
   public boolean setSerial(Date setDate, String serial) 
   {
      boolean ok = true;
      
      // Only IOException turns into false; other exceptions from Format propagate.
      try                 { Format(setDate, serial); } 
      catch (IOException e) { e.printStackTrace(); ok = false; }
   
      return ok;
   }

   public void Format(Date setDate, String serial) throws IOException
   { _fiscalData.Format(setDate, serial); }

   @Override
   public int getRegisterReportNum() 
   { return _fiscalData.getRegRecIndex()+1; }
}

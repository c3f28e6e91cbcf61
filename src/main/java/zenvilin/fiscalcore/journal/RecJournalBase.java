/*
 * Keeps a receipt journal's state (day totals, grand totals and the current receipt) in one
 * RecJournalBaseState object, which can be saved to a file with Java serialization. The file
 * constructor reads the state once. After that, setReceipt and CommitState rewrite the whole file,
 * so it holds the last snapshot that was saved. The totals, receipt and receipt-state getters read
 * straight from that shared object. The document hooks accept everything except opening a document
 * more than one calendar day after the day was opened.
 */
package zenvilin.fiscalcore.journal;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.Receipt;
import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;
import zenvilin.fiscalcore.journal.receipt.totals.RecTotals;

public abstract class RecJournalBase extends RecJournal
{
   private RecJournalBaseState _state;
   /**
    * Stays null after the no-argument constructor; SaveState then reports success without writing,
    * and Reset does nothing.
    */
   private File _stateFile;
   
   public RecJournalBase() 
   { _state = new RecJournalBaseState(); }
   
   public RecJournalBase(File stateFile)
   {
      _stateFile = stateFile;

      // Loads the saved state. Without a state file a fresh state is created and written at once;
      // a state file that cannot be read is kept, and the journal does not start.
      RestoreState();
   }
   
   private void RestoreState()
   {
      ObjectInputStream stateReader = null;
      FileInputStream stateStream = null;
      
      // Cleared first so that any failed read leaves null, which the check below finds.
      _state = null;

      try 
      {
         stateStream = new FileInputStream(_stateFile);
         stateReader = new ObjectInputStream(stateStream);
         _state = (RecJournalBaseState)stateReader.readObject();
      }
       catch (FileNotFoundException e)    { e.printStackTrace(); }
      catch (StreamCorruptedException e) { e.printStackTrace(); }
      catch (IOException e)              { e.printStackTrace(); }
      catch (ClassNotFoundException e)   { e.printStackTrace(); }
      catch (Exception e)                { e.printStackTrace(); }
      finally
      {
         // Closing the ObjectInputStream also closes the FileInputStream under it. The stream is
         // closed directly only when the reader's constructor failed, for example on a file too
         // short to hold a stream header.
         if ( stateReader != null )
            try { stateReader.close(); } catch (IOException e) {}
         else if ( stateStream != null )
            try { stateStream.close(); } catch (IOException e) {}
      }

      // No saved state: start with a fresh one and persist it
      if ( _state == null )
      {
         if ( _stateFile.exists() )
            throw new IllegalStateException("Unreadable journal state " + _stateFile);
         _state = new RecJournalBaseState();
         SaveState();
      }
   }

   @Override
   public int getXReportNum()
   { return _state._dayTotals.getXReportNum(); }
   
   /** Reports whether the state was written. */
   private boolean SaveState()
   {
      ObjectOutputStream stateWriter = null;
      boolean saved = false;

      // Without a state file the state is kept in memory only
      if ( _stateFile == null )
         return true;

      try 
      {
         // FileOutputStream truncates the file before the new snapshot is written, so each save
         // replaces the previous contents.
         stateWriter = new ObjectOutputStream(new FileOutputStream(_stateFile));
         stateWriter.writeObject(_state);
         stateWriter.flush();
         saved = true;
      }
      catch (FileNotFoundException e)    { e.printStackTrace(); }
      catch (StreamCorruptedException e) { e.printStackTrace(); }
      catch (IOException e)              { e.printStackTrace(); }
      finally
      {
         if ( stateWriter != null ) 
            try { stateWriter.close(); } catch (IOException e) {}
      }
      return saved;
   }

   @Override
   protected boolean CommitState()
   {
      // Commits by rewriting the whole state file and returns false when that write failed.
      return SaveState();
   }

   /**
    * Gives the number of the next Z report, one more than the number GrandTotals holds; for
    * example, 41 gives 42.
    */
   @Override
   public int getZReportNum() 
   { return getGrandTotals().getZReportNum() + 1; }

   @Override
   protected boolean OnOpenDoc(RecType recType, Date openDate) 
   {
      boolean ok = true;
      // The date check applies only while a day is open, and Z reports and self tests skip it
      // below.
      boolean checkOpenDate = getDayTotals().getDayOpened();

      switch( recType )
      {
         case ZReport: 
         case SelfTest: checkOpenDate = false;
         break;
      }
      
      if ( checkOpenDate )
      {
         Calendar cal = Calendar.getInstance();
         cal.setTime(getDayOpenDate());
         // Adds one calendar day, not a fixed 24 hours. A day opened at 09:00 accepts documents up
         // to 09:00 on the next date, because after() is strict; at 09:01 this method returns
         // false.
         cal.add(Calendar.DAY_OF_MONTH, 1);
         
         if ( openDate.after(cal.getTime()) )
            ok = false;
      }
      
      return ok;
   }

   @Override
   protected boolean OnPrintRecItem(BigDecimal total) 
   { return true; }

   @Override
   protected boolean OnPrintRecItem(BigDecimal total, String itemText) 
   { return true; }

   @Override
   protected boolean OnPrintRecItem(BigDecimal count, BigDecimal price, BigDecimal total) 
   { return true; }

   @Override
   protected boolean OnPrintRecItem(BigDecimal count, BigDecimal price, BigDecimal total, String itemText) 
   { return true; }

   @Override
   protected boolean OnCloseDoc(Date closeDate) 
   { return true; }

   @Override
   protected boolean OnCancelDoc() 
   { return true; }

   @Override
   public GrandTotals getGrandTotals() 
   { return _state._grandTotals; }

   @Override
   public DayTotals getDayTotals() 
   { return _state._dayTotals; }

   @Override
   public RecTotals getRecTotals() 
   { return getReceipt().getRecTotals(); }

   @Override
   public Receipt getReceipt() 
   { return _state._receipt; }

   /**
    * Saves right after the swap so the new receipt is on disk, but the save result is not passed
    * on.
    */
   @Override
   protected void setReceipt(Receipt receipt) 
   { 
      _state._receipt = receipt; 
      
      SaveState();
   }

   @Override
   public RecState getRecState() 
   { return getReceipt().getRecState(); }

   /**
    * Deletes only the file and leaves the in-memory state unchanged, so a later construction with
    * the same file starts from a fresh state.
    */
   @Override
   public void Reset() 
   { if ( _stateFile != null && _stateFile.exists() ) _stateFile.delete(); }

   @Override
   public Date getDayOpenDate()
   { return getDayTotals().getDayOpenDate(); }

   @Override
   public int getRegisterReportNum() 
   { return 0; }

}

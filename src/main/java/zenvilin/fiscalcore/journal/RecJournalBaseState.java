/*
 * Serializable holder for the journal's day totals, grand totals and current receipt;
 * RecJournalBase reads and writes its public fields directly.
 */
package zenvilin.fiscalcore.journal;

import java.io.Serializable;

import zenvilin.fiscalcore.journal.receipt.GenericReceipt;
import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.Receipt;
import zenvilin.fiscalcore.journal.receipt.totals.DayTotals;
import zenvilin.fiscalcore.journal.receipt.totals.GrandTotals;

public class RecJournalBaseState implements Serializable
{
   public RecJournalBaseState()
   {
      _dayTotals = new DayTotals();
      _grandTotals = new GrandTotals();
      _receipt = new GenericReceipt(RecType.Undef); 
   }

   /**
    * Must stay unchanged, or state files written earlier cannot be deserialized.
    */
   private static final long serialVersionUID = 8827600290778959287L;

   public DayTotals _dayTotals;
   public GrandTotals _grandTotals;
   public Receipt _receipt;    
}

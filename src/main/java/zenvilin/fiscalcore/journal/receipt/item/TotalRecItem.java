/*
 * A total or subtotal line of a receipt, optionally printed between {wh=wh} and {wh} markers.
 * Committing a final total moves an open receipt to the Total state; a subtotal never changes the
 * state.
 */
package zenvilin.fiscalcore.journal.receipt.item;

import java.math.BigDecimal;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.journal.IRecRender;
import zenvilin.fiscalcore.journal.receipt.RecState;

public class TotalRecItem extends RecItem {
	private static final long	serialVersionUID	= 1034622832354672923L;
	private BigDecimal			_total;
	private boolean				_isSubtotal;
	private boolean				_isWH;

	// -----------------------------------------------------------------------------------
	public TotalRecItem(BigDecimal total, boolean isSubTotal, boolean isWH) {
		_total = total;
		_isSubtotal = isSubTotal;
		_isWH = isWH;
	}

	// -----------------------------------------------------------------------------------
	@Override
	public void PrintRecItem(DocPrinter docPrinter, IRecRender docRender) {
		if (_isWH)
			docPrinter.Add("{wh=wh}");
		docPrinter.AddLine(_isSubtotal ? "ПОДИТОГ:" : "ИТОГО:", docRender.GetRecItemTotal(_total));

		if (_isWH)
			docPrinter.Add("{wh}");
	}

	@Override
	public void CheckRecItem() {
	}

	@Override
	public RecState CommitRecItem(RecState recState) {
		// Example: Opened with a final total gives Total; Opened with a subtotal, or any other
		// state, is returned unchanged.
		return recState == RecState.Opened && !_isSubtotal ? RecState.Total : recState;
	}

}

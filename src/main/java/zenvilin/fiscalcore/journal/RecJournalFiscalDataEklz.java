/*
 * Extends the fiscal-data receipt journal so that receipt events are mirrored into an Eklz device.
 * Item lines go into an open Eklz document, closing a receipt closes it there, and cancelling
 * cancels it. Registration, activation and Z reports write to both the Eklz and FiscalData between
 * one TransactionCore Begin/Commit pair. Each public report method hands a reporter object to
 * PrintReport. EklzReporter subclasses print a caption, run their body only when the Eklz is
 * connected and activated, and turn a NoData response into a printed message, while Eklz text
 * output reaches the receipt through DocPrinterTextReport. SelfTest compares Eklz state with
 * FiscalData and returns whether work must be blocked.
 */
package zenvilin.fiscalcore.journal;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.util.Date;

import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzException;
import zenvilin.eklz.EklzReport;
import zenvilin.eklz.ResponseCode;
import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.Eklz;
import zenvilin.fiscalcore.FiscalData;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.Receipt;
import zenvilin.fiscalcore.transaction.TransactionCore;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecJournalFiscalDataEklz extends RecJournalFiscalData {

    /**
     * Device the overrides and every inner reporter talk to; it is set once in the constructor and
     * never replaced.
     */
    private Eklz _eklz;

    public RecJournalFiscalDataEklz(FiscalData fiscalData, Eklz eklz, File stateFile) {
        super(fiscalData, stateFile);
        _eklz = eklz;
    }

    /**
     * Maps the receipt to an Eklz document type only while the receipt is Opened and its type is
     * Sell, Buy, SellRefund or BuyRefund. Anything else yields null, which the item hooks read as
     * "do not send to the Eklz". For example, an opened Sell receipt gives EklzDocType.Sell, and a
     * ZReport gives null.
     */
    private EklzDocType getEklzDocType(){
        EklzDocType eklzDt = null;
        if (getRecState() == RecState.Opened) {
            switch (getRecType()) {
                case Sell: eklzDt = EklzDocType.Sell; break;
                case Buy: eklzDt = EklzDocType.Buy; break;
                case SellRefund: eklzDt = EklzDocType.SellRefund; break;
                case BuyRefund: eklzDt = EklzDocType.BuyRefund; break;
                default: break;
            }
        }
        return eklzDt;
    }

    /**
     * The single-amount item is sent as quantity one with the total as its sum. If the Eklz call
     * fails, the IOException is rethrown unchecked, so super is never reached and the base journal
     * does not record the item.
     */
    @Override
    protected boolean OnPrintRecItem(BigDecimal total) {
        try {
            if (_eklz.getActivated()) {

                // Items reach the Eklz only when it is activated and the receipt is a trade
                // receipt; otherwise only the base journal records them.
                EklzDocType eklzDt = getEklzDocType();
                if (eklzDt!=null)
                    _eklz.AddItem(eklzDt, getDepartment(), BigDecimal.ONE, total);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The hook returns boolean and cannot throw IOException, so the failure is wrapped to
            // reach the caller.
            throw new RuntimeException(e);
        }
        return super.OnPrintRecItem(total);
    }

    /**
     * The item text is dropped here, so the Eklz never receives it and the base gets the text-free
     * variant.
     */
    @Override
    protected boolean OnPrintRecItem(BigDecimal total, String itemText) {
        return OnPrintRecItem(total);
    }

    /**
     * The Eklz gets count and total; price is passed only to the base journal.
     */
    @Override
    protected boolean OnPrintRecItem(BigDecimal count, BigDecimal price,
            BigDecimal total) {
        try {
            if (_eklz.getActivated()) {
                EklzDocType eklzDt = getEklzDocType();
                if (eklzDt != null)
                    _eklz.AddItem(eklzDt, getDepartment(), count, total);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        return super.OnPrintRecItem(count, price, total);
    }

    /**
     * The text is dropped here, as in the single-amount variant, and the call goes to the
     * count/price/total hook.
     */
    @Override
    protected boolean OnPrintRecItem(BigDecimal count, BigDecimal price,
            BigDecimal total, String itemText) {
        return OnPrintRecItem(count, price, total);
    }

    /**
     * The Eklz number line is added after the base header lines, so it prints below them.
     */
    @Override
    protected void OnAddHeader(){
        super.OnAddHeader();
        getReceipt().AddLine(DocPrinter.Align.Left,
                _render.FormatEklzNum(_fiscalData.getEklzNum()));
    }

    @Override
    protected boolean OnOpenDoc(RecType recType, Date openDate){
        return super.OnOpenDoc(recType, openDate);
    }

    /**
     * Positional parameters are read only by the Register branch of OnCloseDoc: index 0 is the tax
     * id, 1 the registration number and 2 the password. A non-String value throws
     * ClassCastException, which that method's RuntimeException handler turns into a printed error.
     */
    private String getParamTaxId(){ return (String) _params[0]; }
    private String getParamRegNum(){ return (String) _params[1]; }
    private String getParamPsw(){ return (String) _params[2]; }

    /**
     * fiscalDoc decides whether a fiscal or non-fiscal marker line is printed, and kpkDoc adds the
     * Eklz number and last KPK line under it. The base close runs only if every step succeeds; any
     * RuntimeException or IOException prints an error line and returns false without calling
     * super.
     */
    @Override
    protected boolean OnCloseDoc(Date closeDate) {
        boolean fiscalDoc = false;
        boolean kpkDoc = false;
        try {

            switch (getRecType()) {

                case Sell:
                case Buy:
                case SellRefund:
                case BuyRefund:

                    // Trade receipts close their Eklz document only when the device is activated,
                    // but both flags are set either way so the marker still prints.
                    if (_eklz.getActivated())
                        _eklz.DocClose(false, closeDate, 0);
                    fiscalDoc = true;
                    kpkDoc = true;
                    break;

                case ZReport:

                    // In fiscal mode the Eklz day close and the FiscalData Z close sit between
                    // Begin and Commit; if either throws, Commit is skipped and control jumps to
                    // the catch blocks.
                    if (_fiscalData.getIsFiscal()) {

                        TransactionCore.Begin();
                        if (_eklz.getActivated())
                            _eklz.DayClose(closeDate, getUser());
                        _fiscalData.ZClose(closeDate, getDayTotals().getSaleTotals());
                        TransactionCore.Commit();
                    }

                    fiscalDoc = true;
                    kpkDoc = true;
                    break;

                // A fiscal report gets the marker line but no KPK line.
                case FiscalReport:
                    fiscalDoc = true;
                    break;

                // Registration prints the serial caption first, then inside one transaction
                // activates the Eklz, registers FiscalData with the _params values, and activates
                // FiscalData with the Eklz number read after activation. Unlike the other
                // branches, it calls Activate without checking getActivated.
                case Register: {
                    getReceipt().AddLine(
                            String.format("\u0424\u0438\u0441\u043a\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u041a\u041a\u041c \u2116%s",
                                _fiscalData.getSerial()));

                    int zNum = _fiscalData.getZRecIndex();
                    // Fixed model string passed to the Eklz activation; the EKLZActivate branch
                    // uses a different one.
                    String kkmType = "MSPOS-K";
                    String kkmSerial = _fiscalData.getSerial();

                    TransactionCore.Begin();
                    _eklz.Activate(false, closeDate, kkmSerial, getParamTaxId(),
                                   getParamRegNum(), zNum, kkmType);
                    _fiscalData.Register(closeDate, zNum,
                            getParamTaxId(), getParamRegNum(), getParamPsw());
                    _fiscalData.Activate(closeDate, _eklz.getEklzNum(), zNum);
                    TransactionCore.Commit();

                    // Printed after Commit, so the KPK shown comes from the completed activation.
                    getReceipt().AddLine(
                            String.format("\u0424\u0438\u0441\u043a\u0430\u043b\u0438\u0437\u0430\u0446\u0438\u044f \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0430 \u041a\u041f\u041a %s",
                                    _eklz.GetLastKpk()));

                    fiscalDoc = true;
                    kpkDoc = true;
                    break;
                }

                // Re-activation takes the serial, tax id and registration number already stored in
                // FiscalData instead of _params, and skips FiscalData.Register.
                case EKLZActivate:{
                    getReceipt().AddLine(_render.FormatEklzNum(_eklz.getEklzNum()));

                    int zNum = _fiscalData.getZRecIndex();
                    String kkmType = "MSTAR-TK";

                    TransactionCore.Begin();
                    _eklz.Activate(false, closeDate,
                            _fiscalData.getSerial(),
                            _fiscalData.getTaxId(),
                            _fiscalData.getRegNum(),
                            zNum, kkmType);
                    _fiscalData.Activate(closeDate, _eklz.getEklzNum(), zNum);
                    TransactionCore.Commit();

                    fiscalDoc = true;
                    kpkDoc = true;
                    break;
                }

                // Closing the archive sets neither flag, so no fiscal marker or KPK line follows.
                case EKLZClose:
                    _eklz.ArchiveClose();
                    getReceipt().AddLine(DocPrinter.Align.Center,
                            "\u0410\u0420\u0425\u0418\u0412 \u042d\u041a\u041b\u0417 \u0417\u0410\u041a\u0420\u042b\u0422");
                    break;

                default:
                    break;
            }

            // The marker depends only on the current fiscal mode. The KPK line also needs kpkDoc
            // and an activated Eklz.
            if (fiscalDoc){
                if (_fiscalData.getIsFiscal()){

                    getReceipt().AddLine(DocPrinter.Align.Center,
                            "***\u0424\u0438\u0441\u043a\u0430\u043b\u044c\u043d\u044b\u0439 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442***");

                    if (kpkDoc) {
                        if (_eklz.getActivated())
                            getReceipt().AddLine(_render.FormatEklzNum(_eklz.getEklzNum()), _eklz.GetLastKpk());
                    }
                } else {
                    getReceipt().AddLine(DocPrinter.Align.Center,
                            "***\u041d\u0435\u0444\u0438\u0441\u043a\u0430\u043b\u044c\u043d\u044b\u0439 \u0440\u0435\u0436\u0438\u043c***");
                }
            }

            // This runs after the marker so the Eklz report text follows it on the receipt. A Z
            // report prints the document for the current KPK, and registration or activation
            // prints the activation report.
            switch (getRecType()){
                case ZReport:
                    if (_eklz.getActivated()){
                        _eklz.GetDocReport(true, _eklz.getKpkNum(),
                            new DocPrinterTextReport(getReceipt()));
                    }
                    break;
                case Register:
                case EKLZActivate:
                    if (_eklz.getActivated()){
                        _eklz.GetActivizationReport(true,
                            new DocPrinterTextReport(getReceipt()));
                    }
                    break;
                default:
                    break;
            }

            return super.OnCloseDoc(closeDate);

        } catch (RuntimeException e){
            if (e.getCause() != null && e.getCause() instanceof InvocationTargetException){
                if (e.getCause().getCause() != null && e.getCause().getCause() instanceof EklzException){
                    getReceipt().AddLine(
                            String.format("\u041e\u0448\u0438\u0431\u043a\u0430 %s", e.getCause().getCause().getMessage()));
                }
            }
            e.printStackTrace();
            getReceipt().AddLine(String.format("\u041e\u0448\u0438\u0431\u043a\u0430 %s", e.getMessage()));
        } catch (IOException e) {
            e.printStackTrace();
            getReceipt().AddLine(String.format("\u041e\u0448\u0438\u0431\u043a\u0430 %s", e.getMessage()));
        }
        // Reached only after one of the catch blocks.
        return false;
    }

    /**
     * The open Eklz document is cancelled before the base cancel, and only when the device is
     * activated.
     */
    @Override
    protected boolean OnCancelDoc() {
        if (_eklz.getActivated())
            _eklz.Cancel();
        return super.OnCancelDoc();
    }

    /**
     * Collects the date of the documents the Eklz reports; each OnDoc call overwrites _date, so
     * the last document reported wins. _success turns true once any document arrives.
     */
    private class DayOpenDateReport extends EklzReport {

        private Date _date;
        private boolean _success = false;

        public boolean getSuccess() {
            return _success;
        }

        public Date getDate() {
            return _date;
        }

        public DayOpenDateReport() { }

        @Override
        public boolean OnDoc(EklzDocType docType, Date dateTime, int usrNum) {
            _date = dateTime;
            _success = true;
            return true;
        }
    }

    /**
     * After the base initialization succeeds, reads the journal of the current Z number without
     * printing it (first argument false). If at least one document was reported, its date opens
     * the day in DayTotals unless a day is already open. Returns false when the base fails or the
     * journal yields no document, so an empty journal makes initialization fail.
     */
    @Override
    protected boolean OnInitialize(XmlPullParser parser) throws XmlPullParserException {

        boolean success = false;

        if (super.OnInitialize(parser)) {

            DayOpenDateReport report = new DayOpenDateReport();
            _eklz.GetJournalByNumReport(false, _eklz.getZNum(), report);
            success = report.getSuccess();

            if (success)
                if (!getDayTotals().getDayOpened()){
                    getDayTotals().OpenDay(report.getDate());
                }
        }

        return success;
    }

    /**
     * Template for Eklz-backed reports: ReportStart prints the caption and a dash line, ReportBody
     * guards and runs OnBody, ReportEnd prints the closing dash line, and ReportError delegates to
     * OnError.
     */
    private abstract class EklzReporter implements IReporter {

        @Override
        public void ReportStart() {
            getReceipt().AddLine(DocPrinter.Align.Center, getReportCaption());
            getReceipt().AddLine(DocPrinter.Align.Center, "------------------------------");
        }

        protected abstract void OnBody();

        protected abstract boolean OnError(Exception e);

        @Override
        public void ReportBody(){

            // Each else binds to the nearest if: a connected but inactive Eklz prints the first
            // message, and a disconnected one prints the second. OnBody runs only when both checks
            // pass.
            if (_eklz.getConnected())
                if (_eklz.getActivated())
                    OnBody();
                else
                    getReceipt().AddLine(DocPrinter.Align.Center,
                            "\u042d\u041a\u041b\u0417 \u041d\u0415 \u0410\u041a\u0422\u0418\u0412\u0418\u0417\u0418\u0420\u041e\u0412\u0410\u041d\u0410");
            else
                getReceipt().AddLine(DocPrinter.Align.Center,
                        "\u042d\u041a\u041b\u0417 \u041d\u0415 \u041e\u0422\u0412\u0415\u0427\u0410\u0415\u0422 \u0418\u041b\u0418 \u041d\u0415 \u041f\u041e\u0414\u041a\u041b\u042e\u0427\u0415\u041d\u0410");
        }

        protected abstract String getReportCaption();

        @Override
        public boolean ReportError(Exception e) {
            return OnError(e);
        }

        @Override
        public void ReportEnd(){
            getReceipt().AddLine(DocPrinter.Align.Center, "------------------------------");
        }

        /**
         * Only an EklzException whose response code is NoData is absorbed: the message is printed
         * and true is returned. Any other exception returns false and prints nothing.
         */
        protected boolean OnNoDataError(Exception e, String message){
            if (e instanceof EklzException){
                EklzException ex = (EklzException) e;
                if (ex.getRespCode() == ResponseCode.NoData){
                    getReceipt().AddLine(DocPrinter.Align.Center, message);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Adapter that appends each text line and text response from an Eklz report to the given
     * receipt, returning false from both callbacks.
     */
    private class DocPrinterTextReport extends zenvilin.eklz.EklzReport {

        private Receipt _receipt;

        public DocPrinterTextReport(Receipt receipt) {
            _receipt = receipt;
        }

        @Override
        public boolean OnText(String s) {
            _receipt.AddLine(s);
            return false;
        }

        @Override
        public boolean OnTextResponse(String s) {
            _receipt.AddLine(s);
            return false;
        }
    }

    /**
     * Prints the Eklz totals for one Z number; a NoData response prints a not-found line that
     * includes that number.
     */
    private class EKLZTotalsByNumReporter extends EklzReporter {

        private int _zNum;

        public EKLZTotalsByNumReporter(int zNum) {
            _zNum = zNum;
        }

        @Override
        protected String getReportCaption() {
            return "\u0418\u0422\u041e\u0413\u0418 \u0421\u041c\u0415\u041d\u042b \u041f\u041e \u041d\u041e\u041c\u0415\u0420\u0423 \u0421\u041c\u0415\u041d\u042B";
        }

        @Override
        protected boolean OnError(Exception e) {
            return OnNoDataError(e,
                    String.format("\u0421\u041c\u0415\u041d\u0410 \u0421 \u041d\u041e\u041c\u0415\u0420\u041e\u041c %d \u041d\u0415 \u041d\u0410\u0419\u0414\u0415\u041d\u0410",
                            _zNum));
        }

        @Override
        protected void OnBody() {
            _eklz.GetTotalsByNumReport(true, _zNum,
                                            new DocPrinterTextReport(getReceipt()));
        }
    }

    /**
     * Returns whatever PrintReport returns for the reporter.
     */
    public boolean EKLZTotalsByNum(int zNum) {
        return PrintReport(new EKLZTotalsByNumReporter(zNum));
    }

    /**
     * Prints the Eklz journal for one Z number, with the same NoData handling as the totals
     * reporter.
     */
    private class EKLZJournalByNumReporter extends EklzReporter {

        private int _zNum;

        public EKLZJournalByNumReporter(int zNum) {
            _zNum = zNum;
        }

        @Override
        protected String getReportCaption() {
            return "\u041a\u041e\u041d\u0422\u0420\u041e\u041b\u042c\u041d\u0410\u042f \u041b\u0415\u041d\u0422\u0410 \u041f\u041e \u041d\u041e\u041c\u0415\u0420\u0423 \u0421\u041c\u0415\u041d\u042B";
        }

        @Override
        protected boolean OnError(Exception e) {
            return OnNoDataError(e,
                    String.format("\u0421\u041c\u0415\u041d\u0410 \u0421 \u041d\u041e\u041c\u0415\u0420\u041e\u041c %d \u041d\u0415 \u041d\u0410\u0419\u0414\u0415\u041d\u0410",
                            _zNum));
        }

        @Override
        protected void OnBody() {
            _eklz.GetJournalByNumReport(true, _zNum,
                                            new DocPrinterTextReport(getReceipt()));
        }
    }

    public boolean EKLZJournalByNum(int zNum) {
        return PrintReport(new EKLZJournalByNumReporter(zNum));
    }

    /**
     * Prints one Eklz document looked up by KPK; NoData prints a not-found line with the KPK.
     */
    private class EKLZDocByKPKReporter extends EklzReporter {

        private int _kpk;

        public EKLZDocByKPKReporter(int kpk) {
            super();
            _kpk = kpk;
        }

        @Override
        protected String getReportCaption() {
            return "\u0414\u041e\u041a\u0423\u041c\u0415\u041d\u0422 \u0418\u0417 \u042d\u041a\u041b\u0417 \u041f\u041e \u041d\u041e\u041c\u0415\u0420\u0423 \u041a\u041f\u041a";
        }

        @Override
        protected boolean OnError(Exception e) {
            return OnNoDataError(e,
                    String.format("\u0414\u041e\u041a\u0423\u041c\u0415\u041d\u0422 \u0421 \u041d\u041e\u041c\u0415\u0420\u041e\u041c %d \u041d\u0415 \u041d\u0410\u0419\u0414\u0415\u041d",
                            _kpk));
        }

        @Override
        protected void OnBody() {
            _eklz.GetDocReport(true, _kpk, new DocPrinterTextReport(getReceipt()));
        }
    }

    public boolean EKLZDocByKPKReport(int kpk) {
        return PrintReport(new EKLZDocByKPKReporter(kpk));
    }

    /**
     * Prints an Eklz report over a Z-number range, passing _full so the device chooses the full or
     * short form; NoData prints a no-data line.
     */
    private class EKLZByNumReporter extends EklzReporter {

        private boolean _full;
        private int _start;
        private int _stop;

        public EKLZByNumReporter(boolean full, int start, int stop) {
            super();
            _full = full;
            _start = start;
            _stop = stop;
        }

        @Override
        protected String getReportCaption() {
            return "\u042d\u041a\u041b\u0417 \u041f\u041e \u041d\u041e\u041c\u0415\u0420\u0410\u041c \u0421\u041c\u0415\u041d";
        }

        @Override
        protected boolean OnError(Exception e) {
            return OnNoDataError(e,
                    "\u041d\u0415\u0422 \u0417\u0410\u041f\u0420\u041e\u0428\u0415\u041d\u041d\u042B\u0425 \u0414\u0410\u041d\u041d\u042B\u0425");
        }

        @Override
        protected void OnBody() {
            _eklz.GetByNumReport(true, _full, _start, _stop,
                                        new DocPrinterTextReport(getReceipt()));
        }
    }

    public boolean EKLZByNumReport(boolean full, int start, int stop) {
        return PrintReport(new EKLZByNumReporter(full, start, stop));
    }

    /**
     * OnError always returns false, so no error is absorbed by this reporter.
     */
    private class EKLZActivateReporter extends EklzReporter {

        @Override
        protected String getReportCaption() {
            return "\u0418\u0422\u041e\u0413 \u0410\u041a\u0422\u0418\u0412\u0418\u0417\u0410\u0426\u0418\u0418 \u042d\u041a\u041b\u0417";
        }

        @Override
        protected boolean OnError(Exception e) {
            return false;
        }

        @Override
        protected void OnBody() {
            _eklz.GetActivizationReport(true, new DocPrinterTextReport(getReceipt()));
        }
    }

    public boolean EKLZActivateReport() {
        return PrintReport(new EKLZActivateReporter());
    }

    /**
     * Eklz report over a date range, the date counterpart of the number-range reporter.
     */
    private class EKLZByDateReporter extends EklzReporter {

        private boolean _full;
        private Date _start;
        private Date _stop;

        public EKLZByDateReporter(boolean full, Date start, Date stop) {
            super();
            _full = full;
            _start = start;
            _stop = stop;
        }

        @Override
        protected String getReportCaption() {
            return "\u042d\u041a\u041b\u0417 \u041f\u041e \u0414\u0410\u0422\u0410\u041c \u0421\u041c\u0415\u041d";
        }

        @Override
        protected boolean OnError(Exception e) {
            return OnNoDataError(e,
                    "\u041d\u0415\u0422 \u0417\u0410\u041f\u0420\u041e\u0428\u0415\u041d\u041d\u042B\u0425 \u0414\u0410\u041d\u041d\u042B\u0425");
        }

        @Override
        protected void OnBody() {
            _eklz.GetByDateReport(true, _full, _start, _stop,
                                        new DocPrinterTextReport(getReceipt()));
        }
    }

    /**
     * Lists the FiscalData activation records numbered from 1 with four-digit padding, so the
     * third prints as 0003. Each record gets a header line with its date, a line with its Eklz
     * number and last Z, and a "{lf}" token.
     */
    private void FormatEklzRecs() {
        int index = 1;
        for (FiscalData.EklzRec eklzRec: _fiscalData.GetEklzRecs()) {
            getReceipt().AddLine(
                    String.format("\u0410\u041a\u0422\u0418\u0412\u0418\u0417\u0410\u0426\u0418\u042f \u042d\u041a\u041b\u0417 \u2116%04d", index++),
                    _render.FormatDate(eklzRec.getDate()));
            getReceipt().AddLine(_render.FormatEklzNum(eklzRec.getEklzNum()),
                                 _render.FormatLastZ(eklzRec.getLastZ()));
            getReceipt().Add("{lf}");
        }
    }

    /**
     * Fiscal-memory report by date that inserts the Eklz activation records between the
     * registration records and the Z records.
     */
    private class EKLZFiscalDataByDateReporter extends FiscalDataByDateReporter {

        public EKLZFiscalDataByDateReporter(boolean full, Date start, Date stop) {
            super(full, start, stop);
        }

        @Override
        protected void OnBody() {
            FormatRegRecs();
            FormatEklzRecs();
            // The number range is fixed at 1..5000, so the dates do the filtering.
            FormatZRecs(_full, 1, 5000, _start, _stop);
        }
    }

    /**
     * Reads from the Eklz device, while FiscalReportByDate below reads FiscalData records.
     */
    public boolean EKLZByDateReport(boolean full, Date start, Date stop) {
        return PrintReport(new EKLZByDateReporter(full, start, stop));
    }

    /**
     * Number-range counterpart of the by-date fiscal-memory reporter, with the same section order.
     */
    private class EKLZFiscalDataByNumReporter extends FiscalDataByNumReporter {

        public EKLZFiscalDataByNumReporter(boolean full, int start, int stop) {
            super(full, start, stop);
        }

        @Override
        protected void OnBody() {
            FormatRegRecs();
            FormatEklzRecs();
            // Null dates leave only the number range as the filter.
            FormatZRecs(_full, _start, _stop, null, null);
        }
    }

    @Override
    public boolean FiscalReportByDate(boolean full, Date start, Date stop) {
        return PrintReport(new EKLZFiscalDataByDateReporter(full, start, stop));
    }

    @Override
    public boolean FiscalReportByNum(boolean full, int start, int stop) {
        return PrintReport(new EKLZFiscalDataByNumReporter(full, start, stop));
    }

    /**
     * Returns true when a blocking condition is found. A disconnected Eklz or uninitialized
     * FiscalData blocks. In fiscal mode, an inactive Eklz or an Eklz number that differs from the
     * stored one also blocks. In non-fiscal mode, an activated Eklz blocks.
     */
    @Override
    public boolean SelfTest() {

        boolean block = false;

        Receipt receipt = getReceipt();

        if (_eklz.getConnected())
            receipt.AddLine(_render.FormatEklzNum(_eklz.getEklzNum()));
        else{
            receipt.AddLine(
                    String.format("\u042d\u041a\u041b\u0417 \u041d\u0415 \u041e\u0422\u0412\u0415\u0427\u0410\u0415\u0422 \u0418\u041b\u0418 \u041d\u0415 \u041f\u041e\u0414\u041a\u041b\u042e\u0427\u0415\u041d\u0410!"));
            block = true;
        }

        if (!_fiscalData.getIsInitialized()){
            receipt.AddLine(
                    String.format("\u0424\u041f \u041d\u0415 \u0418\u041d\u0418\u0426\u0418\u0410\u041b\u0418\u0417\u0418\u0420\u041e\u0412\u0410\u041d\u0410!"));
            block = true;
        } else {
            if (_fiscalData.getIsFiscal()) {
                if (_eklz.getConnected()){
                    if (_eklz.getActivated()) {

                        if (!_eklz.getEklzNum().equals(_fiscalData.getEklzNum()))
                        {
                            receipt.AddLine(
                                    String.format("\u042d\u041a\u041b\u0417 \u0410\u041a\u0422\u0418\u0412\u0418\u0417\u0418\u0420\u041e\u0412\u0410\u041d\u0410 \u0412 \u0421\u041e\u0421\u0422\u0410\u0412\u0415 \u0414\u0420\u0423\u0413\u041e\u0419 \u041a\u041a\u041c"));
                            block = true;
                        } else {
                            // A document left open in the Eklz is printed with its total and
                            // cancelled, and this does not block.
                            if (_eklz.getDocOpened()) {
                                receipt.AddLine(
                                        String.format("\u0412 \u042d\u041a\u041b\u0417 \u043e\u0442\u043a\u0440\u044b\u0442 \u0434\u043e\u043a\u0443\u043c\u0435\u043d\u0442 \u043d\u0430 \u0441\u0443\u043c\u043c\u0443 %s. \u041e\u0442\u043c\u0435\u043d\u0430.",
                                                _render.GetRecItemTotal(_eklz.getDocTotal())));
                                _eklz.Cancel();
                            }

                            // The warning is only printed; it does not set block.
                            if (_eklz.getWarning())
                                receipt.AddLine(String.format("\u042d\u041a\u041b\u0417 \u0411\u041b\u0418\u0417\u041a\u0410 \u041a \u0417\u0410\u041f\u041e\u041b\u041d\u0415\u041d\u0418\u042e!"));

                        }

                    } else {
                        receipt.AddLine(String.format("\u042d\u041a\u041b\u0417 \u041d\u0415 \u0410\u041a\u0422\u0418\u0412\u0418\u0417\u0418\u0420\u041e\u0412\u0410\u041d\u0410!"));
                        block = true;
                    }
                }
            } else {
                // A disconnected Eklz was already reported above, so only the activated case is
                // checked here. The non-fiscal line prints in every case.
                if (_eklz.getConnected())
                    if (_eklz.getActivated()){
                        getReceipt().AddLine(
                            String.format("\u042d\u041a\u041b\u0417 \u0410\u041a\u0422\u0418\u0412\u0418\u0417\u0418\u0420\u041e\u0412\u0410\u041d\u0410 \u0412 \u0421\u041e\u0421\u0422\u0410\u0412\u0415 \u0414\u0420\u0423\u0413\u041e\u0419 \u041a\u041a\u041c"));
                        block = true;
                    }
                receipt.AddLine(
                    String.format("\u041a\u041a\u041c \u041d\u0415 \u0424\u0418\u0421\u041a\u0410\u041b\u0418\u0417\u0418\u0420\u041e\u0412\u0410\u041d\u0410"));
            }
        }

        return block;
    }

    /**
     * Base state first, then the Eklz state.
     */
    @Override
    public void DebugPrintState() {
        super.DebugPrintState();
        _eklz.DebugPrintState();
    }

    /**
     * Only the Eklz is reset; the base journal is left untouched.
     */
    public void DebugInitialize(){
        _eklz.DebugInitialize();
    }

}

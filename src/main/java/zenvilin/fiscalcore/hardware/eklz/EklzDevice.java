/*
 * Drives the EKLZ unit through an EklzIo channel. Command methods build a Request and pass it to
 * SendRequest, or to Report along with an IEklzReport that receives the results. State getters
 * read the document and day state that EklzIo holds. The constructor stores string length and
 * default timeout as static Request settings. OnInitialize initializes and cancels the channel,
 * and if the unit reports itself active, reads the activation report into cached KKM type, serial,
 * registration number, INN, activation date and Z number.
 */
package zenvilin.fiscalcore.hardware.eklz;

import java.math.BigDecimal;
import java.util.Date;

import zenvilin.eklz.BaudRates;
import zenvilin.eklz.EklzDocType;
import zenvilin.eklz.EklzReport;
import zenvilin.eklz.EklzState;
import zenvilin.eklz.IEklzReport;
import zenvilin.eklz.ResponseCode;
import zenvilin.eklz.StringLength;
import zenvilin.eklz.io.EklzIo;
import zenvilin.eklz.request.Activate16Request;
import zenvilin.eklz.request.Activate40Request;
import zenvilin.eklz.request.ActivateRequest;
import zenvilin.eklz.request.ActivateStatusRequest;
import zenvilin.eklz.request.ArchiveCloseRequest;
import zenvilin.eklz.request.CommSetupRequest;
import zenvilin.eklz.request.DayCloseRequest;
import zenvilin.eklz.request.DocCloseRequest;
import zenvilin.eklz.request.DscItemRequest;
import zenvilin.eklz.request.GetDayTotalsRequest;
import zenvilin.eklz.request.GetDocRequest;
import zenvilin.eklz.request.GetDumpRequest;
import zenvilin.eklz.request.GetReportDateRequest;
import zenvilin.eklz.request.GetReportNumRequest;
import zenvilin.eklz.request.GetTapeRequest;
import zenvilin.eklz.request.ItemRequest;
import zenvilin.eklz.request.ItemStornoDscRequest;
import zenvilin.eklz.request.ItemStornoItemRequest;
import zenvilin.eklz.request.ItemStornoMrkRequest;
import zenvilin.eklz.request.MrkItemRequest;
import zenvilin.eklz.request.Request;
import zenvilin.eklz.response.GetDumpResponse;
import zenvilin.eklz.response.Response;
import zenvilin.fiscalcore.hardware.EklzDeviceException;
import zenvilin.fiscalcore.hardware.GenericDevice;
import zenvilin.fiscalcore.hardware.io.SerialCmdI2C;

public class EklzDevice extends GenericDevice {

    // region Fields

    @Override
    public String  getName() {
        // Fixed name that MainBoard's debug output prints for this device, and that its
        // Storage-name lookup compares against when it walks the device list.
        return "EKLZ";
    }

    /**
     * The single channel that every command, report and state read goes through.
     */
    private EklzIo mEklzIo;

    /**
     * Type used for item and storno requests while no document is open; it starts as Sell.
     */
    private EklzDocType _docType = EklzDocType.Sell;

    // endregion

    public EklzDevice(StringLength strLength, EklzIo io, int timeout) {

        mEklzIo = io;
        // These are static, so they apply to every Request, not only to this device's.
        Request.setStringLength(strLength);
        Request.setDefaultTimeout(timeout);
        _docType = EklzDocType.Sell;
    }

    // region Properties

    public final boolean getWarning() {
        return mEklzIo.getIsWarning();
    }

    public final Date getDateTime() {
        return mEklzIo.getDocState().getDateTime();
    }

    public final int getKpkNum() {
        return mEklzIo.getDocState().getKpkNum();
    }

    public final String getEklzNum() {
        return mEklzIo.getDocState().getEklzNum();
    }

    public final BigDecimal getDocTotal() {
        return mEklzIo.getDocState().getDocTotal();
    }


    public final boolean getActivated() {
        // Like the other flag getters below, this checks one flag in the document state EklzIo
        // currently holds, with no request of its own.
        return mEklzIo.getDocState().getFlags().contains(EklzState.StateFlags.Active);
    }

    public final boolean getArchveOpened() {
        return mEklzIo.getDocState().getFlags().contains(EklzState.StateFlags.Aopen);
    }

    public final boolean getDocOpened() {
        return mEklzIo.getDocState().getFlags().contains(EklzState.StateFlags.Dopen);
    }

    public final boolean getDayOpened() {
        return mEklzIo.getDocState().getFlags().contains(EklzState.StateFlags.Zopen);
    }

    public final boolean getReportMode() {
        return mEklzIo.getDocState().getFlags().contains(EklzState.StateFlags.Report);
    }

    public final boolean getFault() {
        return mEklzIo.getDocState().getFlags().contains(EklzState.StateFlags.Fault);
    }

    public final EklzDocType getDocType() {
        // While a document is open, the type reported by the unit wins over the local field.
        return (getDocOpened() ? mEklzIo.getDocState().getDocType() : _docType);
    }

    public final void setDocType(EklzDocType value) {
        // Changing the type while a document is open is rejected with the WrongState response code
        // mapped into DevErrCode.
        if (getDocOpened()) {
            throw new EklzDeviceException(EklzDeviceException.DevErrCode.forValue(ResponseCode.WrongState.getValue()), "");
        }

        _docType = value;
    }



    public final BigDecimal getSellTotal() {
        return mEklzIo.getDayState().getSellTotal();
    }

    public final BigDecimal getSellRefundTotal() {
        return mEklzIo.getDayState().getSellRefundTotal();
    }

    public final BigDecimal getBuyTotal() {
        return mEklzIo.getDayState().getBuyTotal();
    }

    public final BigDecimal getBuyRefundTotal() {
        return mEklzIo.getDayState().getBuyRefundTotal();
    }

    public final int getZNum() {
        return mEklzIo.getDayState().getZNum();
    }

    /**
     * This and the other activation fields below are filled only by OnInitialize on an activated
     * unit; otherwise the strings stay null and the Z number stays 0.
     */
    private String _KkmType;

    public final String getKkmType() {
        return _KkmType;
    }

    private void setKkmType(String value) {
        _KkmType = value;
    }


    private Date _ActivizationDateTime;

    public final Date getActivizationDateTime() {
        // When never set, this returns a Date at Long.MIN_VALUE milliseconds instead of null, and
        // caches it.
        if (_ActivizationDateTime == null) {
            _ActivizationDateTime = new Date(Long.MIN_VALUE);
        }
        return _ActivizationDateTime;
    }

    private void setActivizationDateTime(Date value) {
        _ActivizationDateTime = value;
    }


    private int _ActivizationZNum;

    public final int getActivizationZNum() {
        return _ActivizationZNum;
    }

    private void setActivizationZNum(int value) {
        _ActivizationZNum = value;
    }


    private String _KkmSerial;

    public final String getKkmSerial() {
        return _KkmSerial;
    }

    private void setKkmSerial(String value) {
        _KkmSerial = value;
    }


    private String _KkmRegNum;

    public final String getKkmRegNum() {
        return _KkmRegNum;
    }

    private void setKkmRegNum(String value) {
        _KkmRegNum = value;
    }


    private String _Inn;

    public final String getInn() {
        return _Inn;
    }

    private void setInn(String value) {
        _Inn = value;
    }


    // endregion

    // region Overrides / Initialize / Debug Print State

    @Override
    public boolean OnInitialize() {
        mEklzIo.Initialize();
        mEklzIo.Cancel();

        // The activation flag is read from the state left after the Initialize and Cancel calls
        // above.
        if (getActivated()) {

            ActivizatonResultReport report = new ActivizatonResultReport();
            // The report object collects the callbacks; only OnActivate marks it successful.
            GetActivizationResult(false, report);

            // An active unit that sent no activation record fails initialization rather than
            // caching partial data.
            if (!report.getSuccess()) {
                throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzNoExpextedData, "");
            }
            setKkmType(report.getKkmType());
            setActivizationDateTime(report.getDateTime());
            setActivizationZNum(report.getZNum());
            setKkmSerial(report.getKkmSerial());
            setKkmRegNum(report.getKkmRegNum());
            setInn(report.getInn());
        }

        return true;
    }

    @Override
    public void DebugPrintState() {
        getActivated();
        getActivated();
    }

    //endregion

    // region Interface Commands

    public final String Activate(boolean text, Date dateTime, String kkmSerial, String innNum,
                                 String regNum, int zNum, String kkmType) {

        Response resp;
        ActivateRequest activate;

        // Only StringLength._40 selects the 40-character request; every other length uses the 16
        // variant.
        if (Request.getStringLength() == StringLength._40) {
            activate = new Activate40Request(text, dateTime, kkmSerial, innNum, regNum, zNum, kkmType);
        } else {
            activate = new Activate16Request(text, dateTime, kkmSerial, innNum, regNum, zNum, kkmType);
        }

        resp = mEklzIo.SendRequest(activate);
        return resp.toString();
    }

    public final void CommSetup(BaudRates baudRate, int timeout) {
        mEklzIo.SendRequest(new CommSetupRequest(baudRate, timeout));
    }


    public final byte[] GetArchvePage(int pageNum)
    {
        // The cast relies on the channel answering a GetDumpRequest with a GetDumpResponse; any
        // other response type throws ClassCastException.
        GetDumpResponse resp = (GetDumpResponse)mEklzIo
                .SendRequest(new GetDumpRequest(pageNum));
        return resp.PageData;
    }



    public final void Cancel() {
        mEklzIo.Cancel();
    }

    public final boolean getConnected() {

        boolean connected;

        try {
            mEklzIo.Ping();
            connected = true;
        }
        catch(SerialCmdI2C.I2CStateException e) {

            // A NACK on data or on the slave address means no unit answered, so this returns
            // false. Any other I2C state error is rethrown, and exceptions of other types pass
            // through unchanged.
            switch (e.getErrorCode()) {
                case I2CSTATE_NACK:
                case I2CSTATE_SLA_NACK:

                    connected = false;

                    break;

                default:
                    throw e;
            }
        }

        return connected;
    }

    public final void Ping() {
        mEklzIo.Ping();
    }

    public final void DayClose(Date dateTime, int usrNum) {
        mEklzIo.SendRequest(new DayCloseRequest(dateTime, usrNum));
    }

    public final void ArchiveClose() {
        mEklzIo.SendRequest(new ArchiveCloseRequest());
    }

    public final void DocItem(int dpt, BigDecimal count, BigDecimal total)
    {
        // getDocType tags the item with the open document's type, or the locally set type when
        // none is open. The storno variant does the same.
        mEklzIo.SendRequest(new ItemRequest(getDocType(), dpt, count, total));
    }

    public final void Discount(BigDecimal total) {
        mEklzIo.SendRequest(new DscItemRequest(total));
    }

    public final void Markup(BigDecimal total) {
        mEklzIo.SendRequest(new MrkItemRequest(total));
    }

    public final void StornoDocItem(int dpt, BigDecimal count, BigDecimal total) {
        mEklzIo.SendRequest(new ItemStornoItemRequest(getDocType(), dpt, count, total));
    }

    public final void StornoDiscount(BigDecimal total) {
        mEklzIo.SendRequest(new ItemStornoDscRequest(total));
    }

    public final void StornoMarkup(BigDecimal total) {
        mEklzIo.SendRequest(new ItemStornoMrkRequest(total));
    }

    public final String DocClose(boolean text, Date dateTime, int usrNum) {

        // Returns the text form of the unit's response to the close request.
        Response resp = mEklzIo.SendRequest(new DocCloseRequest(text, dateTime, usrNum));
        return resp.toString();
    }


    public final void GetTapeReport(boolean text, int zNum, IEklzReport report) {
        // Report results are delivered to the receiver through its callbacks, not returned. The
        // other report methods follow the same pattern.
        mEklzIo.Report(new GetTapeRequest(text, zNum), report);
    }

    public final void GetDocReport(boolean text, int kpkNum, IEklzReport report) {
        mEklzIo.Report(new GetDocRequest(text, kpkNum), report);
    }

    public final void GetReport(boolean text, boolean full, int begin, int end, IEklzReport report) {
        mEklzIo.Report(new GetReportNumRequest(text, full, begin, end), report);
    }

    public final void GetReport(boolean text, boolean full, Date begin, Date end, IEklzReport report) {
        mEklzIo.Report(new GetReportDateRequest(text, full, begin, end), report);
    }

    public final void GetDayTotals(boolean text, int zNum, IEklzReport report) {
        mEklzIo.Report(new GetDayTotalsRequest(text, zNum), report);
    }

    /// <summary>
    /// Отчет с доп. инфой (тип ККм, ИНН, РегНом, Активация)
    /// </summary>
    public final void GetActivizationResult(boolean text, IEklzReport recepient) {
        mEklzIo.Report(new ActivateStatusRequest(text), recepient);
    }

    public final void DebugInitialize() {
        mEklzIo.DebugInitialize();
    }

    // endregion

    // region Специальные вспомогательные классы
    private static class ActivizatonResultReport extends EklzReport {


        public ActivizatonResultReport() {
            _Success = false;
        }

        private boolean _Success;

        public boolean getSuccess() {
            return _Success;
        }

        private String _KkmType;

        public final String getKkmType() {
            return _KkmType;
        }

        private Date _DateTime;

        public final Date getDateTime() {
            return _DateTime;
        }

        private int _ZNum;

        public final int getZNum() {
            return _ZNum;
        }

        private String _KkmSerial;

        public final String getKkmSerial() {
            return _KkmSerial;
        }

        private String _KkmRegNum;

        public final String getKkmRegNum() {
            return _KkmRegNum;
        }

        private String _Inn;

        public final String getInn() {
            return _Inn;
        }

        @Override
        public boolean OnText(String text) {

            // Each text callback overwrites the field, so it keeps the last text received.
            _KkmType = text;
            return false;
        }

        @Override
        public boolean OnActivate(Date dateTime, int zNum, String kkmRegNum) {
            _DateTime = dateTime;
            _ZNum = zNum;
            _KkmRegNum = kkmRegNum;
            // The only place success is set, so a report without an activation record stays
            // unsuccessful.
            _Success = true;
            return true;
        }

        @Override
        public boolean OnKkmHeader(String kkmSerial, String inn, String eklzNum) {
            // The EKLZ number passed here is not stored.
            _KkmSerial = kkmSerial;
            _Inn = inn;
            return false;
        }
    }
    // endregion
}

/*
 * Base class for talking to an EKLZ device: subclasses do the raw exchange in GetResponse, and
 * every public operation goes through SendRequest. SendRequest checks each reply through its
 * request, remembers it as the last response, and marks the cached document and day states stale
 * depending on the command. getDocState and getDayState query the device again only while their
 * state is stale. Report sends a report request, pulls data items until the device answers NoData,
 * and hands each item to an IEklzReport callback. It sends Cancel when the callback asks to stop.
 */
package zenvilin.eklz.io;

import java.util.Iterator;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.IEklzReport;
import zenvilin.eklz.ResponseCode;
import zenvilin.eklz.fragment.ActivateFragment;
import zenvilin.eklz.fragment.DayCloseFragment;
import zenvilin.eklz.fragment.DayCloseTotalFragment;
import zenvilin.eklz.fragment.DayHeaderFragment;
import zenvilin.eklz.fragment.DiscountFragment;
import zenvilin.eklz.fragment.DocHeaderFragment;
import zenvilin.eklz.fragment.DocTotalFragment;
import zenvilin.eklz.fragment.DptFragment;
import zenvilin.eklz.fragment.DptTotalFragment;
import zenvilin.eklz.fragment.Fragment;
import zenvilin.eklz.fragment.FragmentCode;
import zenvilin.eklz.fragment.KkmHeaderFragment;
import zenvilin.eklz.fragment.KpkFragment;
import zenvilin.eklz.fragment.MarkupFragment;
import zenvilin.eklz.request.CancelRequest;
import zenvilin.eklz.request.GetDataRequest;
import zenvilin.eklz.request.GetDataRequestItem;
import zenvilin.eklz.request.GetDayStateRequest;
import zenvilin.eklz.request.GetDocStateRequest;
import zenvilin.eklz.request.GetEklzNumRequest;
import zenvilin.eklz.request.InitializeRequest;
import zenvilin.eklz.request.Request;
import zenvilin.eklz.response.GetDayStateResponse;
import zenvilin.eklz.response.GetDocStateResponse;
import zenvilin.eklz.response.GetEklzNumResponse;
import zenvilin.eklz.response.Response;
import zenvilin.fiscalcore.hardware.EklzDeviceException;

public abstract class EklzIo {

    private static final String ErrorStrCrc = "EKLZ CRC ERROR";
    /**
     * Cached answer to GetDayStateRequest; it is trusted only while _dayStateInvalidate is false.
     */
    private GetDayStateResponse _dayState;
    private GetDocStateResponse _docState;
    /**
     * Both flags start true, so the first getter call always queries the device.
     */
    private boolean _docStateInvalidate = true;
    private boolean _dayStateInvalidate = true;
    /**
     * Stays null until the first SendRequest completes, so getIsWarning needs at least one request
     * sent before it.
     */
    private Response _lastResponse = null;

    /**
     * Subclasses do the actual exchange; SendRequest passes the timeout taken from the request
     * itself.
     */
    protected abstract Response GetResponse(Request req, int timeout);

    // XOR of all bytes between the first and the last one; the last byte holds the checksum
    protected static void CheckCrc(byte[] buffer, int length, boolean set)
    {
        // The first byte is skipped and the last byte is the checksum slot. For length 4 with
        // bytes 1 and 2 being 0x01 and 0x03, crc is 0x01^0x03 = 0x02. With set true it is written
        // to index 3; otherwise index 3 must already hold 0x02.
        byte crc = 0;
        for (int i = 1; i < length - 1; ++i)
            crc ^= buffer[i];
        if (set)
            buffer[length - 1] = crc;
        else if (buffer[length - 1] != crc)
            throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzCrc,ErrorStrCrc) ;

    }

    public abstract boolean Initialize();

    public final Response SendRequest(Request req)
    {
        Response resp = GetResponse(req,req.getResponceTimeout());
        // If CheckResponse throws, the cache flags and _lastResponse below keep their previous
        // values.
        req.CheckResponse(resp);
        // Commands not listed here leave both cached states valid.
        switch (req.getCmd())
        {
            case Activate:
            case DayClose:
            case DocClose:
            case DocCloseText:
                // Activation and closing a day or document change both the day and the document
                // state.
                _dayStateInvalidate = true;
                _docStateInvalidate = true;
                break;
            case GetData:
            case Sell:
            case Buy:
            case SellRefund:
            case   BuyRefund:
            case   Discount:
            case Markup:
            case Storno:

                // Item-level commands such as sales, refunds, adjustments and data fetches only
                // change the document state.
                _docStateInvalidate = true;
                break;
            case GetTape:
            case GetTapeText:
            case GetDoc:
            case GetDocText:
            case GetReport:
            case GetReportText:
            case ShiftTotals:
            case ShiftTotalsText:
            case ActivateStatus:
            case ActivateStatusText:
                // Report and tape commands also mark only the document state stale.
                _docStateInvalidate = true;
                break;
            // This is the last case, so the missing break has no effect.
            case DebugInitialize:
                _dayStateInvalidate=true;
                _docStateInvalidate=true;
        }
        _lastResponse = resp;
        return resp;
    }

    /**
     * Runs a whole report and delivers each received item to the callback in device order.
     */
    public final void Report(Request req,IEklzReport report)
    {

        // Each step of this loop sends a data request for the following item before the current
        // one reaches the callback.
        for (Object resp : GetReportItem(req)) {
            boolean cancel;

            if (resp instanceof Fragment) {
                Fragment fragment = (Fragment) resp;

                // Each case casts to the fragment class that matches the code; the assert only
                // checks this when assertions are enabled.
                switch (fragment.getFragmentCode()) {
                    case KkmHeader:
                    { KkmHeaderFragment item = resp instanceof KkmHeaderFragment ? (KkmHeaderFragment)resp : null;
                        assert item != null;
                        cancel = report.KkmHeader(item.getKkmSerial(),item.getInnNum(),item.getEklzNum());
                        break;}
                    case Activization: {ActivateFragment activate = resp instanceof ActivateFragment ? (ActivateFragment)resp : null;
                        assert activate != null;
                        cancel = report.Activate(activate.getDateTime(),activate.getZNum(),activate.getKkmRegNum());
                        break;
                    }
                    case DocHeader: {
                        DocHeaderFragment docHeader = resp instanceof DocHeaderFragment ? (DocHeaderFragment) resp : null;
                        assert docHeader != null;
                        cancel = report.Doc(docHeader.getDocType(),docHeader.getDateTime(),docHeader.getUsrNum());
                            break;
                    }
                    case DayHeader: {
                        DayHeaderFragment dayHeader = resp instanceof DayHeaderFragment ? (DayHeaderFragment)resp : null;
                        assert dayHeader != null;
                        cancel = report.Day(dayHeader.getZNum(),dayHeader.getDateTime(),dayHeader.getUsrNum());
                                break;
                    }
                    case Dpt:
                    {DptFragment dpt = resp instanceof DptFragment ? (DptFragment)resp:null;
                        assert dpt != null;
                        cancel = report.Dpt(dpt.getNum(),dpt.getCount(),dpt.getTotal());
                        break;}
                    case DptTotal:{
                        DptTotalFragment dptTotal = resp instanceof DptTotalFragment ? (DptTotalFragment)resp : null;
                        assert dptTotal != null;
                        cancel = report.DptTotals(dptTotal.getSellCount(), dptTotal.getSellTotal(), dptTotal.getBuyCount(), dptTotal.getBuyTotal(), dptTotal.getSellRefundCount(), dptTotal.getSellRefundTotal(), dptTotal.getBuyRefundCount(), dptTotal.getBuyRefundTotal());
                        break;
                    }
                    case DayClose: { DayCloseFragment dayClose = resp instanceof DayCloseFragment?(DayCloseFragment)resp : null;
                        assert dayClose != null;
                        cancel = report.DayClose(dayClose.getSellTotal(),dayClose.getBuyTotal(),dayClose.getSellRefundTotal(),dayClose.getBuyRefundTotal()) ;
                        break;}
                    case DayCloseTotal:
                    {DayCloseTotalFragment dayCloseTotal = resp instanceof DayCloseTotalFragment ?(DayCloseTotalFragment) resp : null;
                    assert dayCloseTotal!=null;
                    cancel = report.DayCloseTotals(dayCloseTotal.getSellTotal(),dayCloseTotal.getBuyTotal(),dayCloseTotal.getSellRefundTotal(),dayCloseTotal.getBuyRefundTotal());
                        break; }
                    case AdjDsc:
                    {DiscountFragment dsc = resp instanceof DiscountFragment ?(DiscountFragment) resp: null;
                    assert dsc!=null;
                    cancel = report.Dsc(dsc.getTotal());
                    break;}
                    case AdjMrk:
                    {MarkupFragment mrk = resp instanceof MarkupFragment ?(MarkupFragment) resp: null;
                        assert mrk!=null;
                        cancel = report.Mrk(mrk.getTotal());
                        break;}
                    case Kpk:
                    {KpkFragment kpk = resp instanceof KpkFragment ?(KpkFragment) resp : null;
                        assert kpk!=null;
                        cancel = report.Kpk(kpk.getNum(),kpk.getValue());
                        break;}
                    case DocTotal:
                    {DocTotalFragment docTotal = resp instanceof DocTotalFragment?(DocTotalFragment) resp : null;
                    assert docTotal!=null;
                    cancel = report.DocTotal(docTotal.getTotal());
                    break;}
                    // Fragment codes without a dedicated callback are passed on as text.
                    default: cancel= report.Text(resp.toString());
                }
            } else {
                // Responses that are not fragments, as in text-mode reports, go to TextResponse.
                cancel = report.TextResponse(resp.toString());
            }
            // A true return means the caller wants to stop. The device is told to cancel and no
            // further items are delivered, even though the next item was already requested.
            if (cancel) {
                Cancel();
                break;
            }

        }
    }



    // Sends the report request, then keeps fetching data until the device answers NoData
    private Iterable<Response> GetReportItem(final Request req) {
        // The report request is sent when this Iterable is built, not when iterator() is called.
        // All iterators share the single resp field.
        return new Iterable<Response>() {
            // Text reports are continued with GetDataRequest; item reports use GetDataRequestItem.
            final Request getData = req.getIsText() ? new GetDataRequest() : new GetDataRequestItem();
            Response resp = SendRequest(req);
            @Override
            public Iterator<Response> iterator() {
                return new Iterator<Response>() {
                    @Override
                    public boolean hasNext() {
                        // If the device answers NoData to the first request, the loop body never
                        // runs.
                        return resp.getResponseCode()!= ResponseCode.NoData;
                    }
                    @Override
                    public Response next() {
                        // For example, with a first answer R0, next returns R0 and fetches R1. If
                        // R1 is NoData, hasNext turns false and R1 is never returned.
                        Response yield = resp;
                        resp= SendRequest(getData);
                        return yield;

                    }

                    // Removing items has no meaning for a device stream, so this does nothing.
                    @Override
                    public void remove() {
                    }


                };

            }

        };


    }

    public final void Cancel()
    {
        SendRequest(new CancelRequest());
    }

    public final void DebugInitialize()
    {
        SendRequest(new InitializeRequest());
    }

    /**
     * Checks that the connected device is the one whose number is in the document state.
     */
    public final void Ping()
    {
        GetEklzNumResponse resp = (GetEklzNumResponse) SendRequest(new GetEklzNumRequest(false));
        // The document state may trigger its own device query here if it is stale.
        if (!getDocState().getEklzNum().equals(resp.getEklzNum()))
            throw new EklzDeviceException(EklzDeviceException.DevErrCode.ErrorEklzWrong,"Unexpected EKLZ num");
    }

    /**
     * Reflects whichever response last passed through SendRequest, including the state queries
     * made by the getters.
     */
    public final boolean getIsWarning() {
        return _lastResponse.getIsWarning();
    }

    public final GetDocStateResponse getDocState() {
        if (_docStateInvalidate) {
            // Any runtime failure is replaced by an empty response. The flag is cleared either
            // way, so that empty value stays cached until an invalidating command runs.
            try {
                _docState = (GetDocStateResponse)SendRequest(new GetDocStateRequest());
            }
            catch (RuntimeException e)
            {
                _docState = new GetDocStateResponse();
            }
            _docStateInvalidate = false;
        }
        return _docState;
    }

    public final GetDayStateResponse getDayState() {
        if (_dayStateInvalidate) {
            // This follows the same lazy refresh and fallback rule as getDocState, but only the
            // commands grouped above as day-changing invalidate it.
            try {
                _dayState = (GetDayStateResponse)SendRequest(new GetDayStateRequest());
            }
            catch (RuntimeException e)
            {
                _dayState = new GetDayStateResponse();
            }
            _dayStateInvalidate = false;
        }
        return _dayState;
    }
}

/*
 * Simulates an EKLZ device backed by a file, holding its state in a serialized EklzEntity.
 * Initialize must run first. It either creates the file with a fresh entity or reads back the
 * stored one. GetResponse builds an empty response of the request's expected type by reflection,
 * changes the entity according to the command, and fills in or replaces that response. Some
 * commands set saveState so that the whole entity is written back to the file afterwards. An
 * EklzException thrown by any handler becomes a ResponseOk carrying its response code.
 */
package zenvilin.eklz.test;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.EklzException;
import zenvilin.eklz.EklzKpk;
import zenvilin.eklz.EklzSerial;
import zenvilin.eklz.EklzState;
import zenvilin.eklz.EklzString16;
import zenvilin.eklz.EklzString40;
import zenvilin.eklz.EklzTotal;
import zenvilin.eklz.ResponseCode;
import zenvilin.eklz.StringLength;
import zenvilin.eklz.fragment.ActivateFragment;
import zenvilin.eklz.fragment.Fragment;
import zenvilin.eklz.fragment.KkmHeaderFragment;
import zenvilin.eklz.fragment.KpkFragment;
import zenvilin.eklz.fragment.String16Fragment;
import zenvilin.eklz.fragment.String40Fragment;
import zenvilin.eklz.io.EklzIo;
import zenvilin.eklz.io.IEklzIO;
import zenvilin.eklz.request.ActivateRequest;
import zenvilin.eklz.request.GetStateRequest;
import zenvilin.eklz.request.ItemRequest;
import zenvilin.eklz.request.Request;
import zenvilin.eklz.response.GetEklzNumResponse;
import zenvilin.eklz.response.KpkResponse;
import zenvilin.eklz.response.Response;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.eklz.response.String16Response;
import zenvilin.eklz.response.String40Response;
import zenvilin.fiscalcore.hardware.IGenericInterface;

public class EklzTestIo extends EklzIo implements IEklzIO, IGenericInterface {
	
	private String _name;
	public String getName() {
		return _name;
	}
	public void setName(String name) {
		_name = name;
	}
	
	private final File _file;
	
	private final EklzSerial _eklzNum;

	/**
	 * Sets or clears one bit in the document state's flag word; for example, setting a flag of
	 * value 4 on a word of 1 gives 5, and clearing it again gives 1.
	 */
	private void SetFlag(boolean set, EklzState.StateFlags flag) {
		if(set) _eklz.getDocState()._state._value |= flag.getValue();
		else _eklz.getDocState()._state._value &= ~flag.getValue();
	}
	
	/**
	 * The fragment class follows the activated characters-per-line setting, so activation must
	 * already exist; any other length yields null.
	 */
	private Fragment getStringFragment(String text) {
		Fragment result = null;
		switch(_eklz.getActivate().getCharPerStr()) {
		case _40:
			result = new String40Fragment(text);
			break;
		case _16:
			result = new String16Fragment(text);
			break;
		default:
			// do nothing
		}
		return result;
	}
	
	/**
	 * resp must already be the string response type matching the line length, because the cast is
	 * unchecked; for any other length resp comes back unchanged.
	 */
	private Response getStringResponse(String text, Response resp) {
		switch(_eklz.getActivate().getCharPerStr()) {
		case _40:
			String40Response value40 = (String40Response) resp;
			value40.setValue(text);
			break;
		case _16:
			String16Response value16 = (String16Response) resp;
			value16.setValue(text);
			break;
		default:
			//do nothing
		}
		return resp;
	}
	
	private final String KPK_VALUE = "010101";
	
	/**
	 * Each call advances the KPK counter through getKpk, then returns it as text in a string
	 * response or as an object in a KpkResponse.
	 */
	private Response getKpkResponse(Request req, Response resp) {
		EklzKpk kpk = getKpk();
		if(req.getIsText()) {
			resp = getStringResponse(kpk.toString(), resp);
		}
		else {
			KpkResponse kpkResp = (KpkResponse) resp;
			kpkResp._kpk = kpk;
		}
		return resp;
	}
	
	/**
	 * The first data request of a sequence sets the Report flag and remembers that request; later
	 * calls keep reading the stored report until it runs out.
	 */
	private Response GetData(Request req, Response resp) {
		if(!_eklz.getDocState().getFlags().contains(EklzState.StateFlags.Report)) {
			SetFlag(true, EklzState.StateFlags.Report);
			_eklz.setRequest(req);
		}
		Response r; 
		// The switch uses the remembered request's command rather than req's, so a GetData call
		// continues the stream a GetDoc started.
		switch(_eklz.getRequest().getCmd()) {
		case GetDoc:
		case GetDocText:
		case ActivateStatus:
		case ActivateStatusText:
			// When there is no report or it is exhausted, control falls through to default. That
			// clears Report and answers NoData, so the next request starts a new sequence.
			if(_eklz.getReport() != null && _eklz.getReport().hasNext()) {
				r = _eklz.getReport().next();
				break;
			}
		default:
			SetFlag(false, EklzState.StateFlags.Report);
			r = new ResponseOk(ResponseCode.NoData);
			break;
		}
		return r;
	}
	
	@Override
	public Response GetResponse(Request req, int timeout) {
		Response resp;
		boolean saveState = false;
		try {
			Class<?> t = req.ExpectedType();
			try {
				// The expected type needs a public no-argument constructor; reflection failures
				// become RuntimeException, which the EklzException handler below does not catch.
				Constructor<?> ci = t.getConstructor();
				resp = (Response) ci.newInstance();
			} catch (SecurityException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (InvocationTargetException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			}
			switch(req.getCmd()) {
			case Activate:
			case ActivateText:
			{
				SetFlag(true, EklzState.StateFlags.Active);
				SetFlag(true, EklzState.StateFlags.Aopen);
				ActivateRequest activate = (ActivateRequest) req;
				_eklz.setActivate(activate);
				_eklz.setDate(activate._dateTime);
				// This check runs after the flags and activation are already changed in memory. A
				// bad length still answers BadData, and because saveState stays false, those
				// changes are not written to the file.
				if(StringLength.forValue(activate._charPerStr) == null) {
					throw new EklzException(ResponseCode.BadData);
				}
				// The KPK is advanced here for the response and again for the archived fragment
				// below. With a counter at 0, the response gets 1 and the archive gets 2.
				resp = getKpkResponse(req, resp);
				EklzEntity.EklzDoc doc = 
						_eklz.new EklzDoc();
						doc.getItems().add(getStringFragment(activate.getKkmType()));
						doc.getItems().add(new KkmHeaderFragment(
								activate._kkmNum, 
								_eklz.getDocState()._eklzNum,
								activate._innNum));
						doc.getItems().add(new ActivateFragment(
								activate._dateTime,
								activate._regNum,
								activate._zNum));
						doc.getItems().add(new KpkFragment(getKpk()));
				_eklz.getArchive().add(doc);
				saveState = true;
				break;
			}
			case GetData:
			case GetDoc:
			case GetDocText:
			case GetReport:
			case GetReportText:
			case ActivateStatus:
			case ActivateStatusText:
				resp = GetData(req, resp);
				break;
			// Cancel clears the report, open-document and document-type flags and stores the
			// request as the current one.
			case Cancel:
				SetFlag(false, EklzState.StateFlags.Report);
				SetFlag(false, EklzState.StateFlags.Dopen);
				SetFlag(false, EklzState.StateFlags.DocType);
				_eklz.setRequest(req);
				saveState = true;
				break;
			case GetState:
			{
				// The entity's own state object becomes the response; for other state codes the
				// empty reflected response is returned.
				GetStateRequest getState = (GetStateRequest) req;
				switch(getState.getStateCode()) {
				case DocState:
					resp = _eklz.getDocState();
					break;
				case DayState:
					resp = _eklz.getDayState();
					break;
				default:
					// do nothing
				}
				break;
			}
			case DayClose:
				// Closing a day only advances and persists the KPK counter.
				getKpk();
				saveState = true;
				break;
			case ArchiveClose:
				SetFlag(false, EklzState.StateFlags.Aopen);
				saveState = true;
				break;
			case Sell:
				// Adds the item total to the running document total, for example 10.00 plus 2.50
				// gives 12.50. Sell does not save, so the new total reaches the file only with a
				// later saving command.
				ItemRequest item = (ItemRequest) req;
				BigDecimal total = _eklz.getDocState()._docTotal.getValue();
				total = total.add(item.getTotal());
				_eklz.getDocState()._docTotal = new EklzTotal(total);
				break;
			case GetEklzNum:
			case GetEklzNumText:
			{
				EklzSerial eklzNum = _eklz.getDocState()._eklzNum;
				// The text form needs activation to know the line length; for any other length
				// resp is returned unfilled.
				if(req.getIsText()){
					if(_eklz.getActivate() == null) {
						throw new EklzException(ResponseCode.BadData);
					}
					if(_eklz.getActivate().getCharPerStr() == StringLength._16) {
						String16Response activateResp = (String16Response)resp;
						activateResp._value = new EklzString16(eklzNum.getValue());
					}
					if(_eklz.getActivate().getCharPerStr() == StringLength._40) {
						String40Response activateResp = (String40Response)resp;
						activateResp._value = new EklzString40(eklzNum.getValue());
					}
				}
				else {
					GetEklzNumResponse eklzNumResp = (GetEklzNumResponse) resp;
					eklzNumResp._eklzNum = eklzNum;
				}
				break;
			}
			case DocClose:
			case DocCloseText:
				// The text form needs activation before any state changes, since the KPK is
				// written as a string of the activated length.
				if(req.getIsText() && _eklz.getActivate() == null) {
					throw new EklzException(ResponseCode.BadData);
				}
				// Resets the document total to zero, then advances the KPK for the closing
				// response.
				_eklz.getDocState()._docTotal = new EklzTotal(BigDecimal.ZERO);
				resp = getKpkResponse(req, resp);
				saveState = true;
				break;
			case DebugInitialize:
				// Replaces the whole entity with a fresh one for the serial given to the
				// constructor.
				_eklz = new EklzEntity(_eklzNum);
				saveState = true;
				break;
			default:
				// do nothing
			}
		}
		catch(EklzException e) {
			resp = new ResponseOk(e.getRespCode());
		}
		if(saveState) {
			SaveState();
		}
		return resp;
	}
	
	@SuppressLint("DefaultLocale")
	private EklzKpk getKpk() {
		// Increments the stored counter and pairs the new count with the fixed KPK_VALUE suffix.
		_eklz.getDocState()._kpkNum.setValue(_eklz.getDocState()._kpkNum.getValue() + 1);
		EklzKpk kpk = new EklzKpk(_eklz.getDocState()._kpkNum.getValue(), KPK_VALUE);
		return kpk;
	}
	
	public EklzTestIo(String eklzNum, String path) {
		_eklzNum = new EklzSerial(eklzNum);
		_file = new File(path);
	}
	
	private EklzEntity _eklz;
	
	/**
	 * Overwrites the file with the whole entity. A write failure becomes a RuntimeException, while
	 * a failure on close is only printed.
	 */
	private final void SaveState() {
		ObjectOutputStream out = null;
		try {
            FileOutputStream fileOut = new FileOutputStream(_file);
            out = new ObjectOutputStream(fileOut);
            out.writeObject(_eklz);
        }
        catch(IOException e) {
        	e.printStackTrace();
        	throw new RuntimeException(e);
        }
        finally {
        	if(out != null) {
	        	try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
        	}
        }
	}
	
	/**
	 * Closing the ObjectInputStream also closes the file stream, so fileIn is closed directly only
	 * when the wrapper was never created.
	 */
	private void RestoreState() {
		ObjectInputStream in = null;
		FileInputStream fileIn = null;
		try {
			fileIn = new FileInputStream(this._file);
            in = new ObjectInputStream(fileIn);
            _eklz =  EklzEntity.class.cast(in.readObject());
		} 
		catch (IOException e) {
			e.printStackTrace();
        	throw new RuntimeException(e);
        } 
		catch (ClassNotFoundException e) {
			e.printStackTrace();
        	throw new RuntimeException(e);
        }
		finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			else if(fileIn != null) {
				try {
					fileIn.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	@Override
	public boolean Initialize() {
		boolean success = false;
		// A missing file is created and seeded with a fresh entity, so a first run always has
		// state to check.
		if(!_file.exists()) {
			try {
				_file.createNewFile();
				_eklz = new EklzEntity(_eklzNum);
				SaveState();
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		else {
			RestoreState();
		}
		// Succeeds only if the stored serial equals the constructor's. A file created for one
		// serial and opened with another returns false, yet its state stays loaded.
		if(_eklz.getDocState()._eklzNum.getValue().equals(_eklzNum.getValue())) {
			success = true;
		}
		return success;
	}
}

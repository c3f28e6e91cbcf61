/*
 * Builds the cash register core from an XML config and then serves as its single facade.
 * Initialize runs a ConfigParser that calls back onNode and onText for the registered element
 * names. onNode then sets the working directory, builds the main board (which supplies the
 * document printer and the clock), creates the receipt journal and reads options. The handlers
 * depend on order: MainBoard reads the directory set by the Core element, and RecJournal reads the
 * board and printer. Failures are stored rather than thrown and are reported by SelfTest. Most
 * other methods forward to the journal and stamp documents with the board's clock.
 */
package zenvilin.fiscalcore;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;

import zenvilin.fiscalcore.config.ConfigNode;
import zenvilin.fiscalcore.config.ConfigParser;
import zenvilin.fiscalcore.hardware.MainBoard;
import zenvilin.fiscalcore.journal.RecJournal;
import zenvilin.fiscalcore.journal.RecJournalFiscalData;
import zenvilin.fiscalcore.journal.RecJournalFiscalDataEklz;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.RecType;
import zenvilin.fiscalcore.journal.receipt.item.DayTotalsItem;
import zenvilin.fiscalcore.transaction.TransactionCore;
import zenvilin.log.EventChannel;
import zenvilin.log.EventLog;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Ядро
 * Собирает в единое целое все компоненты
 */
public class Core
    implements ConfigNode.IOnNodeEvent {
    private static final String TAG = "Core";
    private static final EventChannel EventChannel = EventLog
        .JoinLog(TAG);
    /**
     * Starts as the app's files directory and may be replaced by the Core element's Path
     * attribute. MainBoard and RecJournal receive whatever value it holds when their own elements
     * are handled.
     */
    private File _files_dir;
    private RecJournal _recJournal;
    private MainBoard _mb;
    
    private DocPrinter _docPrinter;
    private SystemDateTime _systemDateTime;
    /**
     * Runtime failures from parsing and from TransactionCore setup. A fresh list is made on each
     * Initialize call, and SelfTest prints every entry and blocks the register when it is
     * non-empty.
     */
    private ArrayList<RuntimeException> _initialiseResult;

    public final void Initialize(InputStream xmlConfig, Context ctx)
                                                                    throws XmlPullParserException,
                                                                    IOException {
        _initialiseResult = new ArrayList<RuntimeException>();
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(xmlConfig, null);
        // Set before parsing so that the handlers have a usable directory even when the config
        // gives no Path.
        _files_dir = ctx.getFilesDir();
        ConfigParser cfgParser = new ConfigParser(
                new ConfigNode[]{ 
                        new ConfigNode(Core.class.getName(), this)
                        , new ConfigNode(MainBoard.class.getName(), this)
                        , new ConfigNode(Options.class.getName(), this)
                        , new ConfigNode(RecJournal.class.getName(), this)
                }, Core.class.getName());
        // Ошибки инициализации сохраняются и выводятся при самотестировании
        try {
        	// A runtime failure here stops the rest of the config, but TransactionCore is still
        	// initialised below. Components not yet built stay null, which is why SelfTest and
        	// UnInitialize test for null. XmlPullParserException and IOException are not caught
        	// and leave Initialize.
        	cfgParser.Parse(this, parser);
        } catch (RuntimeException ex) {
        	_initialiseResult.add(ex);
        }
        
        try {
        	// Зафиксировать настройки
        	TransactionCore.Initialize(ctx);
        } catch (RuntimeException ex) {
        	_initialiseResult.add(ex);
        }
    }

    public final String getSerial() {
        return _recJournal.getSerial();
    }

    public final boolean setSerial(String serial) {
        // The serial is recorded with the board clock's current time; the journal decides the
        // boolean result.
        return _recJournal.setSerial(_systemDateTime.getNow(), serial);
    }

    public final Date getSystemDateTime() {
        return _systemDateTime.getNow();
    }

    public final String getTaxId() {
        return _recJournal.getTaxId();
    }

    public final void DebugPrintState() {
        _mb.DebugPrintState();
    }

    public final boolean PrintLine(DocPrinter.Align align, String line) {
        // The line is padded to the printer's width for the given alignment and then fed, so this
        // always reports true whatever the printer does.
        _docPrinter.AddLine(align, line);
        return true;
    }

    public final boolean Print(String line) {
        // Any {cmd} tags inside the text are turned into printer commands by DocPrinter.Add.
        _docPrinter.Add(line);
        return true;
    }

    // #region Document Section
    public final RecType getDocType() {
        return _recJournal.getRecType();
    }

    // Состояние документа (открыт, закрыт и т.д)
    public RecState getDocState() {
        return _recJournal.getRecState();
    }

    public BigDecimal getDocTotal() {
        return _recJournal.getRecTotals().getRecTotal();
    }

    // #endregion

    // #region OnNode functions

    // #region OnObjectEvent
    private void OnCoreConfig(XmlPullParser parser)
                                                   throws XmlPullParserException {
        String path = parser.getAttributeValue(null, "Path");
        if (path != null) {
            // Without a Path attribute the default files directory from Initialize is kept.
            _files_dir = new File(path);
            
            if (!_files_dir.exists()) {
                // If creation fails, canRead and canWrite below report false, so the permission
                // check throws.
                _files_dir.mkdirs();
            }
            
            if (!_files_dir.canRead() || !_files_dir.canWrite()) {
                // SecurityException is a RuntimeException, so Initialize catches it and keeps it
                // for SelfTest.
                throw new SecurityException(
                    String.format(
                        "No permissions to read/write to directory %s",
                        path));
            }
        }
    }

    private void OnMainBoardConfig(XmlPullParser parser)
                                                        throws XmlPullParserException {
        // The board gets the current directory, so a Path given in the Core element only reaches
        // it if that element was handled first.
        _mb = new MainBoard(_files_dir);
        _mb.Initialize(parser);
        // The printer and clock come from the board. The journal and most public methods here use
        // them.
        _docPrinter = _mb.GetDocPrinter();
        _systemDateTime = _mb.GetSystemDateTime();
    }

    private void OnRecJournalConfig(XmlPullParser parser)
                                                         throws XmlPullParserException {
                                                         // The Type attribute picks the journal
                                                         // implementation. The fiscal and EKLZ methods
                                                         // further down test the result with instanceof.
                                                         String type = parser.getAttributeValue(null, "Type");

                                                         _recJournal = RecJournal.Create(type, _mb, _files_dir);
                                                         // The journal gets the board's printer, which is
                                                         // still null if no MainBoard element was handled
                                                         // before this one.
                                                         _recJournal.Initialize(_docPrinter, parser);
                                                         }

    private void OnOptionsConfig(XmlPullParser parser)
                                                      throws XmlPullParserException {
        // A nested parse of the Options element with only PrintTrigger registered. Its text value
        // comes back through onText.
        ConfigParser cfgParser = new ConfigParser(
                new ConfigNode[] { new ConfigNode("PrintTrigger", this) },
                Options.class.getName());

        cfgParser.Parse(this, parser);
    }

    // #endregion

    // #region OnTextEvent
    private void OnPrintTriggerText(String text) {
        // parseBoolean gives true only for "true" in any letter case, so "TRUE" gives true while
        // "yes", "1" or null give false.
        boolean result = Boolean.parseBoolean(text);
        Options.setPrintTrigger(result);
    }

    // #endregion

    @Override
    public void onNode(String name, XmlPullParser parser)
                                                         throws XmlPullParserException {
                                                         // Dispatches on the element name; names that match
                                                         // no branch are ignored.
                                                         if (name.equals(Core.class.getName())) {
                                                         this.OnCoreConfig(parser);
                                                         } else if (name.equals(MainBoard.class.getName())) {
                                                         this.OnMainBoardConfig(parser);
                                                         } else if (name.equals(RecJournal.class.getName())) {
                                                         this.OnRecJournalConfig(parser);
                                                         } else if (name.equals(Options.class.getName())) {
                                                         this.OnOptionsConfig(parser);
                                                         } else if (name.equals(Options.class.getName())) {
                                                         this.OnOptionsConfig(parser);
                                                         }
                                                         }

    @Override
    public void onText(String name, String text) {
        // Only the PrintTrigger element carries text that is used.
        if (name.equals("PrintTrigger")) {
            this.OnPrintTriggerText(text);
        }
    }

    // #endregion
    // #region Reset
    public final boolean Reset(Context ctx) {
        // Clears transaction storage first, then the journal; a journal must have been configured.
        TransactionCore.Reset(ctx);
        _recJournal.Reset();
        return true;
    }

    // #endregion
    // #region Declarative functions
    public void UnInitialize() {
        // Either component may be null after a partial Initialize. DocPrinter.UnInitialize
        // interrupts its background print thread.
        if (_docPrinter != null) _docPrinter.UnInitialize();
        if (_recJournal != null) _recJournal.UnInitialize();
    }

    public void Test() {
        _mb.DebugPrintState();
        _recJournal.DebugPrintState();
    }

    // #endregion
    // #region Service/Initalize
    public final boolean SelfTest() {
        // Short-circuit order: with no journal, or with the document already closed, the test goes
        // ahead. Otherwise it tries to cancel the open document, and if that fails, nothing is
        // printed and false is returned.
        boolean result = (_recJournal == null) || (this.getDocState() == RecState.Closed) || CancelDoc();
        if (result) {
            if (_recJournal != null) {
                // Output below lands inside a SelfTest document when a journal exists.
                OpenDoc(RecType.SelfTest);
            }
            
            if (_initialiseResult.size() != 0) {
            	// With any stored initialisation error the register counts as blocked, and the
            	// journal's own self test is skipped.
            	result = true;
            	if (_docPrinter != null) {
            	_docPrinter.AddLine("СБОЙ ИНИЦИАЛИЗАЦИИ!");
            	for (RuntimeException ex : _initialiseResult) {
            		// A wrapped exception's cause usually holds the real reason, so its message is
            		// printed in preference to the wrapper's.
            		_docPrinter.AddLine(String.format("ОШИБКА :%s",  (ex.getCause() != null) ? ex.getCause().getMessage() : ex.getMessage()));
            	}
            	}
            } else {
            	// With a clean initialisation the journal's own self test decides whether the
            	// register is blocked.
            	result = _recJournal.SelfTest();
            }

            if (_docPrinter != null) {
                _docPrinter.AddLine(DocPrinter.Align.Center, result ? "ККМ БЛОКИРОВАНА" : "ККМ ГОТОВА К РАБОТЕ");
            }
            if (_recJournal != null) {
                // Closing the SelfTest document prints it through the journal. Without a journal
                // the printer is fed and cut directly so the text still comes out.
                CloseDoc();
            } else if (_docPrinter != null) {
                _docPrinter.FeedCut();
            }
        }
        // True means the device is blocked ("blocked" is printed when a printer exists). False
        // means either "ready" was printed or the open document could not be cancelled.
        return result;
    }

    // #endregion
    // #region Operation on Doc(Cast)
    // #region Fiscal Operations
    // Стандартные операции
    public final boolean PrintRecItem(BigDecimal total) {
        // The PrintRecItem overloads differ only in which of count, price and text they pass on to
        // the journal.
        return _recJournal.PrintRecItem(total);
    }
    
    public boolean PrintRecItem(BigDecimal total, String itemText) {
        return _recJournal.PrintRecItem(total, itemText);
    }

    public boolean PrintRecItem(BigDecimal count, BigDecimal price) {
        return _recJournal.PrintRecItem(count, price);
    }
    
    public boolean PrintRecItem(BigDecimal count, BigDecimal price, String itemText) {
        return _recJournal.PrintRecItem(count, price, itemText);
    }

    public boolean PrintRecTotal(BigDecimal total) {
        return _recJournal.PrintRecTotal(total);
    }

    public boolean PrintRecSubTotal(BigDecimal total) {
        return _recJournal.PrintRecSubTotal(total);
    }

    // #endregion
    // #region Fiscal Doc Create Operations
    public final boolean OpenDoc(RecType docType) {
        // Documents are stamped with the board clock. The shortcut methods below report only the
        // result of CloseDoc, not of OpenDoc.
        return _recJournal.OpenDoc(docType, _systemDateTime.getNow());
    }

    public final boolean CloseDoc() {
        return _recJournal.CloseDoc(_systemDateTime.getNow());
    }

    public final boolean CloseDoc(Object... params) {
        // Extra values go to the journal unchanged; Register uses this to deliver the tax id,
        // registration number and password.
        return _recJournal.CloseDoc(_systemDateTime.getNow(), params);
    }

    public boolean CancelDoc() {
        return _recJournal.CancelDoc();
    }

    // #endregion
    // #region ShortCuts
    public final boolean PrintZReport() {
       boolean result = false;
    	try
        {
            OpenDoc(RecType.ZReport);
            // A Z report is an empty ZReport document that receives one item holding the journal's
            // current day totals.
            _recJournal.getReceipt().Add(new DayTotalsItem(_recJournal.getDayTotals()));
            result = CloseDoc();
        }
        catch (RuntimeException e)
        {
            // A runtime failure is printed as an error line, and false is returned.
            _docPrinter.AddLine(String.format("Ошибка %s", e.getMessage()));
        }
        return result;
    }

	public final boolean PrintXReport() {
		boolean result = false;
		try {
			// Same steps as PrintZReport, with the XReport document type.
			OpenDoc(RecType.XReport);
			_recJournal.getReceipt().Add(new DayTotalsItem(_recJournal.getDayTotals()));
            result = CloseDoc();
		} catch (RuntimeException e) {
			 _docPrinter.AddLine(String.format("Ошибка %s", e.getMessage()));
		}
		return result;
	}

    public final boolean SetDateTime(Date dateTime) {
        _systemDateTime.setNow(dateTime);
        return true;
    }

    public final Date getDateTime() {
        return _systemDateTime.getNow();
    }

    public final boolean Register(String taxId, String regNum, String psw) {
        OpenDoc(RecType.Register);
        // The registration data reaches the journal only at close time, through the varargs
        // CloseDoc.
        return CloseDoc(taxId, regNum, psw);
    }

    public final boolean EklzActivate() {
        OpenDoc(RecType.EKLZActivate);
        return CloseDoc();
    }
	
	// #region ФНМ
	public boolean FiscalReportByDate(boolean full, Date start, Date stop)
	{
		boolean result = false;
		// Only a RecJournalFiscalData journal can produce this report. Any other journal gives
		// false without opening a document.
		if (_recJournal instanceof RecJournalFiscalData)
		{
			RecJournalFiscalData rec = (RecJournalFiscalData)_recJournal;
			OpenDoc(RecType.FiscalReport);
			rec.FiscalReportByDate(full, start, stop);
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean FiscalReportByNum(boolean full, int start, int stop)
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalData)
		{
			RecJournalFiscalData rec = (RecJournalFiscalData)_recJournal;
			OpenDoc(RecType.FiscalReport);
			rec.FiscalReportByNum(full, start, stop);
			result = CloseDoc();
		}
		return result;
	}
	
	// #region ЕКЛЗ
	public boolean EKLZActivateReport()
	{
		boolean result = false;
		// The EKLZ reports need a RecJournalFiscalDataEklz journal and otherwise return false
		// without printing.
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			OpenDoc(RecType.Report);
			rec.EKLZActivateReport();
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean EKLZByDateReport(boolean full, Date start, Date stop)
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			OpenDoc(RecType.Report);
			rec.EKLZByDateReport(full, start, stop);
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean EKLZByNumReport(boolean full, int start, int stop)
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			OpenDoc(RecType.Report);
			rec.EKLZByNumReport(full, start, stop);
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean EKLZClose()
	{
		// Unlike the EKLZ reports, this has no journal type check and runs on any journal.
		OpenDoc(RecType.EKLZClose);
		return CloseDoc();
	}
	
	public boolean EKLZDocByKPKReport(int kpk)
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			OpenDoc(RecType.Report);
			rec.EKLZDocByKPKReport(kpk);
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean EKLZTotalsByNum(int zNum)
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			OpenDoc(RecType.Report);
			rec.EKLZTotalsByNum(zNum);
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean EKLZJournalByNum(int zNum)
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			OpenDoc(RecType.Report);
			rec.EKLZJournalByNum(zNum);
			result = CloseDoc();
		}
		return result;
	}
	
	public boolean EKLZDebugInitialize()
	{
		boolean result = false;
		if (_recJournal instanceof RecJournalFiscalDataEklz)
		{
			RecJournalFiscalDataEklz rec = (RecJournalFiscalDataEklz)_recJournal;
			// No document is opened here; true only says the journal was of the EKLZ kind.
			rec.DebugInitialize();
			result = true;
		}
		return result;
	}
		
	// #endregion
	
	public boolean FiscalMemoryFormat(String serial) {
		if (_recJournal instanceof RecJournalFiscalData)
		{
			RecJournalFiscalData rec = (RecJournalFiscalData)_recJournal;
			
			try {
				// The format is stamped with the current clock time. An IOException is printed and
				// turned into false, while runtime exceptions still propagate.
				rec.Format(getSystemDateTime(), serial);
				return true;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return false;
	}
	
	public int getUser() {
		// This accessor and the ones after it forward to the journal and require one to have been
		// configured.
		return _recJournal.getUser();
	}
	
	public void setUser(int user) {
		_recJournal.setUser(user);
	}
	
	public int getDepartment() {
		return _recJournal.getDepartment();
	}
	
	public void setDepartment(int dpt) {
		_recJournal.setDepartment(dpt);
	}
	
	public boolean getCheckTotal() {
		return _recJournal.getCheckTotal();
	}
	
	public void setCheckTotal(boolean checkTotal) {
		_recJournal.setCheckTotal(checkTotal);
	}
	
	public String getItemContext() {
		return _recJournal.getItemContext();
	}
	
	public void setItemContext(String context) {
		_recJournal.setItemContext(context);
	}
}

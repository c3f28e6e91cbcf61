/*
 * Connects the receipt journal to the native libvpm library, which receives each receipt as a
 * ticket. OnInitialize reads the Settings block from the XML config through ConfigParser, which
 * calls back onNode and onText, then loads or stores settings.ini under the files directory and
 * starts an Instance. Between OnOpenDoc and OnCloseDoc, the item hooks fill the shared _ticket:
 * commodities while the receipt is open, cash payments once it reaches its total. OnCloseDoc sends
 * the ticket and prints the returned number or the error. Money and quantities cross into the
 * library as scaled longs.
 */
package zenvilin.fiscalcore.journal;

import com.libvpm.Commodity;
import com.libvpm.Instance;
import com.libvpm.Payment;
import com.libvpm.ReportResponse;
import com.libvpm.Settings;
import com.libvpm.SettingsLoader;
import com.libvpm.Tax;
import com.libvpm.Ticket;
import com.libvpm.TicketResponse;
import com.libvpm.VpmException;
import com.libvpm.VpmSettingsError;
import com.libvpm.vpmDomain_t;
import com.libvpm.vpmMode_t;
import com.libvpm.vpmOperation_t;
import com.libvpm.vpmPayment_t;
import com.libvpm.vpmStorno_t;
import com.libvpm.vpmTax_t;
import com.libvpm.vpmTaxation_t;

import java.io.File;
import java.math.BigDecimal;
import java.util.Date;

import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.config.ConfigNode;
import zenvilin.fiscalcore.config.ConfigParser;
import zenvilin.fiscalcore.journal.receipt.RecState;
import zenvilin.fiscalcore.journal.receipt.RecType;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecJournalVpm extends RecJournalBase
{
	public RecJournalVpm(File files_dir, File state_file)
	{
		super(state_file);
		_files_dir = files_dir;
		_ticket = null;
	}

	@Override
	public void onNode(String name, XmlPullParser parser) throws XmlPullParserException
	{
		// Only the Settings node is handled here, and a fresh Settings object is created before
		// OnSettingsConfig parses its children, so onText below writes into it.
		if (name.equals(Settings.class.getName()))
		{
			_settings = new Settings();
			OnSettingsConfig(parser);
		}
	}

	@Override
	public void onText(String name, String text)
	{
		// Reached for the child nodes registered in OnSettingsConfig, after onNode has created
		// _settings. Numeric texts are parsed in base 10, and a non-numeric text throws
		// NumberFormatException.
		if (name.equals("Id"))
		{
			long id = Long.parseLong(text, 10);
			_settings.setKkmId(id);
		}
		else if (name.equals("Host"))
		{
			_settings.setHost(text);
		}
		else if (name.equals("Port"))
		{
			int port = Integer.parseInt(text, 10);
			_settings.setPort(port);
		}
		else if (name.equals("Timeout"))
		{
			long timeout = Long.parseLong(text, 10);
			_settings.setTimeout(timeout);
		}
		else if (name.equals("Token"))
		{
			// The token is kept apart from _settings and is applied only when the configured
			// settings are written to settings.ini below.
			_token = Long.parseLong(text, 10);
		}
	}

	@Override
	protected boolean OnInitialize(final XmlPullParser parser) throws XmlPullParserException
	{
		// Parsing comes first because it fills _settings and _token, which the fallback path below
		// depends on.
		final ConfigParser cfgParser = new ConfigParser(
			new ConfigNode[] {
					new ConfigNode(Settings.class.getName(), this)
			},
			RecJournalVpm.class.getName()
		);

		cfgParser.Parse(this, parser);

		final File logs_dir = new File(_files_dir, "logs");
		if (! logs_dir.exists())
		{
			logs_dir.mkdirs();
		}

		File settings_dir = new File(_files_dir, "settings");
		File settings_file = new File(settings_dir, "settings.ini");

		if (! settings_dir.exists())
		{
			settings_dir.mkdirs();
		}

		// Settings already in settings.ini take precedence over the XML config. The config values
		// are used only when loading throws, and they are then stored, so later starts load them
		// from the file.
		Settings settings = null;

		try
		{
			settings = SettingsLoader.loadFromFile(settings_file.getAbsolutePath());
		}
		catch (VpmException e)
		{
			// No stored settings could be loaded: store the configured ones
			settings = _settings;

			try
			{
				SettingsLoader.storeToFile(settings_file.getAbsolutePath(), settings);
				settings.setToken(_token);
			}
			catch (VpmSettingsError e1)
			{
				e1.printStackTrace();
				// Storing failed, so initialization reports failure and no Instance is started.
				return false;
			}
		}

		// Whichever settings were chosen, the instance keeps its state files in the same settings
		// directory.
		settings.setInstanceStatesDir(settings_dir.getAbsolutePath());
		boolean res = true;

		try
		{
			// A VpmException from construction or start is printed and turns the result false.
			_instance = new Instance(settings);
			_instance.start();
		}
		catch (VpmException e)
		{
			e.printStackTrace();
			res = false;
		}

		return res;
	}

	private void OnSettingsConfig(XmlPullParser parser) throws XmlPullParserException
	{
		final ConfigParser cfgParser = new ConfigParser(
			new ConfigNode[] {
				new ConfigNode("Id", this),
				new ConfigNode("Host", this),
				new ConfigNode("Port", this),
				new ConfigNode("Timeout", this),
				new ConfigNode("Token", this),
			},
			Settings.class.getName()
		);

		cfgParser.Parse(this, parser);
	}

	@Override
	protected boolean OnUnInitialize()
	{
		// True only when an instance exists and stops without error.
		if (_instance != null)
		{
			try
			{
				_instance.stop();
				return true;
			}
			catch (VpmException e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	/**
	 * Prints server and mode status lines into the receipt, using _instance, so OnInitialize must
	 * already have created it.
	 */
	@Override
	public boolean SelfTest()
	{
		// Default server status, replaced by the exception message when the ping fails.
		String server = "ОНЛАЙН";

		try
		{
			_instance.pingServer();
		}
		catch(VpmException ex)
		{
			server = ex.getMessage();
		}

		String mode = "";

		// mode stays empty for any mode other than the three checked.
		if (_instance.mode() == vpmMode_t.MODE_BLOCKED) {
			mode = "БЛОКИРОВАН";
		} else if (_instance.mode() == vpmMode_t.MODE_NORMAL) {
			mode = "ОНЛАЙН";
		} else if (_instance.mode() == vpmMode_t.MODE_RESCUE) {
			mode = "АВАРИЙНЫЙ";
		}

		getReceipt().AddLine(DocPrinter.Align.Left, String.format("СЕРВЕР ОФД: %s", server));
		getReceipt().AddLine(DocPrinter.Align.Left, String.format("РЕЖИМ ВПН: %s", mode));

		// The queue size is shown only in rescue mode. The method returns true only when reading
		// the size throws; every other path returns false.
		if (_instance.mode() == vpmMode_t.MODE_RESCUE)
		{
			try
			{
				final long queueSize = _instance.rescueQueueSize();
				getReceipt().AddLine(DocPrinter.Align.Left, String.format("ОЧЕРЕДЬ ДОКУМЕНТОВ: %d", queueSize));
			}
			catch (VpmException e)
			{
				e.printStackTrace();
				getReceipt().AddLine(DocPrinter.Align.Left, String.format("ОШИБКА: %s", e.getMessage()));

				return true;
			}
		}

		return false;
	}

	/**
	 * Loads the native library before any libvpm object is used and derives the unit constants:
	 * ONE_RUB is 1.00 at scale 2, i.e. 100, and ONE is 1.000 at scale 3, i.e. 1000.
	 */
	static
	{
		System.loadLibrary("libvpm-5");

		ONE_RUB = RecJournalVpm.ToAmount(BigDecimal.ONE);
		ONE     = RecJournalVpm.ToQuantity(BigDecimal.ONE);
	}

	private final static long ONE_RUB;
	private final static long ONE;

	/**
	 * Library amounts carry two decimal places and quantities carry three.
	 */
	private final static int AmountScale = 2;
	private final static int QuantityScale = 3;

	/**
	 * Shifts the decimal point and drops any remaining fraction, so 12.34 becomes 1234 and 12.345
	 * also becomes 1234.
	 */
	private static long ToAmount(final BigDecimal amount)
	{
		return amount.movePointRight(AmountScale).longValue();
	}

	private static long ToQuantity(final BigDecimal quantity)
	{
		return quantity.movePointRight(QuantityScale).longValue();
	}

	/**
	 * Converts back the other way: BigDecimal.valueOf(1234, 2) gives 12.34 and valueOf(1500, 3)
	 * gives 1.500.
	 */
	private static BigDecimal ToBigDecimal(final long value, final int scale)
	{
		return BigDecimal.valueOf(value, scale);
	}

	private static BigDecimal ToAmount(final long value)
	{
		return ToBigDecimal(value, AmountScale);
	}

	private static BigDecimal ToQuantity(final long value)
	{
		return ToBigDecimal(value, QuantityScale);
	}

	/**
	 * For a line without a count, quantity is ONE and both price and total are the line total.
	 * Only this overload attaches a Tax, whose numeric arguments are passed as they stand. The
	 * commodity is built even with no ticket open, but it is then dropped.
	 */
	private void AddComodity(final BigDecimal total,
							 final String itemText)
	{
		Commodity commodity = new Commodity(vpmStorno_t.VPM_ITEM_REGULAR, itemText,  _render.GetRecItemContext(getItemContext()), ONE, ToAmount(total), ToAmount(total));

		if (_ticket != null)
		{
			Tax tax = new Tax(vpmTax_t.VPM_TAX_VAT, vpmTaxation_t.VPM_TAXATION_STS, 5000L, 400L, true);
			commodity.addTax(tax);

			_ticket.addCommodity(commodity);
		}
	}

	/**
	 * Converts count at scale 3 and price and total at scale 2, so a count of 2.5 gives 2500; no
	 * tax is attached.
	 */
	private void AddComodity(final BigDecimal count,
							 final BigDecimal price,
							 final BigDecimal total,
							 final String itemText)
	{
		Commodity commodity = new Commodity(vpmStorno_t.VPM_ITEM_REGULAR, itemText, _render.GetRecItemContext(getItemContext()), ToQuantity(count), ToAmount(price), ToAmount(total));

		if (_ticket != null)
		{
			_ticket.addCommodity(commodity);
		}
	}

	/** False when the library refuses the payment. */
	private boolean AddPayment(final BigDecimal payment)
	{
		// Payments are always cash; with no ticket open nothing is recorded and the result is
		// true.
		Payment pay = new Payment(vpmStorno_t.VPM_ITEM_REGULAR, vpmPayment_t.VPM_PAYMENT_CASH, ToAmount(payment));
		if (_ticket != null)
		{
			try
			{
				_ticket.addPayment(pay);
			}
			catch (VpmException e)
			{
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/**
	 * While the receipt is Opened, the amount becomes a commodity with a fixed item text. In the
	 * Total state it becomes a cash payment, and other states only reach the base class. A refused
	 * payment returns false without calling the base class. The three overloads below follow the
	 * same pattern.
	 */
	@Override
	protected boolean OnPrintRecItem(final BigDecimal total)
	{
		switch(getRecState())
		{
			case Opened:
			{
				AddComodity(total, "Булка");
				break;
			}

			case Total:
			{
				if (!AddPayment(total))
				{
					return false;
				}
				break;
			}

			default:
				break;
		}

		return super.OnPrintRecItem(total);
	}

	@Override
	protected boolean OnPrintRecItem(final BigDecimal total, final String itemText)
	{
		switch(getRecState())
		{
			case Opened:
			{
				AddComodity(total, itemText);
				break;
			}

			case Total:
			{
				if (!AddPayment(total))
				{
					return false;
				}
				break;
			}

			default:
				break;
		}

		return super.OnPrintRecItem(total, itemText);
	}

	@Override
	protected boolean OnPrintRecItem(final BigDecimal count, final BigDecimal price, final BigDecimal total)
	{
		switch(getRecState())
		{
			case Opened:
			{
				AddComodity(count, price, total, "Булка");
				break;
			}

			case Total:
			{
				if (!AddPayment(total))
				{
					return false;
				}
				break;
			}

			default:
				break;
		}

		return super.OnPrintRecItem(count, price, total);
	}

	@Override
	protected boolean OnPrintRecItem(final BigDecimal count,
									 final BigDecimal price,
									 final BigDecimal total,
									 final String itemText)
	{
		switch(getRecState())
		{
			case Opened:
			{
				AddComodity(count, price, total, itemText);
				break;
			}

			case Total:
			{
				if (!AddPayment(total))
				{
					return false;
				}
				break;
			}

			default:
				break;
		}

		return super.OnPrintRecItem(count, price, total, itemText);
	}

	@Override
	public String getSerial()
	{
		return "SERIAL";
	}

	/**
	 * Never changes the serial and always reports failure.
	 */
	@Override
	public boolean setSerial(Date setDate, String serial)
	{
		return false;
	}

	@Override
	public String getTaxId()
	{
		return "TAX ID";
	}

	@Override
	public int getZReportNum()
	{
		return super.getZReportNum();
	}

	/**
	 * Maps the four sale and purchase receipt types to library operations. Any other type, such as
	 * ZReport, yields null, so OnOpenDoc opens no ticket.
	 */
	vpmOperation_t GetOperation(final RecType recType)
	{
		vpmOperation_t operation = null;

		switch(recType)
		{
			case Sell:
				operation = vpmOperation_t.VPM_OPERATION_SELL;
				break;

			case Buy:
				operation = vpmOperation_t.VPM_OPERATION_BUY;
				break;

			case SellRefund:
				operation = vpmOperation_t.VPM_OPERATION_SELL_RETURN;
				break;

			case BuyRefund:
				operation = vpmOperation_t.VPM_OPERATION_BUY_RETURN;
				break;

			default:
				operation = null;
				break;
		}
		return operation;
	}

	@Override
	protected boolean OnOpenDoc(RecType recType, Date openDate)
	{
		final vpmOperation_t op = GetOperation(recType);

		if (op != null)
		{
			// Date.getTime is in milliseconds; dividing by 1000 gives whole seconds with
			// truncation, so 1700 ms becomes 1.
			_ticket = new Ticket(vpmDomain_t.VPM_DOMAIN_TRADING, op, openDate.getTime() / 1000L, getUser());
		}

		return super.OnOpenDoc(recType, openDate);
	}

	@Override
	protected boolean OnCloseDoc(Date closeDate)
	{
		if (_ticket != null)
		{
			TicketResponse tr = null;

			try
			{
				// The ticket is closed with the receipt total at scale 2 and then processed. A
				// failure in either step prints an error line instead of the document number.
				_ticket.close(ToAmount(getRecTotals().getRecTotal()));
				tr = _instance.processTicket(_ticket);
			}
			catch (VpmException e)
			{
				e.printStackTrace();
				getReceipt().AddLine(DocPrinter.Align.Center, String.format("ОШИБКА!!! %s", e.getMessage()));
			}

			if (tr != null)
			{
				getReceipt().AddLine(DocPrinter.Align.Center, String.format("НОМЕР ДОКУМЕНТА %s", tr.formattedTicketNumber()));
			}
			// Cleared whether or not processing succeeded, so a later close does not send the same
			// ticket again.
			_ticket = null;
		}

		switch (getRecType())
		{
			// A Z report opens no ticket, but closing it closes the shift. The returned revenue
			// comes back at scale 2, so 123450 becomes 1234.50 before rendering.
			case ZReport:
			{
				try {
					final ReportResponse rr = _instance.processCloseShift(closeDate.getTime() / 1000L);
					getReceipt().AddLine(DocPrinter.Align.Center, _render.GetRecItemTotal(ToAmount(rr.revenueSum())));
				} catch (VpmException e) {
					e.printStackTrace();
					getReceipt().AddLine(DocPrinter.Align.Center, String.format("ОШИБКА!!! %s", e.getMessage()));
				}
				break;
			}
			default:
				break;
		}

		return super.OnCloseDoc(closeDate);
	}

	/**
	 * Drops the pending ticket without sending it.
	 */
	@Override
	protected boolean OnCancelDoc()
	{
		_ticket = null;
		return super.OnCancelDoc();
	}

	/**
	 * Adds no header lines.
	 */
	@Override
	protected void OnAddHeader()
	{

	}

	/**
	 * Root for the logs and settings subdirectories.
	 */
	private final File _files_dir;
	private Instance _instance;
	/**
	 * Filled from the XML config and used only when settings.ini cannot be loaded.
	 */
	private Settings _settings;
	private long _token;
	/**
	 * Non-null only from OnOpenDoc for a mapped receipt type until OnCloseDoc or OnCancelDoc.
	 */
	private Ticket _ticket;
}

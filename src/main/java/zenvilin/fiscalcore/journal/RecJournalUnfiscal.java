/*
 * Journal variant that takes its identity from a FiscalData store: the serial is read and written
 * through it, and the receipt header combines its serial, tax id and registration number with the
 * document's open date. The configuration and text hooks do nothing, and SelfTest returns false.
 */
package zenvilin.fiscalcore.journal;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import zenvilin.fiscalcore.FiscalData;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class RecJournalUnfiscal extends RecJournalBase
{
	private FiscalData _fiscalData;

	public RecJournalUnfiscal(FiscalData fiscalData, File stateFile)
	{
		super(stateFile);
		_fiscalData = fiscalData;
	}

	@Override
	protected boolean OnInitialize(XmlPullParser parser)
	{
		return true;
	}

	@Override
	public void onNode(String name, XmlPullParser parser) throws XmlPullParserException
	{

	}

	@Override
	public void onText(String name, String text)
	{

	}

	@Override
	protected boolean OnUnInitialize()
	{
		return true;
	}

	@Override
	public boolean SelfTest()
	{
		return false;
	}

	@Override
	public String getSerial()
	{
		return _fiscalData.getSerial();
	}

	/**
	 * Format may throw IOException; it is printed and reported as false instead of being
	 * propagated.
	 */
	@Override
	public boolean setSerial(Date setDate, String serial)
	{
		try
		{
			_fiscalData.Format(setDate, serial);
			return true;
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public String getTaxId()
	{
		return "XXXXXXXXXXXX";
	}

	@Override
	protected void OnAddHeader()
	{
		getReceipt().AddLine(_render.FormatKkmSerial(_fiscalData.getSerial()), _render.FormatDateTime(getOpenDate()));
		getReceipt().AddLine(_render.FormatInn(_fiscalData.getTaxId()), _render.FormatRegNum(_fiscalData.getRegNum()));
	}
}

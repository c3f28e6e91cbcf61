/*
 * Lists command byte codes and maps a raw byte back to its constant through a Byte-keyed HashMap
 * filled by the constructors. Each *Text variant is its base code with the high bit set, formed by
 * OR-ing it with Text.
 */
package zenvilin.eklz;

import java.util.HashMap;

public enum CmdCode
{
	Null(0),
	
    /**
     * (byte)128 is -128, so getValue returns -128; Activate | Text is then 1 | -128 = -127, which
     * the constructor stores as the byte 0x81.
     */
    Text(128),
	Activate(0x01),
    ActivateText(Activate.getValue() | Text.getValue()),
	
	CommSetup(0x02),
	DumpRequest(0x03),
	VarText(0x04),
	GetData(0x05),
	Cancel(0x06),
	GetState(0x07),
	Test(0x08),
	DayClose(0x09),
	ArchiveClose(0x0A),
	Sell (0x10),
	Buy (0x11),
	SellRefund(0x12),
	BuyRefund(0x13),
	GetEklzNum(0x14),
    GetEklzNumText(GetEklzNum.getValue() | Text.getValue()),
	Discount(0x16),
	Markup(0x17),
	Storno(0x18),
	DocClose(0x19),
    DocCloseText(DocClose.getValue() | Text.getValue()),
	GetTape(0x20),
    GetTapeText(GetTape.getValue() | Text.getValue()),
	GetDoc(0x21),
    GetDocText(GetDoc.getValue() | Text.getValue()),
	GetReport(0x22),
    GetReportText(GetReport.getValue() | Text.getValue()),
	ShiftTotals(0x23),
    ShiftTotalsText(ShiftTotals.getValue() | Text.getValue()),
	ActivateStatus(0x24),
    ActivateStatusText(ActivateStatus.getValue() | Text.getValue()),
	DebugInitialize(0x26),
	GetFwVersion(0x2A),
    DebugReturnErr(0x2B),
	Cmd39H(0x39);
	
    byte _byteValue;
    
    private static HashMap<Byte, CmdCode> mappings;
    private static synchronized HashMap<Byte, CmdCode> getMappings()
    {
        if (mappings == null) 
        {
        	mappings = new HashMap<Byte, CmdCode>();
        }
        return mappings;
    }
    
    private CmdCode(int value)
    {
        _byteValue = (byte)value;
        // The key is the truncated byte, so forValue matches a byte as received, including codes
        // above 0x7F.
        getMappings().put(_byteValue, this);
    }

    public int getValue()
    {
        return _byteValue;
    }

    public static CmdCode forValue(byte value)
    {
        return getMappings().get(value);
    }
}

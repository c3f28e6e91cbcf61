/*
 * Declares the Java side of a JNI bridge: loading the class loads two native libraries, and after
 * that each static native method hands its call to a native function. createInterface returns a
 * long handle that the Java code never interprets, and every other method takes that handle as its
 * first argument. Apart from the two interface methods, each method has one of three shapes: get
 * methods return a String, int, double, boolean or Date; put methods take one value and return an
 * int; capitalized methods take only the handle and return an int. No state is kept on the Java
 * side.
 */
package com.obvonex.drivers.fptr;

import java.util.Date;

/**
 * Has only static native declarations and a static initializer, with no fields, so no call is tied
 * to an object. Each call is bound at run time to a native symbol built from this package, class
 * and method name under the standard JNI naming rule. Renaming, moving or respelling any member
 * therefore breaks the binding, and the break shows up as UnsatisfiedLinkError on the first call.
 */
public class IFptrNative
{
  /**
   * Runs once, when the class is first initialized, which happens on the first call to any method
   * here, so both libraries are loaded before any native method is linked.
   */
  static
  {
    // System.loadLibrary maps the bare name to the platform file name, such as libfptr.so on Linux
    // and Android, and searches the library path. If the file is not found, UnsatisfiedLinkError
    // escapes the initializer and the class fails to initialize. Later uses of the class then
    // raise NoClassDefFoundError.
    System.loadLibrary("fptr");
    // The native functions behind the methods below are looked up among the libraries loaded
    // through this class's loader, so both loads must succeed for every method to be callable.
    System.loadLibrary("fptrwrapper");
  }

  /**
   * The int argument is passed through unchanged. The returned long is the only link between
   * calls, because this class keeps no handle of its own. The caller owns the value and must pass
   * the same one to every later call, including destroyInterface.
   */
  public static native long createInterface(int type);
  /**
   * Returns void, so unlike the put and capitalized methods it gives back no int result.
   */
  public static native void destroyInterface(long handle);
  /**
   * getVersion, getVerHi and getVerLo only read Strings; none of them has a put counterpart in
   * this class.
   */
  public static native String getVersion(long handle);
  public static native String getVerHi(long handle);
  public static native String getVerLo(long handle);
  public static native String getLicense(long handle);
  /**
   * Put methods return an int rather than void. This class never looks at that value, so any
   * checking is left to callers.
   */
  public static native int putLicense(long handle, String value);
  /**
   * SetLicense and GetLicense are separate native symbols from getLicense and putLicense. Java and
   * JNI names are case-sensitive, so the capitalized and lowercase forms must not be merged.
   */
  public static native int SetLicense(long handle);
  public static native int GetLicense(long handle);
  public static native int getBadParam(long handle);
  public static native String getBadParamDescription(long handle);
  /**
   * Like getBadParam and getBadParamDescription above, this pairs an int read with a String read.
   * Neither value is cached in Java, so each call crosses into native code again.
   */
  public static native int getResultCode(long handle);
  public static native String getResultDescription(long handle);
  public static native String getBarcode(long handle);
  public static native int putBarcode(long handle, String value);
  public static native int getBarcodeType(long handle);
  public static native int putBarcodeType(long handle, int value);
  public static native int getBarcodeEncoding(long handle);
  public static native int putBarcodeEncoding(long handle, int value);
  public static native int getBarcodeCorrection(long handle);
  public static native int putBarcodeCorrection(long handle, int value);
  /**
   * Boolean values cross JNI as jboolean, an unsigned 8-bit type, in both directions.
   */
  public static native boolean getBarcodeControlCode(long handle);
  public static native int putBarcodeControlCode(long handle, boolean value);
  public static native int getBarcodeEncodingMode(long handle);
  public static native int putBarcodeEncodingMode(long handle, int value);
  public static native int getBarcodePrintType(long handle);
  public static native int putBarcodePrintType(long handle, int value);
  public static native String getCaption(long handle);
  public static native int putCaption(long handle, String value);
  public static native int SetCaption(long handle);
  public static native boolean getCaptionIsSupported(long handle);
  public static native int getCaptionPurpose(long handle);
  public static native int putCaptionPurpose(long handle, int value);
  /**
   * Price, quantity and the other amount values use Java double, a binary floating-point type, so
   * decimal values such as 0.1 are not exact; this class does no rounding.
   */
  public static native double getPrice(long handle);
  public static native int putPrice(long handle, double value);
  public static native double getQuantity(long handle);
  public static native int putQuantity(long handle, double value);
  /**
   * The PointPosition properties are separate ints, and this class never combines them with the
   * double values.
   */
  public static native int getQuantityPointPosition(long handle);
  public static native int putQuantityPointPosition(long handle, int value);
  public static native int getTaxType(long handle);
  public static native int putTaxType(long handle, int value);
  public static native int getTaxNumber(long handle);
  public static native int putTaxNumber(long handle, int value);
  public static native int getDiscountType(long handle);
  public static native int putDiscountType(long handle, int value);
  public static native double getDiscountValue(long handle);
  public static native int putDiscountValue(long handle, double value);
  public static native boolean getEnableCheckSumm(long handle);
  public static native int putEnableCheckSumm(long handle, boolean value);
  public static native int getTypeClose(long handle);
  public static native int putTypeClose(long handle, int value);
  public static native int getSummPointPosition(long handle);
  public static native int putSummPointPosition(long handle, int value);
  public static native double getSumm(long handle);
  public static native int putSumm(long handle, double value);
  /**
   * getValue, putValue and SetValue, together with GetValue further down, are four distinct native
   * methods that differ only by prefix or letter case.
   */
  public static native double getValue(long handle);
  public static native int putValue(long handle, double value);
  public static native int SetValue(long handle);
  public static native int getDiscountTypeNumber(long handle);
  public static native int putDiscountTypeNumber(long handle, int value);
  public static native int getTaxTypeNumber(long handle);
  public static native int putTaxTypeNumber(long handle, int value);
  public static native int getJournalBrightness(long handle);
  public static native int putJournalBrightness(long handle, int value);
  public static native int getJournalLinespacing(long handle);
  public static native int putJournalLinespacing(long handle, int value);
  public static native int getJournalFont(long handle);
  public static native int putJournalFont(long handle, int value);
  public static native int getJournalFontHeight(long handle);
  public static native int putJournalFontHeight(long handle, int value);
  /**
   * Dates cross as java.util.Date object references, the only object type in these signatures
   * besides String. getDate, getTime and getDateEnd return this type, and their put methods take
   * it.
   */
  public static native Date getDate(long handle);
  public static native int putDate(long handle, Date value);
  public static native Date getTime(long handle);
  public static native int putTime(long handle, Date value);
  /**
   * Reciept is spelled exactly as in the bound symbol names, so changing the spelling here alone
   * would break the JNI binding.
   */
  public static native int getRecieptBrightness(long handle);
  public static native int putRecieptBrightness(long handle, int value);
  public static native int getRecieptLinespacing(long handle);
  public static native int putRecieptLinespacing(long handle, int value);
  public static native int getRecieptFont(long handle);
  public static native int putRecieptFont(long handle, int value);
  public static native int getRecieptFontHeight(long handle);
  public static native int putRecieptFontHeight(long handle, int value);
  /**
   * getRemainder and getChange only read; neither has a put method in this class.
   */
  public static native double getRemainder(long handle);
  public static native double getChange(long handle);
  /**
   * The capitalized methods from here on take nothing but the handle and return an int. Any data
   * they use or produce can therefore reach Java only through the get and put methods.
   */
  public static native int GetStatus(long handle);
  public static native int SetTime(long handle);
  public static native int SetDate(long handle);
  public static native int SummTax(long handle);
  public static native int Payment(long handle);
  public static native int CashOutcome(long handle);
  public static native int CashIncome(long handle);
  public static native int ResetSummary(long handle);
  public static native int Discount(long handle);
  public static native int Storno(long handle);
  public static native int Annulate(long handle);
  public static native int CancelCheck(long handle);
  public static native int CloseCheck(long handle);
  public static native int OpenCheck(long handle);
  public static native String getMachineNumber(long handle);
  public static native int putMachineNumber(long handle, String value);
  public static native String getUserPassword(long handle);
  public static native int putUserPassword(long handle, String value);
  public static native int ResetLastDiscount(long handle);
  public static native int getOperator(long handle);
  public static native int putOperator(long handle, int value);
  public static native double getScale(long handle);
  public static native int putScale(long handle, double value);
  public static native String getName(long handle);
  public static native int putName(long handle, String value);
  public static native int ResetMode(long handle);
  public static native int GetValue(long handle);
  public static native int GetRecord(long handle);
  public static native int SetRecord(long handle);
  public static native int getWidth(long handle);
  public static native int putWidth(long handle, int value);
  public static native int getHeight(long handle);
  public static native int putHeight(long handle, int value);
  public static native int getCheckNumber(long handle);
  public static native int putCheckNumber(long handle, int value);
  public static native int getCheckType(long handle);
  public static native int putCheckType(long handle, int value);
  public static native int getPrintPurpose(long handle);
  public static native int putPrintPurpose(long handle, int value);
  public static native int FlushBuffer(long handle);
  public static native int getField(long handle);
  public static native int putField(long handle, int value);
  public static native String getFileName(long handle);
  public static native int putFileName(long handle, String value);
  public static native int AddPictureFromFile(long handle);
  public static native int AddPicture(long handle);
  public static native int AddTextField(long handle);
  public static native boolean getPrintBarcodeText(long handle);
  public static native int putPrintBarcodeText(long handle, boolean value);
  public static native int GetTableField(long handle);
  public static native int SetTableField(long handle);
  public static native int Fiscalization(long handle);
  public static native int getCount(long handle);
  public static native int putCount(long handle, int value);
  public static native int getFieldType(long handle);
  public static native int putFieldType(long handle, int value);
  public static native int getRow(long handle);
  public static native int putRow(long handle, int value);
  public static native String getValueName(long handle);
  public static native String getValueMapping(long handle);
  public static native String getCaptionName(long handle);
  public static native int getReportType(long handle);
  public static native int putReportType(long handle, int value);
  public static native boolean getFiscal(long handle);
  public static native int putDeviceEnabled(long handle, boolean value);
  public static native boolean getDeviceEnabled(long handle);
  public static native int getLogicalNumber(long handle);
  public static native String getSerialNumber(long handle);
  public static native int putSerialNumber(long handle, String value);
  public static native int SetSerialNumber(long handle);
  public static native int getModel(long handle);
  public static native int getMode(long handle);
  public static native int putMode(long handle, int value);
  public static native int SetMode(long handle);
  public static native int getCheckState(long handle);
  public static native int getAlignment(long handle);
  public static native int putAlignment(long handle, int value);
  public static native int putTextWrap(long handle, int value);
  public static native int getTextWrap(long handle);
  public static native boolean getBufferedPrint(long handle);
  public static native int putBufferedPrint(long handle, boolean value);
  public static native String getDriverName(long handle);
  public static native String getInfoLine(long handle);
  public static native boolean getCoverOpened(long handle);
  public static native String getBuild(long handle);
  public static native boolean getDrawerOpened(long handle);
  public static native double getPowerSupplyValue(long handle);
  public static native boolean getBatteryLow(long handle);
  public static native int getPLUNumber(long handle);
  public static native int putPLUNumber(long handle, int value);
  public static native int getUnitType(long handle);
  public static native int putUnitType(long handle, int value);
  public static native int putClearFlag(long handle, boolean value);
  public static native boolean getClearFlag(long handle);
  public static native int getRegisterNumber(long handle);
  public static native int putRegisterNumber(long handle, int value);
  public static native int getFeedValue(long handle);
  public static native int putFeedValue(long handle, int value);
  public static native int Feed(long handle);
  public static native int getLeftMargin(long handle);
  public static native int putLeftMargin(long handle, int value);
  public static native int getCharLineLength(long handle);
  public static native int getJrnCharLineLength(long handle);
  public static native int getRcpCharLineLength(long handle);
  public static native int getJrnPixelLineLength(long handle);
  public static native int getRcpPixelLineLength(long handle);
  public static native int GetRegister(long handle);
  public static native int BuyAnnulate(long handle);
  public static native int Buy(long handle);
  public static native int BuyReturn(long handle);
  public static native int Return(long handle);
  public static native int getPictureNumber(long handle);
  public static native int putPictureNumber(long handle, int value);
  public static native int getPictureState(long handle);
  /**
   * getCommandBuffer and putCommandBuffer carry a String, and getAnswerBuffer has only a read
   * form. RunCommand, like the other capitalized methods, passes no data of its own.
   */
  public static native String getCommandBuffer(long handle);
  public static native int putCommandBuffer(long handle, String value);
  public static native int RunCommand(long handle);
  public static native int Registration(long handle);
  public static native int FullCut(long handle);
  public static native int PartialCut(long handle);
  public static native int PrintString(long handle);
  public static native int PrintFormattedText(long handle);
  public static native int InitTables(long handle);
  public static native int getCounterType(long handle);
  public static native int putCounterType(long handle, int value);
  public static native int getOperationType(long handle);
  public static native int putOperationType(long handle, int value);
  public static native String getDeviceSettings(long handle);
  public static native int putDeviceSettings(long handle, String value);
  public static native int getLicenseNumber(long handle);
  public static native int putLicenseNumber(long handle, int value);
  public static native int PrintPictureByNumber(long handle);
  public static native int DeleteLastPicture(long handle);
  public static native int Beep(long handle);
  public static native String getAnswerBuffer(long handle);
  public static native int getDocNumber(long handle);
  public static native int putDocNumber(long handle, int value);
  public static native int SetPointPosition(long handle);
  public static native int getTable(long handle);
  public static native int putTable(long handle, int value);
  public static native int GetPictureArrayStatus(long handle);
  public static native int PrintPicture(long handle);
  public static native int GetPicture(long handle);
  public static native int GetPictureStatus(long handle);
  public static native int StornoTax(long handle);
  public static native int PrintBarcode(long handle);
  public static native int getMemory(long handle);
  public static native int NewDocument(long handle);
  public static native int ClearPictureArray(long handle);
  public static native boolean getValueIsSupported(long handle);
  public static native int GetRange(long handle);
  public static native int getValuePurpose(long handle);
  public static native int putValuePurpose(long handle, int value);
  public static native String getINN(long handle);
  public static native int putINN(long handle, String value);
  public static native int OpenDrawer(long handle);
  /**
   * GetCaption and GetSumm are distinct from getCaption and getSumm above, for the same
   * case-sensitivity reason as the License and Value methods.
   */
  public static native int GetCaption(long handle);
  public static native int getCodepage(long handle);
  public static native boolean getCheckPaperPresent(long handle);
  public static native boolean getControlPaperPresent(long handle);
  public static native int getAdditionalPort(long handle);
  public static native int putAdditionalPort(long handle, int value);
  public static native int OpenSession(long handle);
  public static native int Report(long handle);
  public static native int getSession(long handle);
  public static native int putSession(long handle, int value);
  public static native boolean getTestMode(long handle);
  public static native int putTestMode(long handle, boolean value);
  public static native boolean getSessionOpened(long handle);
  /**
   * getEKLZFlags returns its information as a single int, and this class does not split it.
   */
  public static native int getEKLZFlags(long handle);
  public static native int getDepartment(long handle);
  public static native int putDepartment(long handle, int value);
  public static native int PrintFooter(long handle);
  public static native int PrintHeader(long handle);
  public static native int EKLZCloseArchive(long handle);
  public static native int GetSumm(long handle);
  public static native Date getDateEnd(long handle);
  public static native int putDateEnd(long handle, Date value);
  public static native int EKLZGetStatus(long handle);
  public static native int getPowerSupplyState(long handle);
  public static native int getSessionEnd(long handle);
  public static native int putSessionEnd(long handle, int value);
  public static native int ClearOutput(long handle);
  public static native int getEKLZKPKNumber(long handle);
  public static native int putEKLZKPKNumber(long handle, int value);
  public static native int EKLZActivate(long handle);
  public static native int getPixelLineLength(long handle);
  public static native int getSlotNumber(long handle);
  public static native int putSlotNumber(long handle, int value);
  /**
   * Six font flags are read as booleans here and written by the six put methods that follow; each
   * get and put pair shares a suffix.
   */
  public static native boolean getFontBold(long handle);
  public static native boolean getFontUnderline(long handle);
  public static native boolean getFontDblWidth(long handle);
  public static native boolean getFontDblHeight(long handle);
  public static native boolean getFontNegative(long handle);
  public static native boolean getFontItalic(long handle);
  public static native int putFontBold(long handle, boolean value);
  public static native int putFontUnderline(long handle, boolean value);
  public static native int putFontDblWidth(long handle, boolean value);
  public static native int putFontDblHeight(long handle, boolean value);
  public static native int putFontNegative(long handle, boolean value);
  public static native int putFontItalic(long handle, boolean value);
  /**
   * Begin and End methods are paired by name here, and also as BeginAdd/EndAdd and
   * BeginDocument/EndDocument. Nothing on the Java side tracks or enforces the pairing, because
   * each call goes straight to native code.
   */
  public static native int BeginReport(long handle);
  public static native int EndReport(long handle);
  public static native int EndAdd(long handle);
  public static native int BeginAdd(long handle);
  public static native int TechZero(long handle);
  /**
   * The Slip line lengths are read-only ints, like the Jrn, Rcp, CharLineLength and
   * PixelLineLength reads above.
   */
  public static native int getSlipPixelLineLength(long handle);
  public static native int getSlipCharLineLength(long handle);
  public static native int getSlipDocOrientation(long handle);
  public static native int putSlipDocOrientation(long handle, int value);
  public static native int BeginDocument(long handle);
  public static native int EndDocument(long handle);
}

/*
 * Wraps one native driver interface behind a Java object that holds its handle as a long. create
 * obtains the handle from IFptrNative.createInterface. Every other method forwards that handle,
 * plus at most one argument, to the IFptrNative function of matching name and returns its result
 * unchanged. The get_ and put_ methods read and write single values kept on the native side for
 * the handle. The no-argument methods send only the handle, so anything else they use must already
 * be held natively, for example values stored earlier through put_ calls. destroy, or finalize
 * when the object is collected, releases the handle and sets it back to zero.
 */
package com.obvonex.drivers.fptr;

import android.content.Context;

import java.util.Date;

/**
 * Keeps no Java-side copy of any property: every getter asks the native side each time. A value
 * read back is therefore whatever the native code reports at that moment, and the class adds no
 * caching or validation of its own.
 */
public class IFptr {

    /**
     * Native handle returned by createInterface. It is 0 before create, after a failed create and
     * after destroy. Every method other than create and destroy passes it on without checking it
     * for 0.
     */
    private long ptr = 0;

    /**
     * Passed as the only argument to createInterface in create. Changing it changes what the
     * native side is asked for, and the result is still checked only against 0.
     */
    private final static int IFPTR_VER = 6;
    /**
     * Static, so one value is shared by every IFptr object in the process. Each successful create
     * overwrites it with its own argument, and destroy does not clear it, so it outlives the
     * handle that came with it.
     */
    public static Context context       =   null;

    /**
     * Order matters here. The handle is stored and checked before the context is recorded, so a
     * failed create leaves ptr at 0 and context as it was. ptr holds one handle and destroy
     * releases only the one currently held, so call destroy before calling create again on the
     * same object.
     */
    public void create(Context cnt) throws NullPointerException {
        ptr = IFptrNative.createInterface(IFPTR_VER);
        // The exception signals a 0 handle from the native side, not a null Java reference. A
        // caller that wants to recover from a failed create must catch NullPointerException.
        if (ptr==0)
            throw new NullPointerException();
        context = cnt;
    }

    /**
     * Lets garbage collection release the native handle when the owner never called destroy.
     * destroy runs before super.finalize, and because destroy resets ptr, a handle already
     * released explicitly is not passed to destroyInterface a second time.
     */
    @Override
    protected void finalize() throws Throwable {

        destroy();
        super.finalize();
    }

    /**
     * Idempotent. With ptr = 5, the first call passes 5 to destroyInterface and sets ptr to 0. A
     * second call, or finalize later, finds 0 and does nothing.
     */
    public void destroy() {
        if (ptr != 0) {
            IFptrNative.destroyInterface(ptr);
            // Resetting the field leaves the object in the no-handle state, so later wrapper calls
            // pass 0 rather than a handle that has already been released.
            ptr = 0;
        }
    }

    /**
     * Unlike put_Caption and get_Caption further down, this method and GetCaption pass no value.
     * Whatever they act on must therefore already be held natively for this handle.
     */
    public int SetCaption() {
        return IFptrNative.SetCaption(ptr);
    }

    public int GetCaption() {
        return IFptrNative.GetCaption(ptr);
    }

    public int PrintHeader() {
        return IFptrNative.PrintHeader(ptr);
    }

    public int SetMode() {
        return IFptrNative.SetMode(ptr);
    }

    public int ResetMode() {
        return IFptrNative.ResetMode(ptr);
    }

    public int Beep() {
        return IFptrNative.Beep(ptr);
    }

    public int OpenDrawer() {
        return IFptrNative.OpenDrawer(ptr);
    }

    public int FullCut() {
        return IFptrNative.FullCut(ptr);
    }

    public int PartialCut() {
        return IFptrNative.PartialCut(ptr);
    }

    public int Feed() {
        return IFptrNative.Feed(ptr);
    }

    /**
     * The native result is the only thing returned here. Any further outcome of the call can reach
     * Java only through a later getter on the same handle; the same holds for GetRegister,
     * GetRange and GetSumm.
     */
    public int GetStatus() {
        return IFptrNative.GetStatus(ptr);
    }

    public int GetRegister() {
        return IFptrNative.GetRegister(ptr);
    }

    public int GetRange() {
        return IFptrNative.GetRange(ptr);
    }

    public int GetSumm() {
        return IFptrNative.GetSumm(ptr);
    }

    /**
     * Session, cash and report commands take no amounts or options in Java. Any sum or type they
     * use has to be written first through setters such as put_Summ or put_ReportType.
     */
    public int OpenSession() {
        return IFptrNative.OpenSession(ptr);
    }

    public int CashIncome() {
        return IFptrNative.CashIncome(ptr);
    }

    public int CashOutcome() {
        return IFptrNative.CashOutcome(ptr);
    }

    public int Report() {
        return IFptrNative.Report(ptr);
    }

    /**
     * This class keeps no record of which document or check commands have run. Any required order
     * among NewDocument, OpenCheck, Registration, Payment, CloseCheck and the others is not
     * checked on the Java side.
     */
    public int NewDocument() {
        return IFptrNative.NewDocument(ptr);
    }

    public int OpenCheck() {
        return IFptrNative.OpenCheck(ptr);
    }

    public int Registration() {
        return IFptrNative.Registration(ptr);
    }

    public int Annulate() {
        return IFptrNative.Annulate(ptr);
    }

    public int Return() {
        return IFptrNative.Return(ptr);
    }

    public int Buy() {
        return IFptrNative.Buy(ptr);
    }

    public int BuyReturn() {
        return IFptrNative.BuyReturn(ptr);
    }

    public int BuyAnnulate() {
        return IFptrNative.BuyAnnulate(ptr);
    }

    public int Storno() {
        return IFptrNative.Storno(ptr);
    }

    /**
     * Discount sends no type or value itself. put_DiscountType and put_DiscountValue are the only
     * ways this class lets such inputs reach the native side before the call.
     */
    public int Discount() {
        return IFptrNative.Discount(ptr);
    }

    public int ResetLastDiscount() {
        return IFptrNative.ResetLastDiscount(ptr);
    }

    public int Payment() {
        return IFptrNative.Payment(ptr);
    }

    public int CancelCheck() {
        return IFptrNative.CancelCheck(ptr);
    }

    public int CloseCheck() {
        return IFptrNative.CloseCheck(ptr);
    }

    public int SummTax() {
        return IFptrNative.SummTax(ptr);
    }

    public int StornoTax() {
        return IFptrNative.StornoTax(ptr);
    }

    /**
     * PrintString and AddTextField receive no text argument. Text, alignment, wrapping and font
     * flags must be set through the matching put_ methods before calling them.
     */
    public int PrintString() {
        return IFptrNative.PrintString(ptr);
    }

    public int AddTextField() {
        return IFptrNative.AddTextField(ptr);
    }

    public int PrintFormattedText() {
        return IFptrNative.PrintFormattedText(ptr);
    }

    public int PrintFooter() {
        return IFptrNative.PrintFooter(ptr);
    }

    /**
     * Begin and End pairs hold no Java-side state between them. Matching BeginDocument with
     * EndDocument, and likewise for reports and records, is left to the caller and the native
     * side.
     */
    public int BeginDocument() {
        return IFptrNative.BeginDocument(ptr);
    }

    public int EndDocument() {
        return IFptrNative.EndDocument(ptr);
    }

    /**
     * PrintBarcode takes no barcode data. put_Barcode, put_BarcodeType and the other barcode
     * setters supply it beforehand.
     */
    public int PrintBarcode() {
        return IFptrNative.PrintBarcode(ptr);
    }

    public int PrintPicture() {
        return IFptrNative.PrintPicture(ptr);
    }

    public int GetPictureArrayStatus() {
        return IFptrNative.GetPictureArrayStatus(ptr);
    }

    public int GetPictureStatus() {
        return IFptrNative.GetPictureStatus(ptr);
    }

    public int PrintPictureByNumber() {
        return IFptrNative.PrintPictureByNumber(ptr);
    }

    /**
     * AddPictureFromFile has no path parameter. put_FileName is the only String input this class
     * offers that can supply one.
     */
    public int AddPicture() {
        return IFptrNative.AddPicture(ptr);
    }

    public int AddPictureFromFile() {
        return IFptrNative.AddPictureFromFile(ptr);
    }

    public int DeleteLastPicture() {
        return IFptrNative.DeleteLastPicture(ptr);
    }

    public int ClearPictureArray() {
        return IFptrNative.ClearPictureArray(ptr);
    }

    public int GetPicture() {
        return IFptrNative.GetPicture(ptr);
    }

    /**
     * GetRecord returns only an int. Each record's contents must be read through getters after
     * every call, before the next GetRecord changes them.
     */
    public int BeginReport() {
        return IFptrNative.BeginReport(ptr);
    }

    public int GetRecord() {
        return IFptrNative.GetRecord(ptr);
    }

    public int EndReport() {
        return IFptrNative.EndReport(ptr);
    }

    public int BeginAdd() {
        return IFptrNative.BeginAdd(ptr);
    }

    public int SetRecord() {
        return IFptrNative.SetRecord(ptr);
    }

    public int EndAdd() {
        return IFptrNative.EndAdd(ptr);
    }

    /**
     * SetValue and GetValue differ from put_Value and get_Value. These two send only the handle,
     * while put_Value and get_Value move a double across.
     */
    public int SetValue() {
        return IFptrNative.SetValue(ptr);
    }

    public int GetValue() {
        return IFptrNative.GetValue(ptr);
    }

    public int SetTableField() {
        return IFptrNative.SetTableField(ptr);
    }

    public int GetTableField() {
        return IFptrNative.GetTableField(ptr);
    }

    /**
     * Device-level commands such as Fiscalization, ResetSummary, InitTables and TechZero take no
     * confirmation or argument in Java. The only guard before them is whatever the native side
     * checks.
     */
    public int Fiscalization() {
        return IFptrNative.Fiscalization(ptr);
    }

    public int ResetSummary() {
        return IFptrNative.ResetSummary(ptr);
    }

    public int SetDate() {
        return IFptrNative.SetDate(ptr);
    }

    public int SetTime() {
        return IFptrNative.SetTime(ptr);
    }

    public int GetLicense() {
        return IFptrNative.GetLicense(ptr);
    }

    public int SetLicense() {
        return IFptrNative.SetLicense(ptr);
    }

    public int SetPointPosition() {
        return IFptrNative.SetPointPosition(ptr);
    }

    public int SetSerialNumber() {
        return IFptrNative.SetSerialNumber(ptr);
    }

    public int InitTables() {
        return IFptrNative.InitTables(ptr);
    }

    public int TechZero() {
        return IFptrNative.TechZero(ptr);
    }

    /**
     * RunCommand sends no buffer itself. put_CommandBuffer is the input path for it, and
     * get_AnswerBuffer, which has no setter, is the matching output path.
     */
    public int RunCommand() {
        return IFptrNative.RunCommand(ptr);
    }

    public int FlushBuffer() {
        return IFptrNative.FlushBuffer(ptr);
    }

    public int ClearOutput() {
        return IFptrNative.ClearOutput(ptr);
    }

    public int EKLZActivate() {
        return IFptrNative.EKLZActivate(ptr);
    }

    public int EKLZCloseArchive() {
        return IFptrNative.EKLZCloseArchive(ptr);
    }

    public int EKLZGetStatus() {
        return IFptrNative.EKLZGetStatus(ptr);
    }

    /**
     * Strings cross in both directions. Getters return the String from the native call, and
     * setters pass the Java String to it. What a null argument does is decided natively, since
     * nothing here checks it.
     */
    public String get_Caption() {
        return IFptrNative.getCaption(ptr);
    }

    public int put_Caption(String caption) {
        return IFptrNative.putCaption(ptr, caption);
    }

    public String get_Version() {
        return IFptrNative.getVersion(ptr);
    }

    public String get_DriverName() {
        return IFptrNative.getDriverName(ptr);
    }

    /**
     * Readable at any time through the handle. This class never reads it after a command, so
     * checking an outcome beyond the returned int is up to the caller.
     */
    public int get_ResultCode() {
        return IFptrNative.getResultCode(ptr);
    }

    public String get_ResultDescription() {
        return IFptrNative.getResultDescription(ptr);
    }

    public int get_BadParam() {
        return IFptrNative.getBadParam(ptr);
    }

    public String get_BadParamDescription() {
        return IFptrNative.getBadParamDescription(ptr);
    }

    public String get_DeviceSettings() {
        return IFptrNative.getDeviceSettings(ptr);
    }

    public int put_DeviceSettings(String settings) {
        return IFptrNative.putDeviceSettings(ptr, settings);
    }

    /**
     * Nothing here ties put_DeviceSettings to put_DeviceEnabled. Which settings are in force when
     * the device is enabled depends only on the order in which the caller makes the two calls.
     */
    public int put_DeviceEnabled(boolean enabled) {
        return IFptrNative.putDeviceEnabled(ptr, enabled);
    }

    public boolean get_DeviceEnabled() {
        return IFptrNative.getDeviceEnabled(ptr);
    }

    /**
     * get_CaptionIsSupported and get_CaptionName take no purpose argument. put_CaptionPurpose is
     * the only input in this group, so what they report depends on the purpose the native side
     * currently holds. The Value group below follows the same pattern.
     */
    public int get_CaptionPurpose() {
        return IFptrNative.getCaptionPurpose(ptr);
    }

    public int put_CaptionPurpose(int captionPurpose) {
        return IFptrNative.putCaptionPurpose(ptr, captionPurpose);
    }

    public boolean get_CaptionIsSupported() {
        return IFptrNative.getCaptionIsSupported(ptr);
    }

    public String get_CaptionName() {
        return IFptrNative.getCaptionName(ptr);
    }

    /**
     * Values cross as double with no rounding here. For example, 0.1 reaches the native side as
     * the nearest double, not as an exact decimal.
     */
    public double get_Value() {
        return IFptrNative.getValue(ptr);
    }

    public int put_Value(double value) {
        return IFptrNative.putValue(ptr, value);
    }

    public int get_ValuePurpose() {
        return IFptrNative.getValuePurpose(ptr);
    }

    public int put_ValuePurpose(int valuePurpose) {
        return IFptrNative.putValuePurpose(ptr, valuePurpose);
    }

    public boolean get_ValueIsSupported() {
        return IFptrNative.getValueIsSupported(ptr);
    }

    public String get_ValueName() {
        return IFptrNative.getValueName(ptr);
    }

    public String get_ValueMapping() {
        return IFptrNative.getValueMapping(ptr);
    }

    public int get_CharLineLength() {
        return IFptrNative.getCharLineLength(ptr);
    }

    public String get_SerialNumber() {
        return IFptrNative.getSerialNumber(ptr);
    }

    public int put_SerialNumber(String sn) {
        return IFptrNative.putSerialNumber(ptr, sn);
    }

    /**
     * Times and dates cross as java.util.Date. This class does no conversion, time zone handling
     * or field truncation between the Date and what the native side stores.
     */
    public Date get_Time() {
        return IFptrNative.getTime(ptr);
    }

    public int put_Time(Date time) {
        return IFptrNative.putTime(ptr, time);
    }

    public Date get_Date() {
        return IFptrNative.getDate(ptr);
    }

    public int put_Date(Date date) {
        return IFptrNative.putDate(ptr, date);
    }

    /**
     * No put_ counterpart exists for get_Fiscal, so this flag can only be read from Java.
     */
    public boolean get_Fiscal() {
        return IFptrNative.getFiscal(ptr);
    }

    public boolean get_TestMode() {
        return IFptrNative.getTestMode(ptr);
    }

    public int put_TestMode(boolean testMode) {
        return IFptrNative.putTestMode(ptr, testMode);
    }

    public boolean get_EnableCheckSumm() {
        return IFptrNative.getEnableCheckSumm(ptr);
    }

    public int put_EnableCheckSumm(boolean enableCheckSumm) {
        return IFptrNative.putEnableCheckSumm(ptr, enableCheckSumm);
    }

    public String get_UserPassword() {
        return IFptrNative.getUserPassword(ptr);
    }

    /**
     * The password is passed to the native call as a plain String argument, like every other
     * String setter.
     */
    public int put_UserPassword(String password) {
        return IFptrNative.putUserPassword(ptr, password);
    }

    public int get_Mode() {
        return IFptrNative.getMode(ptr);
    }

    public int put_Mode(int mode) {
        return IFptrNative.putMode(ptr, mode);
    }

    public int get_Alignment() {
        return IFptrNative.getAlignment(ptr);
    }

    public int put_Alignment(int alignment) {
        return IFptrNative.putAlignment(ptr, alignment);
    }

    public int get_TextWrap() {
        return IFptrNative.getTextWrap(ptr);
    }

    public int put_TextWrap(int textWrap) {
        return IFptrNative.putTextWrap(ptr, textWrap);
    }

    public String get_Barcode() {
        return IFptrNative.getBarcode(ptr);
    }

    public int put_Barcode(String barcode) {
        return IFptrNative.putBarcode(ptr, barcode);
    }

    public int get_BarcodeType() {
        return IFptrNative.getBarcodeType(ptr);
    }

    public int put_BarcodeType(int barcodeType) {
        return IFptrNative.putBarcodeType(ptr, barcodeType);
    }

    public boolean get_PrintBarcodeText() {
        return IFptrNative.getPrintBarcodeText(ptr);
    }

    public int put_PrintBarcodeText(boolean printBarcodeText) {
        return IFptrNative.putPrintBarcodeText(ptr, printBarcodeText);
    }

    public int get_SlipDocOrientation() {
        return IFptrNative.getSlipDocOrientation(ptr);
    }

    public int put_SlipDocOrientation(int slipDocOrientation) {
        return IFptrNative.putSlipDocOrientation(ptr, slipDocOrientation);
    }

    public double get_Scale() {
        return IFptrNative.getScale(ptr);
    }

    public int put_Scale(double scale) {
        return IFptrNative.putScale(ptr, scale);
    }

    /**
     * Height and Width are separate int properties. Setting one does not change the other on the
     * Java side, since each goes to its own native call.
     */
    public int get_Height() {
        return IFptrNative.getHeight(ptr);
    }

    public int put_Height(int height) {
        return IFptrNative.putHeight(ptr, height);
    }

    public int get_TypeClose() {
        return IFptrNative.getTypeClose(ptr);
    }

    public int put_TypeClose(int typeClose) {
        return IFptrNative.putTypeClose(ptr, typeClose);
    }

    public int get_Count() {
        return IFptrNative.getCount(ptr);
    }

    public double get_Summ() {
        return IFptrNative.getSumm(ptr);
    }

    public int put_Summ(double summ) {
        return IFptrNative.putSumm(ptr, summ);
    }

    public int get_CheckType() {
        return IFptrNative.getCheckType(ptr);
    }

    /**
     * get_CheckState has no setter here, while check type, number and register number each have a
     * get_ and put_ pair.
     */
    public int get_CheckState() {
        return IFptrNative.getCheckState(ptr);
    }

    public int put_CheckType(int chequeType) {
        return IFptrNative.putCheckType(ptr, chequeType);
    }

    public int get_CheckNumber() {
        return IFptrNative.getCheckNumber(ptr);
    }

    public int put_CheckNumber(int chequeNumber) {
        return IFptrNative.putCheckNumber(ptr, chequeNumber);
    }

    public int get_RegisterNumber() {
        return IFptrNative.getRegisterNumber(ptr);
    }

    public int put_RegisterNumber(int registerNumber) {
        return IFptrNative.putRegisterNumber(ptr, registerNumber);
    }

    public int get_DocNumber() {
        return IFptrNative.getDocNumber(ptr);
    }

    public int put_DocNumber(int docNumber) {
        return IFptrNative.putDocNumber(ptr, docNumber);
    }

    /**
     * get_SessionOpened, get_CheckPaperPresent and get_ControlPaperPresent are read-only from
     * Java. Each call queries the native side again.
     */
    public boolean get_SessionOpened() {
        return IFptrNative.getSessionOpened(ptr);
    }

    public int get_Session() {
        return IFptrNative.getSession(ptr);
    }

    public int put_Session(int session) {
        return IFptrNative.putSession(ptr, session);
    }

    public boolean get_CheckPaperPresent() {
        return IFptrNative.getCheckPaperPresent(ptr);
    }

    public boolean get_ControlPaperPresent() {
        return IFptrNative.getControlPaperPresent(ptr);
    }

    public int get_PLUNumber() {
        return IFptrNative.getPLUNumber(ptr);
    }

    public int put_PLUNumber(int pluNumber) {
        return IFptrNative.putPLUNumber(ptr, pluNumber);
    }

    public String get_Name() {
        return IFptrNative.getName(ptr);
    }

    public int put_Name(String name) {
        return IFptrNative.putName(ptr, name);
    }

    /**
     * Price and quantity are sent as separate doubles, and any product or rounding is computed
     * natively. For price 10.5 and quantity 2, this class passes exactly 10.5 and 2.0.
     */
    public double get_Price() {
        return IFptrNative.getPrice(ptr);
    }

    public int put_Price(double price) {
        return IFptrNative.putPrice(ptr, price);
    }

    public double get_Quantity() {
        return IFptrNative.getQuantity(ptr);
    }

    public int put_Quantity(double quantity) {
        return IFptrNative.putQuantity(ptr, quantity);
    }

    public int get_Department() {
        return IFptrNative.getDepartment(ptr);
    }

    public int put_Department(int department) {
        return IFptrNative.putDepartment(ptr, department);
    }

    public int get_DiscountType() {
        return IFptrNative.getDiscountType(ptr);
    }

    public int put_DiscountType(int discountType) {
        return IFptrNative.putDiscountType(ptr, discountType);
    }

    public double get_DiscountValue() {
        return IFptrNative.getDiscountValue(ptr);
    }

    public int put_DiscountValue(double discountValue) {
        return IFptrNative.putDiscountValue(ptr, discountValue);
    }

    public int get_ReportType() {
        return IFptrNative.getReportType(ptr);
    }

    public int put_ReportType(int reportType) {
        return IFptrNative.putReportType(ptr, reportType);
    }

    /**
     * No method here calls FlushBuffer on its own. When buffered printing is on, flushing happens
     * only when the caller invokes FlushBuffer.
     */
    public boolean get_BufferedPrint() {
        return IFptrNative.getBufferedPrint(ptr);
    }

    public int put_BufferedPrint(boolean bufferedPrint) {
        return IFptrNative.putBufferedPrint(ptr, bufferedPrint);
    }

    public String get_InfoLine() {
        return IFptrNative.getInfoLine(ptr);
    }

    public int get_Model() {
        return IFptrNative.getModel(ptr);
    }

    public boolean get_ClearFlag() {
        return IFptrNative.getClearFlag(ptr);
    }

    public int put_ClearFlag(boolean flag) {
        return IFptrNative.putClearFlag(ptr, flag);
    }

    public String get_FileName() {
        return IFptrNative.getFileName(ptr);
    }

    public int put_FileName(String name) {
        return IFptrNative.putFileName(ptr, name);
    }

    public String get_INN() {
        return IFptrNative.getINN(ptr);
    }

    public int put_INN(String inn) {
        return IFptrNative.putINN(ptr, inn);
    }

    public String get_MachineNumber() {
        return IFptrNative.getMachineNumber(ptr);
    }

    public int put_MachineNumber(String machineNumber) {
        return IFptrNative.putMachineNumber(ptr, machineNumber);
    }

    public String get_License() {
        return IFptrNative.getLicense(ptr);
    }

    public int put_License(String license) {
        return IFptrNative.putLicense(ptr, license);
    }

    public int get_LicenseNumber() {
        return IFptrNative.getLicenseNumber(ptr);
    }

    public int put_LicenseNumber(int licenseNumber) {
        return IFptrNative.putLicenseNumber(ptr, licenseNumber);
    }

    /**
     * Table, row, field and field type are four separate setters. All four must be written before
     * SetTableField or GetTableField, which pass only the handle.
     */
    public int get_Table() {
        return IFptrNative.getTable(ptr);
    }

    public int put_Table(int table) {
        return IFptrNative.putTable(ptr, table);
    }

    public int get_Row() {
        return IFptrNative.getRow(ptr);
    }

    public int put_Row(int row) {
        return IFptrNative.putRow(ptr, row);
    }

    public int get_Field() {
        return IFptrNative.getField(ptr);
    }

    public int put_Field(int field) {
        return IFptrNative.putField(ptr, field);
    }

    public int get_FieldType() {
        return IFptrNative.getFieldType(ptr);
    }

    public int put_FieldType(int fieldType) {
        return IFptrNative.putFieldType(ptr, fieldType);
    }

    public String get_CommandBuffer() {
        return IFptrNative.getCommandBuffer(ptr);
    }

    public int put_CommandBuffer(String bfr) {
        return IFptrNative.putCommandBuffer(ptr, bfr);
    }

    public String get_AnswerBuffer() {
        return IFptrNative.getAnswerBuffer(ptr);
    }

    /**
     * The end bounds are written separately from their start counterparts, put_Date and
     * put_Session. A range takes two put_ calls, and the class does not check that start precedes
     * end.
     */
    public Date get_DateEnd() {
        return IFptrNative.getDateEnd(ptr);
    }

    public int put_DateEnd(Date date) {
        return IFptrNative.putDateEnd(ptr, date);
    }

    public int get_SessionEnd() {
        return IFptrNative.getSessionEnd(ptr);
    }

    public int put_SessionEnd(int session) {
        return IFptrNative.putSessionEnd(ptr, session);
    }

    /**
     * get_EKLZFlags is read-only, while get_EKLZKPKNumber has a setter. They pair with the EKLZ
     * commands above, which also pass only the handle.
     */
    public int get_EKLZFlags() {
        return IFptrNative.getEKLZFlags(ptr);
    }

    public int get_EKLZKPKNumber() {
        return IFptrNative.getEKLZKPKNumber(ptr);
    }

    public int put_EKLZKPKNumber(int num) {
        return IFptrNative.putEKLZKPKNumber(ptr, num);
    }

    public int get_UnitType() {
        return IFptrNative.getUnitType(ptr);
    }

    public int put_UnitType(int unitType) {
        return IFptrNative.putUnitType(ptr, unitType);
    }

    public int get_PictureNumber() {
        return IFptrNative.getPictureNumber(ptr);
    }

    public int put_PictureNumber(int num) {
        return IFptrNative.putPictureNumber(ptr, num);
    }

    public int get_LeftMargin() {
        return IFptrNative.getLeftMargin(ptr);
    }

    public int put_LeftMargin(int margin) {
        return IFptrNative.putLeftMargin(ptr, margin);
    }

    /**
     * get_Memory and get_PictureState have no setters and reflect only what the native side
     * reports.
     */
    public int get_Memory() {
        return IFptrNative.getMemory(ptr);
    }

    public int get_PictureState() {
        return IFptrNative.getPictureState(ptr);
    }

    public int get_Width() {
        return IFptrNative.getWidth(ptr);
    }

    public int put_Width(int width) {
        return IFptrNative.putWidth(ptr, width);
    }

    public int get_Operator() {
        return IFptrNative.getOperator(ptr);
    }


    /**
     * Each font flag is its own native call with its own int result. Setting bold and double width
     * together takes two put_ calls, and either one can fail on its own.
     */
    public int put_FontBold(boolean value) {
        return IFptrNative.putFontBold(ptr, value);
    }

    public boolean get_FontBold() {
        return IFptrNative.getFontBold(ptr);
    }


    public int put_FontItalic(boolean value) {
        return IFptrNative.putFontItalic(ptr, value);
    }

    public boolean get_FontItalic() {
        return IFptrNative.getFontItalic(ptr);
    }


    public int put_FontNegative(boolean value) {
        return IFptrNative.putFontNegative(ptr, value);
    }

    public boolean get_FontNegative() {
        return IFptrNative.getFontNegative(ptr);
    }


    public int put_FontUnderline(boolean value) {
        return IFptrNative.putFontUnderline(ptr, value);
    }

    public boolean get_FontUnderline() {
        return IFptrNative.getFontUnderline(ptr);
    }


    public int put_FontDblHeight(boolean value) {
        return IFptrNative.putFontDblHeight(ptr, value);
    }

    public boolean get_FontDblHeight() {
        return IFptrNative.getFontDblHeight(ptr);
    }


    public int put_FontDblWidth(boolean value) {
        return IFptrNative.putFontDblWidth(ptr, value);
    }

    public boolean get_FontDblWidth() {
        return IFptrNative.getFontDblWidth(ptr);
    }

    /**
     * Print purpose, like caption and value purpose, selects what later calls apply to on the
     * native side. Any such effect happens there, since this class only forwards the int.
     */
    public int put_PrintPurpose(int value) {
        return IFptrNative.putPrintPurpose(ptr, value);
    }

    public int get_PrintPurpose() {
        return IFptrNative.getPrintPurpose(ptr);
    }

    /**
     * Receipt and journal font settings are mirrored pairs of int properties. Each has its own
     * get_ and put_, with nothing shared or derived between the two sets here.
     */
    public int put_RecieptFont(int value) {
        return IFptrNative.putRecieptFont(ptr, value);
    }

    public int get_RecieptFont() {
        return IFptrNative.getRecieptFont(ptr);
    }

    public int put_RecieptFontHeight(int value) {
        return IFptrNative.putRecieptFontHeight(ptr, value);
    }

    public int get_RecieptFontHeight() {
        return IFptrNative.getRecieptFontHeight(ptr);
    }

    public int put_RecieptBrightness(int value) {
        return IFptrNative.putRecieptBrightness(ptr, value);
    }

    public int get_RecieptBrightness() {
        return IFptrNative.getRecieptBrightness(ptr);
    }

    public int put_RecieptLinespacing(int value) {
        return IFptrNative.putRecieptLinespacing(ptr, value);
    }

    public int get_RecieptLinespacing() {
        return IFptrNative.getRecieptLinespacing(ptr);
    }

    public int put_JournalFont(int value) {
        return IFptrNative.putJournalFont(ptr, value);
    }

    public int get_JournalFont() {
        return IFptrNative.getJournalFont(ptr);
    }

    public int put_JournalFontHeight(int value) {
        return IFptrNative.putJournalFontHeight(ptr, value);
    }

    public int get_JournalFontHeight() {
        return IFptrNative.getJournalFontHeight(ptr);
    }

    public int put_JournalBrightness(int value) {
        return IFptrNative.putJournalBrightness(ptr, value);
    }

    public int get_JournalBrightness() {
        return IFptrNative.getJournalBrightness(ptr);
    }

    public int put_JournalLinespacing(int value) {
        return IFptrNative.putJournalLinespacing(ptr, value);
    }


    public int get_JournalLinespacing() {
        return IFptrNative.getJournalLinespacing(ptr);
    }

    /**
     * Point positions are sent as ints. This class does not use them to scale any double it
     * passes, such as put_Summ or put_Quantity.
     */
    public int put_SummPointPosition(int value) {
        return IFptrNative.putSummPointPosition(ptr, value);
    }

    public int get_SummPointPosition() {
        return IFptrNative.getSummPointPosition(ptr);
    }

    public int put_QuantityPointPosition(int value) {
        return IFptrNative.putQuantityPointPosition(ptr, value);
    }

    public int get_QuantityPointPosition() {
        return IFptrNative.getQuantityPointPosition(ptr);
    }

    /**
     * Tax type and tax number are independent setters. Both must be written before a tax command
     * such as SummTax, which sends only the handle.
     */
    public int put_TaxType(int value) {
        return IFptrNative.putTaxType(ptr, value);
    }

    public int get_TaxType() {
        return IFptrNative.getTaxType(ptr);
    }

    public int put_TaxNumber(int value) {
        return IFptrNative.putTaxNumber(ptr, value);
    }

    public int get_TaxNumber() {
        return IFptrNative.getTaxNumber(ptr);
    }

    public int put_AdditionalPort(int value) {
        return IFptrNative.putAdditionalPort(ptr, value);
    }

    public int get_AdditionalPort() {
        return IFptrNative.getAdditionalPort(ptr);
    }


    /**
     * The barcode options form a group of setters consumed by PrintBarcode. None of them is
     * validated against put_BarcodeType here.
     */
    public int put_BarcodePrintType(int value) {
        return IFptrNative.putBarcodePrintType(ptr, value);
    }

    public int get_BarcodePrintType() {
        return IFptrNative.getBarcodePrintType(ptr);
    }

    public int put_BarcodeControlCode(boolean value) {
        return IFptrNative.putBarcodeControlCode(ptr, value);
    }

    public boolean get_BarcodeControlCode() {
        return IFptrNative.getBarcodeControlCode(ptr);
    }


    public int put_BarcodeCorrection(int value) {
        return IFptrNative.putBarcodeCorrection(ptr, value);
    }

    public int get_BarcodeCorrection() {
        return IFptrNative.getBarcodeCorrection(ptr);
    }


    public int put_BarcodeEncoding(int value) {
        return IFptrNative.putBarcodeEncoding(ptr, value);
    }

    public int get_BarcodeEncoding() {
        return IFptrNative.getBarcodeEncoding(ptr);
    }


    public int put_BarcodeEncodingMode(int value) {
        return IFptrNative.putBarcodeEncodingMode(ptr, value);
    }

    public int get_BarcodeEncodingMode() {
        return IFptrNative.getBarcodeEncodingMode(ptr);
    }


    /**
     * The feed amount has no parameter on Feed itself, so it must be written here before calling
     * Feed.
     */
    public int put_FeedValue(int value) {
        return IFptrNative.putFeedValue(ptr, value);
    }

    public int get_FeedValue() {
        return IFptrNative.getFeedValue(ptr);
    }


    /**
     * The line-length getters for pixels and characters across receipt, journal and slip have no
     * setters. They report only what the native side provides.
     */
    public int get_PixelLineLength() {
        return IFptrNative.getPixelLineLength(ptr);
    }


    public int get_RcpPixelLineLength() {
        return IFptrNative.getRcpPixelLineLength(ptr);
    }


    public int get_JrnPixelLineLength() {
        return IFptrNative.getJrnPixelLineLength(ptr);
    }


    public int get_SlipPixelLineLength() {
        return IFptrNative.getSlipPixelLineLength(ptr);
    }


    public int get_RcpCharLineLength() {
        return IFptrNative.getRcpCharLineLength(ptr);
    }


    public int get_JrnCharLineLength() {
        return IFptrNative.getJrnCharLineLength(ptr);
    }


    public int get_SlipCharLineLength() {
        return IFptrNative.getSlipCharLineLength(ptr);
    }

    /**
     * put_Count and put_Operator complete pairs whose getters appear earlier. They behave like
     * every other setter here and forward the int unchanged.
     */
    public int put_Count(int value) {
        return IFptrNative.putCount(ptr, value);
    }

    public int put_Operator(int value) {
        return IFptrNative.putOperator(ptr, value);
    }

    public int put_SlotNumber(int value) {
        return IFptrNative.putSlotNumber(ptr, value);
    }

    public int get_SlotNumber() {
        return IFptrNative.getSlotNumber(ptr);
    }

    /**
     * Drawer, cover and battery states are read-only booleans. Each call queries the native side
     * again.
     */
    public boolean get_DrawerOpened() {
        return IFptrNative.getDrawerOpened(ptr);
    }

    public boolean get_CoverOpened() {
        return IFptrNative.getCoverOpened(ptr);
    }

    public boolean get_BatteryLow() {
        return IFptrNative.getBatteryLow(ptr);
    }

    /**
     * Version parts come back as separate Strings. This class neither joins nor compares them.
     */
    public String get_VerHi() {
        return IFptrNative.getVerHi(ptr);
    }

    public String get_VerLo() {
        return IFptrNative.getVerLo(ptr);
    }

    public String get_Build() {
        return IFptrNative.getBuild(ptr);
    }

    public int get_Codepage() {
        return IFptrNative.getCodepage(ptr);
    }

    /**
     * Remainder and change are read-only doubles from the native side. This class computes neither
     * from put_Summ.
     */
    public double get_Remainder() {
        return IFptrNative.getRemainder(ptr);
    }

    public double get_Change() {
        return IFptrNative.getChange(ptr);
    }

    public int get_LogicalNumber() {
        return IFptrNative.getLogicalNumber(ptr);
    }

    public int get_OperationType() {
        return IFptrNative.getOperationType(ptr);
    }

    public int put_OperationType(int value) {
        return IFptrNative.putOperationType(ptr, value);
    }

    /**
     * The type-number setters are separate from put_TaxType and put_DiscountType. Writing one of
     * them does not update the other on the Java side.
     */
    public int put_TaxTypeNumber(int value) {
        return IFptrNative.putTaxTypeNumber(ptr, value);
    }

    public int get_TaxTypeNumber() {
        return IFptrNative.getTaxTypeNumber(ptr);
    }

    public int put_DiscountTypeNumber(int value) {
        return IFptrNative.putDiscountTypeNumber(ptr, value);
    }

    public int get_DiscountTypeNumber() {
        return IFptrNative.getDiscountTypeNumber(ptr);
    }

    public int put_CounterType(int value) {
        return IFptrNative.putCounterType(ptr, value);
    }

    public int get_CounterType() {
        return IFptrNative.getCounterType(ptr);
    }

    /**
     * Power supply value and state are read-only. One is a double and the other an int, and each
     * comes from its own native call.
     */
    public double get_PowerSupplyValue() {
        return IFptrNative.getPowerSupplyValue(ptr);
    }

    public int get_PowerSupplyState() {
        return IFptrNative.getPowerSupplyState(ptr);
    }

}

/*
 * Builds the fiscal hardware from an XML config. Initialize registers this board as the handler
 * for "Interface" and "Device" nodes, and the two handlers fill a name-keyed interface map and an
 * ordered device list. An interface or device that refers to another through its "Interface"
 * attribute needs that interface declared earlier, and a FiscalMemory device must follow the
 * Storage device it names. After parsing, ReinitDevices initializes the devices in list order. The
 * RTC, EKLZ, printer and fiscal memory devices are also kept in fields, and the Get accessors wrap
 * them in new facade objects.
 */
package zenvilin.fiscalcore.hardware;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import zenvilin.eklz.StringLength;
import zenvilin.eklz.io.EklzIo;
import zenvilin.eklz.test.EklzTestIo;
import zenvilin.fiscalcore.DocPrinter;
import zenvilin.fiscalcore.Eklz;
import zenvilin.fiscalcore.FiscalData;
import zenvilin.fiscalcore.SystemDateTime;
import zenvilin.fiscalcore.config.ConfigNode;
import zenvilin.fiscalcore.config.ConfigParser;
import zenvilin.fiscalcore.hardware.eklz.EklzDevice;
import zenvilin.fiscalcore.hardware.eklz.EklzIoI2C;
import zenvilin.fiscalcore.hardware.fiscalmemory.FiscalMemoryDevice;
import zenvilin.fiscalcore.hardware.io.II2CXmitter;
import zenvilin.fiscalcore.hardware.io.ISPIXmitter;
import zenvilin.fiscalcore.hardware.io.SerialCmdI2C;
import zenvilin.fiscalcore.hardware.io.SerialCmdSPI;
import zenvilin.fiscalcore.hardware.printer.IPrinter;
import zenvilin.fiscalcore.hardware.printer.PrinterDebug;
import zenvilin.fiscalcore.hardware.printer.PrinterDevice;
import zenvilin.fiscalcore.hardware.printer.PrinterUart;
import zenvilin.fiscalcore.hardware.rtc.RtcDevice;
import zenvilin.fiscalcore.hardware.storage.FileStorageInterface;
import zenvilin.fiscalcore.hardware.storage.IStorage;
import zenvilin.fiscalcore.hardware.storage.SpiFlashInterface;
import zenvilin.fiscalcore.hardware.storage.StorageDevice;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class MainBoard implements ConfigNode.IOnNodeEvent {

    // region IO Management
    private ArrayList<GenericDevice> _deviceList = new ArrayList<GenericDevice>();

    /**
     * Keyed by each interface's Name attribute, so a second element with the same Name replaces
     * the earlier entry. GetInterface resolves other elements' "Interface" attribute against this
     * map.
     */
    private HashMap<String, IGenericInterface> _interfaceList =
            new HashMap<String, IGenericInterface>();

    /**
     * Base directory that is prefixed to the relative Path of EklzTestIo and FileStorageInterface
     * files.
     */
    private File _filesDir;


    // region Utils

    public final Date getCurrDateTime() {
        // _rtc stays null until an RTC Device element is parsed, so calling this before
        // Initialize, or with no such element, fails with a NullPointerException.
        return _rtc.getCurrDateTime();
    }

    public MainBoard(File filesDir)
    {
        this._filesDir = filesDir;
    }


    // endregion

    // region Configuration

    public final void Initialize(XmlPullParser parser)
            throws XmlPullParserException {

        ConfigParser cfgParser = new ConfigParser(new ConfigNode[] {
                new ConfigNode("Interface", this),
                new ConfigNode("Device", this),

        }, MainBoard.class.getName());

        cfgParser.Parse(this, parser);

        // Devices are initialized only after the whole config has been read, so every interface
        // and storage they refer to already exists.
        ReinitDevices();
    }

    /**
     * An absent attribute yields the default, for example a missing BaudRate gives 115200. A
     * present but non-numeric value throws NumberFormatException instead of falling back.
     */
    private static int GetIntAttr(XmlPullParser parser, String attr, int defaultValue) {

        String attributeValue = parser.getAttributeValue(null, attr);

        return attributeValue != null ? Integer.parseInt(attributeValue) : defaultValue;
    }

    private void OnInterfaceConfig(XmlPullParser parser) throws XmlPullParserException {

        // Name selects which interface to build and is also the map key. An unrecognized Name adds
        // nothing, and a missing Name throws NullPointerException at the first equals.
        String name = parser.getAttributeValue(null, "Name");

        if (name.equals("PrinterUart")) {
            String path = parser.getAttributeValue(null, "Path");
            int baudRate = GetIntAttr(parser, "BaudRate", 115200);

            // Construction failures are wrapped in RuntimeException so they can leave a method
            // declared to throw only XmlPullParserException, which aborts Initialize.
            try {
                PrinterUart printerInterface = new PrinterUart(path, baudRate);
                printerInterface.setName(name);
                _interfaceList.put(name, printerInterface);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
            catch (IOException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        else if (name.equals("PrinterDebug")) {

            try {
                PrinterDebug printerInterface = new PrinterDebug();
                printerInterface.setName(name);
                _interfaceList.put(name, printerInterface);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

        else if (name.equals("SerialCmdSPI")) {
            String path = parser.getAttributeValue(null, "Path");
            int baudRate = GetIntAttr(parser, "BaudRate", 115200);
            int timeout = GetIntAttr(parser, "Timeout", 1000);

            try {
                SerialCmdSPI spiInterface = new SerialCmdSPI(path, baudRate, timeout);
                spiInterface.setName(name);
                _interfaceList.put(name, spiInterface);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }

        }
        else if (name.equals("SerialCmdI2C")) {
            String path = parser.getAttributeValue(null, "Path");
            int baudRate = GetIntAttr(parser, "BaudRate", 115200);
            int timeout = GetIntAttr(parser, "Timeout", 1000);

            try {
                SerialCmdI2C i2cInterface = new SerialCmdI2C(path, baudRate, timeout);
                i2cInterface.setName(name);
                _interfaceList.put(name, i2cInterface);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        else if (name.equals("EklzTestIo")) {

            try {
                String num = parser.getAttributeValue(null, "Num");
                String path = parser.getAttributeValue(null, "Path");
                // The file path is the files directory, a separator and Path joined as strings,
                // e.g. filesDir "/data" and Path "eklz.bin" give "/data/eklz.bin".
                EklzTestIo testIo = new EklzTestIo(num, _filesDir + File.separator + path );
                testIo.setName(name);
                _interfaceList.put(name, testIo);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        else if (name.equals("EklzIoI2C")) {

            try {
                // The element's Interface attribute must name an interface declared earlier that
                // implements II2CXmitter; otherwise GetInterface throws XmlPullParserException.
                II2CXmitter xmitter = GetInterface(parser, II2CXmitter.class);
                EklzIoI2C i2cEklz = new EklzIoI2C(xmitter);
                i2cEklz.setName(name);
                _interfaceList.put(name, i2cEklz);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        else if (name.equals("SpiFlashInterface")) {

            try {
                // Same lookup rule as the I2C case, here requiring an earlier ISPIXmitter
                // interface.
                ISPIXmitter xmitter = GetInterface(parser, ISPIXmitter.class);
                SpiFlashInterface flashIo = new SpiFlashInterface(xmitter);
                flashIo.setName(name);
                _interfaceList.put(name, flashIo);
            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }
        else if (name.equals("FileStorageInterface")) {

            try {

                String path = parser.getAttributeValue(null, "Path");
                // Length defaults to 262144 bytes when the attribute is absent.
                int length = GetIntAttr(parser, "Length", 262144);
                FileStorageInterface fileStorage = new FileStorageInterface(_filesDir + File.separator + path, length, (byte)0xFF);
                fileStorage.setName(name);
                _interfaceList.put(name, fileStorage);

            }
            catch(SecurityException e) {
                e.printStackTrace();
                throw new RuntimeException(e);
            }
        }

    }

    /**
     * Both failure paths give the same message. These are no interface under the name, including a
     * missing Interface attribute where the name is null, and a runtime class not assignable to
     * intClass, which asSubclass reports with ClassCastException. Passing that check is what makes
     * the unchecked cast at the end hold.
     */
    private <T> T GetInterface(XmlPullParser parser, Class<T> intClass)
            throws XmlPullParserException {

        String name = parser.getAttributeValue(null, "Interface");
        IGenericInterface intf = _interfaceList.get(name);
        if (intf == null) {
            throw new XmlPullParserException(String.format("Invalid %s config", name));
        }

        try {
            intf.getClass().asSubclass(intClass);
        }
        catch(ClassCastException e) {
            throw new XmlPullParserException(String.format("Invalid %s config", name));
        }

        return (T)intf;
    }


    private void OnDeviceConfig(XmlPullParser parser) throws XmlPullParserException {

        // Type selects the device kind; an unrecognized Type adds nothing to the device list.
        String type = parser.getAttributeValue(null, "Type");

        if (type.equals("RTC")) {
            String model = parser.getAttributeValue(null, "Model");
            // A second RTC element replaces the field, but both devices stay in the list and are
            // both initialized. The EKLZ and Printer branches behave the same way.
            _rtc = RtcDevice.Create(model);
            _deviceList.add(_rtc);
        }
        else if (type.equals("EKLZ")) {

            EklzIo io = GetInterface(parser, EklzIo.class);
            // StringLen defaults to the byte value of StringLength._40, and Timeout defaults to 0.
            int strLength = GetIntAttr(parser, "StringLen", StringLength._40.getByteValue());
            int timeout = GetIntAttr(parser, "Timeout", 0);

            // The EklzDevice constructor writes string length and timeout into static Request
            // settings, so the last EKLZ element configured sets them for every request.
            _eklz = new EklzDevice(StringLength.forValue(strLength), io, timeout);
            _deviceList.add(_eklz);
        }
        else if (type.equals("Printer")) {
            String model = parser.getAttributeValue(null, "Model");
            IPrinter xmitter = GetInterface(parser, IPrinter.class);
            _printer = PrinterDevice.Create(model, xmitter);
            _deviceList.add(_printer);
        }
        else if (type.equals("FiscalMemory")) {

            String model = parser.getAttributeValue(null, "Model");
            String name = parser.getAttributeValue(null, "Storage");

            // The lookup matches on GenericDevice name and type, so the Storage element must
            // appear earlier in the config. The first matching StorageDevice wins.
            for(GenericDevice storage : _deviceList) {
                if (storage.getName().equals(name) && (storage instanceof StorageDevice)) {

                    _fiscalMemory = FiscalMemoryDevice.Create(model, (StorageDevice) storage);
                    break;
                }
            }

            if (_fiscalMemory != null) {
                _deviceList.add(_fiscalMemory);
            }
            else {
                throw new XmlPullParserException("Invalid FiscalMemory config");
            }
        }
        else if (type.equals("Storage")) {

            String name = parser.getAttributeValue(null, "Name");
            IStorage storage = GetInterface(parser, IStorage.class);
            // This Name is what a later FiscalMemory element's Storage attribute must match.
            StorageDevice _storage = new StorageDevice(storage, name);

            _deviceList.add(_storage);
        }
    }


    @Override
    public void onNode(String qname, XmlPullParser parser) throws XmlPullParserException {
        // Dispatches the two node kinds registered in Initialize; other names are ignored.
        if (qname.equals("Interface")) {
            OnInterfaceConfig(parser);
        }
        else if (qname.equals("Device")) {
            OnDeviceConfig(parser);
        }
    }

    /**
     * Text content of config nodes carries no settings and is ignored.
     */
    @Override
    public void onText(String qname, String text) {

    }

    // endregion

    // region Logic Management

    private RtcDevice _rtc;
    private EklzDevice _eklz;
    private PrinterDevice _printer;
    private FiscalMemoryDevice _fiscalMemory;

    /**
     * Each call builds a new facade around the current device field, which is null when no Printer
     * element was configured. The other three Get methods work the same way.
     */
    public final DocPrinter GetDocPrinter() {
        return new DocPrinter(_printer);
    }

    public final Eklz GetEklz() {
        return new Eklz(_eklz);
    }

    public final FiscalData GetFiscalData() {
        return new FiscalData(_fiscalMemory);
    }

    public final SystemDateTime GetSystemDateTime() {
        return new SystemDateTime(_rtc);
    }


    // endregion

    //region Devices Management

    public final void ReinitDevices() {
        ArrayList<RuntimeException> initializeInfo = new ArrayList<RuntimeException>();
        for(GenericDevice gd : _deviceList) {
            // A failing device does not stop the loop, so the remaining devices are still
            // initialized.
            if (!gd.Initialize()) {
                initializeInfo.add(gd.getLastError());
            }
        }
    }

    //endregion

    //region Debug

    public final void DebugPrintState() {
        System.out.printf("================== MainBoard STATE =================");

        // Each device's own dump is bracketed by start and end markers carrying its name, in
        // device list order.
        for(GenericDevice gd : _deviceList) {
            System.out.printf("\t*%s:", gd.getName());
            gd.DebugPrintState();
            System.out.printf("\t*END %s", gd.getName());
        }

        System.out.printf("================== END MainBoard STATE ==============");

    }

    //endregion
}

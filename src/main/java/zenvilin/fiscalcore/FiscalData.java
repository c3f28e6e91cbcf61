/*
 * Keeps an in-memory copy of the latest record of each kind stored on a fiscal memory device, and
 * appends new records to it. Initialize picks the check algorithm and parses the Rec config nodes.
 * For each node, onNode places one section at the running address and scans its slots, so the
 * cached record is the last filled slot and the index is the next free slot. Format, Register,
 * Activate and ZClose serialize a record with its check bytes, write it inside a TransactionCore
 * transaction, and only then update the cache. The device and the check algorithm are static
 * fields shared by every instance, so the static read, write and serialize helpers can reach them.
 */
package zenvilin.fiscalcore;

import android.util.SparseArray;

import bcd.BCD;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.TimeoutException;

import zenvilin.fiscalcore.config.ConfigNode;
import zenvilin.fiscalcore.config.ConfigParser;
import zenvilin.fiscalcore.hardware.FiscalMemoryDeviceException;
import zenvilin.fiscalcore.hardware.fiscalmemory.FiscalMemoryDevice;
import zenvilin.fiscalcore.journal.receipt.totals.counters.Counter;
import zenvilin.fiscalcore.journal.receipt.totals.counters.SalesCounters;
import zenvilin.fiscalcore.tools.CRC;
import zenvilin.fiscalcore.transaction.TransactionCore;
import zenvilin.serialization.BinaryFormatter;
import zenvilin.serialization.ByteArrayAttribute;
import zenvilin.serialization.OrderAttribute;
import zenvilin.serialization.StructLayoutAttribute;
import zenvilin.serialization.Utf8StringFixedSizeAttribute;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Данные ккт.
 *
 */
public class FiscalData implements ConfigNode.IOnNodeEvent {

    private final static String DefaultPassword = "00000";

    /**
     * Static so that the static readers and Transactions can reach it; each constructor replaces
     * it, so the last constructed instance decides the device for all instances.
     */
    private static FiscalMemoryDevice _device;

    /**
     * Each cached record starts as its type's shared placeholder, and ReadRecArray and Format put
     * that very instance back for an empty section. getIsInitialized and getIsFiscal compare by
     * identity, so an equal copy would not count as a placeholder.
     */
    private SysRec _sysRec = SysRec.getUnInitSysRec();

    private RegRec _regRec = RegRec.getUnFiscRegRec();
    /**
     * Per appendable section: Count is its number of slots from config, Index is how many records
     * were found or written and so the slot the next write uses, and Offset is the device address
     * of slot 0.
     */
    private int _regRecCount;
    private int _regRecIndex;
    private int _regRecOffset;

    private EklzRec _eklzRec = EklzRec.getUnintEklzRec();
    private int _eklzRecCount;
    private int _eklzRecIndex;
    private int _eklzRecOffset;

    private ZRec _zRec = ZRec.getUnintZRec();
    private int _zRecCount;
    private int _zRecIndex;
    private int _zRecOffset;

    public final Date getFormatDateTime() {
        return _sysRec.getDate();
    }

    public final String getSerial() {
        return _sysRec.getSerial();
    }

    public final String getTaxId() {
        return _regRec.getTaxId();
    }

    public final Date getRegDate() {
        return _regRec.getDate();
    }

    public final String getRegNum() {
        return _regRec.getRegNum();
    }

    public final String getPsw() {
        return _regRec.getPsw();
    }

    public final int getLastZ() {
        return _regRec.getLastZ();
    }

    public final String getEklzNum() {
        return _eklzRec.getEklzNum();
    }

    /**
     * Returns the number of Z records held, which is also the slot the next ZClose fills, not the
     * position of the last one.
     */
    public final int getZRecIndex() {
        return _zRecIndex;
    }

    public final Date getZRecDateTime() {
        return _zRec.getDate();
    }

    public final BigDecimal getSellTotal() {
        return _zRec.getSellTotal();
    }

    public final BigDecimal getBuyTotal() {
        return _zRec.getBuyTotal();
    }

    public final BigDecimal getSellRefundTotal() {
        return _zRec.getSellRefundTotal();
    }

    public final BigDecimal getBuyRefundTotal() {
        return _zRec.getBuyRefundTotal();
    }

    /**
     * True once a RegRec was read from the device or written by Register, since both replace the
     * placeholder; Format puts the placeholder back.
     */
    public final boolean getIsFiscal() {
        return _regRec != RegRec.getUnFiscRegRec();
    }

    public final boolean getIsInitialized() {
        return _sysRec != SysRec.getUnInitSysRec();
    }

    public int getRegRecCount() {
        return _regRecCount;
    }

    public int getRegRecIndex() {
        return _regRecIndex;
    }

    public int getEklzRecCount() {
        return _eklzRecCount;
    }

    public int getZRecCount() {
        return _zRecCount;
    }

    /**
     * Sums one SysRec and every slot of the three appendable sections, used or not; before
     * Initialize the counts are zero and only the SysRec size is returned.
     */
    public final int getByteCount() {
        return BinaryFormatter.SizeofType(SysRec.class) +
                BinaryFormatter.SizeofType(RegRec.class) * _regRecCount +
                BinaryFormatter.SizeofType(EklzRec.class) * _eklzRecCount +
                BinaryFormatter.SizeofType(ZRec.class) * _zRecCount;
    }

    /**
     * Sets the shared device and resets the shared check algorithm to ECC, which Initialize may
     * change. Until Initialize runs, offsets and counts are zero, so every write fails with
     * RecCountOf.
     */
    public FiscalData(FiscalMemoryDevice device) {
        _device = device;
        _crc = new CRC.Ecc();
    }

    @Override
    public void onNode(String cfgName, XmlPullParser xmlp) {
        // A node without a Type attribute makes the equals calls below throw NullPointerException;
        // an unknown Type is ignored and does not move _position.
        String type = xmlp.getAttributeValue(null, "Type");
        String countStr = xmlp.getAttributeValue(null, "Count");

        RecReadContext ctx = new RecReadContext();

        try {
            int count = 1;
            // A non-numeric Count throws NumberFormatException, which none of the catches below
            // handles.
            if (countStr != null)
                count = Integer.parseInt(countStr);

            if (type.equals("SysRec")) {
                // SysRec always starts at address 0, whatever earlier nodes left in _position.
                _position = 0;
                ctx.SetContext(_position, count);
                _sysRec = (SysRec) ReadRecArray(FiscalData.SysRec.class, ctx, FiscalData.SysRec.getUnInitSysRec());
                _position = ctx.Address;
                // Sixteen bytes are skipped after the SysRec slots: with one 32-byte SysRec slot,
                // the next section begins at 48.
                _position += 16;
            } else if (type.equals("RegRec")) {
                // Index is preset to count. If the read below fails with an absorbed I/O error, it
                // stays there and WriteRec treats the section as full.
                _regRecIndex = count;
                _regRecCount = count;
                // Offset is taken before ReadRecArray moves ctx.Address past all count slots; for
                // example, ten 48-byte slots starting at 48 end at 528, where the next section
                // begins.
                _regRecOffset = _position;
                ctx.SetContext(_position, count);
                _regRec = (RegRec) ReadRecArray(FiscalData.RegRec.class, ctx, FiscalData.RegRec.getUnFiscRegRec());
                _position = ctx.Address;
                _regRecIndex = ctx.Index;
            } else if (type.equals("EklzRec")) {
                _eklzRecIndex = count;
                _eklzRecCount = count;
                _eklzRecOffset = _position;
                ctx.SetContext(_position, count);
                _eklzRec = (EklzRec) ReadRecArray(FiscalData.EklzRec.class, ctx, FiscalData.EklzRec.getUnintEklzRec());
                _position = ctx.Address;
                _eklzRecIndex = ctx.Index;
            } else if (type.equals("ZRec")) {
                _zRecIndex = count;
                _zRecCount = count;
                _zRecOffset = _position;
                ctx.SetContext(_position, count);
                _zRec = (ZRec) ReadRecArray(FiscalData.ZRec.class, ctx, FiscalData.ZRec.getUnintZRec());
                _position = ctx.Address;
                _zRecIndex = ctx.Index;
            }
        } catch (IOException e) {
            // Device read and timeout failures end config parsing with an unchecked exception.
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            throw new RuntimeException(e);
        } catch (FiscalMemoryDeviceException e) {
            // An I/O error code is absorbed: the section keeps its preset index and its previous
            // cached record, and _position is not advanced for later sections. Any other device
            // error propagates.
            if (e.getErrCode() != FiscalMemoryDeviceException.DevErrCode.ErrorIo)
                throw e;
        }
    }

    @Override
    public void onText(String cfgName, String str) {
    }

    /**
     * Running address where the next configured section begins; the SysRec node resets it to 0.
     */
    private int _position;

    /**
     * Must run after the constructor and before any read or write. It fixes the check algorithm
     * used by later Serialize and Deserialize calls and, through onNode, reads the device to fill
     * offsets, counts, indexes and cached records. A CRC attribute other than ECC or CRC16 leaves
     * the current algorithm in place.
     */
    public final void Initialize(XmlPullParser xmlp) throws XmlPullParserException {

        String crcName = xmlp.getAttributeValue(null, "CRC");
        if (crcName != null) {
            if (crcName.equals("ECC"))
                _crc = new CRC.Ecc();
            else if (crcName.equals("CRC16"))
                _crc = new CRC.Crc16();
        } else
            _crc = new CRC.Ecc();

        // Only nodes named Rec are registered, and each is routed to onNode.
        ConfigParser configParser = new ConfigParser(
                new ConfigNode[]{
                        new ConfigNode("Rec", this)
                },
                FiscalData.class.getName());

        configParser.Parse(this, xmlp);
    }

    public final void Format(Date dateTime, String serial) throws IOException {

        //Форматирование очищает всю память, поэтому пишем в транзакцию.
        // И собственно после коммита обновляем текущее состояние.
        TransactionCore.Begin();

        // Only the serialized SysRec is passed along; the erase and the write at address 0 run in
        // Transactions.Format as part of the transaction.
        SysRec sysRec = new SysRec(dateTime, serial);
        // The operation is named by class and by the string Format, so that string must keep
        // matching the Transactions method name.
        TransactionCore.Add(Transactions.class, "Format", new Object[]{Rec.Serialize(sysRec)});

        TransactionCore.Commit();

        // After the commit, the in-memory state holds the written SysRec and the other records are
        // reset to the placeholders.
        // Section offsets and counts are kept.
        _sysRec = sysRec;

        // Zeroed indexes make the next Register, Activate and ZClose write slot 0 of their
        // sections.
        _regRec = RegRec.getUnFiscRegRec();
        _regRecIndex = 0;

        _eklzRec = EklzRec.getUnintEklzRec();
        _eklzRecIndex = 0;

        _zRec = ZRec.getUnintZRec();
        _zRecIndex = 0;
    }

    /**
     * Appends a RegRec at the next free slot and then makes it the cached one. If the password is
     * longer than 5 characters, the section is full or the write fails, the cache and index stay
     * as they were.
     */
    public final void Register(Date dateTime, int lastZ, String taxId, String regNum, String psw) throws IOException {
        RegRec rec = new RegRec(dateTime, lastZ, taxId, regNum, psw);
        WriteRec(rec);
        _regRec = rec;
        _regRecIndex++;
    }

    /**
     * Same append as Register, for the EklzRec section; only the date part of dateTime is stored,
     * so the record's getDate reads back midnight.
     */
    public final void Activate(Date dateTime, String eklzNum, int lastZ) throws IOException {
        EklzRec rec = new EklzRec(dateTime, eklzNum, lastZ);
        WriteRec(rec);
        _eklzRec = rec;
        _eklzRecIndex++;
    }

    /**
     * Copies the four sales totals from counters into a new ZRec and appends it; the cache changes
     * only after WriteRec returns.
     */
    public final void ZClose(Date dateTime, SalesCounters counters) throws IOException {
        ZRec rec = new ZRec(dateTime,
                counters.Get(Counter.SELL),
                counters.Get(Counter.BUY),
                counters.Get(Counter.SELL_REFUND),
                counters.Get(Counter.BUY_REFUND));

        WriteRec(rec);
        _zRec = rec;
        _zRecIndex++;
    }

    /**
     * Prints the cached state only, without reading the device; the password is shown as a fixed
     * mask, never the stored value.
     */
    public final void DebugPrintState() {
        System.out.printf("======= Fiscal Data State ======");
        System.out.printf("Date %s Serial %s", getFormatDateTime(), getSerial());
        System.out.printf("RegDate %s TaxID %s RegNum %s LastZ %s Psw %s", getRegDate(), getTaxId(), getRegNum(), getLastZ(), "*****");
        System.out.printf("EklzNum %s", getEklzNum());
        System.out.printf("ZRecDate %s ZRecIndex %s", getZRecDateTime(), getZRecIndex());
        System.out.printf("   SellTotal %f", getSellTotal());
        System.out.printf("   BuyTotal %f", getBuyTotal());
        System.out.printf("   SellRefundTotal %f", getSellRefundTotal());
        System.out.printf("   BuyRefundTotal %f", getBuyRefundTotal());
        System.out.printf("======= Fiscal Data End ======");
    }

    /**
     * Reads from slot 0 and stops at the first empty slot or after all configured slots, fetching
     * each slot from the device as iteration goes.
     */
    public Iterable<RegRec> GetRegRecs() {
        return GetRecs(RegRec.class, _regRecOffset, 0, _regRecCount);
    }

    public Iterable<EklzRec> GetEklzRecs() {
        return GetRecs(EklzRec.class, _eklzRecOffset, 0, _eklzRecCount);
    }

    /**
     * start is 1-based. With start 3, stop 5 and 10 slots, index is 2, position is offset plus 2
     * record sizes, and count is 5.
     */
    public Iterable<ZRec> GetZRecs(int start, int stop) {
        int index = start - 1;
        int position = _zRecOffset + BinaryFormatter.SizeofType(ZRec.class) * index;
        // Count is capped at the slot count and compared with the 0-based index, so stop is
        // inclusive: start 3 and stop 5 read indexes 2, 3 and 4, which are records 3 to 5.
        int count = _zRecCount > stop ? stop : _zRecCount;
        return GetRecs(ZRec.class, position, index, count);
    }

    /**
     * Carries the start address and slot count into ReadRecArray, and brings back the address
     * after the section and the number of filled slots.
     */
    private class RecReadContext {
        public int Address;
        public int Index;

        public void SetContext(int addr, int index) {
            Address = addr;
            Index = index;
        }
    }

    /**
     * Reads one slot into buffer, which the caller reuses, and returns null for an empty slot or
     * else the checked record. Device failures are printed and rethrown unchecked; a check
     * mismatch throws FiscalDataException from Deserialize.
     */
    private static Rec ReadRec(Class<?> clazz, int addr, byte[] buffer) {

        try {
            Read(addr, buffer);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        if (Rec.IsRecVoid(buffer))
            return null;

        return Rec.Deserialize(clazz, buffer);
    }

    /**
     * Returns the last filled slot before the first empty one, or uninitInstance if slot 0 is
     * empty. ctx.Index ends as the number of filled slots. Only that last record is deserialized,
     * so only its check is verified.
     */
    private static Rec ReadRecArray(Class<?> clazz, RecReadContext ctx, Rec uninitInstance) throws IOException, TimeoutException {
        boolean uninit = true;
        byte[] recBuffer = new byte[BinaryFormatter.SizeofType(clazz)];
        byte[] buf = new byte[recBuffer.length];

        int addr = ctx.Address;
        int index = ctx.Index;

        // The end of the whole section is fixed before scanning: a start of 48, a count of 10 and
        // 48-byte records give 528, and the loop reads 48, 96 and so on up to 480.
        ctx.Address += index * buf.length;
        ctx.Index = 0;

        // Records are expected to be packed from slot 0; a record after an empty slot is never
        // seen.
        for (int i = addr; i < ctx.Address; i += buf.length) {
            Read(i, recBuffer);

            if (Rec.IsRecVoid(recBuffer))
                break;

            // Swapping keeps the last filled slot in buf while the next read goes into the other
            // array, so an empty slot read afterwards cannot overwrite it.
            byte[] temp = recBuffer;
            recBuffer = buf;
            buf = temp;

            uninit = false;
            ctx.Index++;
        }

        if (uninit)
            return uninitInstance;

        return Rec.Deserialize(clazz, buf);
    }

    /**
     * Static so that ReadRec and ReadRecArray, which are static, can reach the shared device.
     */
    private static void Read(int addr, byte[] buffer) throws IOException, TimeoutException {
        _device.Read(addr, buffer);
    }

    /**
     * Computes the next free slot address of the record's section and refuses when Index has
     * reached Count. It then writes the serialized bytes there in a transaction of its own. For
     * example, Offset 48, Index 2 and 48-byte records give address 144. The index is not changed
     * here; callers raise it after this returns.
     */
    private void WriteRec(Rec rec) throws IOException {

        int addr = 0;

        switch (rec.getType()) {

            case SysRec:
                // SysRec lives at address 0 and is written only together with the erase in Format.
                throw new IllegalArgumentException("SysRec writes only by Format");
            case RegRec:
                if (_regRecCount == _regRecIndex)
                    throw new FiscalDataException(FiscalDataException.ErrorCode.RecCountOf);

                addr = _regRecOffset + _regRecIndex * BinaryFormatter.SizeofType(RegRec.class);
                break;
            case EklzRec:
                if (_eklzRecCount == _eklzRecIndex)
                    throw new FiscalDataException(FiscalDataException.ErrorCode.RecCountOf);

                addr = _eklzRecOffset + _eklzRecIndex * BinaryFormatter.SizeofType(EklzRec.class);
                break;
            case ZRec:
                if (_zRecCount == _zRecIndex)
                    throw new FiscalDataException(FiscalDataException.ErrorCode.RecCountOf);

                addr = _zRecOffset + _zRecIndex * BinaryFormatter.SizeofType(ZRec.class);
                break;
            default:
                assert (false);
        }

        TransactionCore.Begin();

        TransactionCore.Add(Transactions.class, "Write", addr, Rec.Serialize(rec));

        TransactionCore.Commit();
    }

    /**
     * Run through TransactionCore, which receives this class and a method name as a string, so
     * renaming a method here means changing the matching string in Format or WriteRec.
     */
    private abstract static class Transactions {
        public static void Format(byte[] sysRec) throws Exception {
            // The whole device is erased before the SysRec is written at address 0; the reverse
            // order would wipe the new SysRec.
            _device.Erase();

            _device.Write(0, sysRec);
        }

        public static void Write(Integer addr, byte[] rec) throws Exception {
            _device.Write(addr, rec);
        }
    }

    /**
     * Shared by Rec.Serialize and Rec.Deserialize. The constructor sets ECC and Initialize may
     * switch it, so records must be read with the same choice they were written with.
     */
    private static CRC.ICrc _crc;

    /**
     * Base of every stored record; IsRecVoid reads byte 0 of a slot as its type code.
     */
    public static abstract class Rec {
        public enum RecType {

            SysRec(1),      //Общая информация о ккт
            RegRec(2),      //Регистрационная запись, содержит ИНН
            EklzRec(3),     //Активация Эклз
            ZRec(4),        //ЗРецепта, Итоги продаж

            Void(255);      //Пустая запись

            /**
             * Must stay without an initializer: enum constants are built before static field
             * initializers run, so an initializer would replace the table they had filled.
             */
            private static SparseArray<RecType> mappings;
            private final int intValue;

            /**
             * Enum constructors may not read the enum's static fields directly, so they reach the
             * table through this lazy method.
             */
            private static synchronized SparseArray<RecType> getMappings() {
                if (mappings == null) {
                    mappings = new SparseArray<RecType>();
                }
                return mappings;
            }

            // Каждое значение регистрирует себя в таблице соответствия кодов
            RecType(int value) {
                intValue = value;
                getMappings().put(value, this);
            }

            public final int getValue() {
                return intValue;
            }

            /**
             * Returns null for a code with no constant, since SparseArray.get gives null for a
             * missing key.
             */
            public static RecType forValue(int value) {
                return getMappings().get(value);
            }
        }

        /**
         * Сериализация записи с расчетом ECC.
         */
        public static byte[] Serialize(Rec rec) {
            byte[] data = BinaryFormatter.Serialize(rec);
            // The check is set on the serialized bytes before they are returned, so the stored
            // record carries it.
            _crc.SetEcc(data);
            return data;
        }

        /**
         * Десериализация записи.
         */
        public static Rec Deserialize(Class<?> clazz, byte[] data) {
            // A failed check throws CrcErr instead of returning a record.
            if (!_crc.CheckEcc(data))
                throw new FiscalDataException(FiscalDataException.ErrorCode.CrcErr);

            return (Rec) BinaryFormatter.Deserialize(clazz, data);
        }

        /**
         * Compares byte 0 with code 255 cast to byte, so a slot whose first byte is 0xFF counts as
         * empty.
         */
        public static boolean IsRecVoid(byte[] flag) {
            return flag[0] == (byte) RecType.Void.getValue();
        }

        @OrderAttribute
        public byte _type;

        /**
         * The code is kept as a byte; codes 1 to 4 fit as positive values.
         */
        protected Rec(RecType type) {
            _type = (byte) type.getValue();
        }

        public final RecType getType() {
            return RecType.forValue(_type);
        }
    }

    /**
     * Запись SysRec.
     *
     */
    @StructLayoutAttribute(Size = SysRec.SysRecLength)
    public static class SysRec extends Rec {

        protected static final int SysRecLength = 32;

        //region Initializers Singleton
        private static SysRec _unInitSysRec;

        /**
         * Создает неотформатированную запись SysRec
         */
        public static SysRec getUnInitSysRec() {
            // Lazily created and shared. Its serial of twelve X characters fills the 12-byte
            // serial field.
            if (_unInitSysRec == null) {
                _unInitSysRec = new SysRec();
                _unInitSysRec._serial = "XXXXXXXXXXXX";
            }

            return _unInitSysRec;
        }
        //endregion

        public SysRec() {
            // Placeholder values: the earliest Date and an empty serial.
            this(new Date(Long.MIN_VALUE), "");
        }

        public SysRec(Date dateTime, String serial) {
            super(RecType.SysRec);

            // Only year through minute are kept; seconds are dropped by RtcDateTime.
            _dateTime = new RtcDateTime(dateTime);
            _serial = serial;
        }

        @OrderAttribute(O = 0)
        public RtcDateTime _dateTime;

        public final Date getDate() {
            return _dateTime.getDate();
        }

        @Utf8StringFixedSizeAttribute(Size = 12)
        @OrderAttribute(O = 1)
        public String _serial;

        public final String getSerial() {
            return _serial;
        }
    }

    /**
     * Запись регистрации ккт, при каждом перерегистрации добавляется.
     *
     */
    @StructLayoutAttribute(Size = RegRec.RegRecSize)
    public static class RegRec extends Rec {

        private static final int PswLength = 5;

        private static final int RegNumLength = 12;
        private static final int TaxIdLength = 12;
        protected static final int RegRecSize = 48;

        //region Initializers Singleton
        private static RegRec _unFiscRegRec;

        /**
         * Создает неотформатированную запись RegRec
         */
        public static RegRec getUnFiscRegRec() {
            // Lazily created shared placeholder. Its tax id and registration number are X
            // characters filling their 12-character fields, and it keeps the default password.
            if (_unFiscRegRec == null) {
                _unFiscRegRec = new RegRec();
                _unFiscRegRec._regNum = "XXXXXXXXXXXX";
                _unFiscRegRec._taxId = "XXXXXXXXXXXX";
            }

            return _unFiscRegRec;
        }
        //endregion

        @OrderAttribute(O = 0)
        public RtcDateTime _dateTime;

        @Utf8StringFixedSizeAttribute(Size = TaxIdLength)
        @OrderAttribute(O = 1)
        public String _taxId;

        @OrderAttribute(O = 2)
        public short _lastz;

        @Utf8StringFixedSizeAttribute(Size = RegNumLength)
        @OrderAttribute(O = 3)
        public String _regNum;

        @Utf8StringFixedSizeAttribute(Size = PswLength)
        @OrderAttribute(O = 4)
        public String _psw;

        public RegRec() {
            this(new Date(Long.MIN_VALUE), 0, "", "", "00000");
            //По-умолчанию пароль 00000
        }

        public RegRec(Date dateTime, int lastZ, String taxId, String regNum, String psw) {
            super(RecType.RegRec);
            _dateTime = new RtcDateTime(dateTime);
            _taxId = taxId;
            // lastZ is narrowed to 16 bits: 40000 is stored as -25536, and getLastZ returns that
            // negative value.
            _lastz = (short) lastZ;
            _regNum = regNum;

            // Only the password length is checked here; the tax id and registration number are
            // not.
            if (psw.length() > PswLength)
                throw new IllegalArgumentException("Password must be not greater than 5 sign");

            _psw = psw;
        }

        public final Date getDate() {
            return _dateTime.getDate();
        }

        public final String getTaxId() {
            return _taxId;
        }

        public final String getRegNum() {
            return _regNum;
        }

        public final int getLastZ() {
            return _lastz;
        }

        public final String getPsw() {
            return _psw;
        }
    }

    /**
     * Запись активации ЭКЛЗ, при каждой активации добавляется.
     *
     */
    @StructLayoutAttribute(Size = EklzRec.EklzRecLength)
    public static class EklzRec extends Rec {

        private static final int EklzNumLength = 5;
        protected static final int EklzRecLength = 16;

        private static EklzRec _unintEklzRec;

        public static EklzRec getUnintEklzRec() {
            if (_unintEklzRec == null)
                _unintEklzRec = new EklzRec();

            return _unintEklzRec;
        }

        public EklzRec() {
            this(new Date(Long.MIN_VALUE), "", 0);
        }

        /**
         * The number is packed with BCD.toBcd into EklzNumLength bytes and read back with
         * BCD.toString; lastZ is narrowed to 16 bits as in RegRec.
         */
        public EklzRec(Date dateTime, String eklzNum, int lastZ) {
            super(RecType.EklzRec);
            _date = new RtcDate(dateTime);
            _eklzNum = BCD.toBcd(eklzNum, EklzNumLength);
            _lastZ = (short) lastZ;
        }

        @OrderAttribute(O = 0)
        public RtcDate _date;

        @ByteArrayAttribute(Size = EklzNumLength)
        @OrderAttribute(O = 1)
        public byte[] _eklzNum;

        @OrderAttribute(O = 2)
        public short _lastZ;

        public final String getEklzNum() {
            return BCD.toString(_eklzNum);
        }

        public final Date getDate() {
            return _date.getDate();
        }

        public final int getLastZ() {
            return _lastZ;
        }
    }

    /**
     * Запись Z рецепта, при каждом z рецепте добавляется.
     *
     */
    @StructLayoutAttribute(Size = ZRec.ZRecLength)
    public static class ZRec extends Rec {

        /**
         * Each total is a 7-byte BCD amount.
         */
        protected static final int ZRecLength = 48;

        private static ZRec _unintZRec;

        public static ZRec getUnintZRec() {
            if (_unintZRec == null)
                _unintZRec = new ZRec();

            return _unintZRec;
        }

        /**
         * Placeholder values: the earliest Date and four zero totals.
         */
        public ZRec(){
            this(new Date(Long.MIN_VALUE), BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        }

        public ZRec(Date date, BigDecimal sellTotal,
                    BigDecimal buyTotal,
                    BigDecimal sellRefundTotal,
                    BigDecimal buyRefundTotal){
            super(RecType.ZRec);
            _date = new RtcDate(date);
            // Each total is converted to BCD once here; the getters rebuild a BigDecimal from
            // those bytes on every call.
            _sellTotal = new BCDCurrency(sellTotal);
            _buyTotal = new BCDCurrency(buyTotal);
            _sellRefundTotal = new BCDCurrency(sellRefundTotal);
            _buyRefundTotal = new BCDCurrency(buyRefundTotal);
        }

        @OrderAttribute(O = 0)
        public RtcDate _date;

        @OrderAttribute(O = 1)
        public BCDCurrency _sellTotal;

        @OrderAttribute(O = 2)
        public BCDCurrency _buyTotal;

        @OrderAttribute(O = 3)
        public BCDCurrency _sellRefundTotal;

        @OrderAttribute(O = 4)
        public BCDCurrency _buyRefundTotal;


        public final Date getDate() {
            return _date.getDate();
        }

        public final BigDecimal getSellTotal()
        {
            return _sellTotal.getValue();
        }

        public final BigDecimal getBuyTotal()
        {
            return _buyTotal.getValue();
        }

        public final BigDecimal getSellRefundTotal()
        {
            return _sellRefundTotal.getValue();
        }

        public final BigDecimal getBuyRefundTotal()
        {
            return _buyRefundTotal.getValue();
        }
    }

    /**
     * Five BCD-coded bytes: year offset from 2000, month, day, hour and minute.
     * Calendar.getInstance uses the default time zone in both directions, so reading and writing
     * must run under the same zone.
     */
    @StructLayoutAttribute(Size = RtcDateTime.SizeOf)
    private static class RtcDateTime {

        protected final static int SizeOf = 5;

        private static final int YearOffset = 2000;
        private static final int RtcDateYear = 0;
        private static final int RtcDateMonth = 1;
        private static final int RtcDateDay = 2;
        private static final int RtcTimeHour = 3;
        private static final int RtcTimeMin = 4;

        @ByteArrayAttribute(Size = RtcDateTime.SizeOf)
        @OrderAttribute
        public byte[] _buffer = new byte[SizeOf];

        public RtcDateTime() {
        }

        public RtcDateTime(Date dateTime) {
            this();
            setDate(dateTime);
        }

        /**
         * Calendar.set does not clear seconds and milliseconds, so the calendar is cleared first
         * and both are zero.
         */
        public final Date getDate() {
            byte[] buf = BCD.toHex(_buffer);

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            // Month is stored 1-based while Calendar.MONTH is 0-based, hence the minus one here
            // and the plus one in setDate: March is stored as 3 and set as 2.
            calendar.set(buf[RtcDateYear] + YearOffset, buf[RtcDateMonth] - 1, buf[RtcDateDay], buf[RtcTimeHour], buf[RtcTimeMin]);

            return calendar.getTime();
        }

        public final void setDate(Date value) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(value);

            // The year is stored as an offset from 2000, so a year before 2000 gives a negative
            // offset.
            _buffer[RtcDateYear] = BCD.toBcd((byte) (calendar.get(java.util.Calendar.YEAR) - YearOffset));
            _buffer[RtcDateMonth] = BCD.toBcd((byte) (calendar.get(java.util.Calendar.MONTH) + 1));
            _buffer[RtcDateDay] = BCD.toBcd((byte) calendar.get(java.util.Calendar.DAY_OF_MONTH));
            _buffer[RtcTimeHour] = BCD.toBcd((byte) calendar.get(java.util.Calendar.HOUR_OF_DAY));
            _buffer[RtcTimeMin] = BCD.toBcd((byte) calendar.get(java.util.Calendar.MINUTE));
        }
    }

    /**
     * Three-byte date-only form of RtcDateTime, with the same year offset and 1-based month.
     */
    @StructLayoutAttribute(Size = RtcDate.SizeOf)
    private static class RtcDate {

        protected final static int SizeOf = 3;

        private static final int YearOffset = 2000;
        private static final int RtcDateYear = 0;
        private static final int RtcDateMonth = 1;
        private static final int RtcDateDay = 2;

        @ByteArrayAttribute(Size = RtcDate.SizeOf)
        @OrderAttribute
        public byte[] _buffer = new byte[SizeOf];

        public RtcDate() {
        }

        public RtcDate(Date dateTime) {
            this();
            setDate(dateTime);
        }

        /**
         * Only the date fields are set; the calendar is cleared first, so the time of day is
         * midnight.
         */
        public final Date getDate() {
            byte[] buf = BCD.toHex(_buffer);

            Calendar calendar = Calendar.getInstance();
            calendar.clear();
            calendar.set(buf[RtcDateYear] + YearOffset, buf[RtcDateMonth] - 1, buf[RtcDateDay]);

            return calendar.getTime();
        }

        public final void setDate(Date value) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(value);

            _buffer[RtcDateYear] = BCD.toBcd((byte) (calendar.get(java.util.Calendar.YEAR) - YearOffset));
            _buffer[RtcDateMonth] = BCD.toBcd((byte) (calendar.get(java.util.Calendar.MONTH) + 1));
            _buffer[RtcDateDay] = BCD.toBcd((byte) calendar.get(java.util.Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * Fixed 7-byte BCD amount. DecimalDot is passed to both conversions, so reading and writing
     * use the same decimal position.
     */
    @StructLayoutAttribute(Size = BCDCurrency.BCDCurrencyLength)
    private static class BCDCurrency {
        protected static final int BCDCurrencyLength = 7;
        private static final int DecimalDot = 2;

        /**
         * The no-argument form yields seven zero bytes.
         */
        public BCDCurrency(){
            _value = new byte[BCDCurrencyLength];
        }

        public BCDCurrency(BigDecimal value)
        {
            setValue(value);
        }

        @ByteArrayAttribute(Size = BCDCurrencyLength)
        @OrderAttribute
        public byte[] _value;

        public final BigDecimal getValue()
        {
            return BCD.toBigDecimal(_value, DecimalDot);
        }

        private void setValue(BigDecimal value)
        {
            _value = BCD.toBcd(value, DecimalDot, BCDCurrencyLength);
        }
    }

    /**
     * Returns a lazy view of the slots from position, where index counts up from the given start
     * and stops at count.
     */
    private <T> Iterable<T> GetRecs(final Class<?> clazz, final int position, final int index, final int count) {
        return new Iterable<T>() {

            T _rec;
            int _index;
            int _position;
            Class<?> _type;
            int _count;
            // The cursor lives in the Iterable, not in each Iterator, so a returned Iterable can
            // be walked once; a second iterator() resumes where the first stopped.
            byte[] _buffer;

            {
                _position = position;
                _count = count;
                _index = index;
                _type = clazz;
                _buffer = new byte[BinaryFormatter.SizeofType(_type)];
            }

            @Override
            public Iterator<T> iterator() {
                return new Iterator<T>() {

                    @Override
                    public boolean hasNext() {
                        // Reads the current slot on every call and caches it in _rec. It returns
                        // false at count or at the first empty slot; a failed check throws.
                        _rec = (_index < _count) ? (T) ReadRec(_type, _position, _buffer) : null;

                        return _rec != null;
                    }

                    @Override
                    public T next() {
                        // Only advances and returns the record hasNext read, so each next must
                        // follow a hasNext, as a for-each loop does.
                        _position += _buffer.length;
                        _index++;
                        return _rec;
                    }

                    // Removal does nothing; records stay on the device.
                    @Override
                    public void remove() {
                    }
                };
            }
        };
    }
}

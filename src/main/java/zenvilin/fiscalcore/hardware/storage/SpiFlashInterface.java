package zenvilin.fiscalcore.hardware.storage;

import android.util.SparseArray;

import java.io.IOException;
import java.util.concurrent.TimeoutException;

import zenvilin.RefObject;
import zenvilin.fiscalcore.hardware.IGenericInterface;
import zenvilin.fiscalcore.hardware.io.ISPIXmitter;

/**
 * Drives a serial flash chip through ISPIXmitter. Addresses are 24-bit, and writes are split at
 * page boundaries.
 */
public class SpiFlashInterface implements IStorage, IGenericInterface {

    private enum INSTR {
        WRITE_ENABLE(0x06),
        WRITE_DISABLE(0x04),
        READ_STATUS(0x05),
        WRITE_STATUS(0x01),
        READ_DATA(0x03),
        FAST_READ(0x0B),
        PAGE_PROGRAM(0x02),
        BLOCK_ERASE(0xD8),  // 64KB
        SECTOR_ERASE(0x20),  // 4 KB
        CHIP_ERASE(0xC7),
        POWER_DOWN(0xB9),
        POWER_UP(0xAB),
        MAN_DEV_ID(0x90),
        JEDEC_ID(0x9F);

        private byte byteValue;

        INSTR(int value)
        {
            byteValue = (byte)value;
            getMappings().put(value, this);
        }

        public int getValue()
        {
            // The mask keeps opcodes above 0x7F positive. For example, BLOCK_ERASE gives 216, not
            // -40.
            return byteValue & 0xFF;
        }

        public static INSTR forValue(int value)
        {
            return getMappings().get(value);
        }

        /**
         * This field must have no initializer. Static initializers run after the enum constants
         * are built, so an initializer would replace the map the constructors have already filled.
         * The lazy getter is also what lets the constructor reach the map at all.
         */
        private static SparseArray<INSTR> mappings;
        private static synchronized SparseArray<INSTR> getMappings()
        {
            if (mappings == null)
            {
                mappings = new SparseArray<INSTR>();
            }
            return mappings;
        }
    }

    /**
     * Bit masks for the status register byte that READ_STATUS returns.
     */
    private enum STATUS {
        BUSY(0x01),       // The device is busy
        WRITE_ENABLE_LATCH(0x02),       // Write enable latch
        BLOCK_PROTECT_0(0x04),  // Set these bits to define the portion of the memory to protect
        BLOCK_PROTECT_1(0x08),  // Set these bits to define the portion of the memory to protect
        BLOCK_PROTECT_2(0x10),  // Set these bits to define the portion of the memory to protect
        TOP_BOTTON_WP(0x20),    // Set this bit to select whether the block protection is in
        // the top or bottom of the addres space
        REGISTER_PROTECT(0x80);    // Bit to prevent modifying this status word


        private byte byteValue;

        STATUS(int value) {
            byteValue = (byte)value;
            getMappings().put(value, this);
        }

        public int getValue()
        {
            return byteValue & 0xFF;
        }

        public static STATUS forValue(int value)
        {
            return getMappings().get(value);
        }

        private static SparseArray<STATUS> mappings;
        private static synchronized SparseArray<STATUS> getMappings()
        {
            if (mappings == null)
            {
                mappings = new SparseArray<STATUS>();
            }
            return mappings;
        }
    }

    private final static byte MANUFACTURER_WINBOND = (byte) 0x20;
    private final static byte DEVICE_ID_M25PE16_MemoryType = (byte) 0x80;
    private final static byte DEVICE_ID_M25PE16_MemoryCapacity = (byte) 0x15;

    private final static byte[] INSTR_READ_STATUS = new byte[] {(byte) INSTR.READ_STATUS.getValue()};
    private final static byte[] INSTR_JEDEC_ID = new byte[] {(byte) INSTR.JEDEC_ID.getValue()};
    private final static byte[] INSTR_CHIP_ERASE = new byte[] {(byte) INSTR.CHIP_ERASE.getValue()};

    private ISPIXmitter _spi;


    // Chip memory
    private final static int M25PE16_CHIP_SIZE = 0x00200000;
    private final static int M25PE16_BLOCK_SIZE = 0x00010000;
    private final static int M25PE16_SECTOR_SIZE = 0x00001000;
    private final static int M25PE16_PAGE_SIZE = 0x00000100;

    private final static int SSI_CLK_RATE = (20 * 1000 * 1000);
    private final static int SSI_CLKS_PER_MS = SSI_CLK_RATE / 1000;

    // Status register reads per millisecond
    private final static int STATUS_READS_PER_MS = 1250;
    private String _name;

    // Busy poll limits
    private final static int MAX_BUSY_POLL_IDLE = 100;
    /**
     * The limits below count status reads, not time. At 1250 reads per ms, the page-program limit
     * of 3750 reads is about 3 ms, and the chip-erase limit of 12,500,000 reads is about 10 s.
     */
    private final static int MAX_BUSY_POLL_PROGRAM_PAGE = STATUS_READS_PER_MS * 3;
    private final static int MAX_BUSY_POLL_ERASE_SECTOR = STATUS_READS_PER_MS * 250;
    private final static int MAX_BUSY_POLL_ERASE_BLOCK = STATUS_READS_PER_MS * 1000;
    private final static int MAX_BUSY_POLL_ERASE_CHIP = STATUS_READS_PER_MS * 10000;


    public SpiFlashInterface(ISPIXmitter spi) {
        _spi = spi;
    }

    /**
     * Get status flags
     */
    private byte SsiFlashStatusGet() throws IOException, TimeoutException {
        byte[] buf = _spi.WriteRead(INSTR_READ_STATUS, 2, 1);
        return buf[0];
    }

    /**
     * Wait until not busy
     *
     * @param ulMaxRetries maximum retries
     *
     * @return true if not busy
     */
    private boolean SsiFlashIdleWait(long ulMaxRetries) throws IOException, TimeoutException {
        // The chip is always polled at least once. A limit of 0 or less never equals 0 after the
        // decrement, so the loop then polls until the chip reports idle, with no bound.
        long ulDelay = ulMaxRetries;
        boolean bBusy;

        do {
            bBusy = SsiFlashIsBusy();
            --ulDelay;
        } while (bBusy && (0 != ulDelay));

        return (!bBusy);
    }

    /**
     * Enable writing to memory
     *
     * @return true if success
     */
    private boolean SsiFlashWriteEnable() throws IOException, TimeoutException {

        boolean bRetcode = false;
        byte ucStatus;

        // The chip sets its write-enable latch only when it is idle. The latch is read back, and
        // false is returned if the bit is still clear.
        _spi.Write(new byte[][]{new byte[]{(byte) INSTR.WRITE_ENABLE.getValue()}});

        // Make sure we are no longer busy
        bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_IDLE);

        if (bRetcode) {
            // Check if the write is really enabled
            ucStatus = SsiFlashStatusGet();

            if ((ucStatus & (byte) STATUS.WRITE_ENABLE_LATCH.getValue()) != 0) {
                bRetcode = true;
            } else {
                bRetcode = false;
            }
        }

        return bRetcode;
    }

    /**
     * Wait until idle and check the chip ID
     *
     * @return true if the expected chip is present
     */
    public final boolean SsiFlashInit() throws IOException, TimeoutException {

        byte ucManufacturer = 0;
        byte pucDeviceMemoryType = 0;
        byte pucDeviceMemoryCapacity = 0;

        boolean bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_IDLE);

        if (!bRetcode) {
            return false;
        }

        // The RefObject holders act as out parameters. Their values are read back after the call,
        // whether or not the ID was obtained.
        RefObject<Byte> manufacturerRef = new RefObject<>(ucManufacturer);
        RefObject<Byte> memoryTypeRef = new RefObject<>(pucDeviceMemoryType);
        RefObject<Byte> memoryCapacityRef = new RefObject<>(pucDeviceMemoryCapacity);

        bRetcode = SsiFlashIdGet(manufacturerRef, memoryTypeRef, memoryCapacityRef);

        ucManufacturer = manufacturerRef.argvalue;
        pucDeviceMemoryType = memoryTypeRef.argvalue;
        pucDeviceMemoryCapacity = memoryCapacityRef.argvalue;

        // The chip is accepted only if all three ID bytes match the expected constants.
        return (bRetcode && (ucManufacturer == MANUFACTURER_WINBOND) && (pucDeviceMemoryType == DEVICE_ID_M25PE16_MemoryType) && (pucDeviceMemoryCapacity == DEVICE_ID_M25PE16_MemoryCapacity));
    }


    /**
     * Is memory busy
     *
     * @return true if busy
     */
    private boolean SsiFlashIsBusy() throws IOException, TimeoutException {

        byte ucStatus = SsiFlashStatusGet();

        return ((ucStatus & (byte) STATUS.BUSY.getValue()) != 0);
    }


    /**
     * Retreive instruction data
     *
     * @param instr Instruction
     * @param ulAddress address
     *
     * @return instructions
     */
    private final byte[] SsiFlashGetInstrData(INSTR instr, int ulAddress) {
        // The address goes out as three bytes after the opcode, most significant byte first. Bits
        // above 23 are dropped. For example, 0x012345 becomes {op, 0x01, 0x23, 0x45}.
        return new byte[]{
                (byte) instr.getValue(),
                (byte) ((ulAddress >> 16) & 0xFF),
                (byte) ((ulAddress >> 8) & 0xFF),
                (byte) ((ulAddress) & 0xFF)};
    }

    /**
     * Read ID from memory
     *
     * @param pucManufacturer        Manufacturer ID
     * @param pucDeviceMemoryType      DMT
     * @param pucDeviceMemoryCapacity Device capacity
     *
     * @return true if success
     */
    public final boolean SsiFlashIdGet(RefObject<Byte> pucManufacturer, RefObject<Byte> pucDeviceMemoryType,
                                       RefObject<Byte> pucDeviceMemoryCapacity) throws IOException, TimeoutException {

        byte[] pucBuffer;

        boolean bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_IDLE);

        // Use buffer to store serial data
        if (bRetcode) {
            // The three bytes returned by the JEDEC ID instruction are the manufacturer, memory
            // type and capacity, in that order.
            pucBuffer = _spi.WriteRead(INSTR_JEDEC_ID, 4, 1);

            // Set values
            pucManufacturer.argvalue = pucBuffer[0];
            pucDeviceMemoryType.argvalue = pucBuffer[1];
            pucDeviceMemoryCapacity.argvalue = pucBuffer[2];

            bRetcode = true;
        } else {
            bRetcode = false;
        }

        return bRetcode;
    }


    /**
     * get flash chip size
     */
    public final int SsiFlashChipSizeGet() {
        return M25PE16_CHIP_SIZE;
    }


    /**
     * Erase sector
     *
     * @param ulAddress start erase address
     * @param bSync wait for completion
     *
     * @return true if success
     */
    public final boolean SsiFlashSectorErase(int ulAddress, boolean bSync) throws Exception {
        boolean bRetcode;

        // Check that we have sector aligned data
        if ((ulAddress & (M25PE16_SECTOR_SIZE - 1)) != 0) {
            bRetcode = false;
        } else {
            // Make sure we are no longer busy
            bRetcode = SsiFlashIdleWait(0);

            if (!bRetcode) {
                bRetcode = false;
            } else {
                bRetcode = SsiFlashWriteEnable();

                if (!bRetcode) {
                    bRetcode = false;
                } else {
                    // Send sector erase command
                    _spi.Write(new byte[][]{SsiFlashGetInstrData(INSTR.SECTOR_ERASE, ulAddress)});

                    // Without bSync, the method returns true as soon as the command is sent. The
                    // next operation's idle wait then covers the erase time.
                    if (bSync) {
                        bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_ERASE_SECTOR);
                    }
                }
            }
        }

        return bRetcode;
    }


    /**
     * Erase block
     *
     * @param ulAddress start erase address
     * @param bSync wait for completion
     *
     * @return true if success
     */
    public final boolean SsiFlashBlockErase(int ulAddress, boolean bSync) throws Exception {
        boolean bRetcode;

        // Check that we have block aligned data
        if ((ulAddress & (M25PE16_BLOCK_SIZE - 1)) != 0) {
            bRetcode = false;
        } else {
            // Make sure we are no longer busy
            bRetcode = SsiFlashIdleWait(0);

            if (!bRetcode) {
                bRetcode = false;
            } else {
                bRetcode = SsiFlashWriteEnable();

                if (!bRetcode) {
                    bRetcode = false;
                } else {
                    // Send block erase command
                    _spi.Write(new byte[][]{SsiFlashGetInstrData(INSTR.BLOCK_ERASE, ulAddress)});

                    if (bSync) {
                        bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_ERASE_BLOCK);
                    }
                }
            }
        }

        return bRetcode;
    }


    /**
     * Erase chip
     *
     * @return true if success
     */
    public boolean SsiFlashChipErase(boolean bSync) throws IOException, TimeoutException {
        boolean bRetcode;

        // Make sure we are no longer busy
        bRetcode = SsiFlashIdleWait(0);

        if (!bRetcode) {
            bRetcode = false;
        } else {
            bRetcode = SsiFlashWriteEnable();

            if (bRetcode) {
                // Send chip erase command
                _spi.Write(new byte[][]{INSTR_CHIP_ERASE});

                if (bSync) {
                    bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_ERASE_CHIP);
                }
            }
        }

        return bRetcode;
    }

    /**
     * Read data
     *
     * @param ulAddress start read address
     * @param pucDst where to store data
     *
     * @return pucDst, or null if the chip stays busy
     */
    public final byte[] SsiFlashRead(int ulAddress, byte[] pucDst) throws IOException, TimeoutException {

        byte[] ucInstr;
        int ulStart = ulAddress;

        // Make sure we are no longer busy
        boolean bRetcode = SsiFlashIdleWait(0);

        // Returns null instead of the buffer when the chip does not become idle.
        if (!bRetcode) {
            pucDst = null;
            return pucDst;
        }

        // Send read command
        ucInstr = SsiFlashGetInstrData(INSTR.READ_DATA, ulStart);

        _spi.WriteRead(ucInstr, pucDst, ucInstr.length);

        return pucDst;
    }


    /**
     * Program page(s)
     *
     * @param iAddress start address
     * @param iLength how much data to program
     * @param pucSrc where to get data
     *
     * @return number of bytes programmed
     */
    public final int SsiFlashWrite(int iAddress, int iLength, byte[] pucSrc) throws IOException, TimeoutException {
        byte[] ucInstr;
        byte[] pucStart;
        byte[] ucData;
        int ulStart;
        int ulLeft;
        int ulPageLeft;
        int pucStartInPage = 0;

        boolean bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_IDLE);

        if (!bRetcode) {
            iLength = 0;
            return iLength;
        }

        // Run through all the pages and program them
        ulStart = iAddress;
        ulLeft = iLength;

        pucStart = pucSrc;

        while (ulLeft > 0) {
            // This is the room left in the current 256-byte page. A single program command must
            // not cross a page boundary. For example, address 0x1F0 with 40 bytes is written as 16
            // bytes at 0x1F0, then 24 bytes at 0x200.
            ulPageLeft = M25PE16_PAGE_SIZE - (ulStart & (M25PE16_PAGE_SIZE - 1));

            if (ulPageLeft >= ulLeft) {
                ulPageLeft = ulLeft;
            }

            // Enable writing to the flash device
            bRetcode = SsiFlashWriteEnable();

            if (!bRetcode) {
                // On failure, the return value is the number of bytes already programmed. Bytes
                // from the failed page are not counted.
                iLength = iLength - ulLeft;
                return iLength;
            }

            ucInstr = SsiFlashGetInstrData(INSTR.PAGE_PROGRAM, ulStart);

            // Each page frame is the 4-byte command and address, followed by that page's slice of
            // pucSrc starting at pucStartInPage.
            ucData = new byte[ucInstr.length + ulPageLeft];
            System.arraycopy(ucInstr, 0, ucData, 0, ucInstr.length);
            System.arraycopy(pucStart, pucStartInPage, ucData, ucInstr.length, ulPageLeft);

            _spi.Write(new byte[][]{ucData});

            // Make sure we are no longer busy
            bRetcode = SsiFlashIdleWait(MAX_BUSY_POLL_PROGRAM_PAGE);

            if (!bRetcode) {
                iLength = iLength - ulLeft;
                return iLength;
            }

            ulLeft -= ulPageLeft;
            ulStart += ulPageLeft;
            pucStartInPage += ulPageLeft;
        }

        return iLength;
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public void setName(String name) {
        _name = name;
    }

    @Override
    public void Read(byte[] result, int address) {
        try {
            if (SsiFlashRead(address, result) == null) {
                throw new RuntimeException(new IOException("Flash busy"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public void Write(byte[] value, int address) {
        try {
            if (SsiFlashWrite(address, value.length, value) != value.length) {
                throw new RuntimeException(new IOException("Flash write incomplete"));
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean Erase() {
        try {
            // Erase always erases the whole chip and waits up to the chip-erase poll limit.
            return SsiFlashChipErase(true);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        } catch (TimeoutException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }

    @Override
    public int getLength() {
        // The length is the fixed chip size. It is never read from the device.
        return SsiFlashChipSizeGet();
    }

    @Override
    public boolean Initialize() {
        // Unlike Read, Write and Erase, IO and timeout errors here return false instead of
        // throwing.
        try {
            return SsiFlashInit();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TimeoutException e) {
            e.printStackTrace();
        }
        return false;
    }
}

/*
 * ESC/POS device variant that also selects a character font whenever it selects the code page.
 * Because GetSelectCodePage appends the font command to the base sequence, the initial job built
 * in OnInitialize and every later SelectCodePage call send the code-page bytes followed by the
 * Standart font bytes.
 */
package zenvilin.fiscalcore.hardware.printer;

import android.util.SparseArray;

import zenvilin.utils.Arrays;

public class PrinterDeviceCITAQ extends PrinterDeviceEscPos {

    /* Constructor chain */
    public PrinterDeviceCITAQ(IPrinter printer) {
        super(printer);
    }
    /* Overrides */
    public String getName() {
        return "CITAQ Printer";
    }
    protected byte[] GetCharacterFont(CharacterFont font){
        // Three bytes: ESC, 0x4D, then the font's byte; for example, Zipped gives 0x1B 0x4D 0x31.
        return new byte[] { Ascii.ESC._byteValue, 0x4D, font._byteValue };
    }
    /* Base Overrides */
    protected byte[] GetSelectCodePage(){
        return Arrays.concat(
                super.GetSelectCodePage(),
                GetCharacterFont(CharacterFont.Standart)
        );
    }
    /* Enums */
    protected enum CharacterFont {
        Standart(	0x30),
        Zipped(		0x31),
        Chinese(	0x33);

        byte _byteValue;
        private static SparseArray<CharacterFont> mappings;

        private static synchronized SparseArray<CharacterFont> getMappings() {
            if (mappings == null) {
                mappings = new SparseArray<CharacterFont>();
            }
            return mappings;
        }

        CharacterFont(int value) {
            _byteValue = (byte) value;
            getMappings().put(value, this);
        }

        public int getValue() {
            return ((int) _byteValue);
        }

        public static CharacterFont forValue(int value) {
            return getMappings().get(value);
        }
    }

}

package zenvilin.eklz.fragment;

import android.util.SparseArray;

/**
 * коды фрагментов ЭКЛЗ
 */
public enum FragmentCode {
    // Сведения о зарегистрированном ККМ (S)
    KkmHeader(0x07),
    // Признак активизированной программы (A)
    Activization(0x08),
    // Реквизиты документа (D)
    DocHeader(0x01),
    // Реквизиты начала смены (d)
    DayHeader(0x0E),
    // Стоимость позиции документа (P)
    Dpt(0x02),
    // Суммы итогов смены (p)
    DptTotal(0x0C),
    // Закрытие дня (u)
    DayClose(0x09),
    // Итоги дня (U)
    DayCloseTotal(0x0A),
    // Сумма скидки/наценки (X)
    AdjDsc(0x03),
    // Сумма скидки/наценки (F)
    AdjMrk(0x04),
    // Вид оплаты (Y)
    Kpk(0x0B),
    // Итого по документу (M)
    DocTotal(0x06),
    // Текст (T)
    Text(0x05)
    ;

    /**
     * Built lazily because enum constants are constructed before this field's initializer could
     * run.
     */
    private static SparseArray<FragmentCode> mappings;

    private static synchronized SparseArray<FragmentCode> getMappings() {
        if (mappings == null)
            mappings = new SparseArray<FragmentCode>();

        return mappings;
    }

    private byte byteValue;

    FragmentCode(int value) {
        // Map keys use the unmasked value. All codes are below 0x80, so getValue equals the key.
        byteValue = (byte) (value & 0xFF);
        getMappings().put(value, this);
    }

    public int getValue() {
        return byteValue;
    }

    public static FragmentCode forValue(int value) {
        FragmentCode result = getMappings().get(value);

        // Unlike the other lookups here, unknown codes throw IllegalFragmentCodeException instead
        // of returning null.
        if (result == null) {
        	throw new IllegalFragmentCodeException();
        }

        return result;
    }

}

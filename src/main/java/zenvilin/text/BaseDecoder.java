package zenvilin.text;

import zenvilin.RefObject;

/**
 * Кодировщик в Utf16
 */
public abstract class BaseDecoder {
    /**
     * byteIndex - Первый используемый байт.
     * byteCount - Кол-во байт
     * charIndex - Первый изменяемый символ.
     * charCount - Максимально количество символов, используемых для записи декодированных байтов.
     * flush - true, если нужно очистить внутренее состояние для следующего сеанса конвертации
     * bytesUsed - Количество обработаных байт
     * charsUsed - Количество обработаных chars
     * completed - true, если все байты обработаны
     */
    public abstract void Convert(byte[] bytes, int byteIndex, int byteCount, char[] chars, int charIndex, int charCount, boolean flush, RefObject<Integer> bytesUsed, RefObject<Integer> charsUsed, RefObject<Boolean> completed);
}

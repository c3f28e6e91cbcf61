package zenvilin.serialization;

/**
 * Данные имеют неправильный двоичный формат.
 */
public class IllegalBinaryFormatException extends RuntimeException{

    /**
     * Fixed so that serialized instances stay compatible when this class is recompiled.
     */
    private static final long serialVersionUID = -4374638961744202145L;

    /**
     * Конструктор с сообщением.
     */
    public IllegalBinaryFormatException(String detailMessage) {
        super(detailMessage);
    }
}

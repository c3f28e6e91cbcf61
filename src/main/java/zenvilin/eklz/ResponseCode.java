package zenvilin.eklz;

import android.util.SparseArray;

/**
 * forValue gives null for unlisted codes.
 */
public enum ResponseCode {
	/**
	 * Ок
	 */
	Ok(0x0),
	/**
	 * Плохой формат команды
	 */
	BadFormat(0x1),
	/**
	 * Неправильный режим
	 */
	WrongState(0x2),
	/**
	 * ЭКЛЗ потеряла синхронизацию
	 */
	EklzDamage(0x3),
	/**
	 * Неверная контрольная сумма
	 */
	KsDamage(0x4),
	/**
	 * Время ожидания поступления нового байта
	 */
	Timeout(0x5),
	/**
	 * ЭКЛЗ заполнена
	 */
	EklzFill(0x6),
	/**
	 * Неверные данные
	 */
	BadData(0x7),
	/**
	 * Нет данных
	 */
	NoData(0x8),
	/**
	 * Переполнение (на выводе)
	 */
	Of(0x9), 
	/**
	 * признак предупреждения(всё ок)
	 */
	Warning(0x80);
	
	byte _byteValue;
	
	
	/**
	 * Built lazily because enum constructors run before this field's initializer could.
	 */
	private static SparseArray<ResponseCode> mappings;
	
	private static synchronized SparseArray<ResponseCode> getMappings() {
		if (mappings == null)
			mappings = new SparseArray<ResponseCode>();
		
		return mappings;
	}
	
	
	ResponseCode(int value) {
		// Warning's getValue becomes -128 after the cast; its map key stays 0x80.
		_byteValue = (byte) value;
		getMappings().put(value, this);
	}
	public int getValue() {
		return _byteValue;
	}
	public static ResponseCode forValue(int value) {
		return getMappings().get(value);
	}
}

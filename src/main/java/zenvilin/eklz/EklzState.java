/*
 * Wraps one ЭКЛЗ status byte and splits it into named bit flags and a two-bit document type.
 * StateFlags maps each bit mask to a constant, getFlags tests every mask against the byte, and
 * getDocType keeps only the low two bits. The flag-set constructor builds the byte by OR-ing the
 * chosen masks together.
 */
package zenvilin.eklz;

import android.annotation.SuppressLint;

import java.io.Serializable;
import java.util.EnumSet;
import java.util.HashMap;

import zenvilin.serialization.OrderAttribute;

/**
 * The Integer-keyed HashMap in StateFlags would otherwise draw Android lint's suggestion to use
 * SparseArray.
 */
@SuppressLint("UseSparseArrays")
public class EklzState implements Serializable {
	private static final long serialVersionUID = 8453668902560457023L;
	
	/**
	 * константы состояния ЭКЛЗ
	 */
	public enum StateFlags {
		/**
		 * отсутствуют
		 */
		None (0x0),
		/**
		 * тип открытого документа
		 */
		DocType (0x3),
		/**
		 * Z отчет открыт
		 */
		Aopen(0x4),
		/**
		 * смена активизирована
		 */
		Active(0x8),
		/**
		 * переполнение ЭКЛЗ
		 */
		Report(0x10),
		/**
		 * день открыт
		 */
		Dopen(0x20),
		/**
		 * день сдан
		 */
		Zopen(0x40),
		/**
		 * блокировка (неисправность) ЭКЛЗ
		 */
		Fault(0x80);
		
		private static HashMap<Integer, StateFlags> mappings;
		
		/**
		 * The map is created on first use because enum constants are constructed before other
		 * static fields are set up, and each constructor registers itself here.
		 */
		private static synchronized HashMap<Integer, StateFlags> getMappings() {
			if (mappings == null)
				mappings = new HashMap<Integer, StateFlags>();
			
			return mappings;
		}
		
		byte _byteValue;
		
		StateFlags(int value) {
			_byteValue = (byte) value;
			getMappings().put(value, this);
		}
		
		/**
		 * The stored byte is sign-extended, so Fault returns -128 rather than 0x80.
		 */
		public int getValue() {
			return _byteValue;
		}
		
		public static StateFlags forValue(int value) {
			return getMappings().get(Integer.valueOf(value));
		}
		
		/**
		 * возвращает набор флагов по байтовому значению
		 */
		public static EnumSet<StateFlags> getFlags(byte value) {
			EnumSet<StateFlags> statusFlags = EnumSet.noneOf(StateFlags.class);
			
			// Each mask is ANDed with the byte. None (0) never matches, and DocType matches when
			// either low bit is set. Example: 0x29 gives DocType, Active and Dopen.
			for (StateFlags flag : mappings.values())
				if ((flag._byteValue & value) != 0) statusFlags.add(flag);
			
			return statusFlags;
		}
	}

	@OrderAttribute()
	public byte _value;

	/**
	 * тип открытого документа
	 */
	public final EklzDocType getDocType(){
		// The mask keeps bits 0 and 1, so the lookup always receives 0 to 3.
		return EklzDocType.forValue(_value & (byte) StateFlags.DocType.getValue());
	}
	
	/**
	 * получить флаги статуса
	 */
	public final EnumSet<StateFlags> getFlags(){
		return StateFlags.getFlags(_value);
	}
	
	/**
	 * конструктор по умолчанию
	 */
	public EklzState(){
		_value = StateFlags.None._byteValue;
	}
	
	/**
	 * конструктор c набором флагов статуса
	 */
	public EklzState(EnumSet<StateFlags> stateFlags){
		// _value starts at 0, so for example {Active, Dopen} gives 0x28.
		for (StateFlags flag : stateFlags) _value |= flag._byteValue;
	}
}

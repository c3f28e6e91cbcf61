/*
 * Reads data fragments with the GetData command, deciding the class of each reply from its bytes.
 * ReceivedType treats a reply whose second byte is 1 as ResponseOk; otherwise it may retag the
 * buffer as a shift-close total, reads a FragmentHeader from it and passes the fragment code to
 * GetFragmentType, which maps it to a fragment class. ExpectedType names FragmentBuffer.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.fragment.ActivateFragment;
import zenvilin.eklz.fragment.DayCloseFragment;
import zenvilin.eklz.fragment.DayCloseTotalFragment;
import zenvilin.eklz.fragment.DayHeaderFragment;
import zenvilin.eklz.fragment.DiscountFragment;
import zenvilin.eklz.fragment.DocHeaderFragment;
import zenvilin.eklz.fragment.DocTotalFragment;
import zenvilin.eklz.fragment.DptFragment;
import zenvilin.eklz.fragment.DptTotalFragment;
import zenvilin.eklz.fragment.FragmentBuffer;
import zenvilin.eklz.fragment.FragmentCode;
import zenvilin.eklz.fragment.FragmentHeader;
import zenvilin.eklz.fragment.KkmHeaderFragment;
import zenvilin.eklz.fragment.KpkFragment;
import zenvilin.eklz.fragment.MarkupFragment;
import zenvilin.eklz.response.ResponseOk;
import zenvilin.serialization.BinaryFormatter;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос данных
 * 
 */
@StructLayoutAttribute(Size = GetDataRequest.GetDataRequestLength)
public class GetDataRequestItem extends GetDataRequest {
	
	private static final long serialVersionUID = -7609100984241024327L;

	/**
	 * Возвращает тип данных ответа по {@link FragmentCode}
	 * @param fragmentCode {@link FragmentCode}
	 * @return Тип
	 */
	protected static Class<?> GetFragmentType(FragmentCode fragmentCode) {
		Class<?> type = null;
		// Each listed code maps to exactly one fragment class; Text defers to the inherited
		// GetStringFragmentType.
		switch (fragmentCode) {
		case KkmHeader:
			type = KkmHeaderFragment.class;
			break;
		case Activization:
			type = ActivateFragment.class;
			break;
		case DocHeader:
			type = DocHeaderFragment.class;
			break;
		case DayHeader:
			type = DayHeaderFragment.class;
			break;
		case Dpt:
			type = DptFragment.class;
			break;
		case DptTotal:
			type = DptTotalFragment.class;
			break;
		case DayClose:
			type = DayCloseFragment.class;
			break;
		case DayCloseTotal:
			type = DayCloseTotalFragment.class;
			break;
		case AdjDsc:
			type = DiscountFragment.class;
			break;
		case AdjMrk:
			type = MarkupFragment.class;
			break;
		case Kpk:
			type = KpkFragment.class;
			break;
		case DocTotal:
			type = DocTotalFragment.class;
			break;
		case Text:
			type = GetStringFragmentType();
			break;
		// An unmapped code trips the assertion only when assertions are enabled; otherwise the
		// method returns null.
		default:
			assert(false);
			break;
		}
		return type;
	}
	
	/**
	 * Возвращает тип данных ответа по данным
	 * @param output Данные
	 * @return Тип ответа
	 */
	@Override
	public Class<?> ReceivedType(byte[] output) {
		Class<?> c;
		if (output[1] == 1)
			c = ResponseOk.class;
		else {
			// Byte 3 of the caller's buffer is overwritten with the DayCloseTotal code, so the
			// header read next reports that code and the reply maps to DayCloseTotalFragment.
			if (DayCloseTotalFragment.isFragment(output))
				output[3] = (byte)FragmentCode.DayCloseTotal.getValue();
			FragmentHeader fh = (FragmentHeader)BinaryFormatter
					.Deserialize(FragmentHeader.class, output);
			c = GetFragmentType(fh.getFragmentCode());
		}
		return c;
	}
	
	@Override
	public Class<?> ExpectedType() {
		return FragmentBuffer.class;
	}
}

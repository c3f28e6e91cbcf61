/*
 * Requests the shift state through GetStateRequest with the DayState code, reusing its declared
 * size and expecting GetDayStateResponse as the reply.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.response.GetDayStateResponse;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос состояния ЭКЛЗ по смене
 * 
 */
@StructLayoutAttribute(Size = GetStateRequest.GetStateRequestLength)
public class GetDayStateRequest extends GetStateRequest {

	private static final long serialVersionUID = 1763639145926530841L;
	
	/**
	 * Конструктор
	 */
	public GetDayStateRequest() {
		super(StateCode.DayState);		
	}
	
	@Override
	public Class<?> ExpectedType() {
		return GetDayStateResponse.class;
	}
}

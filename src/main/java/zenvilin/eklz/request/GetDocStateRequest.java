/*
 * Requests the document state through GetStateRequest with the DocState code, reusing its declared
 * size and expecting GetDocStateResponse as the reply.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.response.GetDocStateResponse;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос состояния ЭКЛЗ по документу
 * 
 */
@StructLayoutAttribute(Size = GetStateRequest.GetStateRequestLength)
public class GetDocStateRequest extends GetStateRequest {
	
	private static final long serialVersionUID = -5576388761195349863L;
	
	public GetDocStateRequest() {
		super(StateCode.DocState);
	}
	
	@Override
	public Class<?> ExpectedType() {
		return GetDocStateResponse.class;
	}
}

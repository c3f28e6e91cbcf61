/*
 * Builds the payload-free 4-byte GetData request, whose expected reply is the inherited string
 * response type; GetDataRequestItem extends it to type replies by their bytes.
 */
package zenvilin.eklz.request;

import zenvilin.eklz.CmdCode;
import zenvilin.eklz.ResponseCode;
import zenvilin.eklz.response.Response;
import zenvilin.serialization.StructLayoutAttribute;

/**
 * Запрос данных
 * (используется класс-надстройка)
 */
@StructLayoutAttribute(Size = GetDataRequest.GetDataRequestLength)
public class GetDataRequest extends Request {

	private static final long serialVersionUID = 4250140169593710758L;
	
	protected static final int GetDataRequestLength = 4;

	/**
	 * Конструктор
	 */
	public GetDataRequest() {
		super(CmdCode.GetData, GetDataRequestLength);
	}
	
	/**
	 * Результат команды при нехватке данных
	 * @param resp Ответ
	 */
	@Override
	public void CheckResponse(Response resp) {
		// A NoData reply skips the base check; every other response code is checked by Request as
		// usual.
		if (resp.getResponseCode() != ResponseCode.NoData)
			super.CheckResponse(resp);
	}
	
	@Override
	public Class<?> ExpectedType() {
		return GetStringResponseType();
	}
}

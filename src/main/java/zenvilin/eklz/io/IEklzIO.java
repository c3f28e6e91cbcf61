/*
 * Contract for the raw device exchange and initialisation, matching EklzIo's abstract methods.
 */
package zenvilin.eklz.io;

import zenvilin.eklz.request.Request;
import zenvilin.eklz.response.Response;

public interface IEklzIO {
    Response GetResponse(Request req, int timeout);
    boolean Initialize();
}

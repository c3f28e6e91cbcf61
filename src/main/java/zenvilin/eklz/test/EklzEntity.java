/*
 * Holds the state kept for one unit: a day-state and a document-state reply, an archive of
 * documents that are each a list of replies, the latest request, the activation request, and a
 * report cursor. When a request arrives with one of four report-type commands and the archive is
 * not empty, the cursor is pointed at the first archived document's replies, and getReport returns
 * it. The cursor is transient, so serialization drops it but keeps the archive.
 */
package zenvilin.eklz.test;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import zenvilin.eklz.EklzDateTime;
import zenvilin.eklz.EklzSerial;
import zenvilin.eklz.request.ActivateRequest;
import zenvilin.eklz.request.Request;
import zenvilin.eklz.response.GetDayStateResponse;
import zenvilin.eklz.response.GetDocStateResponse;
import zenvilin.eklz.response.Response;

public class EklzEntity implements Serializable
{
	private static final long serialVersionUID = 4168979292274308709L;
	
	/**
	 * This is an inner, non-static class, so each document holds a reference to its EklzEntity.
	 * Its mutable list is filled by callers through getItems.
	 */
	public class EklzDoc implements Serializable
	{
		private static final long serialVersionUID = 7329724728235600156L;
		
		private ArrayList<Response> _items = new ArrayList<Response>();
		
		public ArrayList<Response> getItems()
		{ 
			return _items;
		}
	}
	
	private GetDayStateResponse _dayState = new GetDayStateResponse();
	private GetDocStateResponse _docState = new GetDocStateResponse();
	private ArrayList<EklzDoc> _archive;
	
	private Request _request;
	private ActivateRequest _activate;
	private transient Iterator<Response> _report;

    public EklzEntity(EklzSerial eklzNum)
    {
        // Storing the serial in the document-state reply makes getDocState().getEklzNum() report
        // it.
        _docState._eklzNum = eklzNum;
        _archive = new ArrayList<EklzDoc>();
    }

    public GetDayStateResponse getDayState()
    { 
    	return _dayState; 
    }

    public GetDocStateResponse getDocState()
    { 
    	return _docState; 
    }

    public void setDate(EklzDateTime date)
    {
        _docState._dateTime = date;
    }

    public void setActivate(ActivateRequest activate)
    {
        _activate = activate;
    }

        public ActivateRequest getActivate()
        {
            return _activate;
        }

        public ArrayList<EklzDoc> getArchive()
        { 
        	return _archive; 
        }

        public void setRequest(Request request)
        {
            // When the archive is empty, the cursor keeps whatever value it had before, possibly
            // null.
            if (_archive.size() != 0)
            {
                // Report-type commands replay the first archived document
                switch(request.getCmd())
                {
                    case GetDoc:
                    case GetDocText:
                    case ActivateStatus:
                    case ActivateStatusText:
                        // Only archive entry 0 is replayed. A new iterator restarts it from its
                        // first reply on each such request.
                        _report = _archive.get(0)._items.iterator();
                        break;
                    default:
                        break;
                }
            }

            _request = request;
        }

        public Request getRequest()
        { 
        	return _request; 
        }

        public Iterator<Response> getReport()
        { 
        	return _report; 
        }
}

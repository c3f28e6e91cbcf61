package valnovio.FastPOS;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httputils2service;

public class logger {
private static logger mostCurrent = new logger();
    
    /**
     * Stays 0 until _process_globals runs, so _recordevent stores nothing before then because 0 <
     * 0 is false.
     */
    public static int  maxEvents = 0  ;
    public static logger._tevent[] events = null;
    public static int  eventCount = 0  ;
    public Common __c = null;
    public static Object getObject() {
		 throw new RuntimeException("Code module does not support this method.");
		 }
public static class _tevent{
public String Event;
    public boolean IsInitialized;
public double TimeStamp;
public void Initialize() {
        IsInitialized = true;
        Event = "";
        TimeStamp = 0;
    }
@Override
		public String toString() {
			return BA.TypeToString(this, false);}
}
public httputils2service _httpservice = null;
public main _mainscreen = null;
public posscreen _posscreen = null;
public servicescreen _servicescreen = null;
public sales _salesscreen = null;
public licensescreen _licensescreen = null;
public setupscreen _setupscreen = null;
public databasesql _databasesql = null;
public active _active = null;
public version _version = null;
public static String  _recordevent(BA _ba,String _e) throws Exception{
// Events are only recorded while there is room left in the buffer
if (eventCount<maxEvents) { 
// With maxEvents 1000 the last index written is 999, so at most 1000 events are kept and later
// calls return without storing.
events[eventCount].Event /*String*/  = _e;
events[eventCount].TimeStamp /*double*/  = DateTime.getNow();
eventCount = (int) (eventCount+1);
 };
return "";
}
public static String  _process_globals() throws Exception{
maxEvents = (int) (1000);
events = new logger._tevent[maxEvents];
{
int length = events.length;
for (int i = 0;i < length;i++) {
// Every slot is filled up front, with an empty event, so _recordevent can set fields without
// creating the object and an empty log reads as empty.
events[i] = new logger._tevent();
events[i].Initialize();
}
}
;
eventCount = 0;
return "";
}
public static String  _writelogfile(BA _ba,String _ereport) throws Exception{
File.OutputStreamWrapper _fo = null;
File.TextWriterWrapper _twlog = null;
_fo = new File.OutputStreamWrapper();
_twlog = new File.TextWriterWrapper();
mostCurrent.__c.Log(_ereport);
try { 
// The true flag appends, so reports accumulate in Logger.txt across calls.
_fo = mostCurrent.__c.File.OpenOutput(mostCurrent.__c.File.getDirRootExternal(),version.getDirectory(_ba)+"/"+"Logger.txt",mostCurrent.__c.True);
 } 
       catch (Exception e) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e);
// The log directory may not exist yet; create it so later writes succeed
mostCurrent.__c.File.MakeDir(mostCurrent.__c.File.getDirRootExternal(),version.getDirectory(_ba));
 };
// After a failed open this report reaches only the system log; the directory made in the catch
// serves the next call.
if (_fo.IsInitialized()) { 
_twlog.Initialize(_fo.getObject());
_twlog.WriteLine(main._utils /*utilities*/ ._formatdatetime(DateTime.getNow(),"DD.MM.YYYY HH:MM:SS")+" "+_ereport);
// Closing after each line puts it in the file before returning.
_twlog.Close();
 };
return "";
}
public static String  _logmessage(BA _ba,String _msg) throws Exception{
mostCurrent.__c.Log(_msg);
return "";
}
}

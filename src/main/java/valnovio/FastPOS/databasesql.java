/*
 * Keeps one shared database connection and the record types for locations, partners, items, item
 * groups and users. _process_globals creates the connection object, and initDatabase opens it
 * once, in internal or external storage depending on config. On every call, initDatabase then
 * drops and recreates all five tables, so all stored rows are lost each time. The insert methods
 * then write one row per record. Each passes the caller's row ID followed by the record's fields,
 * in the column order of the matching CREATE statement. If opening fails, it is logged and shown
 * in a message box, and initialization returns before any table is touched.
 */
package valnovio.FastPOS;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

public class databasesql
{
	/**
	 * initDatabase reads _main, _version and _logger through this instance. They start null here,
	 * so they must be set before initDatabase runs or it throws NullPointerException.
	 */
	private static databasesql mostCurrent = new databasesql();
	
	public Common __c = null;
    public httputils2service _httpservice = null;
    public main _main = null;
    public posscreen _posscreen = null;
    public servicescreen _servicescreen = null;
    public sales _sales = null;
    public licensescreen _licensescreen = null;
    public setupscreen _setupscreen = null;
    public active _active = null;
    public logger _logger = null;
    public version _version = null;
    
    /**
     * Initialize sets every text field to "" rather than leaving it null, so an insert of a
     * freshly initialized record stores empty strings.
     */
    public static class _tlocation
    {
        public boolean IsInitialized;
        public String Code;
        public String Name;
        public String Name2;

        public void Initialize()
        {
            IsInitialized = true;
            Code = "";
            Name = "";
            Name2 = "";
        }
        
        @Override
        public String toString()
        {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * PriceGroup (byte) and Discount (double) go into the INTEGER and REAL columns of Partners.
     */
    public static class _tpartner
    {
        public boolean IsInitialized;
        public String Code;
        public String Name;
        public String Name2;
        public byte PriceGroup;
        public double Discount;
        public String CardNumber;
        
        public void Initialize()
        {
            IsInitialized = true;
            Code = "";
            Name = "";
            Name2 = "";
            PriceGroup = 0;
            Discount = 0;
            CardNumber = "";
        }
        
        @Override
        public String toString()
        {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * The field order matches the Items columns after ID, which _insertitem relies on when binding
     * values positionally.
     */
    public static class _titem
    {
        public boolean IsInitialized;
        public String Code;
        public String Name;
        public String Name2;
        public String BarCode1;
        public String BarCode2;
        public String BarCode3;
        public double PriceOut;
        public int GroupID;
        
        public void Initialize()
        {
            IsInitialized = true;
            Code = "";
            Name = "";
            Name2 = "";
            BarCode1 = "";
            BarCode2 = "";
            BarCode3 = "";
            PriceOut = 0;
            GroupID = 0;
        }
        
        @Override
        public String toString()
        {
            return BA.TypeToString(this, false);
        }
    }
    
    public static class _titemgroup
    {
        public boolean IsInitialized;
        public String Code;
        public String Name;

        public void Initialize()
        {
            IsInitialized = true;
            Code = "";
            Name = "";
        }
        
        @Override
        public String toString()
        {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * This is the single connection used by every method here. The insert and recreate methods do
     * not check that it is open and assume initDatabase has succeeded.
     */
    public static SQL db = null;
           
    /**
     * Fields map in order onto the Users columns after ID. Password is written as the given text.
     */
    public static class _tuser
    {
        public boolean IsInitialized;
        public String Code;
        public String Name;
        public String Name2;
        public String Password;
        public byte UserLevel;
        public String CardNumber;
        
        public void Initialize() {
            IsInitialized = true;
            Code = "";
            Name = "";
            Name2 = "";
            Password = "";
            UserLevel = 0;
            CardNumber = "";
        }
        
        @Override
        public String toString()
        {
            return BA.TypeToString(this, false);
        }
    }
    
    /**
     * The INSERT names no columns, so values bind by position: i becomes ID, then eight item
     * fields. Adding or reordering a column in recreateItemsTable requires the same change here.
     * The method always returns "".
     */
    public static String _insertitem(BA ba, int i, databasesql._titem item) throws Exception
    {
    	String sql = "INSERT INTO Items VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
    	
        db.ExecNonQuery2(sql, Common.ArrayToList(new Object[]{(Object)i, (Object)item.Code, (Object)item.Name,
        		(Object)item.Name2, (Object)item.BarCode1, (Object)item.BarCode2, (Object)item.BarCode3,
        		(Object)item.PriceOut, (Object)item.GroupID}));
        
        return "";
    }
    
    /**
     * Binds i as ID, then Code and Name, matching the three ItemGroups columns.
     */
    public static String _insertitemgroup(BA ba, int i, databasesql._titemgroup itemgroup) throws Exception
    {
    	String sql = "INSERT INTO ItemGroups VALUES(?, ?, ?)";
    	
        db.ExecNonQuery2(sql, Common.ArrayToList(new Object[]{(Object)i, (Object)itemgroup.Code, (Object)itemgroup.Name}));
        
        return "";
    }
    
    /**
     * Binds rowid as ID, then the three location fields in table order.
     */
    public static String _insertlocation(BA ba, int rowid, databasesql._tlocation location) throws Exception
    {
    	String sql = "INSERT INTO Locations VALUES(?, ?, ?, ?)";
    	
        db.ExecNonQuery2(sql, Common.ArrayToList(new Object[]{(Object)rowid, (Object)location.Code, (Object)location.Name, (Object)location.Name2}));
        
        return "";
    }
    
    /**
     * Seven positional values: the caller's ID and then six partner fields, matching the Partners
     * columns.
     */
    public static String _insertpartner(BA ba, int i, databasesql._tpartner partner) throws Exception
    {
    	String sql = "INSERT INTO Partners VALUES(?, ?, ?, ?, ?, ?, ?)";
    	
        db.ExecNonQuery2(sql, Common.ArrayToList(new Object[]{(Object)i, (Object)partner.Code, (Object)partner.Name, (Object)partner.Name2,
        		(Object)partner.PriceGroup, (Object)partner.Discount, (Object)partner.CardNumber}));
        
        return "";
    }
    
    /**
     * Seven positional values in Users column order, with rowid first.
     */
    public static String _insertuser(BA ba, int rowid, databasesql._tuser user) throws Exception
    {
    	String sql = "INSERT INTO Users VALUES(?, ?, ?, ?, ?, ?, ?)";
    	
        db.ExecNonQuery2(sql, Common.ArrayToList(new Object[]{(Object)rowid, (Object)user.Code, (Object)user.Name,
        		(Object)user.Name2, (Object)user.Password, (Object)user.UserLevel, (Object)user.CardNumber}));
        
        return "";
    }
    
    /**
     * Opening is skipped when the connection is already initialized, but the table recreation
     * below still runs. So a second call wipes the data without reopening anything.
     */
    public static String initDatabase(BA ba) throws Exception
    {  
    	String dir;
     
        if (Common.Not(db.IsInitialized()))
        {
        	// For example, when config says to use internal storage, the app's internal directory
        	// is chosen; otherwise the external root is used.
        	dir = (mostCurrent._main._config._getuseinternalstorage() == true ? Common.File.getDirInternal() : Common.File.getDirRootExternal());
            try
            {
                // A failure here is only logged. Execution continues, and the open below then
                // reports any real problem.
                Common.File.MakeDir(dir, mostCurrent._version.getDirectory(ba));
            }
            catch (Exception e)
            {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                // The exception is stored on processBA when one exists, otherwise on ba, so
                // LastException reads back this same exception for the log.
                mostCurrent._logger._writelogfile(ba, "InitDB: " + Common.LastException(ba).getMessage());
            }

            try
            {
                // The third argument asks for the file to be created if missing. The database
                // lives at the version-specific subdirectory plus /FastPOS.db under the chosen
                // root.
                db.Initialize(dir, mostCurrent._version.getDirectory(ba) + "/FastPOS.db", true);
            }
            catch (Exception e)
            {
                (ba.processBA == null ? ba : ba.processBA).setLastException(e);
                mostCurrent._logger._writelogfile(ba, "OpenDB: " + Common.LastException(ba).getMessage());
                Common.Msgbox(mostCurrent._main._localizer._translate("msgCannotCreateDB"), 
                		mostCurrent._main._localizer._translate("msgCannotCreateDBHeader"), ba);
                // This early return skips table recreation, which would otherwise run against an
                // unopened connection.
                return "";
            }
        }
                
        // The tables have no constraints linking them, so this order is free. Every call leaves
        // all five tables empty.
        recreateItemGroupsTable(ba);   
        recreateItemsTable(ba);
        recreatePartnersTable(ba);
        recreateLocationsTable(ba);
        recreateUsersTable(ba);
        return "";
    }
    
    public static String recreateItemGroupsTable(BA ba) throws Exception
    {
    	db.ExecNonQuery("DROP TABLE IF EXISTS ItemGroups");    
    	db.ExecNonQuery("CREATE TABLE ItemGroups (ID INTEGER, Code TEXT, Name TEXT)");
    	return "";
    }

    public static String recreateItemsTable(BA ba) throws Exception
    {
    	db.ExecNonQuery("DROP TABLE IF EXISTS Items");    
    	db.ExecNonQuery("CREATE TABLE Items (ID INTEGER, Code TEXT, Name TEXT, Name2 TEXT, BarCode1 TEXT, BarCode2 TEXT, BarCode3 TEXT, PriceOut REAL, GroupID INTEGER)");
    	return "";
    }

    public static String recreateLocationsTable(BA ba) throws Exception
    {
    	db.ExecNonQuery("DROP TABLE IF EXISTS Locations");    
    	db.ExecNonQuery("CREATE TABLE Locations (ID INTEGER, Code TEXT, Name TEXT, Name2 TEXT)");
    	return "";
    }
       
    public static String recreatePartnersTable(BA ba) throws Exception
    {
    	db.ExecNonQuery("DROP TABLE IF EXISTS Partners");    
    	db.ExecNonQuery("CREATE TABLE Partners (ID INTEGER, Code TEXT, Name TEXT, Name2 TEXT, PriceGroup INTEGER, Discount REAL, CardNumber TEXT)");
    	return "";
    }
    
    public static String recreateUsersTable(BA ba) throws Exception
    {
    	db.ExecNonQuery("DROP TABLE IF EXISTS Users");
    	db.ExecNonQuery("CREATE TABLE Users (ID INTEGER, Code TEXT, Name TEXT, Name2 TEXT, Password TEXT, UserLevel INTEGER, CardNumber TEXT)");
    	return "";
    }
    
    /**
     * This always throws, because the module has no instance object to return.
     */
    public static Object getObject()
    {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * This creates the connection object without opening it. It must run before initDatabase,
     * whose IsInitialized check would otherwise dereference null.
     */
    public static String _process_globals() throws Exception
    {
        db = new anywheresoftware.b4a.sql.SQL();
        return "";
    }

}

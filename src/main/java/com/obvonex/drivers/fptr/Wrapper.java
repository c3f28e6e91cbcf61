/*
 * Exposes a driver object to B4A code under the type name AtolDriver. Initialize creates the
 * shared IFptr and records the event prefix; the other methods put values into it and then invoke
 * a command. All state is static, so every instance shares one driver object and one event target.
 * Each method except Initialize needs a successful Initialize first, or it dereferences a null
 * fptr.
 */
package com.obvonex.drivers.fptr;

import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;

@BA.ShortName("AtolDriver")
@BA.Version(1.0f)
public class Wrapper {

    private static BA myba;
    private static String eventName;
	
	private static IFptr fptr;
	
    public static void main(String[] args) {
    }
    
    public void Initialize(BA ba, String EventName) throws IllegalArgumentException, InstantiationException
    , IllegalAccessException, InvocationTargetException, ClassNotFoundException
	{
    	myba = ba;
    	// Lowercased with the B4A culture so that the event names built below from this prefix are
    	// lowercase, as B4A sub lookup expects.
    	eventName = EventName.toLowerCase(BA.cul);
    	System.loadLibrary("fptr");
    	try{
    		// If create throws NullPointerException, fptr stays null and the exception is passed
    		// on to the caller.
    		fptr = new IFptr();
    		fptr.create(myba.context);
    	}catch(NullPointerException e){
    		BA.Log("fptr = null");
    		fptr = null;
    		throw e;
    	}
  	
	}
    
    /**
     * settings must hold at least nine entries in the order listed; a shorter array throws
     * ArrayIndexOutOfBoundsException before anything reaches fptr.
     */
    public void PutDeviceSettigns(String[] settings){
    	/*
    	(0, DeviceName)
    	(1, Port)
    	(2, Model)
    	(3, MACAddress)
    	(4, AutoDisableBluetooth)
    	(5, connectionType)
    	(6, UserPassword)
    	(7, AutoEnableBluetooth)
    	(8, AccessPassword)
    	 */
    	String DeviceSettings = "<?xml version=\"1.0\"?><settings>" +
		    	"<value name=\"DeviceName\">"+ escapeXml(settings[0]) +"</value>" +
		    	"<value name=\"Port\">"+ escapeXml(settings[1])+"</value>" +
		    	"<value name=\"Model\">" + escapeXml(settings[2]) + "</value>" +
		    	"<value name=\"MACAddress\">"+ escapeXml(settings[3]) + "</value>" +
		    	"<value name=\"AutoDisableBluetooth\">" + escapeXml(settings[4]) +  "</value>" +
		    	"<value name=\"connectionType\">" + escapeXml(settings[5]) + "</value>" +
		    	"<value name=\"UserPassword\">" + escapeXml(settings[6]) + "</value>" +
		    	"<value name=\"AutoEnableBluetooth\">" + escapeXml(settings[7]) + "</value>" +
		    	"<value name=\"AccessPassword\">" + escapeXml(settings[8]) + "</value>" +
		    	"</settings>";
    	fptr.put_DeviceSettings(DeviceSettings);
    }
    
    // Escapes XML special characters; null stays null so it is concatenated as "null".
    private static String escapeXml(String value){
    	if (value == null) return null;
    	// & is replaced first. Otherwise "<" would become "&lt;" and that & would then turn into
    	// "&amp;lt;".
    	return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
    			.replace("\"", "&quot;").replace("'", "&apos;");
    }
    
    public void Enable(){
    	fptr.put_DeviceEnabled(true);
    }
    
    public void OpenCheck(){
    	// When a session is open, its number is stored as SessionEnd before the mode switch.
    	if(fptr.get_SessionOpened()){
    		fptr.put_SessionEnd(fptr.get_Session());
    	}
    	fptr.put_UserPassword("30");
    	fptr.put_Mode(1);
    	fptr.SetMode();
    	fptr.OpenCheck();
    	// Only on this exact result code is the check closed and the sub <prefix>_askforzreport
    	// raised, and only if that sub exists; other codes are ignored.
    	if (fptr.get_ResultCode() == -3822) {
    		fptr.CloseCheck();
			try{
		        if(myba.subExists(eventName+"_askforzreport")) myba.raiseEvent(this, eventName+"_askforzreport");
			}catch(Exception e){BA.Log("Exception: " + myba.getLastException());}
    	}
    }
    
    /**
     * Name, price and quantity must be put before Registration, which takes no arguments itself.
     * No result code is checked.
     */
    public void addProduct(String ItemName,double ItemPrice, double ItemQuantity){
    	fptr.put_Name(ItemName);
    	fptr.put_Price(ItemPrice);
    	fptr.put_Quantity(ItemQuantity);
    	fptr.Registration();
    }
    
    /**
     * Payment and CloseCheck run in sequence; the result of Payment is not checked before closing.
     */
    public void Payment(int PayType){
    	fptr.put_TypeClose(PayType);
    	fptr.Payment();
    	fptr.CloseCheck();
    }
    
    public void WriteText(String value){
    	fptr.put_Caption(value);
    	fptr.PrintString();
    }
    
    /**
     * Uses mode 2 and report type 2. ResetMode runs afterwards whatever the report's result.
     */
    public void PrintXReport(){
		fptr.put_Mode(2);
		fptr.put_UserPassword("30");
		fptr.SetMode();
		fptr.put_ReportType(2);
		fptr.Report();
		fptr.ResetMode();
    }
    
    /**
     * Same sequence as PrintXReport, but with mode 3 and report type 1.
     */
    public void PrintZReport(){
		fptr.put_Mode(3);
		fptr.put_UserPassword("30");
		fptr.SetMode();
		fptr.put_ReportType(1);
		fptr.Report();
		fptr.ResetMode();
    }
}

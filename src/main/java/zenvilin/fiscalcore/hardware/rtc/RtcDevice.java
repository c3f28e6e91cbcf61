/*
 * Abstract real-time clock device with a factory that selects the implementation by model name.
 */
package zenvilin.fiscalcore.hardware.rtc;

import java.util.Date;

import zenvilin.fiscalcore.hardware.GenericDevice;

public abstract class RtcDevice extends GenericDevice {

    public static RtcDevice Create(String model) {
        // Any model other than exactly "CALENDAR" yields null, and a null model throws.
        return model.equals("CALENDAR") ? new RtcDeviceCalendar() : null;
    }

    public abstract Date getCurrDateTime();

    public abstract void setCurrDateTime(Date value);
}

/*
 * Clock backed by the system calendar: reads return the current system time, and setting the time
 * has no effect.
 */
package zenvilin.fiscalcore.hardware.rtc;

import java.util.Calendar;
import java.util.Date;

public class RtcDeviceCalendar extends RtcDevice {

    @Override
    public Date getCurrDateTime() {
        return Calendar.getInstance().getTime();
    }

    @Override
    public void setCurrDateTime(Date value) {
    }


    @Override
    public boolean OnInitialize() {
        // Nothing needs preparing, so initialization always reports success.
        return true;
    }

    @Override
    public void DebugPrintState() {
    }

    @Override
    public String getName() {
        return "Rtc device System Calendar";
    }

}

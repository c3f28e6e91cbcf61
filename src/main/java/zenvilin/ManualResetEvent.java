package zenvilin;

public class ManualResetEvent {

    boolean wasSignalled = false;

    private class MonitorObject {
    }

    MonitorObject _monitorObject = new MonitorObject();

    // Set the event to signalled state.
    public void Set() {
        synchronized (_monitorObject) {
            wasSignalled = true;
            // Wakes one waiter only; that waiter clears the flag, so each Set releases at most one
            // Wait. A Set with no waiter stays stored in the flag.
            _monitorObject.notify();
        }
    }

    // Wait for event to reach signalled state. The event is
    // reset again when Wait returns a value of true.
    public boolean Wait() {
        synchronized (_monitorObject) {
            while (!wasSignalled) {
                try {
                    _monitorObject.wait();
                } catch (InterruptedException e) {
                    // An interrupt returns false and leaves the flag as it was.
                    return false;
                }
            }
            wasSignalled = false;
        }
        return true;
    }

    public boolean isSignalled() {
        synchronized (_monitorObject) {
            return (wasSignalled);
        }
    }
}

/*
 * Callback that receives each fully formatted entry from an EventChannel.
 */
package zenvilin.log;

public interface IEventChannel {
	void eventHandler(String eventMsg);
}

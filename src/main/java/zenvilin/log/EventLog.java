/*
 * Keeps one process-wide list of log channels looked up by name. The list is created on first
 * access.
 */
package zenvilin.log;

import java.util.ArrayList;

public abstract class EventLog {
	private static ArrayList<EventChannel> _channels;

	private static ArrayList<EventChannel> getChannels() {
		ArrayList<EventChannel> result;

		if (_channels != null) {
			result = _channels;
		} else {
			result = new ArrayList<EventChannel>();
			_channels = result;
		}

		return result;
	}

	public static EventChannel JoinLog(String fullName) {
		return JoinLog(fullName, Verbosity.Silent);
	}

	/**
	 * An existing channel with the same name is returned rather than duplicated, and its verbosity
	 * is reset to the one passed. So JoinLog(name) on a Debug channel silences it.
	 */
	public static EventChannel JoinLog(String fullName, Verbosity verbosity) {
		for (EventChannel channel : getChannels()) {
			if (channel.getName().equals(fullName)) {
				channel.setVerbosity(verbosity);
				return channel;
			}
		}

		EventChannel result = new EventChannel(fullName, verbosity);
		getChannels().add(result);
		return result;
	}
}

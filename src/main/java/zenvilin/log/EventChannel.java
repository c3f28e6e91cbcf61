/*
 * A named log channel that formats entries and hands them to a handler picked by its verbosity.
 * Silent uses no handler, Debug uses a writer to standard output, and Extern uses an outside
 * handler installed through SetExtHandler.
 */
package zenvilin.log;

public class EventChannel {
	private String name;
	private Verbosity _verbosity;
	private IEventChannel _entryHandler;

	public EventChannel(String name, Verbosity verbosity) {
		this._verbosity = Verbosity.Silent;
		setName(name);
		setVerbosity(verbosity);
	}

	public final String getName() {
		return name;
	}

	private void setName(String value) {
		name = value;
	}

	public final Verbosity getVerbosity() {
		return _verbosity;
	}

	/**
	 * Extern keeps the current handler, which is why SetExtHandler stores the handler before
	 * setting the level. The assert expects one to exist.
	 */
	public final void setVerbosity(Verbosity value) {
		switch (value) {
		case Silent:
			_entryHandler = null;
			break;
		case Debug:
			_entryHandler = new DebugEventChannel();
			break;
		case Extern:
			assert _entryHandler != null;
			break;
		default:
			break;
		}
		_verbosity = value;
	}

	public final void WriteEntry(String entry) {
		WriteEntry(entry, new Object[0]);
	}

	public final void SetExtHandler(IEventChannel outHandler) {
		_entryHandler = outHandler;
		setVerbosity(Verbosity.Extern);
	}

	public final void WriteEntry(String entry, Object... args) {
		if (getVerbosity() == Verbosity.Silent)
			return;

		// The name is prefixed before formatting, so name "pos", entry "%d items" and argument 3
		// give "pos: 3 items". A % in the name is read as a specifier too.
		_entryHandler.eventHandler(String.format(getName() + ": " + entry,
				args));
	}

	private class DebugEventChannel implements IEventChannel {
		@Override
		public void eventHandler(String msg) {
			// No newline is added, so entries must carry their own.
			System.out.format("%s", msg);
		}
	}
}

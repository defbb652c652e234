/*
 * Holds a KeyExchange that the constructor always builds from the given source and sink, and
 * finish forwards to it.
 */
package app.codec;

import com.app.crypto.keyexchange.KeyExchange;

public final class SessionHandle
{
	private KeyExchange processor;
	
	public final void finish() throws StatusWordException
	{
		processor.finish();
	}
	
	public SessionHandle(Source source, Sink sink) throws StatusWordException
	{
		super();
		processor = new KeyExchange(source, sink);
	}
}

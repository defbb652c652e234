/*
 * CodeException with a private constructor, so instances come only from throwStatus, which always
 * throws with the given reason.
 */
package app.codec;

import app.cipher.CodeException;

public final
class StatusWordException extends CodeException
{
	private StatusWordException(short sw)
	{
		super(sw);
	}
	
	public static void throwStatus(short reason)
	{
		throw new StatusWordException(reason);
	}
}

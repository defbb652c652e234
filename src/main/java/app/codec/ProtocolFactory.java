package app.codec;

import com.app.crypto.keyexchange.ExchangeOne;
import com.app.crypto.keyexchange.ExchangeTwo;

/**
 * Creates the implementation for an algorithm type.
 */
public abstract class ProtocolFactory 
{
    /**
     * Creates an implementation for the given algorithm type.
     *
     * @param algoType
     *            types 1 to 13, 17, 18 and 24 are supported.
     * @return the implementation for the given type.
     * @throws StatusWordException
     *             with reason 3 if the type is not supported.
     */
    public static final
    ProtocolFactory create(byte algoType) throws StatusWordException
    {
        // Each supported type maps to one of two exchange classes. For example, type 18 gives
        // ExchangeOne and type 24 gives ExchangeTwo.
        switch(algoType)
        {
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
        case 7:
        case 8:
        case 18:

        	return new ExchangeOne(algoType);

        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 17:
        case 24:

        	return new ExchangeTwo(algoType);

        default:
        	
        	// Types 14 to 16, 19 to 23 and all others throw reason 3.
        	StatusWordException.throwStatus((short) 3);
        }
        
        // Never reached, because throwStatus always throws.
        return null;
    }

    public abstract short exchange(byte[] input, short inOffset, byte[] output, short outOffset) throws StatusWordException;

    public abstract void setMode(Decoder instance, byte params) throws StatusWordException;

    public abstract void sendBuffer(byte[] data, short offset, short length) throws StatusWordException;
    
    /**
     * Compares computed data against an expected range and returns the result.
     */
    public abstract boolean verify(byte[] data, short offset, short length, byte[] expected, short expectedOffset, short expectedLength) throws StatusWordException;
}

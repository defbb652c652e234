/*
 * Sink subtype without added methods, so it exposes only Decoder's queries.
 */
package app.codec;

public interface Reader2 extends Sink 
{
}

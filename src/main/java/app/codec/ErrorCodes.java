/*
 * Source subtype declaring nothing further, so it only inherits Decoder's three queries.
 */
package app.codec;

public interface ErrorCodes extends Source
{
}

/*
 * Output subtype that adds nothing beyond Decoder's mode, count and validity queries.
 */
package app.codec;

public interface Stream extends Output
{
}

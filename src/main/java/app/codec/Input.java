/*
 * Empty Source subtype, so implementers provide only Decoder's mode, count and validity methods.
 */
package app.codec;

public interface Input extends Source {


}

/*
 * Decoder subtype with no extra members, which ByteSink and Stream extend.
 */
package app.codec;

public interface Output extends Decoder {
}

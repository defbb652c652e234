/*
 * Decoder subtype extended by Input, ErrorCodes and CipherWriter.
 */
package app.codec;

public interface Source extends Decoder {
}

package com.lorrivel.decoder;

import com.lorrivel.runtime.WordState;

/** The block state and round helpers of {@link WordState}, under the name this package's callers use. */
public final class BlockCipher extends WordState {
}

package com.selbevia.origo.codec;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StringDecoderTest {

  // FIPS 180-2 SHA-256 test vector for "abc".
  @Test
  public void hashHexIsLowerCaseSha256() {
    assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad",
        StringDecoderKt.hashHex("abc"));
  }
}

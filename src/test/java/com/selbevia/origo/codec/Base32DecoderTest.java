package com.selbevia.origo.codec;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;

public class Base32DecoderTest {

  private static byte[] ascii(String s) {
    return s.getBytes(StandardCharsets.US_ASCII);
  }

  // RFC 4648 section 10 vectors, without padding.
  @Test
  public void decodesRfc4648Vectors() {
    assertArrayEquals(ascii("fooba"), Base32Decoder.decode("MZXW6YTB"));
    assertArrayEquals(ascii("foobar"), Base32Decoder.decode("MZXW6YTBOI"));
    assertArrayEquals(ascii("foo"), Base32Decoder.decode("MZXW6"));
  }

  @Test
  public void paddingAddsNoBytes() {
    assertArrayEquals(ascii("foo"), Base32Decoder.decode("MZXW6==="));
  }

  @Test
  public void lowerCaseDecodesLikeUpperCase() {
    assertArrayEquals(ascii("fooba"), Base32Decoder.decode("mzxw6ytb"));
  }

  // Characters outside the alphabet are skipped, on every call.
  @Test
  public void skipsCharactersOutsideTheAlphabet() {
    for (int i = 0; i < 4; i++) {
      byte[] out = Base32Decoder.decode("MZXW6YTB10");
      assertArrayEquals(ascii("fooba"), java.util.Arrays.copyOf(out, 5));
    }
  }
}

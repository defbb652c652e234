package com.selbevia.origo.api.favoriteReader.model;

import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class OrigoFavoriteReaderTest {

  // Readers are the same by address in any letter case, in a hash set too.
  @Test
  public void addressInOtherCaseFindsTheReaderInAHashSet() {
    Set<OrigoFavoriteReader> readers = new HashSet<>();
    readers.add(new OrigoFavoriteReader("Front door", "aa:bb:cc:dd:ee:01", "psn", 1L));
    assertTrue(readers.contains(new OrigoFavoriteReader("Front door", "AA:BB:CC:DD:EE:01", "psn", 2L)));
  }
}

package com.selbevia.origo.network.model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class ErrorResponseTest {

  // A response without a trace id still hashes, like it compares, by the fields it has.
  @Test
  public void responseWithoutTraceIdHashes() {
    String json = "{\"statusCode\":\"404\",\"errorCode\":\"NOT_FOUND\",\"url\":\"/endpoints/1\"}";
    ErrorResponse first = new Gson().fromJson(json, ErrorResponse.class);
    ErrorResponse second = new Gson().fromJson(json, ErrorResponse.class);
    assertEquals(first, second);
    assertEquals(first.hashCode(), second.hashCode());
  }
}

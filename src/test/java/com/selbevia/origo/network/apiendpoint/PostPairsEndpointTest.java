package com.selbevia.origo.network.apiendpoint;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import kotlin.Pair;
import org.junit.Test;

public class PostPairsEndpointTest {

  // The pairs go out as a URL-encoded form body, which the client reads through dispatchGetBody.
  @Test
  public void sendsPairsAsEncodedForm() {
    PostPairsEndpoint endpoint = new PostPairsEndpoint(Arrays.asList(
        new Pair<>("token", "Bearer a b"), new Pair<>("app", "x&y=z")));
    assertEquals("token=Bearer+a+b&app=x%26y%3Dz",
        OrigoApiEndpoint.dispatchGetBody(new Object[] {endpoint}, 158747966, -158747966, 0));
    assertEquals("application/x-www-form-urlencoded", endpoint.getContentType());
    assertEquals(OrigoApiEndpoint.HttpMethod.POST, endpoint.getHttpMethod());
  }
}

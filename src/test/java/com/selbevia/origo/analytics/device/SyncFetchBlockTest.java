package com.selbevia.origo.analytics.device;

import static org.junit.Assert.assertThrows;

import com.selbevia.origo.analytics.data.remote.ServerResponse;
import com.selbevia.origo.analytics.network.RemoteApi;
import com.selbevia.origo.analytics.result.Outcome;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;
import org.json.JSONObject;
import org.junit.Test;

public class SyncFetchBlockTest {

    private static final class CollectorError extends RuntimeException {
    }

    private final RemoteApi api = new RemoteApi() {
        @Override
        public ServerResponse fetchConfig(String url) {
            return new ServerResponse(200, "{}");
        }

        @Override
        public ServerResponse postEvent(String url, String payload) {
            throw new UnsupportedOperationException();
        }

        @Override
        public ServerResponse fetchUser(String url) {
            throw new UnsupportedOperationException();
        }
    };

    /** A collector that fails on the answer gets its own error back, not a flow violation over it. */
    @Test
    public void collectorErrorReachesTheCollector() {
        Flow<Outcome<? extends JSONObject>> events = FlowKt.flow((collector, cont) -> SyncFetchBlock.INSTANCE.collectOnce(api, "[]", collector, cont));
        FlowCollector<Outcome<? extends JSONObject>> failing = (result, cont) -> {
            throw new CollectorError();
        };
        assertThrows(CollectorError.class, () -> BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> events.collect(failing, cont)));
    }
}

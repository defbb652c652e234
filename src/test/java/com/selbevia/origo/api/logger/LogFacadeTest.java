package com.selbevia.origo.api.logger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LogFacadeTest {

    @Before
    public void setUp() {
        ShadowLog.clear();
        Logger2 settings = new Logger2.Builder(RuntimeEnvironment.getApplication()).withDefaults().build();
        LogFacade.dispatch(new Object[]{settings}, 1510872072, -1510872069, 0);
    }

    @After
    public void tearDown() {
        LogFacade.dispatch(new Object[]{Boolean.FALSE}, -1415449756, 1415449756, 0);
    }

    @Test
    public void loggerWritesFormattedLinesAtOrAboveTheLevelOnlyWhenSwitchedOn() {
        OrigoLogger2 logger = new OrigoLogger2("Setup");
        logger.info("before {}", "on");
        assertTrue(ShadowLog.getLogsForTag("Setup").isEmpty());

        LogFacade.dispatch(new Object[]{Boolean.TRUE}, -1415449756, 1415449756, 0);
        logger.info("key {} of {}", 1, 2);
        logger.trace("below the level");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Setup");
        assertEquals(1, logs.size());
        assertEquals(Log.INFO, logs.get(0).type);
        assertEquals("key 1 of 2", logs.get(0).msg);
    }

    @Test
    public void errorRouteWritesAnErrorWithItsArguments() {
        LogFacade.dispatch(new Object[]{Boolean.TRUE}, -1415449756, 1415449756, 0);
        LogFacade.dispatch(new Object[]{new LogMessage("Api"), "failed: {}", new Object[]{"timeout"}}, -1677966988, 1677966989, 0);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Api");
        assertEquals(1, logs.size());
        assertEquals(Log.ERROR, logs.get(0).type);
        assertEquals("failed: timeout", logs.get(0).msg);
    }
}

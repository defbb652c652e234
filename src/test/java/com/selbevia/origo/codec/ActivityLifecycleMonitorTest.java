package com.selbevia.origo.codec;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import org.robolectric.RuntimeEnvironment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActivityLifecycleMonitorTest {

  // As the facade registers it: foreground on the first started activity, background after the
  // last stop, screen off from the broadcast.
  @Test
  public void reportsForegroundBackgroundAndScreenOff() {
    List<String> events = new ArrayList<>();
    Application app = RuntimeEnvironment.getApplication();
    new ActivityLifecycleMonitor(new ActivityLifecycleMonitor.StateListener() {
      @Override public void onForegroundState() { events.add("fg"); }
      @Override public void onBackgroundState() { events.add("bg"); }
      @Override public void onScreenOff() { events.add("off"); }
    }, app).register();

    ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create().start();
    ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).create().start();
    first.stop();
    second.stop();
    app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    org.robolectric.shadows.ShadowLooper.idleMainLooper();

    assertEquals(List.of("fg", "bg", "off"), events);
  }
}

package com.prileria.android.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EventBusTest {
	static class Ping extends Event { }
	static class Pong extends Event { }

	@Test
	public void deliversOnlyToTheMatchingFilteredListener() throws Exception {
		EventBus bus = new EventBus();
		final List<String> got = Collections.synchronizedList(new ArrayList<String>());
		final CountDownLatch done = new CountDownLatch(1);
		bus.register(new FilteredListener<Ping>() {
			protected void handleEvent(Ping event) { got.add("ping"); }
		});
		bus.register(new FilteredListener<Pong>() {
			protected void handleEvent(Pong event) {
				got.add("pong");
				throw new IllegalStateException("a failing listener does not stop delivery");
			}
		});
		bus.register(new Listener() {
			public void onEvent(Event event) {
				if (event instanceof Pong) done.countDown();
			}
		});
		bus.broadcast(new Ping());
		bus.broadcast(new Pong());
		assertTrue(done.await(5, TimeUnit.SECONDS));
		assertEquals(Arrays.asList("ping", "pong"), got);
	}
}

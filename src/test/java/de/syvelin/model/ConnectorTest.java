/*
 * Checks that Connector.sendTracker posts queued tracker events to a local MetricServer, which
 * appends each as a JSON line to a temp file, and that confirmed events leave the session queue
 * and the saved state. With the server stopped, a second send gets no confirmation and both events
 * stay queued.
 */
package de.syvelin.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.syvelin.Screens;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import metricserver.MetricServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectorTest {

	/**
	 * Queues a tracker under the app and tracker IDs the assertions look for.
	 */
	static void queue(String event, String hint) {
		TrackerObject tracker = new TrackerObject();
		tracker.appID = "topimabi";
		tracker.trackerID = "connector-test";
		tracker.event = event;
		tracker.eventHint = hint;
		Singleton.getSession().trackerStack.add(tracker);
	}

	@Test
	public void confirmedEventsLeaveTheQueueAndOthersStay() throws Exception {
		Screens.freshSession();
		Path events = Files.createTempFile("events", ".log");
		MetricServer server = new MetricServer(80, events);
		server.start();
		try {
			queue("1", "FirstStart");
			queue("100", "de47fx");
			Connector.sendTracker(Screens.app());
		} finally {
			server.stop();
		}
		List<String> lines = Files.readAllLines(events);
		// Keeps only this test's events, so any other event the send posts does not change the
		// count.
		lines.removeIf(line -> !line.contains("connector-test"));
		assertEquals(2, lines.size());
		JSONObject first = new JSONObject(lines.get(0));
		JSONObject second = new JSONObject(lines.get(1));
		assertEquals("1", first.getString("ma_event"));
		assertEquals("FirstStart", first.getString("ma_eventhint"));
		assertEquals("topimabi", first.getString("ma_appid"));
		assertEquals("100", second.getString("ma_event"));
		assertEquals("de47fx", second.getString("ma_eventhint"));
		assertTrue(Singleton.getSession().trackerStack.isEmpty());
		assertTrue(Screens.saved().trackerStack.isEmpty());

		// The server is stopped here, so these two events can't be confirmed.
		queue("2", "Start");
		queue("5", "deutsch");
		Connector.sendTracker(Screens.app());
		assertEquals(2, Singleton.getSession().trackerStack.size());
		assertEquals(2, Screens.saved().trackerStack.size());
	}
}

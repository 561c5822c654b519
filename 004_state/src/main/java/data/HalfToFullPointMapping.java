package data;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import mapdata.Point;

/**
 * Which point of the received full map each point of a sent half map was found on.
 */
public class HalfToFullPointMapping {

	private final Map<Point, Point> sentToReceived = new HashMap<>();

	public void resetMapping() {
		sentToReceived.clear();
	}

	public void addMapping(Point sent, Point received) {
		// A sent point mapped twice keeps only the latest received point, and the count does not
		// grow.
		sentToReceived.put(sent, received);
	}

	public int mappedNodeCount() {
		return sentToReceived.size();
	}

	public Collection<Point> getReceivedPoints() {
		// Backed by the map, so resetMapping empties the returned collection as well.
		return sentToReceived.values();
	}
}

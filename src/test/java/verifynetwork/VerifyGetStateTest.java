/*
 * Checks that VerifyGetState.tryCanFindSentMap finds the sent VALID half map inside a received
 * full map. Full maps are written as text: VALID is placed below or right of an all-mountain half,
 * once with its fort and once with the fort lower-cased away. A map made of two mountain halves is
 * also checked, and nothing may be found in it.
 */
package verifynetwork;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import data.FindHalfMapResultData;
import data.FindHalfMapResultData.HalfMapResultStates;
import mapdata.Point;
import testmaps.TextMaps;

class VerifyGetStateTest {

	/** The other half: mountains only, its fort in another place than the fort of VALID. */
	private static final String[] OTHER = { "mmmmmmmmmm", "mmMmmmmmmm", "mmmmmmmmmm", "mmmmmmmmmm", "mmmmmmmmmm" };

	/**
	 * TextMaps marks forts by upper case, so lower-casing every row removes the fort and keeps the
	 * terrain.
	 */
	private static final String[] VALID_WITHOUT_FORT = Stream.of(TextMaps.VALID).map(String::toLowerCase).toArray(String[]::new);

	/** The second half below the first. */
	private static String[] square(String[] top, String[] bottom) {
		// Five rows above five rows give a 10×10 map.
		return Stream.concat(Stream.of(top), Stream.of(bottom)).toArray(String[]::new);
	}

	/** The second half right of the first. */
	private static String[] rectangle(String[] left, String[] right) {
		// Each row is joined with the matching row of the other half, giving five rows 20 wide;
		// both halves need the same row count.
		String[] rows = new String[left.length];
		for (int y = 0; y < rows.length; y++) {
			rows[y] = left[y] + right[y];
		}
		return rows;
	}

	@Test
	void sentHalfIsFoundWithCastleOrTerrainOnlyInSquareAndRectangularMaps() {
		// Both layouts run through the same assertions; at 366 the identity check against the
		// first entry tells which layout is active.
		List<BiFunction<String[], String[], String[]>> layouts = List.of(VerifyGetStateTest::square, VerifyGetStateTest::rectangle);
		for (BiFunction<String[], String[], String[]> layout : layouts) {
			FindHalfMapResultData withCastle = find(layout.apply(OTHER, TextMaps.VALID));
			assertTrue(withCastle.wasCompletelySucessfull());
			// the received points of the second half: y from 5 in the square, x from 10 in the rectangle
			assertEquals(50, withCastle.getCordsOfSentMapInReceivedMap().size());
			// VALID's last field (9,4) moves down by 5 to (9,9) in the square layout and right by
			// 10 to (19,4) in the rectangle.
			assertTrue(withCastle.getCordsOfSentMapInReceivedMap().contains(layout == layouts.get(0) ? new Point(9, 9) : new Point(19, 4)));
			// (0,0) belongs to the mountain half, so it must not be reported.
			assertFalse(withCastle.getCordsOfSentMapInReceivedMap().contains(new Point(0, 0)));

			FindHalfMapResultData terrainOnly = find(layout.apply(OTHER, VALID_WITHOUT_FORT));
			// Without a fort only the terrain can match, so the terrain state succeeds while the
			// castle state fails.
			assertTrue(terrainOnly.wasSucessfull(HalfMapResultStates.FoundTerrains));
			assertFalse(terrainOnly.wasSucessfull(HalfMapResultStates.FoundCastle));
		}
		FindHalfMapResultData notFound = find(square(OTHER, OTHER));
		// Two mountain halves contain none of VALID's grass or water, so no terrain match and no
		// points are found.
		assertFalse(notFound.wasSucessfull(HalfMapResultStates.FoundTerrains));
		assertTrue(notFound.getCordsOfSentMapInReceivedMap().isEmpty());
	}

	private static FindHalfMapResultData find(String[] fullMapRows) {
		// TextMaps.full with offset 0 keeps the text positions as the received coordinates.
		return VerifyGetState.tryCanFindSentMap(TextMaps.half(TextMaps.VALID), TextMaps.full(fullMapRows));
	}
}

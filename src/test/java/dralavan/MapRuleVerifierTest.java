/*
 * Checks the map rule verifier against hand-edited half maps. Each case changes one row or node of
 * the valid text map so that exactly one base rule breaks. Listing that rule as expected must
 * pass, and a plain verification must fail. Other tests cover an extra rule that requires the
 * grass count to be exactly the minimum, and an expected break that does not happen.
 */
package dralavan;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.params.provider.Arguments.arguments;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

import mapgenerator.SimpleMapGenerator;
import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import testmaps.TextMaps;

@SuppressWarnings({ "rawtypes", "unchecked" })
class MapRuleVerifierTest {

	// A single verifier serves every test.
	private final MapRuleVerifier verifier = MapRuleVerifier.of();

	@Test
	void generatedValidMapPassesAllBaseRules() throws Exception {
		verifier.verifyBusinessRule(SimpleMapGenerator.generateValidMap());
		verifier.verifyBusinessRule(TextMaps.half(TextMaps.VALID));
	}

	/** The valid map with the node at x, y replaced by the given one. */
	private static List<PlayerHalfMapNode> replaced(int x, int y, PlayerHalfMapNode replacement) {
		// Copies the parsed valid map so that removing and adding nodes does not touch the list it
		// came from.
		List<PlayerHalfMapNode> map = new ArrayList<>(TextMaps.half(TextMaps.VALID));
		map.removeIf(each -> each.getX() == x && each.getY() == y);
		// A null replacement only removes the node, which leaves 49 nodes.
		if (replacement != null) {
			map.add(replacement);
		}
		return map;
	}

	// Every case names the only rule its map should break, so the other rules double as checks
	// that each edit stays local.
	static Stream<Arguments> breaks() {
		String[] v = TextMaps.VALID;
		return Stream.of(
				arguments("no castle", CastleRule.class, TextMaps.half(v[0], v[1], v[2], "gggggggmgg", v[4])),
				arguments("two castles", CastleRule.class, TextMaps.half("Gggggggggg", v[1], v[2], v[3], v[4])),
				arguments("castle on water", CastleRule.class, TextMaps.half(v[0], "gWwwwgmmgg", v[2], "gggggggmgg", v[4])),
				arguments("x outside", CorrectCoordinatesRule.class, replaced(0, 0, new PlayerHalfMapNode(10, 0, false, ETerrain.Grass))),
				arguments("y outside", CorrectCoordinatesRule.class, replaced(0, 0, new PlayerHalfMapNode(0, 5, false, ETerrain.Grass))),
				arguments("coordinate repeated", CorrectCoordinatesRule.class, replaced(0, 0, new PlayerHalfMapNode(1, 0, false, ETerrain.Mountain))),
				arguments("too little water", EnoughFieldTypesRule.class, TextMaps.half(v[0], "ggwwwgmmgg", v[2], v[3], v[4])),
				arguments("too few mountains", EnoughFieldTypesRule.class, TextMaps.half(v[0], v[1], v[2], "ggggGggggg", v[4])),
				arguments("49 nodes", MapNodeCountRule.class, replaced(9, 4, null)),
				arguments("island", NoIslandRule.class, TextMaps.half("gwgggggggg", "wwwwwgmmgg", v[2], v[3], v[4])),
				arguments("water on top edge", WaterBorderRule.class, TextMaps.half("wwwwwggggg", v[1], v[2], v[3], v[4])),
				arguments("water on left edge", WaterBorderRule.class, TextMaps.half("wggggggggg", "wwwwwgmmgg", "wwwwgggmmg", v[3], v[4])));
	}

	@ParameterizedTest(name = "{0}")
	@MethodSource("breaks")
	void eachBaseRuleCatchesItsOwnBreak(String name, Class<IMapRule> rule, List<PlayerHalfMapNode> map) throws Exception {
		// only the named rule fails, all others pass
		verifier.verifyBusinessRule(map, rule);
		// A plain verification reports the broken rule as a MapRuleViolatedException wrapped in a
		// RuntimeException.
		RuntimeException thrown = assertThrows(RuntimeException.class, () -> verifier.verifyBusinessRule(map));
		assertInstanceOf(MapRuleViolatedException.class, thrown.getCause());
	}

	@Test
	void exactMinGrassAmountAsAdditionalRule() throws Exception {
		// 24 grass fields with the castle, 7 water and 19 mountains: 50 nodes with exactly the
		// minimum of grass.
		List<PlayerHalfMapNode> grass24 = TextMaps.half(
				"gggggggggg",
				"gwwwwmmmmg",
				"gwwwmmmmmg",
				"ggggGmmmmg",
				"ggggmmmmmm");
		verifier.verifyAdditionalBusinessRule(grass24, ExactMinGrassAmountRule.class);
		List<PlayerHalfMapNode> grass38 = TextMaps.half(TextMaps.VALID);
		// Without a class only the base rules apply, so 38 grass passes; the exact-minimum rule
		// rejects it.
		verifier.verifyAdditionalBusinessRule(grass38);
		assertThrows(RuntimeException.class, () -> verifier.verifyAdditionalBusinessRule(grass38, ExactMinGrassAmountRule.class));
	}

	@Test
	void expectedBreakThatDoesNotHappenThrows() {
		// When an expected rule does not break, the exception comes unwrapped.
		assertThrows(MapRuleViolatedException.class,
				() -> verifier.verifyBusinessRule(TextMaps.half(TextMaps.VALID), CastleRule.class));
		// every expected rule has to break, not only the first
		String[] v = TextMaps.VALID;
		List<PlayerHalfMapNode> noCastle = TextMaps.half(v[0], v[1], v[2], "gggggggmgg", v[4]);
		assertThrows(MapRuleViolatedException.class,
				() -> verifier.verifyBusinessRule(noCastle, CastleRule.class, WaterBorderRule.class));
	}
}

/*
 * Checks the map generators against the rule verifier. Each generator configuration has to either
 * pass every rule or break exactly the rules the test names. verifyConfig chooses between the two
 * by the configuration's own validity flag. Further tests check how many nodes and forts the
 * generators produce, the terrain counts, the fixed nodes that must survive random filling, and
 * that generated valid maps differ from one another. Random generators are run repeatedly where
 * one run proves little.
 */
package mapgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.EnumSource;

import dralavan.CastleRule;
import dralavan.CorrectCoordinatesRule;
import dralavan.EnoughFieldTypesRule;
import dralavan.ExactMinGrassAmountRule;
import dralavan.MapNodeCountRule;
import dralavan.MapRuleVerifier;
import dralavan.MapRuleViolatedException;
import dralavan.NoIslandRule;
import dralavan.WaterBorderRule;
import mapconfig.ECastleMapConfig;
import mapconfig.EIslandMapConfiguration;
import mapconfig.EMapNodeCount;
import mapconfig.EWaterBorderMapConfig;
import mapconfig.EWaterBorderMapConfig.ValidInvalidBorder;
import mapdata.Point;
import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

@SuppressWarnings({ "rawtypes", "unchecked" })
class MapGeneratorTest {

	// The rules to break are only consulted for an invalid configuration.
	private final MapRuleVerifier verifier = MapRuleVerifier.of();

	/** A map of a valid configuration passes every rule; any other breaks exactly the given ones. */
	private void verifyConfig(List<PlayerHalfMapNode> map, boolean valid, Class... rulesToBreak) throws Exception {
		if (valid) {
			verifier.verifyBusinessRule(map);
		} else {
			verifier.verifyBusinessRule(map, rulesToBreak);
		}
	}

	@Test
	void simpleValidAndInvalidMaps() throws Exception {
		verifier.verifyBusinessRule(SimpleMapGenerator.generateValidMap());
		// no mountains: only the terrain amounts fail
		verifier.verifyBusinessRule(SimpleMapGenerator.generateInvalidMap(), EnoughFieldTypesRule.class);
	}

	@Test
	void uniqueValidMapsDifferInTerrain() throws Exception {
		// Asks for three maps and gets exactly three, all of them valid.
		Queue<List<PlayerHalfMapNode>> maps = SimpleMapGenerator.getUniqueValidMaps(3);
		assertEquals(3, maps.size());
		List<Map<Point, ETerrain>> terrains = new ArrayList<>();
		for (List<PlayerHalfMapNode> each : maps) {
			verifier.verifyBusinessRule(each);
			// Keys each terrain by coordinate, so the comparison does not depend on node order.
			terrains.add(each.stream().collect(Collectors.toMap(Point::new, PlayerHalfMapNode::getTerrain)));
		}
		// The maps are compared pairwise, so no two of the three are equal.
		assertNotEquals(terrains.get(0), terrains.get(1));
		assertNotEquals(terrains.get(0), terrains.get(2));
		assertNotEquals(terrains.get(1), terrains.get(2));
	}

	@Test
	void partialMapIsFilledAroundItsFixedNodes() throws Exception {
		PlayerHalfMapNode fort = new PlayerHalfMapNode(3, 2, true, ETerrain.Grass);
		PlayerHalfMapNode mountain = new PlayerHalfMapNode(0, 0, false, ETerrain.Mountain);
		List<PlayerHalfMapNode> map = new ArrayList<>(List.of(fort, mountain));
		// Fills the list in place up to 50 nodes; the fort at (3,2) and the mountain at (0,0) must
		// be kept as given.
		SimpleMapGenerator.fillMissingMapNodesRandomly(map);
		assertEquals(50, map.size());
		assertTrue(map.contains(fort) && map.contains(mountain));
		// Only coordinates and castle count are checked on this randomly filled map.
		new CorrectCoordinatesRule().check(map);
		new CastleRule().check(map);

		// The generated map keeps the given fort and also meets the exact-minimum grass rule.
		List<PlayerHalfMapNode> exact = ComplexMapGenerator.randomValidMap(List.of(fort), ExactMinGrassAmountRule.class);
		assertTrue(exact.contains(fort));
		verifier.verifyAdditionalBusinessRule(exact, ExactMinGrassAmountRule.class);
	}

	@ParameterizedTest
	@EnumSource(ECastleMapConfig.class)
	void castleConfigs(ECastleMapConfig config) throws Exception {
		List<PlayerHalfMapNode> map = ComplexMapGenerator.placeCastle(config);
		// One fort is placed for each terrain the configuration lists, so a configuration with two
		// terrains yields two forts.
		assertEquals(config.getTerrainsToPlaceCastlesOn().length, map.stream().filter(PlayerHalfMapNode::isFortPresent).count());
		verifyConfig(map, config.doesNotViolateRule(), CastleRule.class);
	}

	@ParameterizedTest
	@EnumSource(EMapNodeCount.class)
	void nodeCountConfigs(EMapNodeCount config) throws Exception {
		List<PlayerHalfMapNode> map = ComplexMapGenerator.insufficientNodeAmount(config);
		// Valid gives 50 nodes, TooHigh 51 and TooLow 49.
		assertEquals(config == EMapNodeCount.Valid ? 50 : config == EMapNodeCount.TooHigh ? 51 : 49, map.size());
		if (config == EMapNodeCount.TooLow) {
			verifyConfig(map, false, MapNodeCountRule.class);
		} else {
			// 10 by 5 gives only 50 distinct coordinates, so 51 nodes must repeat one or leave the
			// map, which also breaks the coordinate rule.
			verifyConfig(map, config.doesNotViolateRule(), MapNodeCountRule.class, CorrectCoordinatesRule.class);
		}
	}

	@ParameterizedTest
	@EnumSource(EWaterBorderMapConfig.class)
	void waterBorderConfigs(EWaterBorderMapConfig config) throws Exception {
		// Each border configuration has a variant that passes every rule and one that breaks only
		// the water border rule.
		verifier.verifyBusinessRule(ComplexMapGenerator.placeTooMuchWaterOnBorders(config, ValidInvalidBorder.valid));
		verifier.verifyBusinessRule(ComplexMapGenerator.placeTooMuchWaterOnBorders(config, ValidInvalidBorder.invalid), WaterBorderRule.class);
	}

	@ParameterizedTest
	@EnumSource(EIslandMapConfiguration.class)
	void islandConfigs(EIslandMapConfiguration config) throws Exception {
		List<List<PlayerHalfMapNode>> maps = ComplexMapGenerator.placeIslands(config);
		// One map is produced per entry of the configuration, and each is checked on its own.
		assertEquals(config.getConfig().length, maps.size());
		for (List<PlayerHalfMapNode> each : maps) {
			verifyConfig(each, config.doesNotViolateRule(), NoIslandRule.class);
		}
	}

	@ParameterizedTest
	@EnumSource(ETerrain.class)
	void insufficientTerrainAmounts(ETerrain terrain) throws Exception {
		// The smallest amounts of each terrain that still pass the field type rule.
		Map<ETerrain, Integer> minimums = Map.of(ETerrain.Water, 7, ETerrain.Grass, 24, ETerrain.Mountain, 5);
		// The generator is random, so 20 rounds give more confidence than one.
		for (int i = 0; i < 20; i++) {
			List<PlayerHalfMapNode> map = ComplexMapGenerator.placeInsufficientFieldTypeAmount(terrain);
			verifier.verifyBusinessRule(map, EnoughFieldTypesRule.class);
			// only the chosen terrain falls short, by one
			for (ETerrain each : ETerrain.values()) {
				long count = map.stream().filter(node -> node.getTerrain() == each).count();
				// For Water the count must be exactly 6; the other terrains stay at or above their
				// minimum.
				assertTrue(each == terrain ? count == minimums.get(each) - 1 : count >= minimums.get(each), each + ": " + count);
			}
		}
	}

	@Test
	void duplicateCoordinates() {
		List<PlayerHalfMapNode> map = ComplexMapGenerator.placeDuplicateCoordinates();
		// The map still has 50 nodes, yet the coordinate rule rejects it.
		assertEquals(50, map.size());
		assertThrows(MapRuleViolatedException.class, () -> new CorrectCoordinatesRule().check(map));
	}
}

/*
 * Builds half maps as lists of PlayerHalfMapNode for testing the map rules. Most public methods
 * wrap map construction in a Supplier and pass it to generate. generate keeps asking the Supplier
 * for fresh maps until a MapRuleVerifier call returns without throwing. generatePossibleViolations
 * uses verifyBusinessRule with the rules the map is meant to break, or null when it should break
 * none, and generateNotViolate uses verifyAdditionalBusinessRule. Each Supplier calls placeCastle
 * last, or conditionally in randomValidMap, so castles are set on the finished node list.
 * placeDuplicateCoordinates skips the retry loop and returns its map directly.
 */
package mapgenerator;

import Random.RandomHelper;
import Random.RandomListEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

import mapconfig.ECastleMapConfig;
import mapconfig.EIslandMapConfiguration;
import mapconfig.EMapNodeCount;
import mapconfig.EWaterBorderMapConfig;
import mapconfig.EWaterBorderMapConfig.ValidInvalidBorder;

import mapdata.FromTo;
import mapdata.Point;

import dralavan.CastleRule;
import dralavan.CorrectCoordinatesRule;
import dralavan.EnoughFieldTypesRule;
import dralavan.IMapRule;
import dralavan.MapNodeCountRule;
import dralavan.MapRuleVerifier;
import dralavan.NoIslandRule;
import dralavan.WaterBorderRule;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

public class ComplexMapGenerator {

    /**
     * Works on a copy, so fixedFields itself is left unchanged. Nodes from fixedFields are kept as
     * given, and random nodes fill the rest. A grass castle is placed only when none of the fixed
     * nodes carries a fort.
     */
    public static <MR extends IMapRule> List<PlayerHalfMapNode> randomValidMap(List<PlayerHalfMapNode> fixedFields, Class<MR>... additionalCustomRulesNotBeViolated) {
        Supplier<List<PlayerHalfMapNode>> mapGen = () -> {
            List<PlayerHalfMapNode> nodesToSetCastlesOn = new ArrayList<>(fixedFields);
            SimpleMapGenerator.fillMissingMapNodesRandomly(nodesToSetCastlesOn);
            // allMatch is true for an empty list, so calling with no fixed nodes always gets a
            // castle placed.
            boolean thereIsNoCastle = fixedFields.stream().allMatch(eachNode -> !eachNode.isFortPresent());
            if (thereIsNoCastle) {
                placeCastle(nodesToSetCastlesOn, ECastleMapConfig.CastleOnGrass);
            }
            return nodesToSetCastlesOn;
        };
        return generateNotViolate(mapGen, additionalCustomRulesNotBeViolated);
    }

    public static List<PlayerHalfMapNode> randomValidMap() {
        return ComplexMapGenerator.randomValidMap(new ArrayList<>());
    }

    public static List<PlayerHalfMapNode> insufficientNodeAmount(EMapNodeCount config) {
        Supplier<List<PlayerHalfMapNode>> mapGen = () -> {
            List<PlayerHalfMapNode> nodesToSetCastlesOn = insufficientNodeAmountInternal(config);
            placeCastle(nodesToSetCastlesOn, ECastleMapConfig.CastleOnGrass);
            return nodesToSetCastlesOn;
        };
        // Only TooHigh repeats a coordinate, so TooLow breaks the node count rule alone.
        Class[] rules = config == EMapNodeCount.TooLow ? new Class[] {MapNodeCountRule.class} : new Class[] {MapNodeCountRule.class, CorrectCoordinatesRule.class};
        // Valid passes null so that the generated map is checked with no rule expected to break.
        return generatePossibleViolations(mapGen, config.doesNotViolateRule() ? null : rules);
    }

    private static List<PlayerHalfMapNode> insufficientNodeAmountInternal(EMapNodeCount config) {
        List<PlayerHalfMapNode> nodes = SimpleMapGenerator.generateValidMap();

        switch (config) {
            case Valid:
                break;
            case TooHigh:
                // Picks a random existing node and later adds a second node at the same
                // coordinates, which raises the count by one.
                PlayerHalfMapNode original = RandomHelper.getRandomEntry(nodes).get().getEntry();

                ETerrain terrainReplacement = null;
                // Redraws until the terrain differs, so the added node shares only its coordinates
                // with the original.
                do {
                    terrainReplacement = RandomHelper.randomEnum(ETerrain.class);
                } while (terrainReplacement == original.getTerrain());

                nodes.add(new PlayerHalfMapNode(original.getX(), original.getY(), false, terrainReplacement));
                break;
            case TooLow:
                // Drops the first node, leaving one coordinate without a node and the count one
                // lower.
                nodes.remove(0);
                break;
        }
        return nodes;
    }

    /**
     * Moves one node onto another node's coordinates, so the node count stays the same while one
     * coordinate appears twice and another is left empty.
     */
    public static List<PlayerHalfMapNode> placeDuplicateCoordinates() {
        List<PlayerHalfMapNode> nodes = SimpleMapGenerator.generateValidMap();

        PlayerHalfMapNode nodeOriginalCord;
        PlayerHalfMapNode copiedCord;
        do {
            nodeOriginalCord = RandomHelper.getRandomEntry(nodes).get().getEntry();
            copiedCord = RandomHelper.getRandomEntry(nodes).get().getEntry();
        } while (Objects.equals(nodeOriginalCord, copiedCord));

        int x = nodeOriginalCord.getX();
        int y = nodeOriginalCord.getY();
        // Keeps the moved node's fort flag and terrain but takes the original node's position.
        PlayerHalfMapNode copiedCordReplacement = new PlayerHalfMapNode(x, y, copiedCord.isFortPresent(), copiedCord.getTerrain());

        // remove(Object) drops the first element equal to copiedCord, and the replacement is then
        // appended at the end of the list.
        nodes.remove(copiedCord);
        nodes.add(copiedCordReplacement);

        return nodes;
    }

    /**
     * Places a random number of water cells on one border, taken from the config's valid or
     * invalid range. The rest of the map is then filled randomly and given a castle. Only the
     * invalid case expects WaterBorderRule to be broken.
     */
    public static List<PlayerHalfMapNode> placeTooMuchWaterOnBorders(EWaterBorderMapConfig config, ValidInvalidBorder validInvalid) {
        Supplier<List<PlayerHalfMapNode>> mapGen = () -> {
            List<PlayerHalfMapNode> map = placeTooMuchWaterOnBordersInternal(config, validInvalid);
            SimpleMapGenerator.fillMissingMapNodesRandomly(map);
            placeCastle(map, ECastleMapConfig.CastleOnGrass);
            return map;
        };
        return generatePossibleViolations(mapGen, validInvalid == ValidInvalidBorder.valid ? null : WaterBorderRule.class);
    }

    private static List<PlayerHalfMapNode> placeTooMuchWaterOnBordersInternal(EWaterBorderMapConfig config, ValidInvalidBorder validInvalid) {
        List<PlayerHalfMapNode> fixedNodes = new ArrayList<>();
        FromTo setWaterOnBorderConfig = config.range(validInvalid);

        int count = 0;
        // Target number of border water cells, for example somewhere in FromTo(5, 9) for Top when
        // the invalid range is asked for.
        int maxCount = setWaterOnBorderConfig.randomInRage();

        List<Point> coordinates = SimpleMapGenerator.getRandomValidPointList();

        // Shuffling picks a different subset of border cells on each attempt.
        Collections.shuffle(coordinates);

        for (Point eachPoint : coordinates) {
            // A point counts only when both its x lies in forX and its y lies in forY, which
            // places it on the chosen border line.
            if (config.forX().anyMatch(i -> i == eachPoint.getX()) && config.forY().anyMatch(i -> i == eachPoint.getY())) {
                count++;
                fixedNodes.add(
                        new PlayerHalfMapNode(
                                eachPoint.getX(),
                                eachPoint.getY(),
                                false, ETerrain.Water));
            }

            // For example, Left with maxCount 3 stops after the third left-column point is turned
            // into water.
            if (count == maxCount) {
                break;
            }
        }
        return fixedNodes;
    }

    /**
     * Lets generate accept any verifier call, together with the checked exceptions that call may
     * throw.
     */
    private interface IRuleVerify<MR extends IMapRule> {
        void verify(MapRuleVerifier verifier, List<PlayerHalfMapNode> mapNodes) throws Exception;
    }

    @SafeVarargs
    private static <MR extends IMapRule> List<PlayerHalfMapNode> generatePossibleViolations(Supplier<List<PlayerHalfMapNode>> mapGen, Class<MR>... rulesWhichShouldBeViolated) {
        return generate(mapGen, (verifier, mapNodes) -> verifier.verifyBusinessRule(mapNodes, rulesWhichShouldBeViolated));
    }

    private static <MR extends IMapRule> List<PlayerHalfMapNode> generate(Supplier<List<PlayerHalfMapNode>> mapGen, IRuleVerify<MR> rulesToApply) {
        // A single verifier is reused across every attempt.
        MapRuleVerifier verifer = MapRuleVerifier.of();

        // Each pass builds a new map, and a thrown exception discards that map and starts another
        // attempt. The loop has no attempt count, so it ends only when verification returns
        // normally.
        while (true) {
            List<PlayerHalfMapNode> mapNodes = mapGen.get();
            try {
                rulesToApply.verify(verifer, mapNodes);
                return mapNodes;
            } catch (Exception e) {

            }
        }
    }

    @SafeVarargs
    private static <MR extends IMapRule> List<PlayerHalfMapNode> generateNotViolate(Supplier<List<PlayerHalfMapNode>> mapGen, Class<MR>... additionalCustomRulesNotToViolate) {
        return generate(mapGen, (verifier, mapNodes) -> verifier.verifyAdditionalBusinessRule(mapNodes, additionalCustomRulesNotToViolate));
    }

    public static List<PlayerHalfMapNode> placeInsufficientFieldTypeAmount(ETerrain terrain) {
        Supplier<List<PlayerHalfMapNode>> mapGen = () -> {
            List<PlayerHalfMapNode> map = placeInsufficientFieldTypeAmountInternal(terrain);
            placeCastle(map, ECastleMapConfig.CastleOnGrass);
            return map;
        };
        return generatePossibleViolations(mapGen, EnoughFieldTypesRule.class);
    }

    private static List<PlayerHalfMapNode> placeInsufficientFieldTypeAmountInternal(ETerrain terrain) {
        List<PlayerHalfMapNode> fixedNodes = new ArrayList<>();

        // The base counts come to 36 and are spread over 50 nodes. The chosen terrain gets one
        // below its base, a second terrain gets a random count starting at its base, and the third
        // takes the remainder so the three sum to 50. For example, with Grass: grass is 23,
        // mountain is randomInt(5, 20), and if that returns 10, water becomes 50 - 23 - 10 = 17.
        int water = 7;
        int grass = 24;
        int mountain = 5;

        switch (terrain) {
            case Grass:
                grass--;
                mountain = RandomHelper.randomInt(mountain, 50 - grass - water);
                water = 50 - grass - mountain;
                break;
            case Mountain:
                mountain--;
                grass = RandomHelper.randomInt(grass, 50 - mountain - water);
                water = 50 - grass - mountain;
                break;
            case Water:
                water--;
                grass = RandomHelper.randomInt(grass, 50 - mountain - water);
                mountain = 50 - grass - water;
                break;
        }

        List<Point> coordinates = SimpleMapGenerator.getRandomValidPointList();
        for (Point eachPoint : coordinates) {
            ETerrain newNodeTerrain = null;

            // Counts are used up in the order water, then grass, then mountain, so the terrain
            // ends up following the order of the point list.
            if (water > 0) {
                newNodeTerrain = ETerrain.Water;
                water--;
            } else if (grass > 0) {
                newNodeTerrain = ETerrain.Grass;
                grass--;
            } else if (mountain > 0) {
                newNodeTerrain = ETerrain.Mountain;
                mountain--;
            } else {
                // Any points left after the counts are used up never get the short terrain, which
                // keeps its count at the reduced value.
                do {
                    newNodeTerrain = RandomHelper.randomEnum(ETerrain.class);
                } while (newNodeTerrain == terrain);
            }

            fixedNodes.add(
                    new PlayerHalfMapNode(
                            eachPoint.getX(),
                            eachPoint.getY(),
                            false, newNodeTerrain));
        }

        return fixedNodes;
    }

    /**
     * Returns one map per template of the configuration; for example, CornerSmall yields four
     * maps.
     */
    public static List<List<PlayerHalfMapNode>> placeIslands(EIslandMapConfiguration config) {
        List<List<PlayerHalfMapNode>> maps = new ArrayList<>();

        for (ETerrain[][] islandTemplate : config.getConfig()) {
            // The list is shared by every attempt for this template. placeIsland removes each
            // start point it uses, so a retry tries a new position, and the list is refilled once
            // it is empty.
            List<Point> coordinates = SimpleMapGenerator.getRandomValidPointList();
            Supplier<List<PlayerHalfMapNode>> mapGen = () -> {
                if (coordinates.isEmpty()) {
                    coordinates.addAll(SimpleMapGenerator.getRandomValidPointList());
                }
                List<PlayerHalfMapNode> map = placeIsland(islandTemplate, coordinates);
                SimpleMapGenerator.fillMissingMapNodesRandomly(map);
                placeCastle(map, ECastleMapConfig.CastleOnGrass);
                return map;
            };

            List<PlayerHalfMapNode> genMap = generatePossibleViolations(mapGen, config.doesNotViolateRule() ? null : NoIslandRule.class);
            maps.add(genMap);
        }

        return maps;
    }

    /**
     * Anchors the template at a random start point, taking rows downwards and columns to the
     * right. Null cells are skipped, and the row width is taken from the first row.
     */
    private static List<PlayerHalfMapNode> placeIsland(ETerrain[][] islandTemplate, List<Point> templateStartCoordinates) {
        List<PlayerHalfMapNode> fixedNodes = new ArrayList<>();
        Point columnCord = RandomHelper.getRandomEntry(templateStartCoordinates).get().getEntry();
        // Removes the start point from the caller's list so a later attempt cannot use it again.
        templateStartCoordinates.remove(columnCord);

        for (int row = 0; row < islandTemplate.length; row++) {
            // Each row restarts from the start column, one step further down.
            Point rowCord = columnCord;
            for (int column = 0; column < islandTemplate[0].length; column++) {
                ETerrain toPlace = islandTemplate[row][column];
                if (toPlace != null) {
                    fixedNodes.add(new PlayerHalfMapNode(rowCord.getX(), rowCord.getY(), false, toPlace));
                }
                rowCord = rowCord.right();
            }
            columnCord = columnCord.down();
        }
        return fixedNodes;
    }

    /**
     * Builds a whole map from an empty list and places the castles given by config. Only layouts
     * other than CastleOnGrass are expected to break CastleRule.
     */
    public static List<PlayerHalfMapNode> placeCastle(ECastleMapConfig config) {
        Supplier<List<PlayerHalfMapNode>> mapGen = () -> {
            List<PlayerHalfMapNode> nodesToSetCastlesOn = new ArrayList<>();
            SimpleMapGenerator.fillMissingMapNodesRandomly(nodesToSetCastlesOn);
            placeCastle(nodesToSetCastlesOn, config);
            return nodesToSetCastlesOn;
        };
        return generatePossibleViolations(mapGen, config.doesNotViolateRule() ? null : CastleRule.class);
    }

    /**
     * Replaces nodes with new PlayerHalfMapNode instances rather than changing them in place. It
     * first clears every fort, then for each terrain in config draws random nodes until one has
     * that terrain and no fort.
     */
    private static void placeCastle(List<PlayerHalfMapNode> nodesToSetCastlesOn, ECastleMapConfig config) {
        Function<PlayerHalfMapNode, PlayerHalfMapNode> setFortOnNode = (node) -> {
            return new PlayerHalfMapNode(node.getX(), node.getY(), true, node.getTerrain());
        };

        Function<PlayerHalfMapNode, PlayerHalfMapNode> removeFortFromNode = (node) -> {
            return new PlayerHalfMapNode(node.getX(), node.getY(), false, node.getTerrain());
        };

        // Clearing first means the only forts in the finished map are the ones placed by this
        // method.
        for (int i = 0; i < nodesToSetCastlesOn.size(); i++) {
            nodesToSetCastlesOn.set(i, removeFortFromNode.apply(nodesToSetCastlesOn.get(i)));
        }

        // With ZeroCastles the terrain array is empty, so the loop body never runs and the map has
        // no fort.
        for (ETerrain eachTerrain : config.getTerrainsToPlaceCastlesOn()) {
            do {
                Optional<RandomListEntry<PlayerHalfMapNode>> randomElementOptional = RandomHelper.getRandomEntry(nodesToSetCastlesOn);
                RandomListEntry<PlayerHalfMapNode> randomElement = randomElementOptional.get();
                int index = randomElement.getIndex();
                PlayerHalfMapNode node = randomElement.getEntry();
                // The fort check keeps TwoCastlesOnGrass and ThreeCastlesOnGrass from setting two
                // castles on the same node.
                if (node.getTerrain() == eachTerrain && !node.isFortPresent()) {
                    nodesToSetCastlesOn.set(index, setFortOnNode.apply(node));
                    break;
                }
            } while (true);
        }
    }
}

package mapgenerator;

import Random.RandomHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Queue;
import java.util.Set;
import java.util.stream.Collectors;

import mapdata.Point;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;

/**
 * Builds test half maps of 10x5 nodes, x from 0 to 9 and y from 0 to 4. Valid maps have 5
 * mountains, 7 water and grass on the remaining 38 nodes, with one castle on grass.
 */
public class SimpleMapGenerator {

    /**
     * This is straight forward. Returns all 50 valid coordinates, randomly in whatever order
     */
    public static List<Point> getRandomValidPointList() {
        List<Point> result = new ArrayList<>();

        // Add all valid coordinates to the list for later use
        for (int x = 0; x <= 9; x++) {
            for (int y = 0; y <= 4; y++) {
                result.add(new Point(x, y));
            }
        }
        // The shuffle makes callers that walk the list in order visit the coordinates in random
        // order.
        Collections.shuffle(result);

        return result;
    }

    /**
     * @param map the map to check
     * @param relevantTerrain the terrain to filter for
     * @param expectedAmount the amount to check for
     * @return the amount of nodes of this terrain still missing (expectedAmount - currentAmount), never below zero
     */
    private static long missingAmount(List<PlayerHalfMapNode> map, ETerrain relevantTerrain, int expectedAmount){
        // The count is a long, so the result is clamped at zero as a long. A map that already has
        // more nodes of a terrain than expected gives 0, not a negative weight.
        return Math.max(0, expectedAmount - map.stream().filter(eachNode -> eachNode.getTerrain() == relevantTerrain).count());
    }


    /**
     * Fills all remaining not yet generated map nodes of the passed map, by adding new ones with random terrain.
     *
     * I.e. the passed list contains random valid nodes (castles placed on specific nodes) but nothing else. This method will generate proper terrains for all the missing nodes.
     *
     * The chance of each terrain type is proportional to how many nodes of this type are still missing. If the demand for one type is met
     * (5xMountains, 7xWater or 24xGrass), this type will no longer be chosen as long as other types are still missing.
     *
     * @param map the map to fill with proper terrains types and complete all map nodes (except castle nodes)
     */
    public static void fillMissingMapNodesRandomly(List<PlayerHalfMapNode> map){

        // The 24 grass target plus 7 water and 5 mountains makes 36, not 50. The pre-placed nodes
        // are expected to cover the rest.
        List<Point> points = getRandomValidPointList(); // Returns all 50 valid coordinates, randomly in whatever order

        // Remove all points for which map nodes are already existing
        points = points.stream().filter(eachCord -> !map.stream().map(Point::new).anyMatch(preDefCord -> Objects.equals(eachCord, preDefCord))).collect(Collectors.toList());

        // Fill the resulting random points with terrain, weighted by the still missing amounts of water, grass and mountain nodes
        for (Point eachPoint : points) {
            // The missing amounts are recomputed for every point because map.add below changes the
            // counts. That makes the draw without replacement. For example, with 7 water, 20 grass
            // and 5 mountains missing, water has a chance of 7/32 on the next node.
            long missingAmountOfWater = missingAmount(map, ETerrain.Water, 7);
            long missingAmountOfGrass = missingAmount(map, ETerrain.Grass, 24);
            long missingAmountOfMountains = missingAmount(map, ETerrain.Mountain, 5);
            // If every target is already met, sum is 0. Both divisions then give NaN, every
            // comparison is false, and the node falls through to Mountain.
            long sum = missingAmountOfGrass + missingAmountOfWater + missingAmountOfMountains;
            double propWater = ((double)missingAmountOfWater)/sum;
            double propGrass = propWater + ((double)missingAmountOfGrass)/sum;

            int x = eachPoint.getX();
            int y = eachPoint.getY();
            ETerrain terrain = null;
            double nextRandomVal = RandomHelper.getRandom().nextDouble();
            // The random value falls into [0,propWater] for water, (propWater,propGrass] for grass
            // and the rest for mountain. Each band has the width of its missing share.
            if (nextRandomVal <= propWater) {
                terrain = ETerrain.Water;
            }else if (nextRandomVal <= propGrass){
                terrain = ETerrain.Grass;
            }else {
                terrain = ETerrain.Mountain;
            }
            map.add(new PlayerHalfMapNode(x, y, false, terrain));
        }
    }

    /**
     * Generate a valid map (5 Mountains, 7 water and grass on all other nodes) and one castle.
     *
     * @return a random valid map, with the castle placed on the first grass node found.
     */
    public static List<PlayerHalfMapNode> generateValidMap() {
        Map<Point, ETerrain> terrain = initMapAllGrass();
        // Water is placed before mountains. Both only replace grass, so mountains never overwrite
        // the water band.
        setWater(terrain);
        setMountains(terrain);
        // The castle lands on the first grass entry in HashMap iteration order. That order follows
        // the Point hash, not the coordinates.
        return convertMapToNetworkObjectsAndSetCastle(terrain);
    }

    /**
     * Generate the requested amount of valid random maps, where no two maps have identical terrain on all nodes.
     *
     * @param amountOfMaps the amount of maps to generate
     * @return the generated unique valid maps
     */
    public static Queue<List<PlayerHalfMapNode>> getUniqueValidMaps(int amountOfMaps){
        Queue<List<PlayerHalfMapNode>> result = new LinkedList<>();

        // The loop only ends once enough distinct maps were found. Asking for more distinct maps
        // than generateValidMap can produce never terminates. An amount of 0 or less returns an
        // empty queue.
        while (result.size() < amountOfMaps) {
            List<PlayerHalfMapNode> newMap = generateValidMap();
            boolean addMapAsItsUnique = true;
            for (List<PlayerHalfMapNode> eachAcceptedMap : result) {
                int amountOfEqualTerrains = 0;
                for (PlayerHalfMapNode newHalfMapNode : newMap) {
                    for (PlayerHalfMapNode existingHalfMapNode : eachAcceptedMap) {
                        // Nodes are paired by coordinate, not by list position, because each
                        // generated list follows HashMap order.
                        if (newHalfMapNode.getX() == existingHalfMapNode.getX() && newHalfMapNode.getY() == existingHalfMapNode.getY()) {
                            if (newHalfMapNode.getTerrain() == existingHalfMapNode.getTerrain()) {
                                amountOfEqualTerrains++;
                            }
                            break;
                        }
                    }
                }
                // 50 equal terrains means every node matches, so the new map is a duplicate.
                // Castle position is not part of the comparison.
                if (amountOfEqualTerrains == 50) {
                    addMapAsItsUnique = false;
                    break;
                }
            }
            if (addMapAsItsUnique) {
                result.add(newMap);
            }
        }
        return result;
    }

    /**
     * Generate an invalid random map, with just water and grass (no mountains).
     *
     * @return a random invalid map (no mountains); including a castle.
     */
    public static List<PlayerHalfMapNode> generateInvalidMap() {
        Map<Point, ETerrain> terrain = initMapAllGrass();
        setWater(terrain);
        return convertMapToNetworkObjectsAndSetCastle(terrain);
    }

    /**
     * Takes the passed map and converts it into a half map (used as test map), while assigning one castle (on the first grass node) in the process
     *
     * @param terrain the map to convert
     * @return the converted half map
     */
    private static List<PlayerHalfMapNode> convertMapToNetworkObjectsAndSetCastle(Map<Point, ETerrain> terrain) {
        List<PlayerHalfMapNode> result = new ArrayList<>();
        boolean castleSet = false;
        for (Map.Entry<Point, ETerrain> eachField : terrain.entrySet()) {
            Point cord = eachField.getKey();
            ETerrain terrainOnCord = eachField.getValue();

            boolean setCastle = false;
            // Only the first grass node gets the castle. A map without grass gets no castle at
            // all.
            if (!castleSet && terrainOnCord == ETerrain.Grass) {
                setCastle = true;
                castleSet = true;
            }

            result.add(new PlayerHalfMapNode(cord.getX(), cord.getY(), setCastle, terrainOnCord));
        }
        return result;
    }

    /**
     * Initializes a new map with default values ("Grass") for all 50 coordinates
     *
     * @return a map, where every field has grass as terrain
     */
    private static Map<Point, ETerrain> initMapAllGrass() {
        Map<Point, ETerrain> terrain = new HashMap<>();
        for (int x = 0; x <= 9; x++) {
            for (int y = 0; y <= 4; y++) {
                terrain.put(new Point(x, y), ETerrain.Grass);
            }
        }
        return terrain;
    }

    /**
     * Sets five mountain nodes at random grass positions on the passed map.
     *
     * @param terrain the map to update
     */
    private static void setMountains(Map<Point, ETerrain> terrain) {
        Set<Point> pointsCovered = new HashSet<>();
        // Retries until 5 distinct grass points are turned into mountains. Points that are not
        // grass, including earlier mountains, are skipped, so no point is counted twice.
        while (pointsCovered.size() != 5) {
            int randomX = RandomHelper.randomInt(0, 9);
            int randomY = RandomHelper.randomInt(0, 4);
            Point point = new Point(randomX, randomY);
            ETerrain foundTerrain = terrain.get(point);
            if (foundTerrain != ETerrain.Grass) {
                continue;
            }
            terrain.put(point, ETerrain.Mountain);
            pointsCovered.add(point);
        }
    }

    /**
     * Set 7 water-nodes in two adjacent middle rows of the passed map.
     * Only grass nodes are replaced.
     *
     * @param terrain the map to update
     */
    private static void setWater(Map<Point, ETerrain> terrain) {
        Set<Point> pointsCovered = new HashSet<>();
        // The band's start row is 1 or 2, so the two rows are 1-2 or 2-3. This keeps water off the
        // top and bottom rows.
        int randomYStart = RandomHelper.randomInt(1, 2);
        while (pointsCovered.size() != 7) {
            // x stays between 1 and 8, so water never touches the left or right edge. The band has
            // 16 candidate cells for the 7 water nodes.
            int randomX = RandomHelper.randomInt(1, 8);
            int randomY = RandomHelper.getRandomEntry(randomYStart, randomYStart + 1);
            Point point = new Point(randomX, randomY);
            ETerrain foundTerrain = terrain.get(point);
            if (foundTerrain != ETerrain.Grass) {
                continue;
            }
            terrain.put(point, ETerrain.Water);
            pointsCovered.add(point);
        }
    }
}

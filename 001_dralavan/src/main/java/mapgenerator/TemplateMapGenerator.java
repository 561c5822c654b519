/*
 * Builds half-map node lists from small terrain templates and later searches for the same template
 * in a full map sent back by the server. A template is a varargs list of rows of T entries: each
 * row is one y line and each entry one step in x, starting from the row's left end. fromTemplate
 * places the template at a random offset inside the half map. findTemplateOrFail slides the
 * template over every start coordinate of the full map and returns the matched nodes, or throws
 * with text printouts of both template and map.
 */
package mapgenerator;

import Random.RandomHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;

import zenlavik.ZenlaVik;

import messagesbase.messagesfromclient.ETerrain;
import messagesbase.messagesfromclient.PlayerHalfMapNode;
import messagesbase.messagesfromserver.EFortState;
import messagesbase.messagesfromserver.FullMapNode;
import messagesbase.messagesfromserver.GameState;

public class TemplateMapGenerator {

    //// Template node types; e matches any node

    public enum T {
        /**
         * e carries no terrain: matches treats it as a wildcard and fromTemplate emits no node for
         * it.
         */
        e(null),
        g(ETerrain.Grass),
        w(ETerrain.Water),
        m(ETerrain.Mountain),
        /**
         * G is grass holding the castle; because matches compares the castle flag for equality, a
         * plain g entry does not match a grass node that has a castle.
         */
        G(ETerrain.Grass, true);

        private ETerrain terrain;
        private boolean castle;

        T(ETerrain terrain) {
            this(terrain, false);
        }

        T(ETerrain terrain, boolean castle) {
            this.terrain = terrain;
            this.castle = castle;
        }

        /**
         * Apart from the wildcard, both terrain and castle flag must equal the entry's own values.
         */
        public boolean matches(ETerrain terrain, boolean hasCastle) {
            if (this == e) {
                return true;
            }
            return terrain == this.terrain && hasCastle == this.castle;
        }

        public boolean matches(FullMapNode node) {
            if (this == e) {
                return true;
            }
            // A node counts as having a castle whenever its fort state differs from
            // NoOrUnknownFortState.
            return node.getTerrain() == this.terrain && (node.getFortState() != EFortState.NoOrUnknownFortState) == this.castle;
        }

        public String print() {
            return ZenlaVik.printTerrain(this.terrain, this.castle);
        }
    }

    public static Optional<FullMapNode> find(Collection<FullMapNode> nodes, int x, int y) {
        return nodes.stream()
                .filter(eachNode -> eachNode.getX() == x)
                .filter(eachNode -> eachNode.getY() == y)
                .findAny();
    }

    public static Collection<FullMapNode> findTemplateOrFail(GameState gameState, T[]... templatelines) throws Exception {
        // An absent or empty map is rejected here, because the overload's min and max lookups
        // would throw on an empty collection.
        if (gameState == null || gameState.getMap().isEmpty()) {
            throw new Exception("Trying to find specific pattern sent to the server on the returned game state map - but the map information sent by the server was null or empty.");
        }
        return findTemplateOrFail(gameState.getMap().getMapNodes(), templatelines);
    }

    public static Collection<FullMapNode> findTemplateOrFail(Collection<FullMapNode> map, T[]... templatelines) throws Exception {

        // Lowest and highest coordinates of the map
        int minX = map.stream().mapToInt(FullMapNode::getX).min().orElseThrow();
        // The scan bounds come from the nodes actually present, so the search works with any
        // coordinate origin or map size.
        int maxX = map.stream().mapToInt(FullMapNode::getX).max().orElseThrow();
        int minY = map.stream().mapToInt(FullMapNode::getY).min().orElseThrow();
        int maxY = map.stream().mapToInt(FullMapNode::getY).max().orElseThrow();


        // Total number of template entries that must be matched
        int nodeCountToMatch = Arrays.stream(templatelines).mapToInt(eachArray -> eachArray.length).sum();

        // Reused and cleared for every start position; a match needs one found node per template
        // entry, so even an e entry requires some node to exist at its position. Rows {g,w},{m}
        // give nodeCountToMatch 3; starting at (2,1) the loops test (2,1), (3,1), then (2,2).
        Collection<FullMapNode> foundNodes = new HashSet<>();
        for (int initX = minX; initX <= maxX; initX++) {
            for (int initY = minY; initY <= maxY; initY++) {
                int currentTestY = initY;
                foundNodes.clear();
                // The labelled break abandons all remaining rows at the first missing or
                // mismatched node, which leaves foundNodes smaller than nodeCountToMatch.
                out:
                for (T[] eachLine : templatelines) {
                    // Each row restarts at initX, so rows are left-aligned and shorter rows check
                    // fewer columns.
                    int currentTestX = initX;
                    for (T eachLineEntry : eachLine) {
                        Optional<FullMapNode> foundNode = find(map, currentTestX, currentTestY);
                        if (foundNode.isEmpty() || !eachLineEntry.matches(foundNode.get())) {
                            break out;
                        }
                        foundNodes.add(foundNode.get());
                        currentTestX++;
                    }
                    currentTestY++;
                }
                // Start positions run x-outer, y-inner, so the first full match in that order is
                // returned.
                if (foundNodes.size() == nodeCountToMatch) {
                    return foundNodes;
                }

            }
        }
        String templatePrint = printTemplate(templatelines);
        String mapPrint = ZenlaVik.printFullMap(map);
        throw new Exception("Tried to find template in full map but were not able to - this is unexpected as this template was represent in the half map sent to the server. Template: " + templatePrint + " Complete map from Server:" + mapPrint);
    }

    private static String printTemplate(T[]... templatelines) {
        StringBuilder builder = new StringBuilder();
        for (T[] eachLine : templatelines) {
            for (T eachLineEntry : eachLine) {
                builder.append(eachLineEntry.print());
            }
            builder.append(System.lineSeparator());
        }
        return builder.toString();
    }

    public static List<PlayerHalfMapNode> fromTemplate(T[]... templatelines) {
        // The longest row sets the width; getAsInt throws when no rows are passed.
        int width = Arrays.stream(templatelines).mapToInt(array -> array.length).max().getAsInt();
        int height = templatelines.length;

        // Find possible range of shifting the x and y coordinates so that the template stays within the half map.
        int xShiftPossible = Math.max(9 - width + 1, 0);
        // With a width of 3, xShiftPossible is 7, and a shift of 7 puts the last column at x=9;
        // with a height of 2, yShiftPossible is 3, reaching y=4. The max with 0 keeps the bound
        // from going negative for oversized templates.
        int yShiftPossible = Math.max(4 - height + 1, 0);

        // Shift the template randomly in both directions, so that it is not always at the top left corner
        int randomizerX = RandomHelper.randomInt(0, xShiftPossible);
        int randomizerY = RandomHelper.randomInt(0, yShiftPossible);

        List<PlayerHalfMapNode> result = new ArrayList<>();
        for (int y = 0; y < templatelines.length; y++) {
            T[] line = templatelines[y];
            for (int x = 0; x < line.length; x++) {
                T node = line[x];
                // Skipping e entries means the list can hold fewer nodes than the template has
                // entries.
                if (node != T.e) {
                    result.add(new PlayerHalfMapNode(x + randomizerX, y + randomizerY, node.castle, node.terrain));
                }
            }
        }

        return result;
    }
}

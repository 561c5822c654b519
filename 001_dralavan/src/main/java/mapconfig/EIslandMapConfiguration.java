/*
 * Holds water-shape templates for building maps that keep or break the island rule. Each constant
 * carries one or more two-dimensional templates, and ComplexMapGenerator.placeIslands builds one
 * map per template. In a template a Water cell forces water at that offset from a random start
 * point, and a null cell is left for random filling. CornerSmall, CornerLarge, Border and
 * Inbetween add copies produced by ArrayUtils.rotate, so one constant covers a shape in several
 * orientations. Only NoIsland is treated as rule-keeping.
 */
package mapconfig;

import Arrays.ArrayUtils;

import java.util.stream.Stream;

import messagesbase.messagesfromclient.ETerrain;

public enum EIslandMapConfiguration {
    NoIsland(BaseConfig.none),
    Row(BaseConfig.row),
    Column(BaseConfig.column),
    CornerSmall(
            BaseConfig.cornerSmallBase,
            ArrayUtils.rotate(BaseConfig.cornerSmallBase, ETerrain.class),
            ArrayUtils.rotate(BaseConfig.cornerSmallBase, ETerrain.class, 2),
            ArrayUtils.rotate(BaseConfig.cornerSmallBase, ETerrain.class, 3)),
    CornerLarge(
            BaseConfig.cornerLargeBase,
            ArrayUtils.rotate(BaseConfig.cornerLargeBase, ETerrain.class),
            ArrayUtils.rotate(BaseConfig.cornerLargeBase, ETerrain.class, 2),
            ArrayUtils.rotate(BaseConfig.cornerLargeBase, ETerrain.class, 3)),
    Border(BaseConfig.borderBase, ArrayUtils.rotate(BaseConfig.borderBase, ETerrain.class, 2)),
    Inbetween(BaseConfig.inbetweenBaseLarge, ArrayUtils.rotate(BaseConfig.inbetweenBaseLarge, ETerrain.class, 2),
            BaseConfig.inbetweenBaseSmall);

    /**
     * Indexed as [template][row][column]; a NoIsland map gets its single template with no rows of
     * cells to place.
     */
    private final ETerrain[][][] config;

    /**
     * Templates live in a nested class so that the static block below has run by the time an enum
     * constant reads them: the first access to BaseConfig runs its whole class initialisation.
     */
    public static class BaseConfig {
        /**
         * One empty row, so placeIsland places no water at all.
         */
        public static final ETerrain none[][] = {new ETerrain[0]};

        public static final ETerrain cornerSmallBase[][] = {
                {null, ETerrain.Water},
                {ETerrain.Water, null}
        };
        public static final ETerrain cornerLargeBase[][] = {
                {null, null, ETerrain.Water},
                {null, ETerrain.Water, null},
                {ETerrain.Water, null, null}
        };
        public static final ETerrain borderBase[][] = {
                {ETerrain.Water, null, ETerrain.Water},
                {null, ETerrain.Water, null}
        };
        public static final ETerrain inbetweenBaseLarge[][] = {
                {null, ETerrain.Water, ETerrain.Water, null},
                {ETerrain.Water, null, null, ETerrain.Water},
                {null, ETerrain.Water, ETerrain.Water, null}
        };
        public static final ETerrain inbetweenBaseSmall[][] = {
                {null, ETerrain.Water, null},
                {ETerrain.Water, null, ETerrain.Water},
                {null, ETerrain.Water, null}
        };
        public static final ETerrain row[][] = {new ETerrain[0]};
        /**
         * Not final because the static block replaces this four-row placeholder with the five-row
         * column.
         */
        public static ETerrain column[][] = {new ETerrain[0], new ETerrain[0], new ETerrain[0], new ETerrain[0]};

        static {
            // row keeps its final outer array and gets a single row of ten Water cells written
            // into it.
            row[0] = Stream.generate(() -> ETerrain.Water).limit(10).toArray(ETerrain[]::new);

            // Builds five rows of one Water cell each, which is a vertical line five cells long.
            column = Stream
                    .generate(() -> ETerrain.Water)
                    .limit(5)
                    .map(i -> new ETerrain[]{i})
                    .toArray(ETerrain[][]::new);
        }
    }

    public boolean doesNotViolateRule() {
        return this == EIslandMapConfiguration.NoIsland;
    }

    public static EIslandMapConfiguration[] doNotViolateRule() {
        return ArrayUtils.toArray(EIslandMapConfiguration.NoIsland);
    }

    public static EIslandMapConfiguration[] doViolateRule() {
        return ArrayUtils.remove(EIslandMapConfiguration.values(), EIslandMapConfiguration.NoIsland);
    }

    /**
     * Stores the varargs array as given, one entry per template.
     */
    EIslandMapConfiguration(ETerrain[][]... template) {
        this.config = template;
    }

    public ETerrain[][][] getConfig() {
        return config;
    }
}

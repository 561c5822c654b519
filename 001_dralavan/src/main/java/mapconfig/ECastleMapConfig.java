/*
 * Names the castle layouts used to build test half maps: each constant lists one terrain per
 * castle, and the private placeCastle in ComplexMapGenerator puts one fort on a random node of
 * each listed terrain. ZeroCastles lists nothing, so no fort is placed. Only CastleOnGrass counts
 * as keeping the castle rule, and the two static methods split values() into that constant and all
 * the rest.
 */
package mapconfig;

import Arrays.ArrayUtils;

import messagesbase.messagesfromclient.ETerrain;

public enum ECastleMapConfig {
    ZeroCastles,
    CastleOnGrass(ETerrain.Grass),
    CastleOnMontain(ETerrain.Mountain),
    CastleOnWater(ETerrain.Water),
    TwoCastlesOnGrass(ETerrain.Grass, ETerrain.Grass),
    ThreeCastlesOnGrass(ETerrain.Grass, ETerrain.Grass, ETerrain.Grass),
    TwoCastlesOnGrassAndMountain(ETerrain.Grass, ETerrain.Mountain),
    TwoCastlesOnGrassAndWater(ETerrain.Grass, ETerrain.Water);

    private final ETerrain[] terrainsToPlaceCastlesOn;

    ECastleMapConfig(ETerrain... terrains) {
        this.terrainsToPlaceCastlesOn = terrains;
    }

    public boolean doesNotViolateRule() {
        return this == CastleOnGrass;
    }

    public static ECastleMapConfig[] doNotViolateRule() {
        return ArrayUtils.toArray(ECastleMapConfig.CastleOnGrass);
    }

    public static ECastleMapConfig[] doViolateRule() {
        ECastleMapConfig[] all = ECastleMapConfig.values();
        return ArrayUtils.remove(all, ECastleMapConfig.CastleOnGrass);
    }

    /**
     * Returns the enum's own array, so a caller writing into it changes the layout for every later
     * user.
     */
    public ETerrain[] getTerrainsToPlaceCastlesOn() {
        return terrainsToPlaceCastlesOn;
    }
}

/*
 * Describes the four map borders and how many water cells go on them. forX and forY give the
 * closed coordinate ranges of one border line. validRange runs from 0 to limit, and invalidRange
 * from limit + 1 to upperEnd. For example, Left covers x 0 and y 0 to 4, so five cells, with
 * FromTo(0, 2) as the valid range and FromTo(3, 4) as the invalid range. The four constants are
 * Left, Right, Top and Bottom.
 */
package mapconfig;

import java.util.stream.IntStream;

import mapdata.FromTo;

public enum EWaterBorderMapConfig {
    //limit, last item, xfrom, xto, yfrom, yto
    Left(2, 4, 0, 0, 0, 4),
    Right(2, 4, 9, 9, 0, 4),
    Top(4, 9, 0, 9, 0, 0),
    Bottom(4, 9, 0, 9, 4, 4);

    public enum ValidInvalidBorder {
        valid,
        invalid
    }

    private final int limit;
    private final int upperEnd;
    private final int xFrom;
    private final int xTo;
    private final int yFrom;
    private final int yTo;

    EWaterBorderMapConfig(int validInvalidLimit, int upperEnd, int xFrom, int xTo, int yFrom, int yTo) {
        this.limit = validInvalidLimit;
        this.upperEnd = upperEnd;
        this.xFrom = xFrom;
        this.xTo = xTo;
        this.yFrom = yFrom;
        this.yTo = yTo;
    }

    public FromTo range(ValidInvalidBorder validInvalid) {
        // Any value other than invalid, including null, selects the valid range.
        return validInvalid == ValidInvalidBorder.invalid ? invalidRange() : validRange();
    }

    public FromTo invalidRange() {
        return new FromTo(limit + 1, upperEnd);
    }

    public FromTo validRange() {
        return new FromTo(0, limit);
    }

    public IntStream forX() {
        return IntStream.rangeClosed(xFrom, xTo);
    }

    public IntStream forY() {
        return IntStream.rangeClosed(yFrom, yTo);
    }
}

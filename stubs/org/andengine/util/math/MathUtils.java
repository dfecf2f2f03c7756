/* Stand-in for AndEngine's MathUtils (not the engine). */
package org.andengine.util.math;

import java.util.Random;

public final class MathUtils {
    private static final Random RANDOM = new Random();

    /** A whole number from pMin to pMax, both included. */
    public static int random(int pMin, int pMax) {
        return pMin + RANDOM.nextInt(pMax - pMin + 1);
    }
}

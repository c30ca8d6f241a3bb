// Stand-in for an old dyn4j vector pool, which the served dyn4j lacks: allocates the pool.
package org.dyn4j.game2d.geometry;

public class Vector2Pool {
    static class V {
        double x, y;
    }

    static V[] pool;

    public static void initialize(int size, boolean unused) {
        pool = new V[size];
        for (int i = 0; i < size; i++)
            pool[i] = new V();
    }
}

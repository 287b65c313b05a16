/*
 * Checks the block positions that ShapeGenerator returns for straight, box, round and mirrored
 * shapes, comparing them as Locations with no world so that equality rests on coordinates alone.
 */
package com.aldetor.building.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.List;

import org.bukkit.Location;
import org.junit.jupiter.api.Test;

class ShapeGeneratorTest {

    /**
     * A null world keeps points comparable, because Location equality treats two null worlds as
     * equal.
     */
    private static Location at(int x, int y, int z) {
        return new Location(null, x, y, z);
    }

    /**
     * The set merges positions that compare equal, so a smaller set means some block was listed
     * twice.
     */
    private static void distinct(List<Location> points) {
        assertEquals(points.size(), new HashSet<>(points).size(), "a block twice");
    }

    @Test
    void lineStepsAlongTheLongestAxisToTheNearestBlocks() {
        List<Location> line = ShapeGenerator.line(at(0, 64, 0), at(4, 64, 2));
        // x spans 4, the longest axis, so there are 5 points; z climbs 2 over 4 steps, so the half
        // steps at x=1 and x=3 round up to z 1 and 2.
        assertEquals(List.of(at(0, 64, 0), at(1, 64, 1), at(2, 64, 1), at(3, 64, 2), at(4, 64, 2)), line);
        assertEquals(List.of(at(5, 70, 5)), ShapeGenerator.line(at(5, 70, 5), at(5, 70, 5)));
        // y spans 10, the longest axis here, so 11 points.
        assertEquals(11, ShapeGenerator.line(at(0, 60, 0), at(3, 70, -2)).size());
    }

    @Test
    void boxShapesCoverTheirCorners() {
        List<Location> wall = ShapeGenerator.wall(at(3, 66, 0), at(0, 64, 0));
        // 4 columns (x 0 to 3) by 3 rows (y 64 to 66), with the corners given in reverse order.
        assertEquals(12, wall.size());
        distinct(wall);
        List<Location> diagonal = ShapeGenerator.wall(at(0, 64, 0), at(3, 65, 3));
        // A diagonal run of 4 columns, two blocks high.
        assertEquals(8, diagonal.size());
        assertTrue(diagonal.contains(at(2, 65, 2)));

        List<Location> floor = ShapeGenerator.floor(at(0, 64, 0), at(2, 70, 3));
        // 3 by 4 blocks, all at the first corner's height 64; the second corner's y 70 plays no
        // part.
        assertEquals(12, floor.size());
        assertTrue(floor.stream().allMatch(l -> l.getBlockY() == 64));

        List<Location> cuboid = ShapeGenerator.cuboid(at(2, 65, 1), at(0, 64, 0));
        assertEquals(12, cuboid.size());
        distinct(cuboid);
        assertTrue(cuboid.contains(at(0, 64, 0)) && cuboid.contains(at(2, 65, 1)));
    }

    @Test
    void roundShapesKeepOnlyTheirEdgeWhenHollow() {
        // Filled radius 1 is the centre and its 4 side neighbours; hollow drops the centre.
        assertEquals(5, ShapeGenerator.circle(at(0, 64, 0), 1, true).size());
        List<Location> ring = ShapeGenerator.circle(at(0, 64, 0), 1, false);
        assertEquals(4, ring.size());
        assertFalse(ring.contains(at(0, 64, 0)));

        // The centre and its 6 neighbours; hollow radius 1 keeps only the 6.
        assertEquals(7, ShapeGenerator.sphere(at(0, 64, 0), 1, true).size());
        List<Location> shell = ShapeGenerator.sphere(at(0, 64, 0), 2, false);
        assertFalse(shell.contains(at(0, 64, 0)) || shell.contains(at(1, 64, 0)));
        assertTrue(shell.contains(at(0, 66, 0)) && shell.contains(at(1, 65, 1)));
        assertEquals(6, ShapeGenerator.sphere(at(0, 64, 0), 1, false).size());

        List<Location> tube = ShapeGenerator.cylinder(at(0, 64, 0), 2, 3, false);
        // One hollow ring per layer, for the heights 64, 65 and 66.
        assertEquals(3 * ShapeGenerator.circle(at(0, 64, 0), 2, false).size(), tube.size());
        assertFalse(tube.contains(at(0, 65, 0)));
        assertTrue(tube.contains(at(2, 66, 0)) && tube.stream().allMatch(l -> l.getBlockY() >= 64 && l.getBlockY() <= 66));
        // 39 is 3 layers of 13.
        assertEquals(39, ShapeGenerator.cylinder(at(0, 64, 0), 2, 3, true).size());
    }

    @Test
    void mirrorReflectsOnEveryCombinationOfTheAxesAndLeavesOutThePlacedBlock() {
        Location center = at(0, 64, 0);
        // Mirroring x 3 across centre x 0 gives -3.
        assertEquals(List.of(at(-3, 64, 2)), ShapeGenerator.mirror(at(3, 64, 2), center, true, false, false));
        assertEquals(3, ShapeGenerator.mirror(at(3, 64, 2), center, true, false, true).size());
        List<Location> all = ShapeGenerator.mirror(at(3, 66, 2), center, true, true, true);
        // Three axes give 2³−1 = 7 copies, and y 66 about 64 becomes 62.
        assertEquals(7, all.size());
        assertTrue(all.contains(at(-3, 62, -2)));
        // With x 0, the x mirror falls on the placed block and is dropped; the xz copy repeats the
        // z copy, so one result remains.
        assertEquals(List.of(at(0, 64, -2)), ShapeGenerator.mirror(at(0, 64, 2), center, true, false, true));
        // Both reflections fall on the placed block, so none remain.
        assertEquals(List.of(), ShapeGenerator.mirror(at(0, 64, 2), center, true, true, false));
    }
}

package com.aldetor.building.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Block positions of the build shapes. Each list is in the world of the first location, at whole
 * block coordinates, with each block once.
 */
public final class ShapeGenerator {

    private ShapeGenerator() {}

    /**
     * As many steps as the largest of |dx|, |dy| and |dz|, each at the block nearest the exact
     * point, both ends included. For example, (0,64,0) to (4,64,2) gives 5 blocks.
     */
    public static List<Location> line(Location from, Location to) {
        int dx = to.getBlockX() - from.getBlockX();
        int dy = to.getBlockY() - from.getBlockY();
        int dz = to.getBlockZ() - from.getBlockZ();
        int steps = Math.max(Math.abs(dx), Math.max(Math.abs(dy), Math.abs(dz)));

        List<Location> points = new ArrayList<>();
        for (int i = 0; i <= steps; i++) {
            double t = steps == 0 ? 0 : (double) i / steps;
            points.add(new Location(from.getWorld(), from.getBlockX() + Math.round(dx * t),
                    from.getBlockY() + Math.round(dy * t), from.getBlockZ() + Math.round(dz * t)));
        }
        return points;
    }

    /**
     * The horizontal line between the corners' X and Z on every height between them. Corners in
     * one row give the full rectangle: (0,64,0) and (3,66,0) give 12 blocks.
     */
    public static List<Location> wall(Location corner1, Location corner2) {
        World world = corner1.getWorld();
        List<Location> points = new ArrayList<>();
        for (int y = Math.min(corner1.getBlockY(), corner2.getBlockY()); y <= Math.max(corner1.getBlockY(), corner2.getBlockY()); y++) {
            points.addAll(line(new Location(world, corner1.getBlockX(), y, corner1.getBlockZ()),
                    new Location(world, corner2.getBlockX(), y, corner2.getBlockZ())));
        }
        return points;
    }

    /**
     * Every X and Z between the corners, at corner 1's height.
     */
    public static List<Location> floor(Location corner1, Location corner2) {
        List<Location> points = new ArrayList<>();
        for (int x = Math.min(corner1.getBlockX(), corner2.getBlockX()); x <= Math.max(corner1.getBlockX(), corner2.getBlockX()); x++) {
            for (int z = Math.min(corner1.getBlockZ(), corner2.getBlockZ()); z <= Math.max(corner1.getBlockZ(), corner2.getBlockZ()); z++) {
                points.add(new Location(corner1.getWorld(), x, corner1.getBlockY(), z));
            }
        }
        return points;
    }

    /**
     * Every block of the box between the corners.
     */
    public static List<Location> cuboid(Location corner1, Location corner2) {
        World world = corner1.getWorld();
        List<Location> points = new ArrayList<>();
        for (int y = Math.min(corner1.getBlockY(), corner2.getBlockY()); y <= Math.max(corner1.getBlockY(), corner2.getBlockY()); y++) {
            points.addAll(floor(new Location(world, corner1.getBlockX(), y, corner1.getBlockZ()), corner2));
        }
        return points;
    }

    /**
     * A horizontal circle at the center's height: one layer of a cylinder.
     */
    public static List<Location> circle(Location center, int radius, boolean filled) {
        return cylinder(center, radius, 1, filled);
    }

    /**
     * Every block within radius of the center block. Hollow keeps only the blocks that have one
     * of their six neighbours outside, so radius 1 gives 7 filled and 6 hollow.
     */
    public static List<Location> sphere(Location center, int radius, boolean filled) {
        List<Location> points = new ArrayList<>();
        for (int dy = -radius; dy <= radius; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (!inside(radius, dx, dy, dz)) continue;
                    boolean edge = !inside(radius, dx + 1, dy, dz) || !inside(radius, dx - 1, dy, dz)
                            || !inside(radius, dx, dy + 1, dz) || !inside(radius, dx, dy - 1, dz)
                            || !inside(radius, dx, dy, dz + 1) || !inside(radius, dx, dy, dz - 1);
                    if (filled || edge) points.add(offset(center, dx, dy, dz));
                }
            }
        }
        return points;
    }

    /**
     * The disc of radius around the center block on height layers from the center's height up.
     * Hollow keeps the ring: the blocks with one of their four horizontal neighbours outside.
     */
    public static List<Location> cylinder(Location center, int radius, int height, boolean filled) {
        List<Location> points = new ArrayList<>();
        for (int dy = 0; dy < height; dy++) {
            for (int dx = -radius; dx <= radius; dx++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (!inside(radius, dx, 0, dz)) continue;
                    boolean edge = !inside(radius, dx + 1, 0, dz) || !inside(radius, dx - 1, 0, dz)
                            || !inside(radius, dx, 0, dz + 1) || !inside(radius, dx, 0, dz - 1);
                    if (filled || edge) points.add(offset(center, dx, dy, dz));
                }
            }
        }
        return points;
    }

    /**
     * The placed block reflected across the center block on each enabled axis and on every
     * combination of them: one axis gives 1 position, two give 3, three give 7. A position on the
     * mirror plane, equal to the placed block, is left out.
     */
    public static List<Location> mirror(Location placed, Location center, boolean mirrorX, boolean mirrorY, boolean mirrorZ) {
        Location origin = offset(placed, 0, 0, 0);
        Set<Location> points = new LinkedHashSet<>();
        // Bit 1 reflects X, bit 2 Y and bit 4 Z; a combination counts only when all its axes are on.
        for (int axes = 1; axes < 8; axes++) {
            boolean x = (axes & 1) != 0;
            boolean y = (axes & 2) != 0;
            boolean z = (axes & 4) != 0;
            if (x && !mirrorX || y && !mirrorY || z && !mirrorZ) continue;
            Location mirrored = new Location(placed.getWorld(),
                    x ? 2 * center.getBlockX() - placed.getBlockX() : placed.getBlockX(),
                    y ? 2 * center.getBlockY() - placed.getBlockY() : placed.getBlockY(),
                    z ? 2 * center.getBlockZ() - placed.getBlockZ() : placed.getBlockZ());
            if (!mirrored.equals(origin)) points.add(mirrored);
        }
        return new ArrayList<>(points);
    }

    private static boolean inside(int radius, int dx, int dy, int dz) {
        return dx * dx + dy * dy + dz * dz <= radius * radius;
    }

    private static Location offset(Location center, int dx, int dy, int dz) {
        return new Location(center.getWorld(), center.getBlockX() + dx, center.getBlockY() + dy, center.getBlockZ() + dz);
    }
}

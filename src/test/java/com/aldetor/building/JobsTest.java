/*
 * Drives the plug-in end to end, one test for each job a player can run. Each test calls start,
 * which loads the plug-in in the temporary directory, optionally after editing config.yml, then
 * feeds console lines through run and checks the printed lines with has or hasNo. The out list
 * gathers every line since the test began, while run returns only the lines of its own call, so a
 * check on out covers the whole test and a check on a run result covers only that batch. Block
 * counts come from count lines over a box, so each expected number follows from the block shape
 * the mode builds.
 */
package com.aldetor.building;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

/** One test for each job a player can run, through the plug-in as the server loads it. */
class JobsTest extends PluginHarness {

    @Test
    void startWritesTheConfigAndRegistersAndStopDropsEveryState() throws Exception {
        start();
        has(out, "[EffortlessBuilding] EffortlessBuilding enabled! Use /build or right-click a Blaze Rod.");
        // start was called with no edits, so the harness wrote no config.yml here; the file must
        // have been created when the plug-in was enabled.
        assertTrue(Files.exists(dir.resolve("plugins/EffortlessBuilding/config.yml")));
        // Radius 1 at the default hollow setting keeps only the four blocks beside the centre: the
        // centre block has all four horizontal neighbours inside the radius, so it is not an edge
        // and is left out.
        has(run("join alice", "gamemode alice creative", "alice /build circle 1", "sneak alice on", "rightclick alice 0 64 0"),
            "alice: [EB] Circle mode activated!", "alice [bar]: Placed 4 blocks.");
        // The status command still answers after stop, with the mode back to None and the history
        // back to zero.
        has(run("stop", "alice /build status"),
            "[EffortlessBuilding] EffortlessBuilding disabled.", "alice: Mode: None", "alice: Undo history: 0 operations");
    }

    @Test
    void menuOpensFromTheCommandAndFromTheMenuItem() throws Exception {
        start();
        List<String> menu = run("join alice", "alice /build", "menu alice");
        assertEquals("menu: Effortless Building", menu.get(0));
        // Only the number of dump lines is fixed here, 46 with the title first; the texts of
        // single slots are checked in the click tests.
        assertEquals(46, menu.size());
        // Bob holds the menu item, yet sees no menu until he right-clicks air with it.
        has(run("join bob", "hold bob BLAZE_ROD", "menu bob", "rightclick bob air", "menu bob"), "menu: none", "menu: Effortless Building");
    }

    @Test
    void menuClicksChangeModeAndSettingsWithoutMovingItems() throws Exception {
        start();
        run("join alice", "alice /build");
        // Clicking the same slot twice switches Wall on and then off again.
        has(run("click alice 12 left"), "alice: [EB] Wall mode activated!");
        has(run("click alice 12 left"), "alice: [EB] Wall disabled.");
        // Starting from the defaults, the clicks give radius 5 to 6, height 5 to 4 and filled No
        // to YES. Slot 0 is a filler pane, and after the click it is still there with its blank
        // name.
        has(run("click alice 21 left", "click alice 22 right", "click alice 23 left", "click alice 0 left", "menu alice"),
            "21 SPYGLASS Radius: 6 | Left-click to increase | Right-click to decrease | Current: 6",
            "22 LADDER Height: 4 | Left-click to increase | Right-click to decrease | Current: 4",
            "23 STONE Filled: YES | Click to toggle | Shapes are solid",
            "0 GRAY_STAINED_GLASS_PANE  ");
        // Slot 40 turns building off and also closes the menu, so the dump taken afterwards
        // reports none.
        has(run("click alice 40 left", "menu alice"), "alice: [EB] Build mode disabled.", "menu: none");
    }

    @Test
    void mirrorCopiesEachPlacedBlockAcrossTheCenter() throws Exception {
        start();
        // The centre is taken at block coordinates, so standing at 0.5 64.2 0.7 makes it 0 64 0. X
        // is on by default, and the z toggle adds Z to it.
        has(run("join alice", "gamemode alice creative", "alice /build mirror", "alice /build mirror z",
                "tp alice 0.5 64.2 0.7", "alice /build mirror center"),
            "alice: [EB] Mirror mode activated!", "alice: [EB] Mirror Z: ON", "alice: [EB] Mirror center set to your position.");
        // With X and Z on, the block at 3 64 2 is copied to -3 64 2, to 3 64 -2 and, across both
        // axes, to -3 64 -2. That makes three copies, and four bricks in the box with the placed
        // one.
        has(run("hold alice BRICKS", "place alice 3 64 2", "count -3 64 -2 3 64 2 BRICKS",
                "block -3 64 2", "block 3 64 -2", "block -3 64 -2"),
            "alice [bar]: Mirrored 3 blocks.", "count: 4", "block -3 64 2: BRICKS", "block 3 64 -2: BRICKS", "block -3 64 -2: BRICKS");
        // The centre stays in the first world, so a block placed in the nether is refused with the
        // distance message.
        has(run("tp alice 0 64 0 nether", "place alice 3 64 2"), "alice [bar]: Too far from mirror center! Max: 64");
        has(run("tab alice /build mirror t"), "tab: toggle");
    }

    @Test
    void mirrorToggleTurnsMirrorModeOnAndOff() throws Exception {
        start();
        // toggle turns mirror on when it is off and off when it is on, and the status line follows
        // each change.
        has(run("join alice", "alice /build mirror toggle", "alice /build status"), "alice: [EB] Mirror mode activated!", "alice: Mode: Mirror");
        has(run("alice /build mirror toggle", "alice /build status"), "alice: [EB] Mirror disabled.", "alice: Mode: None");
    }

    @Test
    void lineJoinsTwoClickedBlocks() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build line", "sneak alice on", "hold alice OAK_LOG");
        // From 0 64 0 to 4 64 2 the line takes max(4, 0, 2) = 4 steps, which gives five blocks. At
        // step 2, t = 0.5 puts the block at 2 64 1, the one checked here. In the nether part
        // below, 4 64 2 to 4 64 0 is two steps, so three blocks.
        has(run("rightclick alice 0 64 0", "rightclick alice 4 64 2", "count 0 64 0 4 64 2 OAK_LOG", "block 2 64 1"),
            "alice: [EB] Line Point 1 set. Click another block to set Point 2.", "alice [bar]: Placed 5 blocks.",
            "count: 5", "block 2 64 1: OAK_LOG");
        // A point 1 left in the world the player came from is replaced by the first click in the new one.
        has(run("rightclick alice 0 64 0", "tp alice 0 64 0 nether", "rightclick alice 4 64 2", "rightclick alice 4 64 0"),
            "alice [bar]: Placed 3 blocks.");
    }

    @Test
    void wallFillsBetweenTwoCorners() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build wall", "sneak alice on", "hold alice OAK_PLANKS");
        // The corners lie in one row, so the wall is x 0..3 by y 64..66: 4 × 3 = 12 blocks.
        has(run("rightclick alice 0 64 0", "rightclick alice 3 66 0", "count 0 64 0 3 66 0 OAK_PLANKS"),
            "alice: [EB] Wall Corner 1 set. Click another block to set Corner 2.", "alice [bar]: Placed 12 blocks.", "count: 12");
    }

    @Test
    void floorFillsAtTheFirstCornersHeight() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build floor", "sneak alice on", "hold alice SAND");
        // Corner 2 adds only its X and Z. The floor is 3 × 4 = 12 blocks at y 64, and the box
        // above it stays empty.
        has(run("rightclick alice 0 64 0", "rightclick alice 2 70 3", "count 0 64 0 2 64 3 SAND", "count 0 65 0 2 70 3 SAND"),
            "alice: [EB] Floor Corner 1 set at Y=64. Click another block for Corner 2.", "count: 12", "count: 0");
    }

    @Test
    void circleIsBuiltAroundTheClickedBlock() throws Exception {
        start();
        // Filled radius 3 keeps every dx, dz with dx² + dz² ≤ 9. That is 7 blocks for dx 0, five
        // each for dx ±1 and ±2, and one each for dx ±3: 7 + 20 + 2 = 29.
        has(run("join alice", "gamemode alice creative", "alice /build circle 3 filled", "sneak alice on",
                "rightclick alice 0 64 0", "count -3 64 -3 3 64 3 STONE"),
            "alice: [EB] Radius set to 3.", "alice [bar]: Placed 29 blocks.", "count: 29");
    }

    @Test
    void sphereIsBuiltAroundTheClickedBlock() throws Exception {
        start();
        // Filled radius 2 gives 13 blocks on the centre layer, 9 on each layer one step away and 1
        // on each layer two away, so 13 + 18 + 2 = 33.
        has(run("join alice", "gamemode alice creative", "alice /build sphere 2 filled", "sneak alice on",
                "rightclick alice 0 64 0", "count -2 62 -2 2 66 2 STONE"),
            "alice: [EB] Sphere mode activated!", "count: 33");
    }

    @Test
    void cylinderRisesFromTheClickedBlock() throws Exception {
        start();
        // A filled radius 1 layer is five blocks, and three layers from 64 up give 15. The layer
        // at 67 stays air.
        has(run("join alice", "gamemode alice creative", "alice /build cylinder 1 3 filled", "sneak alice on",
                "rightclick alice 0 64 0", "count -1 64 -1 1 66 1 STONE", "block 0 67 0"),
            "alice: [EB] Height set to 3.", "count: 15", "block 0 67 0: AIR");
    }

    @Test
    void replaceSwapsOneMaterialForAnotherAndPaysInItems() throws Exception {
        start();
        run("fill 0 64 0 2 64 1 DIRT", "join alice", "give alice OAK_PLANKS 10", "sneak alice on");
        // Alice is in survival. The 3 × 2 fill holds six dirt blocks, and each is paid with one
        // plank, so 10 − 6 leaves 4 planks and the six dirt come back as items. The second corner
        // at y 65 makes the box taller but adds no dirt.
        has(run("alice /build replace dirt oak_planks", "rightclick alice 0 64 0", "rightclick alice 2 65 1",
                "count 0 64 0 2 64 1 OAK_PLANKS", "inv alice"),
            "alice: [EB] Replace: dirt -> oak planks", "alice [bar]: Replaced 6 blocks.", "count: 6", "inv: OAK_PLANKS x4, DIRT x6");
    }

    @Test
    void undoAndRedoEachOperation() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build wall", "sneak alice on",
            "rightclick alice 0 64 0", "rightclick alice 3 66 0");
        // Undo clears all twelve wall blocks, and redo puts all twelve back.
        has(run("alice /build undo", "count 0 64 0 3 66 0 STONE", "alice /build redo", "count 0 64 0 3 66 0 STONE"),
            "alice: [EB] Undone!", "count: 0", "alice: [EB] Redone!", "count: 12");
        // A limit below zero keeps no history, and the operation still starts the cooldown.
        start("max-undo-history: 30", "max-undo-history: -1");
        // Bob is in survival, and his first circle at 0 70 0 uses four of his eight stone.
        run("join bob", "give bob STONE 8", "bob /build circle 1", "sneak bob on", "rightclick bob 0 70 0");
        // The second click, ten blocks away, is refused by the cooldown. With no history kept,
        // undo finds nothing, and the box around 10 70 0 stays empty.
        has(run("rightclick bob 10 70 0", "bob /build undo", "count 9 70 -1 11 70 1 STONE"), "bob: [EB] Nothing to undo.", "count: 0");
    }

    @Test
    void radiusHeightAndFilledAreSetByCommand() throws Exception {
        start();
        // A bare radius only reports the default 5. filled with no word after it turns the setting
        // on.
        has(run("join alice", "alice /build radius", "alice /build radius 7", "alice /build height 12", "alice /build filled"),
            "alice: [EB] Current radius: 5", "alice: [EB] Radius set to 7.", "alice: [EB] Height set to 12.", "alice: [EB] Filled: ON");
        // The yes and no words are read without regard to case.
        has(run("alice /build filled no", "alice /build filled Yes"), "alice: [EB] Filled: OFF", "alice: [EB] Filled: ON");
    }

    @Test
    void offTurnsBuildingOff() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "sneak alice on");
        // Each of the three words turns off the wall mode set just before it.
        for (String word : List.of("off", "disable", "none")) {
            has(run("alice /build wall", "alice /build " + word), "alice: [EB] Build mode disabled.");
        }
        // With building off, a sneaking right-click on a block sets no corner.
        hasNo(run("rightclick alice 0 64 0", "alice /build status"), "Corner 1");
        // This is checked on out, not on the run result above, to cover every line printed so far
        // in the test.
        has(out, "alice: Mode: None");
    }

    @Test
    void statusShowsTheSettingsOfTheMode() throws Exception {
        start();
        // Status shows the defaults 5, 5 and No, and gives the replace materials in lower case.
        has(run("join alice", "alice /build replace stone glass", "alice /build status"),
            "alice: --- Effortless Building Status ---", "alice: Mode: Replace", "alice: Radius: 5", "alice: Height: 5",
            "alice: Filled: No", "alice: Replace: stone -> glass", "alice: Undo history: 0 operations");
        // Mirror mode starts with only the X axis on and no centre set.
        has(run("alice /build mirror", "alice /build status"), "alice: Mirror Axes: X ", "alice: Mirror Center: Not set");
    }

    @Test
    void helpListsTheCommands() throws Exception {
        start();
        has(run("join alice", "alice /build help"), "alice: === Effortless Building Help ===",
            "alice: /build mirror [x|y|z|center|toggle] - Mirror building", "alice: In 2-click modes, right-click blocks to select points.");
    }

    @Test
    void tabCompletesSubcommandsAndArguments() throws Exception {
        start();
        // Each completion list follows the word typed so far. After cylinder's radius and height
        // come the fill words, and after filled come the two booleans.
        has(run("join alice", "tab alice /build ", "tab alice /build c", "tab alice /build replace gr",
                "tab alice /build cylinder 3 5 ", "tab alice /build filled "),
            "tab: mirror, line, wall, floor, circle, sphere, cylinder, replace, undo, redo, radius, height, filled, off, status, help",
            "tab: circle, cylinder", "tab: grass_block, gray_stained_glass_pane", "tab: filled, hollow", "tab: true, false");
    }
}

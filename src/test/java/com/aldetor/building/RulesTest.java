/*
 * Checks the rules around the building jobs: which clicks build, which item is placed and paid
 * for, the cooldown, the size and height limits, the mirror checks, what replace does with items,
 * the undo history, and the permission, command and menu branches. Each test starts its own server
 * through the harness, sometimes with one config.yml line edited, plays console lines, and checks
 * the printed lines and block counts. Tests that set no game mode run the player in survival,
 * where the item cost and the cooldown apply.
 */
package com.aldetor.building;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules the building jobs rest on, and the branches of the command and the menu. */
class RulesTest extends PluginHarness {

    // ========== Clicks and held blocks ========== //

    @Test
    void onlySneakingRightClicksOnBlocksBuild() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build circle 1");
        // A block click without sneaking builds nothing, and neither does a sneaking click on air.
        has(run("rightclick alice 0 64 0", "sneak alice on", "rightclick alice air", "count -1 64 -1 1 64 1 STONE"), "count: 0");
        // Only a sneaking click on a block builds the four-block hollow circle.
        has(run("rightclick alice 0 64 0", "count -1 64 -1 1 64 1 STONE"), "count: 4");
    }

    @Test
    void theHeldBlockIsTheMainHandThenTheOffHandThenStone() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build circle 1", "sneak alice on");
        // Diamond is not a block, so the bricks in the off hand are placed.
        has(run("hold alice DIAMOND", "offhand alice BRICKS", "rightclick alice 0 64 0", "count -1 64 -1 1 64 1 BRICKS"), "count: 4");
        // The main hand still holds diamond and the off hand is now empty, so stone is used.
        has(run("offhand alice AIR", "rightclick alice 10 64 0", "count 9 64 -1 11 64 1 STONE"), "count: 4");
    }

    // ========== Item cost and cooldown ========== //

    @Test
    void survivalPaysOneItemPerBlockAndStopsWhenTheyRunOut() throws Exception {
        start();
        run("join alice", "give alice OAK_PLANKS 5", "alice /build wall", "sneak alice on");
        // Five planks are not enough for a 12-block wall. Five blocks are placed and the inventory
        // ends empty.
        has(run("rightclick alice 0 64 0", "rightclick alice 3 66 0", "count 0 64 0 3 66 0 OAK_PLANKS", "inv alice"),
            "alice [bar]: Ran out of oak planks! Placed 5 blocks.", "count: 5", "inv: ");
        // Undo takes away the five blocks that were placed.
        has(run("alice /build undo", "count 0 64 0 3 66 0 OAK_PLANKS"), "count: 0");
    }

    @Test
    void blocksAlreadyOfTheMaterialCostNothing() throws Exception {
        start();
        run("fill 0 64 0 3 64 0 STONE", "join alice", "give alice STONE 8", "alice /build wall", "sneak alice on");
        // The bottom row of four was already stone, so only 12 − 4 = 8 blocks are placed and paid
        // for. All eight stone are spent, and the box holds 12 stone.
        has(run("rightclick alice 0 64 0", "rightclick alice 3 66 0", "count 0 64 0 3 66 0 STONE", "inv alice"),
            "alice [bar]: Placed 8 blocks.", "count: 12", "inv: ");
    }

    @Test
    void unlimitedCostsNothingAndSkipsTheCooldown() throws Exception {
        start();
        run("join alice", "perm alice effortless.unlimited true", "alice /build circle 1", "sneak alice on");
        // With effortless.unlimited in survival, both circles are built at once with no items
        // given: 4 + 4 = 8.
        has(run("rightclick alice 0 64 0", "rightclick alice 10 64 0", "count -1 64 -1 11 64 1 STONE"), "count: 8");
    }

    @Test
    void theCooldownRefusesAnotherOperationInSurvival() throws Exception {
        start();
        run("join alice", "give alice STONE 64", "alice /build circle 1", "sneak alice on", "rightclick alice 0 64 0");
        List<String> refused = run("rightclick alice 10 64 0", "count 9 64 -1 11 64 1 STONE");
        // Only the start of the message is fixed, because the waiting time it shows varies.
        assertTrue(refused.get(0).startsWith("alice [bar]: Cooldown! Wait "), refused::toString);
        has(refused, "count: 0");
        // After wait 500 the same click builds its four blocks.
        has(run("wait 500", "rightclick alice 10 64 0", "count 9 64 -1 11 64 1 STONE"), "count: 4");
    }

    // ========== Size limits ========== //

    @Test
    void maxBlocksPerOperationPlacesNothingUnlessAdmin() throws Exception {
        start();
        // Radius 20 is under the sphere cap of 24. But a filled sphere has about 4/3·π·20³,
        // roughly 33,500 blocks, which is over the 10000 limit, so nothing is placed.
        run("join alice", "gamemode alice creative", "alice /build sphere 20 filled", "sneak alice on");
        has(run("rightclick alice 0 64 0", "count -20 44 -20 20 84 20 STONE"),
            "alice [bar]: Operation too large! Max 10000 blocks.", "count: 0");
        // With effortless.admin the too-large message no longer appears.
        hasNo(run("perm alice effortless.admin true", "rightclick alice 0 64 0"), "too large");
    }

    @Test
    void twoClickModesRefuseTooLargeSelectionsUnlessAdmin() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "sneak alice on");
        // A line from x 0 to 200 has 201 blocks, which is over 128.
        has(run("alice /build line", "rightclick alice 0 64 0", "rightclick alice 200 64 0"),
            "alice: [EB] Line Too long! Max: 128 blocks.");
        // The wall is 101 wide and 41 high: 101 × 41 = 4141, over 4096.
        has(run("alice /build wall", "rightclick alice 0 64 0", "rightclick alice 100 104 0"),
            "alice: [EB] Wall Area too large! 4141 blocks (max: 4096).");
        // The floor is 65 × 65 = 4225, over 4096.
        has(run("alice /build floor", "rightclick alice 0 64 0", "rightclick alice 64 64 64"),
            "alice: [EB] Floor Area too large! 4225 blocks (max: 4096).");
        // The replace box is 21 on each side: 21³ = 9261, over 8000.
        has(run("alice /build replace stone dirt", "rightclick alice 0 64 0", "rightclick alice 20 84 20"),
            "alice: [EB] Replace Volume too large! 9261 blocks (max: 8000).");
        // None of the refused selections placed a block anywhere in the box.
        has(run("count 0 64 0 200 104 64 STONE"), "count: 0");
        // As admin, the same 200-block line is built in full: 201 blocks.
        has(run("perm alice effortless.admin true", "alice /build line", "rightclick alice 0 64 0", "rightclick alice 200 64 0"),
            "alice [bar]: Placed 201 blocks.");
    }

    @Test
    void aFirstCornerLeftInAnotherWorldIsReplaced() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "sneak alice on");
        for (String mode : List.of("wall", "floor", "replace stone dirt")) {
            // Each round sets corner 1 in the first world and clicks again after moving to the
            // nether.
            List<String> printed = run("alice /build " + mode, "tp alice 0 64 0", "rightclick alice 0 64 0",
                "tp alice 0 64 0 nether", "rightclick alice 3 66 0");
            // Both clicks report Corner 1, because the click in the nether replaces the corner
            // left behind.
            assertEquals(2, printed.stream().filter(line -> line.contains("Corner 1 set")).count(), printed::toString);
        }
        // No selection was completed, so nothing was built in the first world.
        has(run("count 0 64 0 3 66 0 STONE"), "count: 0");
    }

    @Test
    void shapesRefuseTooLargeRadiusAndHeight() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "sneak alice on");
        // The command accepts 48, and a left click on the menu's radius slot raises it to 49. The
        // circle refuses that radius at build time.
        has(run("alice /build circle 48", "alice /build", "click alice 21 left", "rightclick alice 0 64 0"),
            "alice: [EB] Circle Radius too large! Max: 48");
        // The sphere radius of 30 is accepted by the command, but the sphere refuses anything over
        // 24.
        has(run("alice /build sphere 30", "rightclick alice 0 64 0"), "alice: [EB] Sphere Radius too large! Max: 24");
        has(run("alice /build cylinder 33", "rightclick alice 0 64 0"), "alice: [EB] Cylinder Radius too large! Max: 32");
        // Radius 3 passes the cylinder's check, but a height of 65 is over 64.
        has(run("alice /build cylinder 3 65", "rightclick alice 0 64 0"), "alice: [EB] Cylinder Height too large! Max: 64");
        // As admin, the hollow cylinder of radius 3 and height 65 is built. The column at x 0, z 3
        // is an edge on every layer, so 64 through 128 gives 65 blocks.
        has(run("perm alice effortless.admin true", "rightclick alice 0 64 0", "count 0 64 3 0 128 3 STONE"), "count: 65");
    }

    @Test
    void circleIsHollowWhenFilledIsNotAllowed() throws Exception {
        // When filled is not allowed, asking for filled still builds the hollow ring of four.
        start("allow-filled: true", "allow-filled: false");
        has(run("join alice", "gamemode alice creative", "alice /build circle 1 filled", "sneak alice on",
                "rightclick alice 0 64 0", "count -1 64 -1 1 64 1 STONE"), "count: 4");
    }

    @Test
    void blocksOutsideTheWorldHeightsAreSkipped() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "sneak alice on");
        // The five layers start at 318, but only 318 and 319 are placed: 2 × 5 = 10.
        has(run("alice /build cylinder 1 5 filled", "rightclick alice 0 318 0", "block 0 320 0"),
            "alice [bar]: Placed 10 blocks.", "block 0 320 0: AIR");
        // mirror x turns off the default X axis and mirror y turns Y on, with the centre at 0 200
        // 0.
        run("alice /build mirror", "alice /build mirror x", "alice /build mirror y", "tp alice 0 200 0", "alice /build mirror center");
        // Across a centre at y 200, the block at 0 70 0 is reflected to 0 330 0. That is above the
        // height limit, so it is skipped and no mirror message is printed at all.
        has(run("hold alice BRICKS", "place alice 0 70 0", "block 0 330 0"), "block 0 330 0: AIR");
        hasNo(out, "Mirrored");
    }

    // ========== Mirror ========== //

    @Test
    void mirrorRefusesWithoutCenterOrAxesOrWhenTooFar() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "hold alice BRICKS", "alice /build mirror");
        // No centre has been set yet, so the placed block is not mirrored.
        has(run("place alice 3 64 0"), "alice [bar]: Set mirror center first! /build mirror center");
        // The block is 70 blocks from the centre, which is over the limit of 64.
        has(run("alice /build mirror center", "place alice 70 64 0"), "alice [bar]: Too far from mirror center! Max: 64");
        // Toggling X off leaves no axis on, so nothing is copied.
        has(run("alice /build mirror x", "place alice 3 64 1", "count -3 64 -1 -3 64 1 BRICKS"),
            "alice [bar]: No mirror axes enabled!", "count: 0");
    }

    @Test
    void mirrorInSurvivalPaysForEachCopy() throws Exception {
        start();
        run("join alice", "hold alice BRICKS 2", "alice /build mirror", "alice /build mirror center");
        // Two bricks: one for the placed block and one for its X copy at -3 64 0, so none are
        // left.
        has(run("place alice 3 64 0", "inv alice"), "alice [bar]: Mirrored 1 blocks.", "inv: ");
        // The wait lets the cooldown pass. The one brick goes into the placed block, so the copy
        // at -5 64 0 is not built.
        has(run("hold alice BRICKS 1", "wait 500", "place alice 5 64 0", "block -5 64 0"),
            "alice [bar]: Ran out of bricks!", "block -5 64 0: AIR");
    }

    // ========== Replace ========== //

    @Test
    void replaceDropsTheGivenBackItemsThatDoNotFit() throws Exception {
        start();
        // 64 planks plus 2240 diamonds, which is 35 stacks of 64, fill the 36 main inventory
        // slots, so the dirt given back has no room.
        run("fill 0 64 0 1 64 0 DIRT", "join alice", "give alice OAK_PLANKS 64", "give alice DIAMOND 2240", "sneak alice on");
        // The dirt that does not fit is dropped at the block it came from.
        has(run("alice /build replace dirt oak_planks", "rightclick alice 0 64 0", "rightclick alice 1 64 0", "inv alice"),
            "drop: DIRT x1 at 0 64 0", "alice [bar]: Replaced 2 blocks.");
        // Two planks were spent, leaving 62, and the diamonds are untouched.
        assertTrue(out.get(out.size() - 1).startsWith("inv: OAK_PLANKS x62, DIAMOND x64"));
    }

    @Test
    void replaceStopsWhenTheNewItemsRunOut() throws Exception {
        start();
        run("fill 0 64 0 2 64 0 DIRT", "join alice", "give alice GLASS 2", "sneak alice on");
        // There are three dirt blocks and only two glass, so two are replaced. One dirt block
        // stays, and two dirt items come back.
        has(run("alice /build replace dirt glass", "rightclick alice 0 64 0", "rightclick alice 2 64 0",
                "count 0 64 0 2 64 0 DIRT", "inv alice"),
            "alice [bar]: Ran out of glass! Replaced 2 blocks.", "count: 1", "inv: DIRT x2");
    }

    @Test
    void replaceRefusesUnknownNamesItemsAndClicksBeforeMaterials() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "sneak alice on");
        // replace with no materials turns the mode on, but a click is refused until materials are
        // given.
        has(run("alice /build replace", "rightclick alice 0 64 0"), "alice: [EB] Replace Set materials first! /build replace <from> <to>");
        // foo is not a material name, and diamond is a material but not a block.
        has(run("alice /build replace foo stone", "alice /build replace diamond stone"),
            "alice: [EB] Invalid material name. Use Minecraft material names (e.g., STONE, OAK_PLANKS).",
            "alice: [EB] Both materials must be blocks.");
    }

    // ========== Undo and redo ========== //

    @Test
    void undoAndRedoRestoreTheWorldInOrder() throws Exception {
        start();
        // The line turns the dirt row to stone, and the replace then turns that stone to glass.
        run("fill 0 64 0 3 64 0 DIRT", "join alice", "gamemode alice creative", "sneak alice on",
            "alice /build line", "rightclick alice 0 64 0", "rightclick alice 3 64 0",
            "alice /build replace stone glass", "rightclick alice 0 64 0", "rightclick alice 3 64 0");
        // Each undo steps back one operation: first to the stone, then to the dirt.
        has(run("alice /build undo", "count 0 64 0 3 64 0 STONE"), "count: 4");
        has(run("alice /build undo", "count 0 64 0 3 64 0 DIRT"), "count: 4");
        // Two redos apply both operations again, ending at glass, and a third redo finds nothing.
        has(run("alice /build redo", "alice /build redo", "count 0 64 0 3 64 0 GLASS", "alice /build redo"),
            "count: 4", "alice: [EB] Nothing to redo.");
    }

    @Test
    void historyKeepsAtMostTheLimitAndANewOperationClearsRedo() throws Exception {
        start("max-undo-history: 30", "max-undo-history: 2");
        run("join alice", "gamemode alice creative", "alice /build circle 1", "sneak alice on",
            "rightclick alice 0 64 0", "rightclick alice 10 64 0", "rightclick alice 20 64 0");
        // With a limit of 2, only two of the three circles can be undone. The third undo finds
        // nothing, and the first circle stays.
        has(run("alice /build undo", "alice /build undo", "alice /build undo", "count -1 64 -1 1 64 1 STONE"),
            "alice: [EB] Nothing to undo.", "count: 4");
        // A new operation after the undos empties the redo history.
        has(run("rightclick alice 30 64 0", "alice /build redo"), "alice: [EB] Nothing to redo.");
    }

    // ========== Command branches ========== //

    @Test
    void radiusAndHeightStayInBoundsAndNumbersAreChecked() throws Exception {
        start();
        // 0 and 49 are out of range for radius, and 0 and 257 for height. 256, the upper bound, is
        // accepted.
        has(run("join alice", "alice /build radius 0", "alice /build radius 49", "alice /build height 0",
                "alice /build height 257", "alice /build height 256", "alice /build radius abc"),
            "alice: [EB] Radius must be between 1 and 48.", "alice: [EB] Height must be between 1 and 256.",
            "alice: [EB] Height set to 256.", "alice: [EB] Invalid number: abc");
        // With effortless.admin, a radius over 48 is accepted.
        has(run("perm alice effortless.admin true", "alice /build radius 60"), "alice: [EB] Radius set to 60.");
    }

    @Test
    void eachModeAndActionNeedsItsPermission() throws Exception {
        start();
        // effortless.use stays, and only the wall and undo permissions are removed.
        run("join alice", "perm alice effortless.wall false", "perm alice effortless.undo false");
        // A refused mode leaves the mode at None.
        has(run("alice /build wall", "alice /build undo", "alice /build status"),
            "alice: [EB] No permission for Wall mode.", "alice: [EB] No permission.", "alice: Mode: None");
        // A mode without permission is shown as a red pane marked No Permission, and clicking it
        // is refused.
        has(run("alice /build", "menu alice", "click alice 12 left"),
            "12 RED_STAINED_GLASS_PANE Wall | Fill a vertical wall between two corners |  | No Permission",
            "alice: [EB] You don't have permission for Wall.");
        // The mirror permission is removed only after mirror mode and its centre are set.
        run("give alice BRICKS 10", "alice /build mirror", "alice /build mirror center", "perm alice effortless.mirror false");
        // Both the axis toggle and the mirrored copy are refused.
        has(run("alice /build mirror x", "place alice 3 64 0", "block -3 64 0"),
            "alice: [EB] No permission for mirror mode.", "block -3 64 0: AIR");
        // Without effortless.use, help and status are refused and the held menu item no longer
        // opens the menu.
        has(run("perm alice effortless.use false", "alice /build help", "hold alice BLAZE_ROD", "alice /build status",
                "click alice 40 left", "rightclick alice air", "menu alice"),
            "alice: [EB] Build mode disabled.", "alice: You don't have permission to use Effortless Building.", "menu: none");
    }

    @Test
    void theConsoleIsRefused() throws Exception {
        start();
        has(run("console /build wall"), "console: This command can only be used by players.");
    }

    @Test
    void unknownSubcommandsAnswerWithUsage() throws Exception {
        start();
        // An unknown top-level word gets the help hint, while an unknown mirror argument gets the
        // mirror usage line.
        has(run("join alice", "alice /build fly", "alice /build mirror w"),
            "alice: [EB] Unknown subcommand. Use /build help", "alice: [EB] Usage: /build mirror [x|y|z|center|toggle]");
    }

    @Test
    void quittingDropsSettingsAndHistory() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build circle 3", "sneak alice on", "rightclick alice 0 64 0",
            "quit alice", "join alice");
        // After quitting and joining again, the mode, the radius of 3 and the history are all back
        // at their defaults.
        has(run("alice /build status", "alice /build undo"),
            "alice: Mode: None", "alice: Radius: 5", "alice: Undo history: 0 operations", "alice: [EB] Nothing to undo.");
    }

    // ========== Menu ========== //

    @Test
    void menuItemCanBeTurnedOff() throws Exception {
        // NONE turns the menu item off, so neither an empty hand nor the blaze rod opens the menu.
        start("menu-item: BLAZE_ROD", "menu-item: NONE");
        has(run("join alice", "rightclick alice air", "hold alice BLAZE_ROD", "rightclick alice air", "menu alice"), "menu: none");
    }

    @Test
    void anUnknownMenuItemFallsBackToTheBlazeRod() throws Exception {
        start("menu-item: BLAZE_ROD", "menu-item: NO_SUCH_ITEM");
        // An item name that does not exist falls back to the blaze rod.
        has(run("join alice", "hold alice BLAZE_ROD", "rightclick alice air", "menu alice"), "menu: Effortless Building");
    }

    @Test
    void menuShowsMirrorButtonsInMirrorModeAndRunsUndoAndRedo() throws Exception {
        start();
        run("join alice", "gamemode alice creative", "alice /build");
        // Outside mirror mode the menu shows no mirror buttons.
        hasNo(run("menu alice"), "Mirror X");
        // These three clicks enter mirror mode, set the centre and turn Y on; X is already on by
        // default.
        has(run("click alice 10 left", "click alice 29 left", "click alice 32 left", "menu alice"),
            "alice: [EB] Mirror center set to your position.",
            "28 REDSTONE_TORCH Mirror X: ON | Click to toggle | East-West symmetry",
            "29 REDSTONE_TORCH Mirror Y: ON | Click to toggle | Up-Down symmetry");
        // Five right clicks from radius 5 would reach 0, but the radius stops at 1.
        has(run("click alice 21 right", "click alice 21 right", "click alice 21 right", "click alice 21 right",
                "click alice 21 right", "menu alice"), "21 SPYGLASS Radius: 1 | Left-click to increase | Right-click to decrease | Current: 1");
        // The undo button reports nothing to undo and closes the menu.
        has(run("click alice 34 left", "menu alice"), "alice: [EB] Nothing to undo.", "menu: none");
        run("alice /build circle 1", "sneak alice on", "rightclick alice 0 64 0", "alice /build");
        // The menu's undo and redo buttons act on the circle. Each one closes the menu, so it is
        // opened again in between, and the four blocks are back at the end.
        has(run("click alice 34 left", "alice /build", "click alice 35 left", "count -1 64 -1 1 64 1 STONE"),
            "alice: [EB] Undone!", "alice: [EB] Redone!", "count: 4");
    }
}

/*
 * Plays the game as a player would: starting from Home's play button, tapping grid cells with the
 * water, boat and eraser tools, paying coins for help and radar, winning, saving and resuming, and
 * walking through the tutorial. The board is read through ShipBoard, the preferences through
 * GamePrefs, and the started activities through Robolectric shadows. Cells are indexed row by row
 * in an (n+1) by (n+1) grid, where index r*(n+1)+c is row r, column c, and the last column and the
 * last row hold the counts. In these tests state 111 is an unknown cell, 100 a watered one, 101 a
 * boat mark and 404 a cell the radar flagged.
 */
package com.sydavio.battleships;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.games.Games;
import com.sydavio.battleships.board.BoardSize;
import com.sydavio.battleships.board.GameConfig;
import com.sydavio.battleships.board.ShipBoard;
import com.sydavio.battleships.support.GamePrefs;
import com.sydavio.battleships.view.Game;
import com.sydavio.battleships.view.Home;
import com.sydavio.battleships.view.InfoTutorial;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class GameTest extends GameTestCase {

    // Home's play button (R.id.quests), as the player starts a level, then the Game it opens.
    private ActivityController<Game> play() {
        // Runs two seconds of main-looper time before reading the started intents, so anything
        // Home posts with a delay has run. Game is then built from Home's own intent, with its
        // extras.
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.quests).performClick();
        idle(2);
        return Robolectric.buildActivity(Game.class, started(home, Game.class)).setup();
    }

    private static Intent started(Activity a, Class<?> c) {
        // Started intents before the match are consumed and lost. If nothing matches, the test
        // fails.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (i.getComponent().getClassName().equals(c.getName())) {
                return i;
            }
        }
        fail(c.getSimpleName() + " was not started");
        return null;
    }

    private static int drawableId(View v) {
        // This is the resource id the background drawable was inflated from, for comparing with
        // R.drawable ids.
        return shadowOf(v.getBackground()).getCreatedFromResId();
    }

    // Play: the board comes from ShipBoard, sized by LevelSelector from the player's wins.
    @Test
    public void playOpensBoardSizedByProgress() {
        put("playerTutorialStep", -1);
        Game g = play().get();
        // A fresh profile with no wins gets the first entry of firstLevelSizes.
        assertEquals(GameConfig.firstLevelSizes[0], g.level.getBoardSize());

        // Once the win count reaches the length of firstLevelSizes, the size and ship count are
        // picked from boardSizes and stored under nextLevelSize and nextLevelDifficulty.
        put("appWinCount", GameConfig.firstLevelSizes.length);
        g = play().get();
        int size = GamePrefs.prefs.getInt("nextLevelSize", -1);
        int ships = GamePrefs.prefs.getInt("nextLevelDifficulty", -1);
        boolean listed = false;
        for (BoardSize s : GameConfig.boardSizes) {
            listed |= s.getSize() == size && s.getDifficulty() == ships;
        }
        assertTrue("picked size " + size + " ships " + ships, listed);
        assertEquals(size, g.level.getBoardSize());
        assertEquals(ships, g.level.getDifficulty());
        // The adapter also holds the count row and column, so a board of size 6 has 7 * 7 = 49
        // items.
        assertEquals((size + 1) * (size + 1),
                ((GridView) g.findViewById(R.id.gridViewCustom)).getAdapter().getCount());
    }

    // Solve: tools, cell taps, count-cell water, and a normal win that pays and moves on.
    @Test
    public void solvingBoardWithToolsWinsAndStartsNextLevel() {
        put("playerTutorialStep", -1);
        Game g = play().get();
        ShipBoard b = g.level;
        int n = b.getBoardSize();
        // s is the row stride. The count cell of row r is at r*s+n, and that of column c is at
        // n*s+c.
        int s = n + 1;
        int water = unknown(b, 0);
        // A tap with no tool selected only shows the pleaseSelect toast and leaves the cell
        // unknown.
        tap(g, water);
        assertEquals(g.getString(R.string.pleaseSelect), ShadowToast.getTextOfLatestToast());
        assertEquals(111, b.getCellState(water));

        int[] boatTools = {R.id.boatxn1, R.id.boatxn2, R.id.boatxn3, R.id.boatxn4,
                R.id.boatx1, R.id.boatx2, R.id.boatx3, R.id.boatx4, R.id.boat};
        // Water is chosen before each of the nine boat buttons, so every check starts from another
        // tool. Each button must set tool 101 and highlight R.id.boat.
        for (int id : boatTools) {
            g.findViewById(R.id.water).performClick();
            g.findViewById(id).performClick();
            assertEquals(101, g.selectedTool);
            assertEquals(R.drawable.boatselected, drawableId(g.findViewById(R.id.boat)));
        }

        g.findViewById(R.id.water).performClick();
        assertEquals(R.drawable.waterselected, drawableId(g.findViewById(R.id.water)));
        // The water tool sets 100 and the eraser brings the cell back to 111.
        tap(g, water);
        assertEquals(100, b.getCellState(water));
        g.findViewById(R.id.eraser).performClick();
        tap(g, water);
        assertEquals(111, b.getCellState(water));
        int ship = unknown(b, 1);
        g.findViewById(R.id.boatx1).performClick();
        tap(g, ship);
        assertEquals(101, b.getCellState(ship));

        // The count cell of an empty row (right), then of an empty column (bottom), waters it.
        g.findViewById(R.id.water).performClick();
        // With right set to 1 the loop scans rows through the right-hand count column; with right
        // set to 0 it scans columns through the bottom count row. It takes the first line whose
        // count is 0 and taps its count cell, and every play cell of that line must end up in
        // state 100 or 1000.
        for (int right = 1; right >= 0; right--) {
            int k = 0;
            while (b.getCellValue(right == 1 ? k * s + n : n * s + k) != 0) {
                k++;
            }
            tap(g, right == 1 ? k * s + n : n * s + k);
            for (int j = 0; j < n; j++) {
                int state = b.getCellState(right == 1 ? k * s + j : j * s + k);
                assertTrue(state == 100 || state == 1000);
            }
        }
        solve(g);
        // Coins started at 0, so the balance equals winCoins exactly. The win count and the streak
        // are both 1.
        assertEquals(GameConfig.winCoins, GamePrefs.getCoins());
        assertEquals(2, GamePrefs.prefs.getInt("playerCurrentLevel", 0));
        assertEquals(2, GamePrefs.prefs.getInt("playerCurrentRound", 0));
        assertEquals(1, GamePrefs.getWinCount());
        assertEquals(1, GamePrefs.getWinStreak());
        boolean shown = false;
        // Runs one looper task at a time, up to 5000, and records whether youwin was ever visible.
        // The panel can show and then vanish as the activity finishes and starts the next Game.
        for (int t = 0; t < 5000 && !g.isFinishing(); t++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            shown |= g.findViewById(R.id.youwin).getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
        assertNotNull(started(g, Game.class));
        assertTrue(g.isFinishing());
    }

    // Solve: a board watered row by row from the count cells is not a win.
    @Test
    public void wateringEveryRowDoesNotWin() {
        put("playerTutorialStep", -1);
        Game g = play().get();
        int n = g.level.getBoardSize();
        g.findViewById(R.id.water).performClick();
        for (int r = 0; r < n; r++) {
            // Tapping every row's count cell with water marks all play cells water, ship cells
            // included. Ten idle seconds let any delayed win handling run before checking that
            // nothing was paid or shown.
            tap(g, r * (n + 1) + n);
        }
        idle(10);
        assertEquals(0, GamePrefs.getWinCount());
        assertEquals(0, GamePrefs.getCoins());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.youwin).getVisibility());
    }

    // Solve: a challenge win (round 0) advances the challenge, reports to Play
    // Games when signed in, and waits for Next.
    @Test
    public void challengeWinShowsNextWhichStartsNextGame() {
        put("playerTutorialStep", -1);
        // Round 0 is the challenge case. Game level 9 makes the win reach level 10.
        put("playerCurrentRound", 0);
        put("playerGameLevel", 9);
        Game g = play().get();
        // Signed in before the win so it is reported; signed out afterwards.
        g.beginUserInitiatedSignIn();
        solve(g);
        g.signOut();
        assertEquals(GameConfig.minChallengeId + 1, GamePrefs.prefs.getInt("playerCurrentChallenge", 0));
        assertEquals(10, GamePrefs.getGameLevel());
        assertEquals(1, GamePrefs.getCurrentRound());
        // Signed in, the win submits the level and unlocks the level-10 achievement.
        assertEquals(Long.valueOf(10), Games.Leaderboards.getBestScores().get(g.getString(R.string.leaderboard_id)));
        assertTrue(Games.Achievements.getUnlocked().contains(g.getString(R.string.achievement_1)));
        idle(10);
        assertEquals(View.VISIBLE, g.findViewById(R.id.youwin).getVisibility());
        assertEquals(View.VISIBLE, g.findViewById(R.id.next).getVisibility());
        // Unlike the normal win, nothing is started until Next is pressed.
        assertNull(shadowOf(g).getNextStartedActivity());
        g.findViewById(R.id.next).performClick();
        assertNotNull(started(g, Game.class));
        assertTrue(g.isFinishing());
    }

    /**
     * Counts play cells in states 1 to 7 and asserts that each one holds a ship (value 1).
     */
    private static int revealed(ShipBoard b) {
        int count = 0;
        for (int i = 0; i < b.getCellCount(); i++) {
            if (b.isPlayCell(i) && b.getCellState(i) >= 1 && b.getCellState(i) <= 7) {
                assertEquals(1, b.getCellValue(i));
                count++;
            }
        }
        return count;
    }

    // Help: pays helpCost coins for one ship cell; toasts when coins or helps run out.
    @Test
    public void helpRevealsShipCellForCoins() {
        put("playerTutorialStep", -1);
        put("playerCurrentRound", 0);
        put("appWinCount", GameConfig.firstLevelSizes.length);
        put("topDifficulty", GameConfig.boardSizes.length - 1);
        // Exactly helpCost coins, so one help spends the whole balance.
        GamePrefs.addCoins(GameConfig.helpCost);
        Game g = play().get();
        int before = revealed(g.level);
        g.findViewById(R.id.help).performClick();
        assertEquals(0, GamePrefs.getCoins());
        // The help takes the coins and reveals exactly one more ship cell.
        assertEquals(before + 1, revealed(g.level));

        // At 0 coins, help only toasts and changes neither coins nor cells.
        g.findViewById(R.id.help).performClick();
        assertEquals(g.getString(R.string.toastwithoutmoney), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GamePrefs.getCoins());
        assertEquals(before + 1, revealed(g.level));

        // A ship cell marked twice is counted once, so a help comes on each tap until one
        // ship cell is left hidden.
        GamePrefs.addCoins(100);
        g.findViewById(R.id.boat).performClick();
        int ship = unknown(g.level, 1);
        tap(g, ship);
        tap(g, ship);
        // For example, with 5 ships still hidden after the double mark, 4 helps bring the count to
        // 1, and the next press toasts nomorehelps without charging.
        for (int hidden; (hidden = hiddenShips(g.level)) > 1; ) {
            g.findViewById(R.id.help).performClick();
            assertEquals(hidden - 1, hiddenShips(g.level));
        }
        int coins = GamePrefs.getCoins();
        g.findViewById(R.id.help).performClick();
        assertEquals(g.getString(R.string.nomorehelps), ShadowToast.getTextOfLatestToast());
        assertEquals(coins, GamePrefs.getCoins());
    }

    /**
     * Counts ship cells still in the unknown state 111.
     */
    private static int hiddenShips(ShipBoard b) {
        int count = 0;
        for (int i = 0; i < b.getCellCount(); i++) {
            if (b.isPlayCell(i) && b.getCellValue(i) == 1 && b.getCellState(i) == 111) {
                count++;
            }
        }
        return count;
    }

    // Radar: before it is bought a wrong mark is neither flagged nor rewarded with a help,
    // and a full board holding it is not won; the radar pays helpCost coins and flags it.
    @Test
    public void radarFlagsWrongMarksForCoins() {
        put("playerTutorialStep", -1);
        GamePrefs.addCoins(GameConfig.helpCost);
        Game g = play().get();
        ShipBoard b = g.level;
        int before = revealed(b);
        int water = unknown(b, 0);
        g.findViewById(R.id.boat).performClick();
        // A boat mark on a water cell shows 101 and earns no revealed help cell.
        tap(g, water);
        assertEquals(101, b.getCellState(water));
        assertEquals(before, revealed(b));
        // solve() marks every other cell correctly, yet the wrong mark keeps this from being a win
        // even after ten idle seconds.
        solve(g);
        idle(10);
        assertEquals(0, GamePrefs.getWinCount());
        assertEquals(View.INVISIBLE, g.findViewById(R.id.youwin).getVisibility());
        assertNotEquals(404, b.getCellState(water));
        // radar1 costs helpCost and turns the wrong mark into 404.
        g.findViewById(R.id.radar1).performClick();
        assertEquals(0, GamePrefs.getCoins());
        assertEquals(404, b.getCellState(water));

        // The mark is reset directly (the state comes first, then the index) so that a second
        // radar press has something to flag. With 0 coins it only toasts and leaves 101.
        b.setCellState(101, water);
        g.findViewById(R.id.radar1).performClick();
        assertEquals(g.getString(R.string.toastwithoutmoney), ShadowToast.getTextOfLatestToast());
        assertEquals(0, GamePrefs.getCoins());
        assertEquals(101, b.getCellState(water));
    }

    // Save and resume: back to Home saves the board and the radar; Home's play button
    // restores them.
    @Test
    public void leavingGameSavesBoardAndPlayRestoresIt() {
        put("playerTutorialStep", -1);
        ActivityController<Game> c = play();
        Game g = c.get();
        ShipBoard b = g.level;
        g.findViewById(R.id.water).performClick();
        tap(g, unknown(b, 0));
        GamePrefs.addCoins(GameConfig.helpCost);
        g.findViewById(R.id.radar1).performClick();
        // The arrays are cloned so the snapshot cannot follow later changes if the getters return
        // the board's own arrays.
        int[] values = b.getCellValues().clone();
        int[] states = b.getCellStates().clone();
        g.onBackPressed();
        Intent home = started(g, Home.class);
        assertTrue(g.isFinishing());
        // Pause, stop and destroy run Game's teardown, after which saveIsSaved is true.
        c.pause().stop().destroy();
        assertTrue(GamePrefs.prefs.getBoolean("saveIsSaved", false));

        // Home is rebuilt from the intent Game sent it, and the new Game must match the saved
        // values, states and radar.
        Home h = Robolectric.buildActivity(Home.class, home).setup().get();
        h.findViewById(R.id.quests).performClick();
        idle(2);
        Game again = Robolectric.buildActivity(Game.class, started(h, Game.class)).setup().get();
        assertArrayEquals(values, again.level.getCellValues());
        assertArrayEquals(states, again.level.getCellStates());
        assertTrue(again.level.isRadarOn());
    }

    // Tutorial: first game opens three pages; OK sets the step and shows the tutorial text.
    @Test
    public void firstGameRunsTutorialAndReturnsWithTutorialText() {
        ActivityController<Game> c = play();
        Game g = c.get();
        // On a fresh profile with no tutorial step set, Game starts InfoTutorial.
        InfoTutorial info = Robolectric.buildActivity(InfoTutorial.class,
                started(g, InfoTutorial.class)).setup().get();
        // OK stays hidden until the third page. Each Next button reveals the next page's text and
        // button.
        assertEquals(View.INVISIBLE, info.findViewById(R.id.okButton).getVisibility());
        info.findViewById(R.id.nextButton1).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.desc12).getVisibility());
        assertEquals(View.VISIBLE, info.findViewById(R.id.nextButton2).getVisibility());
        info.findViewById(R.id.nextButton2).performClick();
        assertEquals(View.VISIBLE, info.findViewById(R.id.okButton).getVisibility());
        // OK sets the tutorial step to 1, finishes, and sends Game an intent with Source
        // "Tutorial".
        info.findViewById(R.id.okButton).performClick();
        assertEquals(1, GamePrefs.getTutorialStep());
        assertTrue(info.isFinishing());
        Intent back = started(info, Game.class);
        assertEquals("Tutorial", back.getStringExtra("Source"));

        // The intent is delivered to the same Game, which then shows the tutorial layout with the
        // tutorial_1 text.
        c.newIntent(back);
        assertEquals(View.VISIBLE, g.findViewById(R.id.tutorialLayout).getVisibility());
        assertEquals(g.getString(R.string.tutorial_1),
                ((TextView) g.findViewById(R.id.tutorialText)).getText().toString());

        g.findViewById(R.id.infoButton).performClick();
        info = Robolectric.buildActivity(InfoTutorial.class, started(g, InfoTutorial.class)).setup().get();
        // With the step back at 0, back acts like OK: it sets step 1 and returns to Game with
        // Source "Tutorial".
        put("playerTutorialStep", 0);
        info.onBackPressed();
        assertEquals(1, GamePrefs.getTutorialStep());
        assertEquals("Tutorial", started(info, Game.class).getStringExtra("Source"));
    }
}

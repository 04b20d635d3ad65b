package com.pellerio.sol5spdr2;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program the way Android does, with Robolectric as the host, and plays a tap script:
 * `mvn -q test -Dtest=Launcher -Dtaps=FILE`. One step a line: `tap X Y`, `back`, `frames N`,
 * `restart` (the process starts again on the files the game saved); `#` starts a comment. After
 * the start and after each step it prints the active screen, its buttons, a shown tutorial or help page and, in a game, the cards.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        ProgramHost host = start();
        String taps = System.getProperty("taps");
        if (taps == null || taps.isEmpty()) {
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get(taps));
        for (String line : lines) {
            String step = line.replaceAll("#.*", "").trim();
            if (step.isEmpty()) {
                continue;
            }
            String[] words = step.split("\\s+");
            switch (words[0]) {
                case "tap":
                    host.tap(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    host.frames(30);
                    break;
                case "back":
                    host.back();
                    host.frames(30);
                    break;
                case "restart":
                    host = start();
                    break;
                case "frames":
                    host.frames(Integer.parseInt(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            print(step, host);
        }
    }

    private static ProgramHost start() {
        ProgramHost host = new ProgramHost(Integer.getInteger("width", 1080), Integer.getInteger("height", 1920));
        host.frames(1);
        System.out.println("first frame: " + host.screen());
        host.frames(Integer.getInteger("startFrames", 30));
        print("start", host);
        return host;
    }

    /** The screen, its buttons and, while a game is shown, each pile's cards: rank/suit, where the top one lies. */
    private static void print(String step, ProgramHost host) {
        System.out.println(step + ": " + host.screen());
        System.out.println("  buttons: " + host.regions());
        app.game.GameState game = GS60_Android_Main.game;
        if (game.levelState != null && game.levelState.visible) {
            System.out.println("  page " + (game.levelState.pageIndex + 1) + " of " + game.levelState.pageCount());
        }
        app.game.GameBoard board = game.currentBoard;
        if (board == null || game.currentScreen != game.rules) {
            return;
        }
        StringBuilder sb = new StringBuilder("  score " + board.currentScore(false) + (board.won ? ", won" : ""));
        for (int pile = 0; pile < board.tableau.columnCount; pile++) {
            int size = board.pileSize(pile);
            sb.append("\n  pile ").append(pile).append(':');
            for (int i = 0; i < size; i++) {
                app.game.Card3 card = board.cardAt(pile, i);
                sb.append(' ').append(card.enabled ? card.code + "/" + card.kind : "?");
            }
            int[] at = ProgramHost.cardCenter(board, pile, -1);
            sb.append(" @").append(at[0]).append(',').append(at[1]);
        }
        System.out.println(sb);
    }
}

package com.pellerio.sol5spdr2;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the program the way Android does, with Robolectric as the host, and plays a tap script:
 * `mvn -q test -Dtest=Launcher -Dtaps=FILE`. One step a line: `tap X Y`, `back`, `frames N`;
 * `#` starts a comment. After the start and after each step it prints the active screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void run() throws Exception {
        ProgramHost host = new ProgramHost(Integer.getInteger("width", 1080), Integer.getInteger("height", 1920));
        host.frames(1);
        System.out.println("first frame: " + host.screen());
        host.frames(Integer.getInteger("startFrames", 30));
        System.out.println("start: " + host.screen());
        System.out.println("  buttons: " + host.regions());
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
                case "frames":
                    host.frames(Integer.parseInt(words[1]));
                    break;
                default:
                    throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println(step + ": " + host.screen());
            System.out.println("  buttons: " + host.regions());
        }
    }
}

package app.game;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * The game's text table (game.dealer, game.strings, game.textTable): numbered texts read from the
 * asset strings.txt, one "id=text" a line, "\n" standing for a line break. A missing id reads "".
 * The append names all add the text of an id to a buffer.
 */
public final class StringTable {
    public final HashMap<Integer, String> texts = new HashMap<Integer, String>();

    public final void load(String name) {
        texts.clear();
        byte[] data = AssetStore.loadBytes(name, false);
        if (data == null) {
            return;
        }
        for (String line : new String(data, StandardCharsets.UTF_8).split("\r?\n")) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.startsWith("#")) {
                try {
                    texts.put(Integer.parseInt(line.substring(0, eq).trim()), line.substring(eq + 1).replace("\\n", "\n"));
                } catch (NumberFormatException e) {
                    // not a numbered line
                }
            }
        }
    }

    public final String getString(int id) {
        String text = texts.get(id);
        return text == null ? "" : text;
    }

    public final String getText(int id) {
        return getString(id);
    }

    public final String get(int id) {
        return getString(id);
    }

    public final void appendText(int id, StringBuffer sb) {
        sb.append(getString(id));
    }

    public final void appendMessage(int id, StringBuffer sb) {
        appendText(id, sb);
    }

    public final void appendCurrency(int id, StringBuffer sb) {
        appendText(id, sb);
    }

    public final void appendIcon(int id, StringBuffer sb) {
        appendText(id, sb);
    }

    public final void appendCard(int id, StringBuffer sb) {
        appendText(id, sb);
    }

    public final void appendString(int id, StringBuffer sb) {
        appendText(id, sb);
    }

    public final void appendName(int id, StringBuffer sb) {
        appendText(id, sb);
    }

    public final void append(int id, StringBuffer sb) {
        appendText(id, sb);
    }
}

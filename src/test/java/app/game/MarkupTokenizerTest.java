/*
 * Checks MarkupTokenizer one step at a time on a byte buffer: each call reads one token, and the
 * test then reads the state field and the start and end offsets it recorded, comparing ranges with
 * matchesAt.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MarkupTokenizerTest {
    /**
     * Sets the fields directly with one byte per character; ISO-8859-1 gives one byte for each
     * char here, so length equals the text length.
     */
    private static MarkupTokenizer tokenizer(String text) {
        MarkupTokenizer t = new MarkupTokenizer();
        t.input = text.getBytes(StandardCharsets.ISO_8859_1);
        t.length = t.input.length;
        t.charSize = 1;
        return t;
    }

    @Test
    public void readsTagAttributesAndSelfClosingEnd() {
        // The comment before the tag is passed over, so the first tag found is card.
        MarkupTokenizer t = tokenizer("<!-- c --><card id=\"-42\" name='a&amp;b'/>");
        assertTrue(t.tryStartTag());
        assertEquals(1, t.state);
        assertTrue(t.matchesAt(t.tagStart, t.nameEnd, "card"));

        t.parseAttributes();
        assertEquals(3, t.state);
        assertTrue(t.matchesAt(t.attrStart, t.attrNameEnd, "id"));
        assertEquals(-42, t.parseNumber());

        t.parseAttributes();
        assertEquals(3, t.state);
        assertTrue(t.matchesAt(t.attrStart, t.attrNameEnd, "name"));
        assertTrue(t.matchesAt(t.valueStart, t.valueEnd, "a&b"));
        // A value that is not a number reads as 0.
        assertEquals(0, t.parseNumber());

        // After the last attribute, the self-closing end gives state 4, and the next call gives 2.
        t.parseAttributes();
        assertEquals(4, t.state);
        t.parseAttributes();
        assertEquals(2, t.state);
    }

    @Test
    public void endTagAndBadInput() {
        MarkupTokenizer t = tokenizer("</deck x>rest");
        assertTrue(t.tryEndTag());
        assertEquals(2, t.state);
        assertTrue(t.matchesAt(t.tagStart, t.nameEnd, "deck"));
        assertFalse(tokenizer("<deck>").tryEndTag());

        // An unquoted value leaves state 0.
        MarkupTokenizer bad = tokenizer("<a x=1>");
        assertTrue(bad.tryStartTag());
        bad.parseAttributes();
        assertEquals(0, bad.state);
    }
}

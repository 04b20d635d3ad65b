/*
 * Pulls tags, attributes and values out of an XML-like byte buffer one step at a time. As it
 * reads, it decodes the five named entities and numeric character references and skips "<!...>"
 * sections. Every method shares two positions: readPos is a lookahead that readRawChar and
 * readDecodedChar advance, while cursor is the committed position that peekChar moves and
 * skipWhitespace settles. The steps chain as tryStartTag (which calls readTagName) or tryEndTag,
 * then parseAttributes once per attribute; matchesAt and parseNumber reread a found span and
 * restore the position afterwards. The state field reports the outcome of each step, with 0
 * meaning malformed input or end of data.
 */
package app.game;

public final class MarkupTokenizer {
    /**
     * Raw text to scan, read one byte per character unless charSize is 2.
     */
    public byte[] input;
    
    /**
     * Number of usable bytes in input; any read at or past it yields the 65535 sentinel and sets
     * state to 0.
     */
    public int length;
    
    /**
     * Set by readDecodedChar when the last character came from an entity, so that parseAttributes
     * does not take a decoded &quot; or &apos; for the closing quote.
     */
    public boolean inEntity;
    
    /**
     * 2 selects little-endian 16-bit units; any other value reads one byte per character. Every
     * position field holds a byte offset in either mode.
     */
    public int charSize;
    
    /**
     * readPos is the lookahead position that raw reads advance, and cursor is the committed one.
     * peekChar copies cursor into readPos, reads, and copies the result back.
     */
    public int readPos;
    public int cursor;
    
    /**
     * Byte spans set by the last tag or attribute step, still undecoded: [tagStart, nameEnd) is
     * the tag name, [attrStart, attrNameEnd) the attribute name, and [valueStart, valueEnd) the
     * value between the quotes.
     */
    public int tagStart;
    public int nameEnd;
    public int attrStart;
    public int attrNameEnd;
    public int valueStart;
    public int valueEnd;
    
    /**
     * 0 after malformed input or end of data, 1 after a start-tag name, 2 after an end tag or the
     * second half of "/>", 3 after an attribute, and 4 at the end of a start tag.
     */
    public int state;

    /**
     * Handles one step after the tag name, with the cursor on its first character. For "/>", the
     * first call sets state 4 and rewinds to the '/'. The next call sees state 4 and sets 2, so a
     * self-closing tag is reported as an open followed by a close.
     */
    public final void parseAttributes() {
        var pos = this.cursor;        
        
        var ch = this.peekChar();
        if (ch == '/') {
            // A '/' not followed by '>' is malformed, and state 0 still falls through to the
            // trailing skipWhitespace.
            if (this.peekChar() != '>') {
                this.state = 0;
            } else if (this.state == 4) {
                this.state = 2;
            } else {
                this.state = 4;
                this.cursor = pos;
                return;
            }
        } else if (ch == '>') {
            this.state = 4;
        } else {
            // attrStart is the first byte of the name, which peekChar above has already consumed.
            // Only '=' or end of data ends the name scan, so any spaces before '=' stay inside the
            // name. No space may follow '=' because a quote must come next.
            this.state = 3;
            this.attrStart = pos;
            
            while (true) {
                this.attrNameEnd = this.cursor;
                
                var quoteChar = this.peekChar();
                
                if (quoteChar == '=') {
                    quoteChar = this.peekChar();
                    if (quoteChar != '\'' && quoteChar != '"') {
                        this.state = 0;
                        return;
                    } else {
                        // For x='12' starting at offset 10, valueStart is 13 and valueEnd stops at
                        // 15 on the closing quote, which gives the span "12".
                        this.valueStart = this.cursor;
                        
                        while (true) {
                            this.valueEnd = this.cursor;

                            var valueChar = this.peekChar();
                            // Only a literal matching quote closes the value; a quote produced by
                            // an entity does not.
                            if (valueChar == quoteChar && !this.inEntity) {
                                break;
                            } 
                            
                            if (valueChar == 65535) {
                                this.state = 0;
                                return;
                            }
                        }
                        
                        this.skipWhitespace();
                        return;
                    }
                } else if (quoteChar == 65535) {
                    this.state = 0;
                    return;
                }
            }
        }
        this.skipWhitespace();
    }

    /**
     * Looks ahead from readPos without moving cursor. A '<' followed by anything but '/' is a
     * start tag, so readPos is rewound to cursor and readTagName rereads the '<'. The method
     * returns true even if readTagName then sets state 0; on false, only readPos is rewound.
     */
    public final boolean tryStartTag() {
        if (this.readDecodedChar() == '<' && this.readDecodedChar() != '/') {
            this.readPos = this.cursor;
            this.readTagName();
            return true;        
        } else {
            this.readPos = this.cursor;
            return false;
        }
    }

    /**
     * Accepts '<', optional whitespace, then '/', and scans on to '>'. The first space or tab ends
     * the name, or else the '>' does: for "</ab >" at offset 0, tagStart is 2 and nameEnd is 4.
     * When no end tag is found, only cursor is restored.
     */
    public final boolean tryEndTag() {
        var pos = this.cursor;
        if (this.readDecodedChar() == '<') {
            // Rereads from cursor, which consumes the '<' that the lookahead above found.
            this.peekChar();
            this.skipWhitespace();
            if (this.peekChar() == '/') {
                this.tagStart = this.cursor;

                // 0 can serve as "not yet found" because the name always starts after "</", at
                // offset 2 or later.
                this.nameEnd = 0;
                
                while (true) {
                    var namePos = this.cursor;
                    var ch = this.peekChar();
                    if ((ch == ' ' || ch == '\t') && this.nameEnd == 0) {
                        this.nameEnd = namePos;
                    }

                    if (ch == '>') {
                        if (this.nameEnd == 0) {
                            this.nameEnd = namePos;
                        }

                        // Moves past whitespace after '>' so the next step starts on content.
                        this.skipWhitespace();
                        this.state = 2;
                        return true;                    
                    } else if (ch == 65535) {
                        this.state = 0;
                        return false;
                    }
                }                
            }
        }

        this.cursor = pos;
        return false;        
    }

    /**
     * Expects '<' at readPos, which tryStartTag has just set to cursor. Each name character is
     * first looked at with readDecodedChar and only consumed through peekChar. On a space, tab,
     * CR, LF, '/' or '>', readPos is pulled back so the delimiter stays unread. For "<item x='1'>"
     * at offset 0, tagStart is 1, nameEnd is 5, state is 1 and the cursor ends on x at 6.
     */
    public final void readTagName() {
        if (this.readDecodedChar() != '<') {
            this.state = 0;
            return;
        }

        this.peekChar();
        this.skipWhitespace();
        this.tagStart = this.cursor;
        do {
            this.nameEnd = this.cursor;

            var ch = this.readDecodedChar();
            if (ch == 65535) {
                this.state = 0;
                return;
            }
            if (ch != ' ' && ch != '\t' && ch != '/' && ch != '>' && ch != '\r' && ch != '\n') {
                this.peekChar();
            } else {
                this.readPos = this.cursor;
                this.state = 1;
                this.skipWhitespace();
                return;
            }
        } while (true);
    }

    // A value containing anything but an optional leading '-' and digits yields 0.
    public final int parseNumber() {
        // An empty span gives 0. The span is reread through peekChar and the cursor is restored
        // afterwards: "-42" builds 42 and then negates it to -42, while "4a" gives 0. Values
        // beyond the int range wrap.
        var num = 0;
        if (this.valueEnd > this.valueStart) {
            var pos = this.cursor;
            this.readPos = this.valueStart;
            this.cursor = this.valueStart;

            var isStart = true;
            var isNegative = false;
            while (this.cursor < this.valueEnd) {
                var ch = this.peekChar();
                if (isStart && ch == '-') {
                    isNegative = true;
                    continue;
                } else if (ch < '0' || ch > '9') {
                    num = 0;
                    break;
                } else {
                    num = num * 10 + (ch - '0');
                }

                isStart = false;
            }

            this.readPos = pos;
            this.cursor = pos;
            if (isNegative) {
                num = -num;
            }
        }
        return num;
    }

    /**
     * Compares the decoded characters in [start, end) with text, then restores cursor and readPos.
     * The result is true only when every character matches and the counts are equal. Span "ab"
     * against "abc" ends with 2 of 3 matched, and span "abc" against "ab" fails on the third
     * character.
     */
    public final boolean matchesAt(int start, int end, String text) {
        int length = text.length();
        int readPos = this.cursor;
        this.readPos = start;
        this.cursor = start;
        int matched = 0;
        boolean matches = true;
        while (this.cursor < end) {
            if (matched >= length || this.peekChar() != text.charAt(matched)) {
                matches = false;
                break;
            }
            matched++;
        }
        this.readPos = readPos;
        this.cursor = readPos;
        return matched == length && matches;
    }

    // Reads the character at the cursor and moves the cursor past it.
    public final char peekChar() {
        // Starting from cursor discards any lookahead left in readPos.
        this.readPos = this.cursor;
        var ch = this.readDecodedChar();
        this.cursor = this.readPos;
        return ch;
    }

    /**
     * Scans from readPos, not cursor, and commits both positions to the first non-whitespace
     * character or to the end of data. Each read goes through readDecodedChar, so a "<!...>"
     * section followed by whitespace is passed over along with it, and &#32; counts as a space.
     */
    public final void skipWhitespace() {
        while (true){
            var pos = this.readPos;
            if (pos >= this.length) {
                this.cursor = pos;
                break;
            }

            var ch = this.readDecodedChar();
            if (ch != ' ' && ch != '\t' && ch != '\n' && ch != '\r'){
                // Steps back over the character just read so it stays unconsumed.
                this.readPos = pos;
                this.cursor = pos;
                break;
            }
        }
    }

    // Reads the next character, skipping "<!...>" sections and decoding XML entities.
    public final char readDecodedChar() {
        // Cleared first so that inEntity describes only this character.
        this.inEntity = false;
        var pos = this.readPos;
        var ch = this.readRawChar();
        if (ch == '<'){
            ch = readRawChar();
            if (ch == '!'){
                // Everything up to the first '>' is dropped, and decoding continues with the
                // character after it, which may itself start an entity.
                do {
                    ch = this.readRawChar();
                    if (ch == '>') {
                        ch = this.readRawChar();
                        break;
                    }
                } while (ch != 65535);

                if (ch == 65535) {
                    return ch;
                }
            } else {
                // Not a "<!" section, so the read is rewound and the '<' reread, leaving readPos
                // just past it.
                this.readPos = pos;
                ch = this.readRawChar();
            }
        }

        if (ch == '&') {
            // Any entity that fails to match sets state 0 and returns 65535, the same sentinel
            // used for end of data.
            this.inEntity = true;
            ch = this.readRawChar();
            // After "&a", the next letter chooses between &amp; and &apos;.
            if (ch == 'a') {
                ch = this.readRawChar();
                if (ch == 'm') {
                    ch = this.readRawChar();
                    if (ch != 'p') {
                        this.state = 0;
                        ch = 65535;
                    } else {
                        ch = this.readRawChar();
                        if (ch != ';') {
                            this.state = 0;
                            ch = 65535;
                        } else {
                            ch = 38;
                        }
                    }
                    return ch;
                }
                if (ch != 'p'){
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != 'o') {
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != 's') {
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != ';') {
                    this.state = 0;
                    return 65535;
                } else {
                    var result = '\'';
                    return result;
                }
            }

            if (ch == 'q'){
                ch = this.readRawChar();
                if (ch != 'u') {
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != 'o') {
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != 't'){
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != ';') {
                    this.state = 0;
                    return 65535;
                } else {
                    var result = '"';
                    return result;
                }
            }

            if (ch == 'l') {
                ch = this.readRawChar();
                if(ch != 't') {
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != ';'){
                    this.state = 0;
                    return 65535;
                } else {
                    var result = '<';
                    return result;
                }
            }

            if (ch == 'g') {
                ch = this.readRawChar();
                if (ch != 't'){
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch != ';') {
                    this.state = 0;
                    return 65535;
                }
                return '>';
            } else {
                if (ch != '#') {
                    this.state = 0;
                    return 65535;
                }

                ch = this.readRawChar();
                if (ch == 'x') {
                    ch = this.readRawChar();
                    var result = 0;
                    // An unterminated reference reaches the 65535 sentinel, which is not a hex
                    // digit, and so fails.
                    while (ch != ';') {
                        if (ch >= '0' && ch <= '9') {
                            result = result * 16 + (ch - '0');
                        } else if (ch >= 'a' && ch <= 'f') {
                            // 'W' is 'a' minus 10 and '7' is 'A' minus 10, so "&#x4F;" gives
                            // 4*16+15 = 79.
                            result = result * 16 + (ch - 'W');
                        } else {
                            if (ch < 'A' || ch > 'F') {
                                this.state = 0;
                                return 65535;
                            }
                            result = result * 16 + (ch - '7');
                        }

                        ch = this.readRawChar();
                    }
                    // The cast keeps only the low 16 bits, so "&#x1F600;" gives 0xF600.
                    return (char) result;
                } else {
                    var result = 0;
                    // "&#65;" gives 65. An unterminated reference fails on the 65535 sentinel.
                    while (ch != ';') {
                        if (ch < '0' || ch > '9'){
                            this.state = 0;
                            return 65535;
                        }
                        result = result * 10 + (ch - '0');
                        ch = this.readRawChar();
                    }
                    return (char) result;
                }
            }
        }

        return ch;
    }

    // Reads one byte, or a little-endian 16-bit unit when charSize is 2.
    public final char readRawChar() {
        // When out of data, it sets state 0 and returns the 65535 sentinel, which callers test for
        // as end of input.
        if (this.readPos >= this.length) {
            this.state = 0;
            return 65535;
        }
        
        byte[] bytes = this.input;
        int pos = this.readPos;
        this.readPos = pos + 1;
        
        var ch = (char) (bytes[pos] & 255);
        
        if (charSize == 2) {
            if (this.readPos >= this.length) {
                this.state = 0;
                return 65535;
            }
            this.readPos = pos + 2;
            // The second byte is the high half, so bytes 0x41, 0x00 give 'A'. The char cast drops
            // the sign extension of a negative high byte.
            ch = (char) ((bytes[this.readPos - 1] << 8) | ch);
        }
        return ch;
    }
}

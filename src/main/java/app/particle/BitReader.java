package app.particle;

/**
 * Reads bit fields from a byte array, most significant bit first, as the font and animation
 * files store them. bytePos is the byte being read and bitPos the number of its bits already
 * consumed (0..7), so the read position in bits is (bytePos << 3) + bitPos. Callers set data and
 * both positions before the first read, and align to a byte by moving to the next byte when
 * bitPos is not 0.
 */
public final class BitReader {
    public byte[] data;
    public int bytePos;
    public int bitPos;

    /**
     * Returns the next count bits (0..31) as an unsigned value. Example: the bytes 0xA5 0x0F read
     * as readBits(4), readBits(8) give 0xA and 0x50. Reading 0 bits gives 0 and moves nothing.
     */
    public int readBits(int count) {
        int value = 0;
        while (count > 0) {
            // Takes as many bits as remain in the current byte, at most count.
            int available = 8 - this.bitPos;
            int take = count < available ? count : available;
            int bits = (this.data[this.bytePos] & 255) >> (available - take) & ((1 << take) - 1);
            value = (value << take) | bits;
            count -= take;
            this.bitPos += take;
            if (this.bitPos == 8) {
                this.bitPos = 0;
                this.bytePos++;
            }
        }
        return value;
    }

    /**
     * Reads count bits as a two's complement number. Example: the 4 bits 1110 give -2, and 0110
     * gives 6.
     */
    public int readSigned(int count) {
        int value = readBits(count);
        if (count > 0 && count < 32 && (value & (1 << (count - 1))) != 0) {
            value -= 1 << count;
        }
        return value;
    }

    /**
     * Moves the read position count bits forward without reading them.
     */
    public void skipBits(int count) {
        int position = (this.bytePos << 3) + this.bitPos + count;
        this.bytePos = position >> 3;
        this.bitPos = position & 7;
    }
}

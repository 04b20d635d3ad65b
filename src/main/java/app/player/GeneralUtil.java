/*
 * Static integer, float and string helpers shared by the game screens, plus calls that build or
 * flush MixedEventHandler requests through SnapshotFactory. The int helpers use Java integer
 * arithmetic, so each division truncates toward zero, the order of multiplying and dividing
 * changes results, and large products can overflow. Arith is a subclass with one instance,
 * INSTANCE, that adds hLookup on top of the same statics.
 */
package app.player;

import ads.runner.MixedEventHandler;
import app.game.AdManager;
import app.game.RenderSlot;
import app.game.SnapshotFactory;
import app.game.SpriteAnimator;

import com.pellerio.sol5spdr2.GS60_Android_Application;

import java.util.ArrayList;

public abstract class GeneralUtil {
    /**
     * Computes basis + (output - index) * value / length, multiplying before dividing so only the
     * final result is truncated; (30, 10, 3, 4, 5) gives 5 + 60 / 4 = 20. A length of 0 throws
     * ArithmeticException.
     */
    public static int scaledOffset(int output, int index, int value, int length, int basis) {
        return basis + ((output - index) * value) / length;
    }

    /**
     * The inner quotient truncates first: (3, 5, 4, 100) gives 100 / (15 / 4) = 100 / 3 = 33, and
     * an inner result of 0 throws ArithmeticException.
     */
    public static int divideByScaled(int input, int scale, int factor, int target) {
        return target / ((input * scale) / factor);
    }

    /**
     * Truncates the quotient before adding: (7, 2, 2, 10) gives 10 + 5 / 2 = 12.
     */
    public static int offsetQuotient(int num, int sub, int div, int outSecond) {
        return outSecond + ((num - sub) / div);
    }

    public static int sumOfFour(int input, int output, int index, int value) {
        return input + output + index + value;
    }

    public static int netSum(int input, int output, int index, int value) {
        return input + output + -index + -value;
    }

    /**
     * ORs the three inputs and always sets the 128 bit, whatever they hold.
     */
    public static int combineFlags(int input, int output, int index) {
        return input | output | index | 128;
    }

    /**
     * Keeps only the bits of input that are also set in 384, which are 256 and 128.
     */
    public static int maskHighBits(int input) {
        return input & 384;
    }

    public static int maskBit6(int input) {
        return input & 64;
    }

    /**
     * Float arithmetic, so nothing truncates: (5, 2, 1.5, 1) gives 3 * 1.5 + 1 = 5.5.
     */
    public static float scaledOffsetFloat(float input, float output, float index, float value) {
        return (input - output) * index + value;
    }

    /**
     * One truncating division at the end: (10, 4, 5, 3) gives 30 / 3 = 10.
     */
    public static int scaledDifference(int input, int sub, int basis, int scale) {
        return ((input - sub) * basis) / scale;
    }

    /**
     * Truncates after each division: (7, 3, 2, 5, 4) gives 21 / 2 = 10, then 50 / 4 = 12.
     */
    public static int scaleChain(int input, int numerator, int exp, int mulResult, int divResult) {
        return (((input * numerator) / exp) * mulResult) / divResult;
    }

    /**
     * Adds manager.getMaxShows() to value before scaling by numerator / denominator.
     */
    public static int scaleWithBase(AdManager manager, int value, int numerator, int denominator) {
        return ((value + manager.getMaxShows()) * numerator) / denominator;
    }

    /**
     * Scales the animator's getCoord value for name and index in slot by numerator / denominator,
     * with a single truncating division.
     */
    public static int scaleLookup(SpriteAnimator animator, RenderSlot slot, String name, int index, int numerator, int denominator) {
        return (animator.getCoord(slot, name, index) * numerator) / denominator;
    }

    /**
     * Same as scaleLookup, with basis added after the division.
     */
    public static int scaleLookupOffset(SpriteAnimator animator, RenderSlot slot, String name, int index, int numerator, int denominator, int basis) {
        return ((animator.getCoord(slot, name, index) * numerator) / denominator) + basis;
    }

    /**
     * The request comes from the static createSnapshot, so factory is only null-checked by
     * getClass; the single string pair is put in, and the request is returned without being
     * flushed.
     */
    public static MixedEventHandler createRequest(SnapshotFactory factory, String prefix, String first, String second) {
        factory.getClass();
        MixedEventHandler request = SnapshotFactory.createSnapshot(prefix);
        request.putString(first, second);
        return request;
    }

    /**
     * offset counts back from the end, so 1 is the last element; 0 or any offset above size throws
     * IndexOutOfBoundsException.
     */
    public static Object getFromEnd(int offset, ArrayList list) {
        return list.get(list.size() - offset);
    }

    /**
     * For example (3, 5, "Level ", " of ", "!") gives "Level 3 of 5!".
     */
    public static String buildFiveParts(int intValue, int intValue1, String first, String second, String third) {
        StringBuilder sb = new StringBuilder(first);
        sb.append(intValue);
        sb.append(second);
        sb.append(intValue1);
        sb.append(third);
        return sb.toString();
    }

    public static String appendInt(int x, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(x);
        return sb.toString();
    }

    public static String appendIntAndSuffix(int x, String str, String str2) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(x);
        sb.append(str2);
        return sb.toString();
    }

    public static String appendLongSuffix(long x, String str) {
        StringBuilder sb = new StringBuilder(str);
        sb.append(x);
        return sb.toString();
    }

    /**
     * This method and the two below append to the caller's builder, which keeps the added text
     * after the call.
     */
    public static String appendLongAndText(long x, String text, StringBuilder sb) {
        sb.append(x);
        sb.append(text);
        return sb.toString();
    }

    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    public static String appendBoolAndText(StringBuilder sb, boolean z, String s) {
        sb.append(z);
        sb.append(s);
        return sb.toString();
    }

    /**
     * An empty array yields an empty string; the first part is appended before the loop, so the
     * loop starts at index 1.
     */
    public static String joinAll(CharSequence[] parts) {
        StringBuilder sb = new StringBuilder();
        if (parts.length > 0) {
            sb.append(parts[0]);
            for (int i = 1; i < parts.length; i++) {
                sb.append((CharSequence) "");
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }

    public static StringBuilder newBuilderWithInt(int v, String head, String tail) {
        StringBuilder sb = new StringBuilder(head);
        sb.append(v);
        sb.append(tail);
        return sb;
    }

    public static StringBuilder newBuilderWithTwo(String head, String a, String b) {
        StringBuilder sb = new StringBuilder(head);
        sb.append(a);
        sb.append(b);
        return sb;
    }

    /**
     * Puts the key1 pair before the key2 pair, then flushes the handler's events.
     */
    public static void putTwoAndApply(MixedEventHandler handler, String key1, String val1, String key2, String val2) {
        handler.putString(key1, val1);
        handler.putString(key2, val2);
        handler.flushEvents();
    }

    /**
     * Creates a snapshot for key and flushes it at once; factory is only null-checked.
     */
    public static void sendRequest(SnapshotFactory factory, String key) {
        factory.getClass();
        SnapshotFactory.createSnapshot(key).flushEvents();
    }

    /**
     * Mutates the caller's prefix builder; a null message is appended as the text "null" before
     * logging.
     */
    public static void logError(Exception e, StringBuilder prefix) {
        prefix.append(e.getMessage());
        GS60_Android_Application.logError(prefix.toString());
    }

    /**
     * Throws ClassCastException for any non-null argument and simply returns for null.
     */
    public static void requireNull(Object obj) {
        if (obj != null) {
            throw new ClassCastException();
        }
    }

    /**
     * Divides before the final multiply: (10, 3, 4, 2) gives 30 / 4 = 7, times 2 = 14, not 15.
     */
    public static int scaleTimes(int value, int multiplier, int divisor, int factor) {
        return (value * multiplier) / divisor * factor;
    }

    /**
     * start + (value - from) * numerator / denominator: a value mapped from a range that begins at
     * from onto one that begins at start, e.g. the distance a particle has flown after value - from
     * ms. (1500, 500, 50, 10000, 20) gives 20 + 1000 * 50 / 10000 = 25.
     */
    public static int interpolate(int value, int from, int numerator, int denominator, int start) {
        return scaledOffset(value, from, numerator, denominator, start);
    }

    /**
     * Height of a frame of frameWidth x frameHeight once its width is fitted to numerator /
     * denominator of size: (1000, 90, 100, 200, 400) fits the width to 900 and gives 450.
     */
    public static int fitScale(int size, int numerator, int denominator, int frameHeight, int frameWidth) {
        return scaleChain(size, numerator, denominator, frameHeight, frameWidth);
    }

    /**
     * GeneralUtil as the screens reach it through GeneralUtil.INSTANCE and GeneralUtil.Arith: the
     * same static helpers, plus hLookup for the leaderboard's layout heights.
     */
    public static final Arith INSTANCE = new Arith();

    public static final class Arith extends GeneralUtil {
        /**
         * Private, so INSTANCE is the only Arith the code creates.
         */
        private Arith() {
        }

        /**
         * The layout value name of slot (for example its "Height"), scaled by numerator /
         * denominator, as scaleLookup reads it.
         */
        public static int hLookup(SpriteAnimator animator, RenderSlot slot, String name, int index, int numerator, int denominator) {
            return scaleLookup(animator, slot, name, index, numerator, denominator);
        }
    }
}

package app.game;

/**
 * Text value holding either a fixed string or a {@link StoreValueSupplier}
 * whose current value is shown as a decimal number.
 * <ul>
 *   <li>{@code TextValue(String)} - fixed text.</li>
 *   <li>{@code TextValue()}       - decimal display of the supplier's value;
 *       {@link #simplify()} materializes it to a {@code TextValue(String)}.</li>
 * </ul>
 */
public final class TextValue extends BaseValue
{
    // Kind of a value that shows the supplier's number.
    private static final int NUMBER_FORMAT = 1;

    public final int kind;
    public Object value;

    public TextValue()
    {
        // value must hold a StoreValueSupplier before asString or simplify is called.
        kind = NUMBER_FORMAT;
    }

    public TextValue(String value)
    {
        kind = NUMBER_FORMAT - 1;
        this.value = value;
    }

    @Override
    public final String asString()
    {
        switch (kind)
        {
            case 0:
                return (String)value;
                
            default:           // NUMBER_FORMAT - decimal long of the supplier's value
                StringBuffer buf = new StringBuffer(1024);
                // get() must return a Long; any other type fails the cast, and null fails the
                // unboxing.
                long num = (Long) ((StoreValueSupplier)value).get();
                buf.setLength(0);
                return buf.append(num).toString();
        }
    }
    
    /** Fixed text is its own simplified form. */
    @Override
    public BaseValue simplify()
    {
        switch (kind)
        {
            // The result is a snapshot, so later changes to the supplier do not reach it.
            case NUMBER_FORMAT:             // number: materialize current value
                String value = asString();
                return new TextValue(value);
                
            default:
                return this;
        }
    }
}

package app.game;

import java.util.HashMap;

/**
 * Named setting values. map holds String names to BaseValue values.
 */
public final class VariableMap {
    public final HashMap map;

    public VariableMap(int initialCapacity) {
        this.map = new HashMap(initialCapacity);
    }

    /**
     * The value stored under name, or null when there is none.
     */
    public BaseValue get(String name) {
        return (BaseValue) this.map.get(name);
    }

    /**
     * The text of the value stored under name, or null when there is none.
     */
    public String getString(String name) {
        BaseValue value = get(name);
        return value == null ? null : value.asString();
    }

    public void put(String name, BaseValue value) {
        this.map.put(name, value);
    }
}

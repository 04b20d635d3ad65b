// Stand-in for Firebase Remote Config (renamed package configstore): one config value, kept as text.
package configstore;

public final class ConfigValue {
    private final String value;

    public ConfigValue(String value) {
        this.value = value;
    }

    public String asString() {
        return value;
    }
}

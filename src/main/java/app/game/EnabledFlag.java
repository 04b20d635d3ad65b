/*
 * Wraps one fixed boolean as a BaseValue, reported through asBoolean.
 */
package app.game;

public final class EnabledFlag extends BaseValue
{
	public final boolean enabled;

	public EnabledFlag(boolean enabledBool)
	{
		enabled = enabledBool;
	}

	@Override
	public final boolean asBoolean()
	{
		return enabled;
	}
}

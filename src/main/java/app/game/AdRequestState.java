package app.game;

/**
 * AdRequestState: four strings plus an active flag, an attempt counter and an optional callback.
 */
public final class AdRequestState
{
	public String requestReason;
	public String showReason;
	public String placement;
	public String adUnitId;
	public boolean active;
	public int attempts;
	
	/** Released on reset when set. */
	public TiledTexture callback;
	
	/**
	 * Each argument is copied with new String, so a null argument throws NullPointerException
	 * here.
	 */
	public AdRequestState(String requestReason, String showReason, String placement, String adUnitId)
	{
		this.requestReason = new String(requestReason);
		this.showReason = new String(showReason);
		this.placement = new String(placement);
		this.adUnitId = new String(adUnitId);
		this.active = false;
		this.attempts = 0;
	}
	
	/** Releases the callback and clears all fields. */
	public final void reset()
	{
		if (this.callback != null)
		{
			this.callback.releaseTiles();
		}
		
		// After reset every string is null, so the object needs new values before it is used
		// again.
		this.requestReason = null;
		this.showReason = null;
		this.placement = null;
		this.adUnitId = null;
		this.active = false;
		this.attempts = 0;
	}
}

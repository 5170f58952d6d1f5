// Stand-in (stubs/) for the server API: an event; the caller honours a cancelled one.
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public HandlerList getHandlers() {
		return null;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		this.cancelled = cancel;
	}
}

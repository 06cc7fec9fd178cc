// Stand-in for Bukkit's Event: the base of everything a PluginManager calls.
package org.bukkit.event;

public abstract class Event {
	public abstract HandlerList getHandlers();

	public String getEventName() {
		return getClass().getSimpleName();
	}
}

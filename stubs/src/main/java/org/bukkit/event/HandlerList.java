// Stand-in for Bukkit's HandlerList: the object each event class hands out; the stand-in
// PluginManager finds handlers itself, so it holds nothing.
package org.bukkit.event;

public class HandlerList {
}

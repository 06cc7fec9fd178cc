// Stand-in for Bukkit's BukkitRunnable: a task a plug-in schedules.
package org.bukkit.scheduler;

public abstract class BukkitRunnable implements Runnable {
}

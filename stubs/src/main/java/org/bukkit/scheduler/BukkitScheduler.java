// Stand-in for Bukkit's BukkitScheduler: runs tasks at 50 ms a tick, one at a time with the
// server's own work.
package org.bukkit.scheduler;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {
	private final AtomicInteger ids = new AtomicInteger();
	private final ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "Server scheduler");
			t.setDaemon(true);
			return t;
		}
	});

	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		executor.scheduleAtFixedRate(sync(task), delay * 50, Math.max(1, period) * 50, TimeUnit.MILLISECONDS);
		return ids.incrementAndGet();
	}

	/** Runs the task once, as soon as the server's own work lets it. */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task) {
		executor.execute(sync(task));
		return ids.incrementAndGet();
	}

	private static Runnable sync(final Runnable task) {
		final Server server = Bukkit.getServer();
		return new Runnable() {
			public void run() {
				synchronized (server) {
					try {
						task.run();
					} catch (RuntimeException e) {
						server.printError("Task threw an exception", e);
					}
				}
			}
		};
	}

	public void shutdown() {
		executor.shutdownNow();
	}
}

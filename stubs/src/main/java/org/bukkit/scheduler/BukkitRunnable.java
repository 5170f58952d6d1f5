// Stand-in (stubs/) for the server API: a task that knows its own id once scheduled.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
	private BukkitTask task;

	/**
	 * Takes a JavaPlugin here, unlike Bukkit, whose runTaskTimer and runTaskLater accept any
	 * Plugin.
	 */
	public synchronized BukkitTask runTaskTimer(JavaPlugin plugin, long delay, long period) {
		if (task != null) {
			throw new IllegalStateException("Already scheduled as " + task.getTaskId());
		}
		return task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
	}

	public synchronized BukkitTask runTaskLater(JavaPlugin plugin, long delay) {
		if (task != null) {
			throw new IllegalStateException("Already scheduled as " + task.getTaskId());
		}
		return task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
	}

	public synchronized void cancel() {
		Bukkit.getScheduler().cancelTask(getTaskId());
	}

	public synchronized int getTaskId() {
		if (task == null) {
			throw new IllegalStateException("Not scheduled yet");
		}
		return task.getTaskId();
	}
}

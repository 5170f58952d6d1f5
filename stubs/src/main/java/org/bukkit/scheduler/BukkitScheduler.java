// Stand-in (stubs/) for the server API: tasks driven by ticks (20 a second) that the console or a test
// advances; nothing runs in between. A delay of 0 means the next tick, a period of 0 every tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.IllegalPluginAccessException;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
	private static class Task implements BukkitTask {
		final int id;
		final JavaPlugin plugin;
		final Runnable runnable;
		final long period;
		long next;

		Task(int id, JavaPlugin plugin, Runnable runnable, long next, long period) {
			this.id = id;
			this.plugin = plugin;
			this.runnable = runnable;
			this.next = next;
			this.period = period;
		}

		@Override
		public int getTaskId() {
			return id;
		}
	}

	private final Map<Integer, Task> tasks = new TreeMap<>();
	private int lastId;
	private long tick;

	private BukkitTask schedule(JavaPlugin plugin, Runnable r, long delay, long period) {
		if (!plugin.isEnabled()) {
			throw new IllegalPluginAccessException("Plugin attempted to register task while disabled");
		}
		Task t = new Task(++lastId, plugin, r, tick + Math.max(1, delay), period);
		tasks.put(t.id, t);
		return t;
	}

	public BukkitTask runTaskLater(JavaPlugin plugin, Runnable r, long delay) {
		return schedule(plugin, r, delay, -1);
	}

	public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable r, long delay, long period) {
		return schedule(plugin, r, delay, period);
	}

	public void cancelTask(int id) {
		tasks.remove(id);
	}

	public void cancelTasks(JavaPlugin plugin) {
		tasks.values().removeIf(t -> t.plugin == plugin);
	}

	/** Runs one tick: every task that is due, in the order it was scheduled. */
	public void tick() {
		tick++;
		for (Task t : new ArrayList<>(tasks.values())) {
			if (tasks.get(t.id) == t && t.next <= tick) {
				if (t.period < 0) {
					tasks.remove(t.id);
				} else {
					t.next = tick + Math.max(1, t.period);
				}
				try {
					t.runnable.run();
				} catch (RuntimeException e) {
					System.err.println("Task #" + t.id + " for " + t.plugin.getName() + " generated an exception");
					e.printStackTrace();
				}
			}
		}
	}
}

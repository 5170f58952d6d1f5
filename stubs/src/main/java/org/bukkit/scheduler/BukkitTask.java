// Stand-in (stubs/) for the server API.
package org.bukkit.scheduler;

public interface BukkitTask {
	int getTaskId();
}

// Stand-in (stubs/) for the server API: thrown when a disabled plug-in asks the scheduler for a task.
package org.bukkit.plugin;

public class IllegalPluginAccessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public IllegalPluginAccessException(String message) {
		super(message);
	}
}

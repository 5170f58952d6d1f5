// Stand-in (stubs/) for the server API.
package org.bukkit.event;

public interface Listener {
}

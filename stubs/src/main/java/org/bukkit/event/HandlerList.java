// Stand-in (stubs/) for the server API: the stand-in finds handlers by reflection, so this list holds nothing.
package org.bukkit.event;

public class HandlerList {
}

// Stand-in (stubs/) for the server API.
package org.bukkit.entity;

public enum EntityType {
	PLAYER, VILLAGER, ARMOR_STAND, DROPPED_ITEM
}

// Stand-in (stubs/) for the server API: a human with an inventory and at most one open menu.
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public abstract class HumanEntity extends LivingEntity implements org.bukkit.command.CommandSender {
	private final String name;
	private final PlayerInventory inventory = new PlayerInventory();
	private Inventory open;
	private GameMode gameMode = GameMode.SURVIVAL;

	public HumanEntity(String name, Location location) {
		super(EntityType.PLAYER, location);
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	public ItemStack getItemInHand() {
		return inventory.getItemInHand();
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		this.gameMode = mode;
	}

	/** The open menu, or null when the player sees only their own inventory. */
	public Inventory getOpenInventory() {
		return open;
	}

	public void openInventory(Inventory menu) {
		closeInventory();
		open = menu;
		menu.getViewers().add(this);
	}

	public void closeInventory() {
		if (open != null) {
			open.getViewers().remove(this);
			open = null;
		}
	}
}

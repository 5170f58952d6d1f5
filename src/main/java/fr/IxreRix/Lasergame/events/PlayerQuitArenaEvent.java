/*
 * Bukkit event for a player leaving an arena, which is also its own listener: onQuit turns a
 * server disconnect into this event. The no-argument constructor leaves arena and player null.
 * Such an instance can be registered as a listener, but setQuitMessage cannot be called on it.
 */
package fr.IxreRix.Lasergame.events;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.util.Arena;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuitArenaEvent extends Event implements Listener {

	private Arena arena;
	private Player player;
	
	private static final HandlerList handlers = new HandlerList();

	public PlayerQuitArenaEvent(Arena arena, Player player) {
		setArena(arena);
		setPlayer(player);
	}
	
	public PlayerQuitArenaEvent() {}
	
	/**
	 * Sends the message at once to every player the arena lists; nothing is kept on the event.
	 */
	public void setQuitMessage(String message) {
		for(Player p : arena.getPlayers()) {
			p.sendMessage(message);
		}
	}
	
	@Override
	public HandlerList getHandlers() {
		return handlers;
	}

	public static HandlerList getHandlerList() {
		return handlers;
	}
	
	public Arena getArena() {
		return arena;
	}

	private void setArena(Arena arena) {
		this.arena = arena;
	}

	public Player getPlayer() {
		return player;
	}

	private void setPlayer(Player player) {
		this.player = player;
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e) {
		Player p = e.getPlayer();
		// Only players in the plugin's player collection get the event, and their arena is looked
		// up through getPlayerArena at disconnect time.
		if(Lasergame.getInstance().getPlayers().contains(p)) {
			Bukkit.getPluginManager().callEvent(new PlayerQuitArenaEvent(Lasergame.getInstance().getPlayerArena(p), p));
		}
	}
}

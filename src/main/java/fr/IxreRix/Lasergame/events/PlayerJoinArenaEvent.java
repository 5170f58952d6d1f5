/*
 * Event carrying the arena and player of a join. Listeners read both through getters, and the
 * values are fixed at construction because the setters are private.
 */
package fr.IxreRix.Lasergame.events;

import fr.IxreRix.Lasergame.util.Arena;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerJoinArenaEvent extends Event {

	private Arena arena;
	private Player player;
	
	private static final HandlerList handlers = new HandlerList();

	public PlayerJoinArenaEvent(Arena arena, Player player) {
		setArena(arena);
		setPlayer(player);
	}
	
	/**
	 * Despite its name, this stores nothing: the message goes straight to every player that
	 * arena.getPlayers() returns.
	 */
	public void setJoinMessage(String message) {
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
	
}

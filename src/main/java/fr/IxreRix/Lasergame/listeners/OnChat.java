/*
 * Splits chat into two circles: a message from a player in main.getPlayers() reaches only those
 * players, and a message from anyone else reaches everyone except them.
 */
package fr.IxreRix.Lasergame.listeners;

import fr.IxreRix.Lasergame.Lasergame;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class OnChat implements Listener{
	
	private static Lasergame main = Lasergame.getInstance();
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent e)
	{
		Player p = e.getPlayer();
		// Membership in main.getPlayers() is the only test; which arena the sender is in, and its
		// state, play no part.
		if(main.getPlayers().contains(p))
		{
			// Players in a game only talk to other players in a game
			e.getRecipients().clear();
			for(Player p1 : main.getPlayers()){
				e.getRecipients().add(p1);
			}
			return;
		}
		for(Player p1 : main.getPlayers())
		{
			e.getRecipients().remove(p1);
		}
	}
}

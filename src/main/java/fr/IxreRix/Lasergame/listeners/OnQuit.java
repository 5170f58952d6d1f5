/*
 * Handles PlayerQuitArenaEvent, which OnJoin fires when the door item is used. The player is taken
 * out of their team and the arena, and the remaining players are told unless the game is finished.
 * If a running game drops to one player, that player wins by forfeit and the arena task is
 * cancelled. Finally the player's language settings are saved and the state captured by Saves on
 * join is restored.
 */
package fr.IxreRix.Lasergame.listeners;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.events.PlayerQuitArenaEvent;
import fr.IxreRix.Lasergame.fileConfiguration.PlayerLanguage;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Language;
import fr.IxreRix.Lasergame.util.Saves;
import fr.IxreRix.Lasergame.util.titles.Titles;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class OnQuit implements Listener{
	
	public static Lasergame main = Lasergame.getInstance();
	
	@EventHandler
	public void onQuit(PlayerQuitArenaEvent e) {
		Arena arena = e.getArena();

		Player p = e.getPlayer();
		p.setCustomNameVisible(true);
		// The team is looked up before either removal. The player is removed from the team first,
		// then from the arena.
		arena.removePlayer(p, arena.getPlayerTeam(p));
		arena.removePlayer(p);

		if (!arena.isState(LasergameEnum.FINISH)) {
			// Runs after the removal, so the leaver gets no message and the count excludes them.
			// For example, 4 players drop to 3.
			for (Player messageQuit : arena.getPlayers()) {
				String quitMessage = Language.QUIT.toString(messageQuit);
				quitMessage = quitMessage.replace("%player%", p.getName());
				quitMessage = quitMessage.replace("%players%", arena.getPlayers().size() + "");
				quitMessage = quitMessage.replace("%max-players%", arena.getMaxPlayers() + "");
				Titles.translateAndSend(messageQuit, quitMessage);
			}
		}
		
		// Checked after removal, so one remaining player in GAME means a forfeit win. The stored
		// task ID is cancelled and the state set to FINISH.
		if(arena.isState(LasergameEnum.GAME) && arena.getPlayers().size() == 1) {
			arena.setState(LasergameEnum.FINISH);
			Bukkit.getServer().getScheduler().cancelTask(arena.getTaskID());
			for(Player messageWiner: arena.getPlayers()) {
				Titles.sendTitle(messageWiner, ChatColor.GREEN+"Victiore", ChatColor.GREEN+"par forfait !", 40);
			}
		}
		// Saving and restoring come last, after all the arena bookkeeping.
		PlayerLanguage.getPlayer(p).save(true);
		Saves.restaure(p);
	}
}

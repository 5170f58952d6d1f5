/*
 * Pre-game countdown. Each run shows timer as every online player's level, announces it to arena
 * players at 15, 10 and 5 down to 1, and lowers it by one. If the arena falls below its minimum
 * player count, the countdown is cancelled and each player is sent back to the spawn with the
 * basic menu. When timer reaches 0, it hands over to LasergameLancmentDeLaPartie.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Interface;
import fr.IxreRix.Lasergame.util.Language;
import fr.IxreRix.Lasergame.util.titles.Titles;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class LasergameAutoStart extends BukkitRunnable {

	public Lasergame lasergame;
	public int timer = 20;
	public boolean stop = false;
	public Arena arena;

	public LasergameAutoStart(Lasergame lasergame, Arena arena) {
		this.lasergame = lasergame;
		this.arena = arena;
	}

	public void run() {
		for (Player p : Bukkit.getServer().getOnlinePlayers()) {
			p.setLevel(timer);
		}	
		if (timer == 15 || timer == 10 || timer == 5 || timer == 4 || timer == 3 || timer == 2 || timer == 1) {
			for(Player p : this.arena.getPlayers()) {
				Titles.translateAndSend(p, Language.STARTING.toString(p).replaceAll("%time%", String.valueOf(this.timer)));
			}
		}
		// Checked on every run, so a player leaving at any second stops the start.
		if (this.arena.getPlayers().size() < this.arena.getMinPlayers()) {
			this.arena.setState(LasergameEnum.WAITING);
			this.cancel();
			this.timer = 15;
			for(Player p : this.arena.getPlayers()) {
				Titles.translateAndSend(p, Language.NOT_ENOUGH.toString(p));
				p.setLevel(0);
				p.getInventory().clear();
				p.teleport(this.arena.getSpawn());
				Interface.basicInterface(p, this.arena);
			}
		}
		// The launch task runs every 20 ticks. Its id replaces this task's id in the arena, so
		// cancelling through the arena reaches the launch.
		if (timer == 0) {
			cancel();
			this.arena.setState(LasergameEnum.LANCEMENT);

			LasergameLancmentDeLaPartie start = new LasergameLancmentDeLaPartie(this.arena);

			start.runTaskTimer(lasergame, 0L, 20L);

			this.arena.setTaskID(start.getTaskId());
			for (Player p : this.arena.getPlayers()) {
				p.setCustomNameVisible(false);
			}
		}
		timer--;
	}
}

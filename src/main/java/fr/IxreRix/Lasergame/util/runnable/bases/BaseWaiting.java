/*
 * Decides, once scheduled by BaseTouched, whether a touched base is lost. It keeps the touch count
 * it was created with and compares it with the player's current counter in Laser.basetouched; on a
 * match it schedules BaseKilled and shows the player an action-bar message through
 * Titles.sendAction.
 */
package fr.IxreRix.Lasergame.util.runnable.bases;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.laser.Laser;
import fr.IxreRix.Lasergame.util.titles.Titles;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BaseWaiting extends BukkitRunnable {

	private Team t;
	private ArmorStand armor;
	private Player p;
	private Integer touch;
	
	public BaseWaiting(Player p, Team t, ArmorStand a, int touch) {
		this.t = t;
		this.armor = a;
		this.p = p;
		this.touch = touch;
	}

	@Override
	public void run() {
		if (Laser.basetouched.containsKey(p)) {
			// The base is only lost if it was not touched again in the meantime
			if (touch.equals(Laser.basetouched.get(p).getValue())) {
				BaseKilled killed = new BaseKilled(armor, t);
				// 600 ticks at 20 ticks per second is the 30 seconds the message announces.
				killed.runTaskLater(Lasergame.getInstance(), 600);
				Titles.sendAction(p, ChatColor.RED + "Base perdue, réactivation dans 30 secondes.");
			}
		}
	}
	

}

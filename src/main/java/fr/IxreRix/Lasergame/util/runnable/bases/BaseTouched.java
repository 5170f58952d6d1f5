/*
 * Marks a base as hit by a player: the constructor hides the stand, sets its helmet data to 7 and
 * adds one to that player's counter in Laser.basetouched. The later run puts the team's block data
 * back, removes the team from Laser.teamsAttack and schedules BaseWaiting 60 ticks on with the
 * touch count it was given.
 */
package fr.IxreRix.Lasergame.util.runnable.bases;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.laser.Laser;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class BaseTouched extends BukkitRunnable {

	private Team t;
	private Player p;
	private ArmorStand a;
	private int touches;
	
	public BaseTouched(Player p, Team t, ArmorStand a, int touches) {
		this.p = p;
		this.t = t;
		this.a = a;
		this.touches = touches;
		a.setVisible(false);
		a.getEquipment().getHelmet().getData().setData((byte) 7);
		Laser.basetouched.get(p).setValue(Laser.basetouched.get(p).getValue()+1);
	}

	@Override
	public void run() {
		a.getEquipment().getHelmet().getData().setData((byte) t.getBlockdata());
		Laser.teamsAttack.remove(t);
		BaseWaiting bt = new BaseWaiting(p, t, a, touches);
		bt.runTaskLater(Lasergame.getInstance(), 60);
	}
}

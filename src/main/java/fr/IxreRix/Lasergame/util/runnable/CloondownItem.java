/*
 * Counts seconds down in the player's action bar, one value per run, and cancels once 0 has been
 * shown.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.util.titles.Titles;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class CloondownItem extends BukkitRunnable {

    public int secondes;
    public Player p;
    public Lasergame main = Lasergame.getInstance();
    public boolean killed;

    public CloondownItem(Player p, int secondes) {
        this.secondes = secondes;
        this.p = p;
        this.killed = main.touchés.contains(p);
    }

    @Override
    public void run() {
        Titles.sendAction(p, ChatColor.DARK_GREEN + "" + this.secondes);
        // The value is sent before this check, so a start of 3 shows 3, 2, 1 and 0 over four runs.
        if (this.secondes == 0) {
            this.cancel();
            return;
        }
        this.secondes -= 1;
    }
}

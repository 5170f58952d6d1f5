/*
 * Sets a player's chestplate after a hit. A run with tours at 0 dyes it gray and lowers tours. Any
 * other run cancels the task and dyes it back in the player's team colour.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.util.Arena;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class PlayerKilled extends BukkitRunnable {

    Player p;
    /**
     * Picks the branch in run(); only the value 0 gives the gray chestplate. Starting at 1, the
     * first run takes the team-colour branch.
     */
    private int tours = 1;
    private Arena arena;

    public PlayerKilled(Player p, Arena arena) {
        this.p = p;
        this.arena = arena;
    }

    @Override
    public void run() {
        if (tours == 0) {
            ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
            LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
            armorMeta.setColor(Color.GRAY);
            leatherChestplate.setItemMeta(armorMeta);
            p.getInventory().setChestplate(leatherChestplate);
            tours--;
        }
        else {
            this.cancel();
            // The task is already cancelled at this point, so later runs take neither branch.
            this.tours = 5;

            ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
            LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
            armorMeta.setColor(this.arena.getPlayerTeam(p).getColor());
            leatherChestplate.setItemMeta(armorMeta);
            p.getInventory().setChestplate(leatherChestplate);
        }
    }
}

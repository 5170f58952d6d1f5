/*
 * One-shot task that ends a player's knocked-out look. It dyes a new chestplate in the player's
 * team colour, removes the player from the arena's killed list and, if present, from its touched
 * list, and then cancels itself, so even a repeating schedule runs it once.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.util.Arena;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ChestplateOff extends BukkitRunnable {

    public Player p;
    private Arena arena;

    public ChestplateOff(Player p, Arena arena) {
        this.arena = arena;
        this.p = p;
    }

    @Override
    public void run() {
        ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
        LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
        armorMeta.setColor(arena.getPlayerTeam(this.p).getColor());
        leatherChestplate.setItemMeta(armorMeta);
        this.p.getInventory().setChestplate(leatherChestplate);
        this.arena.killed.remove(this.p);
        if(this.arena.touched.contains(this.p)) {
                this.arena.touched.remove(this.p);
        }
        this.cancel();
    }
}

/*
 * Flashes a player's chestplate through a fixed run of colours, one colour per scheduled run, and
 * then gives back the team-coloured chestplate. Each run puts on a new leather chestplate dyed
 * from the colour list at index tours and counts tours down. Once tours drops below zero, the task
 * cancels itself, dyes the chestplate in the colour of the player's arena team, and removes the
 * player from the arena's touched list and chestplatePlayerTaskID map.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.util.Arena;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scheduler.BukkitRunnable;

public class ChestplateColors extends BukkitRunnable {

    Player p;
    /**
     * Holds twelve colours listed twice, 24 entries in all; run() reads from index 20 downward.
     */
    List<Color> color = new ArrayList<>();
    int tours = 20;
    private Arena arena;

    public ChestplateColors(Player p, Arena arena) {
        this.p = p;
        this.color.add(Color.YELLOW);
        this.color.add(Color.BLUE);
        this.color.add(Color.GREEN);
        this.color.add(Color.RED);
        this.color.add(Color.ORANGE);
        this.color.add(Color.WHITE);
        this.color.add(Color.AQUA);
        this.color.add(Color.FUCHSIA);
        this.color.add(Color.BLACK);
        this.color.add(Color.MAROON);
        this.color.add(Color.LIME);
        this.color.add(Color.SILVER);
        this.color.add(Color.YELLOW);
        this.color.add(Color.BLUE);
        this.color.add(Color.GREEN);
        this.color.add(Color.RED);
        this.color.add(Color.ORANGE);
        this.color.add(Color.WHITE);
        this.color.add(Color.AQUA);
        this.color.add(Color.FUCHSIA);
        this.color.add(Color.BLACK);
        this.color.add(Color.MAROON);
        this.color.add(Color.LIME);
        this.color.add(Color.SILVER);
        this.arena = arena;
    }

    @Override
    public void run() {
        // Indexes 20 down to 0 give 21 colour runs, from BLACK at index 20 to YELLOW at index 0.
        // The 22nd run finds tours at -1 and takes the branch below.
        if (tours >= 0) {
            ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
            LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
            armorMeta.setColor(this.color.get(this.tours));
            leatherChestplate.setItemMeta(armorMeta);
            p.getInventory().setChestplate(leatherChestplate);
            tours--;
        }
        else {
            this.cancel();
            this.tours = 5;

            ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
            LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
            armorMeta.setColor(this.arena.getPlayerTeam(p).getColor());
            leatherChestplate.setItemMeta(armorMeta);
            p.getInventory().setChestplate(leatherChestplate);
            
            try {
            // These entries are cleared only here, once the flashing is over, so the player stays
            // in both collections for the whole flashing.
            this.arena.touched.remove(this.p);
                if(this.arena.chestplatePlayerTaskID.containsKey(p)) {
                this.arena.chestplatePlayerTaskID.remove(p);
                }
            } catch (NullPointerException e) {}

            
        }
    }
}

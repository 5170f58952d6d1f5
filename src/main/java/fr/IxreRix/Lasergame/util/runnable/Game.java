/*
 * Runs the timed match and its ending. The constructor fills every arena player's experience bar,
 * sizes the countdown and maps each team to its base armor stand. run() is then called repeatedly
 * and drains the bar one step per call. Once time reaches zero, it ranks teams by points and
 * players by level, shows the results to all online players and schedules the arena reset. The
 * match shares state with the arena, the plugin's player lists and Bases.stands.
 */
package fr.IxreRix.Lasergame.util.runnable;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.events.PlayerQuitArenaEvent;
import fr.IxreRix.Lasergame.game_enum.LasergameEnum;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Bases;
import fr.IxreRix.Lasergame.util.Language;
import fr.IxreRix.Lasergame.util.Team;
import fr.IxreRix.Lasergame.util.titles.Titles;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.NameTagVisibility;

public class Game extends BukkitRunnable {

	/**
	 * This amount is taken off each experience bar per run, so the bar falls from 1.0 to about 0
	 * over the match.
	 */
	private float division;
	private float time;
	private Arena arena;

	public Game(float mins, Arena arena) {
		this.arena = arena;
		for (Player p : this.arena.getPlayers()) {
			p.setExp(1.0f);
		}
		// The factor 5 is the number of runs per second under the 4-tick period the launcher uses
		// (20 ticks / 4). For mins = 2, time = 600 and division = (100 / 600) / 100 = 1/600.
		this.time = mins * 60.0f * 5.0f;
		this.division = (100.0f / (mins * 60.0f * 5.0f)) / 100.0f;
		for (Entity ent : arena.getSpawn().getWorld().getEntities()) {
			if (ent instanceof ArmorStand) {
				for (Team t : arena.getTeams()) {
					// An armor stand counts as a team's base when its name contains both the team
					// name and "Base".
					if (ent.getName().contains(t.getName()) && ent.getName().contains("Base")) {
						Bases.stands.put(t, (ArmorStand) ent);
					}
				}
			}
		}
		for (Team t : arena.getTeams()) {
			t.setNameTagVisibility(NameTagVisibility.NEVER);
		}
	}


	@Override
	public void run() {
		for (Player p : this.arena.getPlayers()) {
			p.setExp(p.getExp() - this.division);
		}
		// The check comes before time is lowered. With time = 600, runs 1 to 600 only drain and
		// count down, and run 601 ends the match.
		if (this.time <= 0.0f) {
			arena.setState(LasergameEnum.FINISH);
			for (Player p : arena.getPlayers()) {
				p.getInventory().clear();
				p.setCustomNameVisible(true);
				ItemStack hub = new ItemStack(Material.BED);
				ItemMeta hubMeta = hub.getItemMeta();
				hubMeta.setDisplayName("§4Hub");
				hub.setItemMeta(hubMeta);
				p.getInventory().setItem(8, hub);
			}
			Map<Team, Integer> numbers = new HashMap<>();
			for (Team team : arena.getTeams()) {
				numbers.put(team, team.getPoints());
			}
			Comparator<Integer> valueComparator = new Comparator<Integer>() {
				@Override
				public int compare(Integer s1, Integer s2) {
					// Swapping the arguments reverses the natural order, so larger values compare
					// as smaller and come first.
					return Integer.compare(s2, s1);
				}
			};
			MapValueComparator<Team, Integer> mapComparator = new MapValueComparator<Team, Integer>(numbers, valueComparator);
			Map<Team, Integer> sortedOnValuesMap = new TreeMap<>(mapComparator);
			sortedOnValuesMap.putAll(numbers);
			// Team with the most points comes first in the sorted map
			Map.Entry<Team, Integer> entry = sortedOnValuesMap.entrySet().iterator().next();
			Team key = entry.getKey();
			Integer value = entry.getValue();

			// Ranks every player of the arena by player level, highest first.
			Map<Player, Integer> top8 = new HashMap<>();
			for(Player player : this.arena.getPlayers()) {
				top8.put(player, player.getLevel());
			}
			Comparator<Integer> top8valueComparator = new Comparator<Integer>() {
				@Override
				public int compare(Integer s1, Integer s2) {
					return Integer.compare(s2, s1);
				}
			};
			MapValueComparator<Player, Integer> top8Comparator = new MapValueComparator<Player, Integer>(top8, top8valueComparator);
			Map<Player, Integer> top8sortedOnValuesMap = new TreeMap<>(top8Comparator);
			top8sortedOnValuesMap.putAll(top8);

			for (Player p : Bukkit.getServer().getOnlinePlayers()) {
				Titles.sendTitle(p, "Partie terminée !", "", 40);
				// The winner line is sent 40 ticks, two seconds, after the end title.
				Bukkit.getServer().getScheduler().runTaskLater(Lasergame.getInstance(), new BukkitRunnable() {
					public void run() {
						Titles.translateAndSend(p, Language.WINER.toString(p).replace("%team%", key.getTag() + key.getName())
								.replace("%points%", key.getTag() + value));
					}
				}, 40L);

				// Every online player, not only arena players, receives up to eight ranked
				// chestplates. i is checked after the item is added, so the item for i = 7 is
				// added before the break.
				int i = 0;
				for(Player player : top8sortedOnValuesMap.keySet()) {
					ItemStack leatherChestplate = new ItemStack(Material.LEATHER_CHESTPLATE, 1);
					LeatherArmorMeta armorMeta = (LeatherArmorMeta) leatherChestplate.getItemMeta();
					// The display name reads as the team tag, the rank from 1, the player name and
					// the level.
					armorMeta.setDisplayName(this.arena.getPlayerTeam(player).getTag() + (i + 1) + ". " + player.getName() + " - " + player.getLevel());
					armorMeta.setColor(this.arena.getPlayerTeam(player).getColor());
					leatherChestplate.setItemMeta(armorMeta);
					p.getInventory().addItem(leatherChestplate);
					if(i >= 7)	break;
					i++;
				}
			}
			Lasergame.getInstance().joueurs.clear();
			Lasergame.getInstance().spectateurs.clear();
			// The reset waits 400 ticks, 20 seconds. It first fires a quit event for every online
			// player, then resets the arena and returns it to WAITING.
			Bukkit.getServer().getScheduler().runTaskLater(Lasergame.getInstance(), new BukkitRunnable() {
				public void run() {
					for (Player p : Bukkit.getServer().getOnlinePlayers()) {
						PlayerQuitArenaEvent event = new PlayerQuitArenaEvent(arena, p);
						Bukkit.getPluginManager().callEvent(event);
					}
					arena.reset();
					arena.setState(LasergameEnum.WAITING);
					Bukkit.getServer().getScheduler().cancelTask(arena.getTaskID());
				}
			}, 400L);
			// Cancelling stops further runs. The arena's task id is set to 0 right away, before
			// the delayed reset above runs.
			this.cancel();
			this.arena.setTaskID(0);
			return;
		}
		this.time--;
	}
}

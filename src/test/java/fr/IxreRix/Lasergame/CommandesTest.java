/*
 * Checks the /lasergame commands as run by an op and by a plain player, both connected once for
 * the whole class on a plugin with the default config. The plugin and the two players are shared
 * by every test, so tests clear the messages they read and close the menus they open. Results are
 * read back from open inventories, chat, particles, titles, tab completions and the config.yml
 * written to disk.
 */
package fr.IxreRix.Lasergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.meta.LeatherArmorMeta;
import org.junit.BeforeClass;
import org.junit.Test;

import fr.IxreRix.Lasergame.util.Interface;
import fr.IxreRix.Lasergame.util.Team;

/** The /lasergame commands of an admin (op) and of a plain player, outside any arena. */
public class CommandesTest extends StandIn {

	/**
	 * Connected once in boot: admin as an op with a French client, joueur as a plain player with
	 * an English client.
	 */
	private static Player admin;
	private static Player joueur;

	@BeforeClass
	public static void boot() throws Exception {
		start();
		admin = server.connect("admin", "fr_FR", true);
		joueur = server.connect("joueur", "en_US", false);
	}

	@Test
	public void arenaMenu() {
		server.command(admin, "lasergame");
		Inventory menu = admin.getOpenInventory();
		// The menu has 54 slots. Slot 0 is arena1 as stained clay of damage 5, and its second lore
		// line shows 0 players of the default 8. Slots 18 to 26 are filled with glass panes.
		assertEquals(54, menu.getSize());
		assertEquals(Material.STAINED_CLAY, menu.getItem(0).getType());
		assertEquals(5, menu.getItem(0).getDurability());
		assertEquals("§aArène 1", menu.getItem(0).getItemMeta().getDisplayName());
		assertEquals("§a§lJoiniable ! §r§f(§e0§f/§e8§f)", menu.getItem(0).getItemMeta().getLore().get(1));
		for (int slot = 18; slot <= 26; slot++) {
			assertEquals(Material.STAINED_GLASS_PANE, menu.getItem(slot).getType());
		}
		assertNull(menu.getItem(1));
		// Closing the menu keeps it from leaking into the next test.
		admin.closeInventory();
	}

	@Test
	public void menuRefreshRebuildsOpenMenusAndForgetsClosedOnes() {
		server.command(admin, "lasergame");
		server.command(joueur, "lasergame");
		Inventory first = admin.getOpenInventory();
		joueur.closeInventory();
		// After 40 ticks the admin's open menu has been replaced by a new inventory equal to
		// Interface.getInventory. joueur, whose menu was closed, is gone from
		// Interface.inventorys.
		server.tick(40);
		assertNotSame(first, admin.getOpenInventory());
		assertEquals(Interface.getInventory(admin), admin.getOpenInventory());
		assertFalse(Interface.inventorys.containsKey(joueur));
		admin.closeInventory();
	}

	@Test
	public void help() {
		admin.getReceived().clear();
		server.command(admin, "lasergame help");
		// An op's help is 11 chat lines. An unknown subcommand prints the same help.
		assertEquals(11, got(admin, "chat").size());
		assertEquals("§4   /lasergame setspawn : §eRégler le point de spawn.", got(admin, "chat").get(4));
		admin.getReceived().clear();
		server.command(admin, "lasergame inconnu");
		assertEquals(11, got(admin, "chat").size());
		admin.getReceived().clear();
		server.command(admin, "lasergame team");
		assertEquals("§9setColor <value (tab-completer)>", got(admin, "chat").get(2));

		joueur.getReceived().clear();
		// A non-op gets only the four-line frame for an unknown command, and nothing at all for
		// help.
		server.command(joueur, "lasergame inconnu");
		assertEquals(Arrays.asList("§6--------------- Lasergame ---------------", "", "", "§6-------------- by NightOwl42 --------------"),
				got(joueur, "chat"));
		joueur.getReceived().clear();
		server.command(joueur, "lasergame help");
		assertTrue(joueur.getReceived().isEmpty());
	}

	@Test
	public void setSpawnAndLobbyWriteTheConfig() {
		// Distinct x, z and yaw values let each saved field be told apart in the file that is
		// reloaded below.
		server.move(admin, new Location(admin.getWorld(), 12.5, 70, -3.25, 90, 10));
		server.command(admin, "lasergame setspawn arena1");
		server.move(admin, new Location(admin.getWorld(), -8, 65, 4, 180, 0));
		server.command(admin, "lasergame setlobby arena1");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(new File("plugins/Lasergame/config.yml"));
		assertEquals(12.5, config.getDouble("arenas.arena1.spawn.x"), 0);
		assertEquals(-3.25, config.getDouble("arenas.arena1.spawn.z"), 0);
		assertEquals(90, config.getDouble("arenas.arena1.spawn.yaw"), 0);
		assertEquals("world", config.getString("arenas.arena1.spawn.world"));
		assertEquals(-8, config.getDouble("arenas.arena1.lobby.x"), 0);
		assertEquals(180, config.getDouble("arenas.arena1.lobby.yaw"), 0);
		// The two teams are still there, so writing spawn and lobby keeps the other sections of
		// arena1.
		assertEquals(2, config.getConfigurationSection("arenas.arena1.teams").getKeys(false).size());
		assertEquals(Arrays.asList("§aSpawn set !", "§aLobby set !"), got(admin, "chat").subList(got(admin, "chat").size() - 2, got(admin, "chat").size()));

		admin.getReceived().clear();
		// An unknown arena name gets only the error message.
		server.command(admin, "lasergame setspawn nulle");
		assertEquals(Arrays.asList("§cL'arène n'existe pas."), got(admin, "chat"));
	}

	@Test
	public void laserAndTestDrawTheBeamForEveryone() {
		World world = admin.getWorld();
		server.move(admin, new Location(world, 0.5, 64, 0.5, 0, 0));
		int seen = joueur.getParticles().size();
		server.command(admin, "lasergame laser");
		// 51 points from the eyes along +z, each sent 4 times.
		assertEquals(seen + 204, joueur.getParticles().size());
		// An iron fence at 0, 65, 5 sits in the beam's path but does not shorten it: the second
		// shot adds the same 204 particles.
		world.setType(0, 65, 5, Material.IRON_FENCE);
		server.command(admin, "lasergame laser");
		assertEquals(seen + 408, joueur.getParticles().size());
		admin.getReceived().clear();
		// The test command adds 20 more particles while the fence is still in place; the last one
		// has 5.5 at index 2.
		server.command(admin, "lasergame test");
		world.setType(0, 65, 5, Material.AIR);
		assertEquals(seen + 428, joueur.getParticles().size());
		assertEquals(5.5, joueur.getParticles().get(seen + 427)[2], 1e-4);
		// admin sees exactly as many particles as joueur, so the beam is drawn for every player.
		assertEquals(joueur.getParticles().size(), admin.getParticles().size());
		assertEquals(Arrays.asList("§aLe test va commencer :"), got(admin, "chat"));
		// The test's title arrives on tick 100 and not on tick 99, with the texts Title and
		// Subtitle.
		server.tick(99);
		assertTrue(got(admin, "title").isEmpty());
		server.tick(1);
		assertEquals(Arrays.asList("Title"), got(admin, "title"));
		assertEquals(Arrays.asList("Subtitle"), got(admin, "subtitle"));
	}

	@Test
	public void createBaseIsImpossible() {
		admin.getReceived().clear();
		server.command(admin, "lasergame createBase");
		assertEquals(Arrays.asList("§cImpossible in this version... sorry"), got(admin, "chat"));
	}

	@Test
	public void tabCompletion() {
		// For an op, completion lists the subcommands in a fixed order, then arena names, then
		// team names. A non-op gets the permission message as the only suggestion. setColor offers
		// 17 colour names.
		assertEquals(Arrays.asList("createbase", "setspawn", "setlobby", "team", "on", "off", "start"), server.tab(admin, "lasergame "));
		assertEquals(Arrays.asList("arena1"), server.tab(admin, "lasergame createbase "));
		assertTrue(server.tab(admin, "lasergame createbase arena1 ").containsAll(Arrays.asList("Rouge", "Bleue")));
		assertEquals(Arrays.asList("Vous n'avez pas la permission"), server.tab(joueur, "lasergame "));
		assertEquals(Arrays.asList("setColor"), server.tab(admin, "lasergame team arena1 Rouge "));
		assertEquals(17, server.tab(admin, "lasergame team arena1 Rouge setColor ").size());
		assertTrue(server.tab(admin, "lasergame team arena1 Rouge setColor ").containsAll(Arrays.asList("BLUE", "ORANGE", "WHITE")));
	}

	@Test
	public void teamColour() {
		Team rouge = plugin.getArenas().get("arena1").getTeam("Rouge");
		admin.getReceived().clear();
		// A valid name turns the Rouge icon's leather BLUE, and it stays so for later tests in the
		// class. An unknown name and a missing one each get their own error.
		server.command(admin, "lasergame team arena1 Rouge setColor BLUE");
		server.command(admin, "lasergame team arena1 Rouge setColor rose");
		server.command(admin, "lasergame team arena1 Rouge setColor");
		assertEquals(Arrays.asList("§aCouleur changée.", "§cCouleur inexistante.", "§cI can't invent the color you want !!! (\"/lasergame team\" to help)"),
				got(admin, "chat"));
		assertEquals(Color.BLUE, ((LeatherArmorMeta) rouge.getIcon().getItemMeta()).getColor());
	}
}

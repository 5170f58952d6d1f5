/*
 * Boots the plug-in once through StandIn.start with one extra language file, then checks what
 * enabling loaded and that stopping the server gives a joined player back their earlier state.
 * Both tests share the static server and plugin. NAME_ASCENDING runs the enable test first, which
 * matters because the stop test disables the plug-in.
 */
package fr.IxreRix.Lasergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.bukkit.DyeColor;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.meta.BannerMeta;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import fr.IxreRix.Lasergame.fileConfiguration.Lang;
import fr.IxreRix.Lasergame.util.Arena;
import fr.IxreRix.Lasergame.util.Language;

/** The plug-in enables on the stand-in server, then disables on stop. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ServerTest extends StandIn {

	/**
	 * The file is named anglais.yml but lists en_US, so the en_US lookups below find it by key.
	 * BLANC, CROIX and ROUGE match no DyeColor or PatternType name.
	 */
	@BeforeClass
	public static void boot() throws Exception {
		// A file named apart from its keys, with misspelled flag names.
		start("plugins/Lasergame/language/anglais.yml", "name: English\nlang-keys:\n- en_US\nitems:\n  QUIT_ITEM: '&4Leave'\n"
				+ "flag:\n  base: BLANC\n  '1':\n    pattern: CROIX\n    color: ROUGE\n");
	}

	@Test
	public void enableLoadsConfigLanguagesAndCommand() throws Exception {
		assertTrue(plugin.isEnabled());
		assertEquals(1, plugin.gagetsList.size());
		assertTrue(new File("plugins/Lasergame/config.yml").exists());
		// start wrote no config.yml, so arena1 and its Rouge and Bleue teams come from the config
		// the plug-in saved while enabling.
		Arena arena = plugin.getArenas().get("arena1");
		assertEquals(2, arena.getMinPlayers());
		assertEquals(64.0, arena.getLobby().getY(), 0);
		assertEquals("Rouge", arena.getTeam("Rouge").getName());
		assertEquals("§c", arena.getTeam("Rouge").getTag());
		assertEquals(255, arena.getTeam("Rouge").getColor().getRed());
		assertEquals(11, arena.getTeam("Bleue").getBlockdata());
		assertEquals("rouge", arena.getTeam("Rouge").getTeam().getName());

		YamlConfiguration fr = YamlConfiguration.loadConfiguration(new File("plugins/Lasergame/language/fr_FR.yml"));
		for (Language l : Language.values()) {
			// Enum entries before QUIT_ITEM are read under messages., and the rest under items.;
			// each must hold its default text in the saved fr_FR.yml.
			assertEquals(l.getDefault(), fr.getString((l.ordinal() < Language.QUIT_ITEM.ordinal() ? "messages." : "items.") + l.getPath()));
		}
		assertTrue(new String(Files.readAllBytes(Paths.get("plugins/Lasergame/language/fr_FR.yml")), "UTF-8").startsWith("# ------------------------------"));
		assertEquals(2, Lang.getLangues().size());
		assertEquals("English", Lang.stringToLang("en_US").getName());
		BannerMeta banner = (BannerMeta) Lang.stringToLang("en_US").getBanner().getItemMeta();
		assertEquals("English", banner.getDisplayName());
		assertEquals(DyeColor.WHITE, banner.getBaseColor());
		// The banner shows what the misspelled flag gives: a white base and one white BORDER
		// layer.
		assertEquals(Arrays.asList(new Pattern(DyeColor.WHITE, PatternType.BORDER)), banner.getPatterns());

		Player alice = server.connect("alice", "fr_FR", true);
		server.command(alice, "lasergame");
		// 54 slots is six rows of nine.
		assertEquals(54, alice.getOpenInventory().getSize());
	}

	@Test
	public void stopRestoresThePlayersOfAnArena() {
		Player bob = server.connect("bob", "fr_FR", false);
		// The DIRT given before joining must be back in slot 0 after the stop.
		server.give(bob, Material.DIRT, null);
		server.command(bob, "lasergame join arena1");
		assertEquals(GameMode.ADVENTURE, bob.getGameMode());
		// Stopping disables the plug-in, which must restore bob's game mode, place and inventory
		// and send the reload line as his last chat text.
		server.stop();
		assertFalse(plugin.isEnabled());
		assertEquals(GameMode.SURVIVAL, bob.getGameMode());
		assertEquals(0.5, bob.getLocation().getX(), 0);
		assertEquals(Material.DIRT, bob.getInventory().getItem(0).getType());
		assertEquals("Server reload...", got(bob, "chat").get(got(bob, "chat").size() - 1));
	}
}

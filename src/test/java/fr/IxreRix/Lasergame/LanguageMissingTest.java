/*
 * Starts the plugin with the language line removed from config.yml. It checks that enabling writes
 * language: fr_FR.yml back, creates that file in the language folder and still loads arena1.
 */
package fr.IxreRix.Lasergame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Test;

/** Enabling with a mistake: a config.yml without "language" gets fr_FR.yml written back. */
public class LanguageMissingTest extends StandIn {

	@Test
	public void languageIsWrittenBack() throws Exception {
		start("plugins/Lasergame/config.yml", defaultConfig().replace("language: fr_FR.yml", ""));
		assertEquals("fr_FR.yml", YamlConfiguration.loadConfiguration(new File("plugins/Lasergame/config.yml")).getString("language"));
		assertTrue(new File("plugins/Lasergame/language/fr_FR.yml").exists());
		assertTrue(plugin.getArenas().containsKey("arena1"));
	}
}

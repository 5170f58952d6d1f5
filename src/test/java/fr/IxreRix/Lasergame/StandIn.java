package fr.IxreRix.Lasergame;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.entity.Player;

/**
 * Boots the stand-in server with the plug-in read from its plugin.yml, as the console does, in a clean
 * plugins/ folder of the tests' working folder (target/work). One plug-in per JVM: one boot per test class.
 */
public abstract class StandIn {

	protected static CraftServer server;
	protected static Lasergame plugin;

	/** files: pairs of a path under the working folder and its text, written before the boot. */
	protected static void start(String... files) throws Exception {
		delete(new File("plugins"));
		for (int i = 0; i < files.length; i += 2) {
			File f = new File(files[i]);
			f.getParentFile().mkdirs();
			Files.write(f.toPath(), files[i + 1].getBytes(StandardCharsets.UTF_8));
		}
		server = new CraftServer();
		plugin = (Lasergame) server.loadPlugin(StandIn.class.getClassLoader());
	}

	/** The jar's config.yml. */
	protected static String defaultConfig() {
		InputStream in = StandIn.class.getClassLoader().getResourceAsStream("config.yml");
		try (Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	/** The texts of that kind (chat, title, subtitle, action, tellraw, menu...) the player received. */
	protected static List<String> got(Player p, String kind) {
		List<String> texts = new ArrayList<>();
		for (String line : p.getReceived()) {
			if (line.startsWith(kind + ": ")) {
				texts.add(line.substring(kind.length() + 2));
			}
		}
		return texts;
	}

	private static void delete(File f) throws IOException {
		File[] in = f.listFiles();
		for (File c : in == null ? new File[0] : in) {
			delete(c);
		}
		Files.deleteIfExists(f.toPath());
	}
}

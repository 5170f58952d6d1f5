/*
 * Loads the language YAML files in plugins/Lasergame/language into Lang objects, each with a flag
 * banner. loadFile first runs loadDefaultFile for the configured default language, then gives
 * every other .yml file the same pass: read it as UTF-8, set the header, add any missing name,
 * lang-keys, messages, items and Language defaults, pass each message and item string to
 * Language.add, register the Lang, build its banner and save. The static file and
 * fileConfiguration fields hold the file in progress, so registerBanner and saveFile act on it and
 * must run before the next file loads. Registered languages are found by lang key or by file name.
 */
package fr.IxreRix.Lasergame.fileConfiguration;

import fr.IxreRix.Lasergame.Lasergame;
import fr.IxreRix.Lasergame.util.Language;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.DyeColor;
import org.bukkit.Material;
import org.bukkit.block.banner.Pattern;
import org.bukkit.block.banner.PatternType;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

/**
 * One language: its list of lang keys such as fr_FR, its display name, the file name it came from
 * and its banner item.
 */
public class Lang {

	private String name, fileName;
	private List<String> keys;
	private ItemStack banner;
	
	/**
	 * Resolved once when the class initialises, so Lasergame.getInstance() must already return the
	 * plugin before Lang is first touched.
	 */
	public static Lasergame main = Lasergame.getInstance();
	/**
	 * Shared by all the load methods: they point at the file currently being read and its parsed
	 * contents, and registerBanner and saveFile use whatever these hold at the time of the call.
	 */
	public static File file;
	public static FileConfiguration fileConfiguration;
	/**
	 * Keyed by the whole lang-keys list, so entries match by list equality and a later file with
	 * an equal list replaces the earlier one. Files without lang-keys all receive the same default
	 * list and therefore share one entry.
	 */
	private static HashMap<List<String>, Lang> langues = new HashMap<>();
	
	public Lang(List<String> keys, String name) {
		setKeys(keys);
		setName(name);
	}
	
	/**
	 * Writes the current static fileConfiguration to the given file, whatever file it was loaded
	 * from; an IOException is printed and otherwise ignored.
	 */
	public static void saveFile(File file) {
		try {
			fileConfiguration.save(file);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Needs main.getDefaultLang() to be set: the default file is loaded first and then skipped in
	 * the directory loop below.
	 */
	public static void loadFile() {
		loadDefaultFile();
		String fileName = "";
		
		File dir = new File("plugins/Lasergame/language");
		
		if(!dir.exists())
			dir.mkdirs();
		
		File[] files = dir.listFiles(new FilenameFilter() {
			
			@Override
			public boolean accept(File dir, String name) {
				return name.endsWith(".yml");
			}
		});
		
		for(File ymlfile : files) {
			
			// The default name gets ".yml" appended when it lacks it before comparing, so a
			// default of "en" or "en.yml" both skip the file en.yml.
			if(!ymlfile.getName().equals(main.getDefaultLang().endsWith(".yml") ? main.getDefaultLang() : main.getDefaultLang() + ".yml")) {
				
				fileName = ymlfile.getName();
				file = ymlfile;
				
				int outNum = 0;
				Reader defConfigStream = null;
				
				// A missing file leaves the reader null and loading falls back to
				// loadConfiguration(file). The header is reapplied on every load so each saved
				// file carries it.
				try{
					defConfigStream = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
				} catch (FileNotFoundException e) {}
				
				fileConfiguration = (defConfigStream != null) ? YamlConfiguration.loadConfiguration(defConfigStream) : YamlConfiguration.loadConfiguration(file);
				fileConfiguration.options().header("----------------------------------- Lasergame ----------------------------------- #\n"
												 + "                                                                                  #\n"
						 						 + "name : Name visible in language menu                                              #\n"
						 						 + "                                                                                  #\n"
						 						 + "messages : Messages in game (see default file for variables)                      #\n"
						 						 + "<chat></chat> <action></action> <title></title> <subtitle></subtitle>             #\n"
						 						 + "                                                                                  #\n"
						 						 + "items : Items name (no variables)                                                 #\n"
						 						 + "                                                                                  #\n"
						 						 + "flag : patterns and colors name here                                              #\n"
						 						 + "https://hub.spigotmc.org/javadocs/spigot/org/bukkit/block/banner/PatternType.html #\n"
						 						 + "https://hub.spigotmc.org/javadocs/spigot/org/bukkit/DyeColor.html                 #\n"
						 						 + "                                                                                  #\n"
												 + "--------------------------------------------------------------------------------- #\n");
				
				// A missing name defaults to the full file name including its extension, for
				// example "de.yml".
				if(!fileConfiguration.contains("name"))
					fileConfiguration.set("name", fileName);
				
				if(!fileConfiguration.contains("lang-keys")) {
					List<String> keys = new ArrayList<>();
					keys.add("fr_FR");
					keys.add("fr_CA");
					fileConfiguration.set("lang-keys", keys);
				}
				// Passes the base file name and the &-translated display name to Language.add
				// before the sections are checked.
				Language.add(file.getName().replace(".yml", ""), ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("name")));
				
				if(!fileConfiguration.contains("messages")) 
					fileConfiguration.createSection("messages");
				
				if(!fileConfiguration.contains("items"))
					fileConfiguration.createSection("items");
				
				// Built from the lang-keys and the raw name ensured just above, so neither is
				// absent here.
				Lang lang = new Lang(fileConfiguration.getStringList("lang-keys"), fileConfiguration.getString("name"));
				Language.setLanguage(lang);
				
				ConfigurationSection actual = fileConfiguration.getConfigurationSection("messages");
				
				for(Language en : Language.values()) {
					// entries from QUIT_ITEM onwards belong to the items section
					if(en == Language.QUIT_ITEM)
						actual = fileConfiguration.getConfigurationSection("items");
					
					// Only absent paths receive defaults, so text already in the file is never
					// overwritten; outNum ends as the count of Language constants.
					if(!actual.contains(en.getPath()))
						fileConfiguration.set(actual.getName() + "." + en.getPath(), en.getDefault());
					
					outNum++;
				}
				
				System.out.println("[Lasergame] Chargement du fichier " + file.getName() + "...");
				// For progress output, lineNumberTot counts all nested keys plus one, and out
				// cycles from 0 to outMax, printing when it is 0. With 30 constants outMax is 10,
				// so entries 1, 12, 23 and so on print, plus any entry whose percent is 100.
				// lineNumber and out carry over from the messages loop into the items loop.
				int lineNumberTot = fileConfiguration.getKeys(true).size() + 1;
				int lineNumber = 1;
				int out = 0;
				int outMax = outNum / 3;
				
				ConfigurationSection messages = fileConfiguration.getConfigurationSection("messages");
				
				for(String cfgsection : messages.getKeys(false)) {
					Language.add(cfgsection, messages.getString(cfgsection));
					
					// The integer division runs before 0.5F is added, then the cast truncates:
					// lineNumber 7 of 40 gives 700/40 = 17, 17.5 becomes 17.
					int percent = (int) ((lineNumber * 100) / lineNumberTot + 0.5F);
					
					if(out == 0)
						System.out.println("                " + percent + "%");
					else if(percent == 100) 
						System.out.println("                " + percent + "%");
					
					lineNumber++;
					
					if (out == outMax)
						out = 0;
					else
						out++;
				}

				// Item names go through Language.add the same way, after all messages.
				ConfigurationSection items = fileConfiguration.getConfigurationSection("items");
				
				for(String cfgsection : items.getKeys(false)) {
					Language.add(cfgsection, items.getString(cfgsection));
					
					int percent = (int) ((lineNumber * 100) / lineNumberTot + 0.5F);
					
					if(out == 0)
						System.out.println("                " + percent + "%");
					else if(percent == 100)
						System.out.println("                " + percent + "%");
					
					lineNumber++;
					
					if (out == outMax)
						out = 0;
					else
						out++;
				}
				
				// The map holds this same object, so the file name and banner set just after
				// addLang are visible through it.
				addLang(lang);
				
				lang.setFileName(fileName);
				// registerBanner reads the static fileConfiguration, which still holds this file
				// at this point.
				lang.setBanner(registerBanner(file.getName().replace(".yml", "")));
				// Writes any filled-in defaults, the flag's included, back to disk.
				saveFile(ymlfile);
			}
		}
	}
	
	/**
	 * Performs the same steps as one pass of loadFile's loop, for the configured default file. It
	 * creates the directory and an empty file when absent; an empty file then has every section
	 * filled from defaults.
	 */
	public static void loadDefaultFile() {
		
		String fileName = main.getDefaultLang();
		
		file = new File("plugins/Lasergame/language", fileName.endsWith(".yml") ? fileName : fileName + ".yml");
		
		if(!file.exists()) {
			
			new File("plugins/Lasergame/language").mkdirs();
			
			try {
				file.createNewFile();
			} catch (IOException e) {}
		}
		
		int outNum = 0;
		
		Reader defConfigStream = null;
		
		// A failed createNewFile is ignored; if the file still cannot be opened, the reader stays
		// null and loadConfiguration(file) is used instead.
		try{
			defConfigStream = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8);
		} catch (FileNotFoundException e) {}
		
		fileConfiguration = (defConfigStream != null) ? YamlConfiguration.loadConfiguration(defConfigStream) : YamlConfiguration.loadConfiguration(file);
		fileConfiguration.options().header("----------------------------------- Lasergame ----------------------------------- #\n"
										 + "                                                                                  #\n"
										 + "name : Name visible in language menu                                              #\n"
										 + "                                                                                  #\n"
										 + "messages : Messages in game (see default file for variables)                      #\n"
										 + "<chat></chat> <action></action> <title></title> <subtitle></subtitle>             #\n"
										 + "                                                                                  #\n"
										 + "items : Items name (no variables)                                                 #\n"
										 + "                                                                                  #\n"
										 + "flag : patterns and colors name here                                              #\n"
										 + "https://hub.spigotmc.org/javadocs/spigot/org/bukkit/block/banner/PatternType.html #\n"
										 + "https://hub.spigotmc.org/javadocs/spigot/org/bukkit/DyeColor.html                 #\n"
										 + "                                                                                  #\n"
									 	 + "--------------------------------------------------------------------------------- #\n");
		
		if(!fileConfiguration.contains("name"))
			fileConfiguration.set("name", fileName);
		
		if(!fileConfiguration.contains("lang-keys")) {
			List<String> keys = new ArrayList<>();
			keys.add("fr_FR");
			keys.add("fr_CA");
			fileConfiguration.set("lang-keys", keys);
		}
		
		if(!fileConfiguration.contains("messages")) 
			fileConfiguration.createSection("messages");
		
		if(!fileConfiguration.contains("items"))
			fileConfiguration.createSection("items");
		
		Lang lang = new Lang(fileConfiguration.getStringList("lang-keys"), fileConfiguration.getString("name"));
		Language.setLanguage(lang);
		
		ConfigurationSection actual = fileConfiguration.getConfigurationSection("messages");
		
		for(Language en : Language.values()) {
			// entries from QUIT_ITEM onwards belong to the items section
			if(en == Language.QUIT_ITEM)
				actual = fileConfiguration.getConfigurationSection("items");
			
			if(!actual.contains(en.getPath()))
				fileConfiguration.set(actual.getName() + "." + en.getPath(), en.getDefault());
			
			outNum++;
		}
		
		System.out.println("[Lasergame] Chargement du fichier " + file.getName() + "...");
		int lineNumberTot = fileConfiguration.getKeys(true).size() + 1;
		int lineNumber = 1;
		int out = 0;
		int outMax = outNum / 3;
		
		ConfigurationSection messages = fileConfiguration.getConfigurationSection("messages");
		
		for(String cfgsection : messages.getKeys(false)) {
			Language.add(cfgsection, messages.getString(cfgsection));
			
			int percent = (int) ((lineNumber * 100) / lineNumberTot + 0.5F);
			
			if(out == 0)
				System.out.println("                " + percent + "%");
			else if(percent == 100) 
				System.out.println("                " + percent + "%");
			
			lineNumber++;
			
			if (out == outMax)
				out = 0;
			else
				out++;
		}

		ConfigurationSection items = fileConfiguration.getConfigurationSection("items");
		
		for(String cfgsection : items.getKeys(false)) {
			Language.add(cfgsection, items.getString(cfgsection));
			
			int percent = (int) ((lineNumber * 100) / lineNumberTot + 0.5F);
			
			if(out == 0)
				System.out.println("                " + percent + "%");
			else if(percent == 100)
				System.out.println("                " + percent + "%");
			
			lineNumber++;
			
			if (out == outMax)
				out = 0;
			else
				out++;
		}
		
		addLang(lang);
		
		// Unlike the files read by loadFile, this name is kept exactly as configured, possibly
		// without ".yml". That is the value getDefault's substring match compares against.
		lang.setFileName(fileName);
		lang.setBanner(registerBanner(file.getName().replace(".yml", "")));
		// Saved after registerBanner so that a generated default flag section is written too.
		saveFile(file);
	}
	
	/**
	 * Builds the flag banner from the "flag" section and writes any missing parts into the
	 * configuration, so the caller's following save stores them.
	 */
	@SuppressWarnings("deprecation")
	private static ItemStack registerBanner(String lang) {
		ItemStack item = new ItemStack(Material.BANNER);
		BannerMeta m = (BannerMeta) item.getItemMeta();
		ConfigurationSection banner = fileConfiguration.getConfigurationSection("flag");
		
		
		if(banner != null) {
			
			// DyeColor.valueOf needs the exact constant name; an unknown name leaves the base
			// unset. A missing base is written as WHITE before it is read.
			if(banner.contains("base")) {
				try {
					m.setBaseColor(DyeColor.valueOf(banner.getString("base")));
				} catch (IllegalArgumentException e) {}
			} else {
				banner.set("base", DyeColor.WHITE.toString());
				m.setBaseColor(DyeColor.valueOf(banner.getString("base")));
			}
			
			// Catches a base name that DyeColor.valueOf rejected above; it falls back to WHITE and
			// prints an error.
			if(m.getBaseColor() == null) {
				m.setBaseColor(DyeColor.WHITE);
				System.err.println(Lasergame.ANSI_RED + "[Lasergame] Language : " + lang + "'s banner base color is uknow." + Lasergame.ANSI_RESET);
			}
			
			List<Pattern> patterns = new ArrayList<>();
			
			// Layers "1" to "6" are read in order, and reading stops at the first missing number,
			// so a gap hides later layers: with 1, 2 and 4 present, only two are used. The loop
			// reaches i = 7 only after all six were found, and then prints the layer-limit error.
			for(int i = 1; i <= 7; i++) {
				
				if(i != 7) {
					
					if(banner.contains(""+i)) {
					
						ConfigurationSection cfgs = banner.getConfigurationSection("" + i);
						
						// A present layer that lacks a pattern or a color gets CIRCLE_MIDDLE or
						// BROWN written in, so the saved file shows the values used.
						if(!cfgs.contains("pattern"))
							cfgs.set("pattern", PatternType.CIRCLE_MIDDLE.toString());
						
						if(!cfgs.contains("color"))
							cfgs.set("color", DyeColor.BROWN.toString());
						
						DyeColor color = null;
						PatternType type = null;
						try {
							color = DyeColor.valueOf(cfgs.getString("color"));
						} catch (IllegalArgumentException e) {}
						try {
							type = PatternType.valueOf(cfgs.getString("pattern"));
						} catch (IllegalArgumentException e) {}
						// Unknown names leave color or type null. An unknown color is then
						// replaced with WHITE and an error is printed; an unknown pattern becomes
						// BORDER without any message.
						Pattern pattern = new Pattern(color, type);
						
						if(pattern.getColor() == null) {
							System.err.println(Lasergame.ANSI_RED + "[Lasergame] Language : " + lang + "'s banner : Pattern " + i + " color is uknow." + Lasergame.ANSI_RESET);
							pattern = new Pattern(DyeColor.WHITE, pattern.getPattern());
						}
						
						if(pattern.getPattern() == null)
							pattern = new Pattern(pattern.getColor(), PatternType.BORDER);
						
						patterns.add(pattern);
					}
					else
						break;
				}
				else
					System.err.println(Lasergame.ANSI_RED + "[Lasergame] Banner can't be have more 6 layers !" + Lasergame.ANSI_RESET);
			}
			m.setPatterns(patterns);
			m.setDisplayName(ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("name")));
		} else {
			
			// Without a flag section, this writes a white base with a blue left stripe and a red
			// right stripe, and builds the same banner directly instead of reading it back.
			fileConfiguration.createSection("flag");
			banner = fileConfiguration.getConfigurationSection("flag");
			banner.set("base", DyeColor.WHITE.toString());
			
			ConfigurationSection cfgs1 = banner.createSection("1");
			cfgs1.set("pattern", PatternType.STRIPE_LEFT.toString());
			cfgs1.set("color", DyeColor.BLUE.toString());
			
			ConfigurationSection cfgs2 = banner.createSection("2");
			cfgs2.set("pattern", PatternType.STRIPE_RIGHT.toString());
			cfgs2.set("color", DyeColor.RED.toString());
			
			m.setDisplayName(ChatColor.translateAlternateColorCodes('&', fileConfiguration.getString("name")));
			
			m.setBaseColor(DyeColor.WHITE);
			
			List<Pattern> patterns = new ArrayList<>();
			
			patterns.add(new Pattern(DyeColor.BLUE, PatternType.STRIPE_LEFT));
			patterns.add(new Pattern(DyeColor.RED, PatternType.STRIPE_RIGHT));
			
			m.setPatterns(patterns);
		}
		// Hides attribute lines on the banner's tooltip on both branches.
		m.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		
		item.setItemMeta(m);
		return item;
	}
	
	public static ItemStack getLangBanner(Lang language) {
		return language.getBanner();
	}

	public boolean isDefault() {
		if(main.getDefaultLang() == getFileName())
			return true;
		return false;
	}
	
	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * Finds the default through stringToLang type 1, by file name; returns null when no loaded
	 * file name contains the configured default name.
	 */
	public static Lang getDefault() {
		return stringToLang(main.getDefaultLang(), 1);
	}
	
	/**
	 * True when any registered lang-keys list contains the key; the text must match exactly.
	 */
	public static boolean hasLang(String key) {
		for (List<String> lang : langues.keySet()) {
			if(lang.contains(key))
				return true;
		}
		return false;
	}
	
	/**
	 * Returns the first Lang whose keys contain langKey, or null. HashMap order is unspecified, so
	 * when two languages share a key either may come back.
	 */
	public static Lang stringToLang(String langKey) {
		for(Lang lang : langues.values()) {
			if(lang.getKeys().contains(langKey))
				return lang;
		}
		return null;
	}
	
	/**
	 * Type 0 searches by lang key and type 1 by file-name substring, where "en" matches "en.yml";
	 * any other type returns null.
	 */
	public static Lang stringToLang(String lang, int type) {
		if(type == 0)
			return stringToLang(lang);
		 else if(type == 1) {
			for(Lang langFile : langues.values()) {
				if(langFile.getFileName().contains(lang))
					return langFile;
			}
		}
		return null;
	}
	
	public ItemStack getBanner() {
		return banner;
	}

	public void setBanner(ItemStack banner) {
		this.banner = banner;
	}

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}

	/**
	 * The stored name stays raw, and & colour codes are translated on every call.
	 */
	public String getName() {
		return ChatColor.translateAlternateColorCodes('&', name);
	}

	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * put replaces any entry whose key list is equal to this one.
	 */
	private static void addLang(Lang lang) {
		langues.put(lang.getKeys(), lang);
	}

	public static Collection<Lang> getLangues() {
		return langues.values();
	}

	/**
	 * Returns the live map itself, so any change a caller makes alters the registry.
	 */
	public static HashMap<List<String>, Lang> getLanguesMap() {
		return langues;
	}
	
}

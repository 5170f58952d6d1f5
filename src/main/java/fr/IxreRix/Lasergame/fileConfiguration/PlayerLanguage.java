package fr.IxreRix.Lasergame.fileConfiguration;

import fr.IxreRix.Lasergame.Lasergame;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;

/**
 * Per-player language choice, kept in a static cache and stored as a single "lang:<key>" line in
 * plugins/Lasergame/cache/<uuid>.player.
 */
public class PlayerLanguage {
	
	private static File file;
	public static Lasergame main = Lasergame.getInstance();
	private boolean firstConnect = false;
	private Lang lang = null;
	private HumanEntity player;
	private boolean isdef = true;
	private static HashMap<Player, PlayerLanguage> cache = new HashMap<>();
	private String langKey;
	
	/**
	 * Loads the player's language from disk and caches it, replacing any earlier cache entry for
	 * that player.
	 */
	public static PlayerLanguage initialize(Player player){
		PlayerLanguage pl = load(player);
		cache.put(player, pl);
		return pl;
	}
	
	public static void remove(Player player){
		if(cache.containsKey(player)){
			cache.remove(player);
		}
	}
	
	public PlayerLanguage(HumanEntity ent){
		setPlayer(ent);
	}
	
	/**
	 * Save the player's language.
	 * @param remove - Remove the cache value
	 */
	public void save(boolean remove){
		file = new File("plugins/Lasergame/cache/" + player.getUniqueId() + ".player");
		if(!file.exists()){
			new File("plugins/Lasergame/cache").mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {}
		}
		List<String> towrite = new ArrayList<>();
		// When following the client, "default" is stored instead of the resolved key, so the
		// client locale is looked up again on the next load.
		if(isdef){
			towrite.add("lang:" + "default");
		} else{
			towrite.add("lang:" + getLangKey());
		}
		
		try {
			Files.write(file.toPath(), towrite, StandardCharsets.UTF_8);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if(remove){
			cache.remove(player);
		}
	}
	
	private String getLangKey(){
		return langKey;
	}
	
	/**
	 * Load the player's language
	 * @param ent - The target player
	 * @return {@link PlayerLanguage}
	 */
	public static PlayerLanguage load(HumanEntity ent){
		PlayerLanguage pl = new PlayerLanguage(ent);
		file = new File("plugins/Lasergame/cache/" + ent.getUniqueId() + ".player");
		if(!file.exists()){
			// A new player starts with isdef true, so this writes "lang:default". The read below
			// then resolves it through setLangToDefault.
			pl.save(false);
			pl.setFirstConnect(true);
		}
		
		try {
			for(String str : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)){
				if(str.startsWith("lang")){
					if(str.split(":")[1].equals("default")){
						pl.setLangToDefault();
					} else{
						if(Lang.hasLang(str.split(":")[1])){
							pl.setLang(Lang.stringToLang(str.split(":")[1]));
						} else{
							// The stored key no longer matches any Lang, so the player is told and
							// switched to the server default.
							ent.sendMessage("Sorry, your language was deleted. Select new lang.");
							pl.setLang(Lang.getDefault());
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return pl;
	}
	/**
	 * Whether the player had no saved language file yet
	 * @return boolean
	 */
	public boolean isFirstConnect(){
		return firstConnect;
	}
	
	public void setFirstConnect(boolean firstConnect) {
		this.firstConnect = firstConnect;
	}
	
	/**
	 * Get the player's selected language
	 * @return {@link Lang}
	 */
	public Lang getLang(){
		return lang;
	}
	
	public void setLangKey(String key){
		langKey = key;
	}
	
	public void setLang(Lang lang) {
		this.lang = lang;
		isdef = false;
		// Only the first key of the Lang is kept, and that is what save writes.
		setLangKey(lang.getKeys().get(0));
	}
	
	public boolean isDefault(){
		return isdef;
	}
	
	/**
	 * Replace the language by the player default Minecraft language
	 * (If not exist, it gets the server default language)
	 */
	public void setLangToDefault() {
		if(Lang.hasLang(getPlayerDefaultLanguage())){
			setLang(Lang.stringToLang(getPlayerDefaultLanguage()));
		} else {
			setLang(Lang.getDefault());
		}
		// This must come after setLang, which always clears isdef.
		isdef = true;
	}
	
	/**
	 * Get the {@link PlayerLanguage} attached at the player
	 * @param ent - The target player
	 * @return {@link PlayerLanguage}
	 */
	public static PlayerLanguage getPlayer(HumanEntity ent){
		// Uncached players are loaded on each call and not added to the cache.
		if(cache.containsKey(ent)){
			return cache.get(ent);
		} else{
			return load(ent);
		}
	}
	
	/**
	 * Get the player language.
	 * @param ent - The target player
	 * @return {@link Lang}
	 */
	public static Lang getPlayerLanguage(HumanEntity ent){
		PlayerLanguage pl = getPlayer(ent);
		Lang c = pl.getLang();
		if(pl.isDefault()){
			Method m = null;
			Object obj = null;
			Field f = null;
			try {
				m = getMethod("getHandle", ent.getClass());
				obj = m.invoke(ent, (Object[])null);
				f = obj.getClass().getDeclaredField("locale");
				f.setAccessible(true);
				if(Lang.stringToLang((String) f.get(obj)) != null){
					return Lang.stringToLang((String) f.get(obj));
				} else{
					return Lang.getDefault();
				}
			} catch (Exception e) {
				return Lang.getDefault();
			}
		} else{
			return c;
		}
	}
	
	/**
	 * Returns the first declared method with that name, ignoring parameters. It returns null if
	 * none matches.
	 */
	private static Method getMethod(String n, Class<?> c){
	    for(Method m : c.getDeclaredMethods()){
	        if(m.getName().equals(n)) 
	        	return m;
	    }
	    return null;
	}
	
	public HumanEntity getPlayer() {
		return player;
	}
	
	public void setPlayer(HumanEntity ent) {
		this.player = ent;
	}

	/**
	 * Get the language from Minecraft client
	 * @return String (the client locale, or the default language key)
	 */
	public String getPlayerDefaultLanguage(){
		Method m = null;
		Object obj = null;
		Field f = null;
		try {
			m = getMethod("getHandle", player.getClass());
			obj = m.invoke(player, (Object[])null);
			f = obj.getClass().getDeclaredField("locale");
			f.setAccessible(true);
			return (String) f.get(obj);
		} catch (Exception e) {
			// Used when the client locale cannot be read by reflection.
			return Lang.getDefault().getKeys().get(0);
		}
	}
}

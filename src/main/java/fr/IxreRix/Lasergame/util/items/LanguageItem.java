/*
 * Builds the banner item for the language menu, named through Language.LANGUAGE for the player and
 * coloured like the banner of the player's current language.
 */
package fr.IxreRix.Lasergame.util.items;

import fr.IxreRix.Lasergame.fileConfiguration.PlayerLanguage;
import fr.IxreRix.Lasergame.util.Language;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BannerMeta;

public class LanguageItem extends ItemStackManager
{
	public LanguageItem()
	{
		super(new ItemStack(Material.BANNER));
	}
	
	@Override
	public void initialize(HumanEntity p)
	{
		setDisplayName(Language.LANGUAGE.toString(p));
		// Both lines cast that language banner's meta to BannerMeta, so the item must carry banner
		// meta.
		setBaseColor(((BannerMeta) PlayerLanguage.getPlayer(p).getLang().getBanner().getItemMeta()).getBaseColor());
		setPatterns(((BannerMeta) PlayerLanguage.getPlayer(p).getLang().getBanner().getItemMeta()).getPatterns());			
	}
}

/*
 * Spawns a living entity at the player's location to act as a quest mob, with a coloured display
 * name built from the remaining arguments. The first argument picks the path: "witherskeleton"
 * builds a wither skeleton here, and any other name goes to QuestNpcUtili.createQuestMob. Each new
 * entity is announced through a PlayerCreateQuestNpcEvent, and a cancelled event removes it again.
 * Only the wither skeleton path records its id in the Npcs list of QuestFile and refreshes the
 * quest mobs. Any exception on either path is reported to the player as an invalid mob.
 */
package me.jalrerex.commands;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.custom.events.PlayerCreateQuestNpcEvent;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestNpcUtili;
import me.jalrerex.methods.QuestSignUtil;
import me.jalrerex.methods.QuestSignVariables;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Skeleton;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class createNpcQuestCommand implements CommandExecutor {
	
	/**
	 * Static, so every instance uses the plugin given to the most recent constructor; it is the
	 * owner of the metadata set below.
	 */
	static main plugin;

	public createNpcQuestCommand(main plugin) {
		createNpcQuestCommand.plugin = plugin;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){return true;}
		Player p = (Player) sender;
		if(!p.hasPermission("quests.create.npc")){QuestSignUtil.pmsg(p, "&cYou do not have permission to perform this command.");return true;}		
		if(args.length == 0){QuestSignUtil.pmsg(p, "&ePlease provide a mob.");return true;}
		if(args.length == 1){QuestSignUtil.pmsg(p, "&eFull Usage: &c/createquestnpc <mob> <display name>"); return true;}
		if(args.length >= 2){
			// Set before any spawn call and never reset in this class.
			QuestSignVariables.allowSpawnable = true;
			try{
				
				final StringBuilder displayName = new StringBuilder();
				// Joins every argument after the mob name, each followed by a space, so ["zombie",
				// "&cOld", "Man"] gives "&cOld Man " with a trailing space.
				for (int i = 1; i < args.length; i++) {				
					displayName.append(args[i] + " ");
				}
				
				if(args[0].equalsIgnoreCase("witherskeleton")){
					
					Skeleton s = (Skeleton)p.getWorld().spawnEntity(p.getLocation(), EntityType.SKELETON);
					s.setSkeletonType(Skeleton.SkeletonType.WITHER);

					s.setRemoveWhenFarAway(false);
					s.setCanPickupItems(false);
					
					s.setCustomName(ChatColor.translateAlternateColorCodes('&', displayName.toString()));
					s.setCustomNameVisible(true);
					
					s.setMetadata("quest-mob", new FixedMetadataValue(plugin, "tough"));
					
					// Duration is in ticks, so 864000 ticks at 20 per second lasts 43200 seconds,
					// or 12 hours.
					s.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 864000, 999));
					
					PlayerCreateQuestNpcEvent event = new PlayerCreateQuestNpcEvent(p, s);
					Bukkit.getPluginManager().callEvent(event);
					// A cancelled event removes the mob before its id is stored, so nothing is
					// written to the file.
					if(event.isCancelled()){
						s.remove();
						return false;
					}
					
					// Appends the UUID string and writes the whole in-memory list back under
					// "Npcs" before saving, so the saved list matches npc_ids at this moment.
					QuestNpcUtili.npc_ids.add(s.getUniqueId().toString());
					QuestFile.getCustomConfig().set("Npcs", QuestNpcUtili.npc_ids);
					QuestFile.saveCustomConfig();
					
					QuestNpcUtili.refreshAllQuestMobs();
					
				}else{
					
					LivingEntity le = QuestNpcUtili.createQuestMob(p.getLocation(), EntityType.fromName(args[0].toUpperCase()), ChatColor.translateAlternateColorCodes('&', displayName.toString()),true);
					PlayerCreateQuestNpcEvent event = new PlayerCreateQuestNpcEvent(p, le);
					Bukkit.getPluginManager().callEvent(event);
					if(event.isCancelled()){
						le.remove();
						return false;
					}					
					
				}

				QuestSignUtil.pmsg(p, "&aQuest mob has been created!");
				return true;
			}catch(Exception e){
				QuestSignUtil.pmsg(p, "&4Error: &cInvalid mob given.");
				return false;
			}
		}
		return false;
	}
}

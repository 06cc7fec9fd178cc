/*
 * Spawns and tracks quest mobs, the entities whose UUIDs are kept in QuestFile's Npcs list.
 * createQuestMob spawns a mob, adds its UUID to that list, saves it and refreshes, while
 * refreshAllQuestMobs re-reads the list and re-tags and slows each matching living entity in each
 * loaded world. The constructor must run first, since the static plugin field it sets is used for
 * metadata and scheduling.
 */
package me.jalrerex.methods;

import java.util.List;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class QuestNpcUtili {
	
	static main plugin;

	  public QuestNpcUtili(main instance) {
	    plugin = instance;
	  }
	  
	  /**
	   * Filled from QuestFile when the class loads, and replaced on each refreshAllQuestMobs call.
	   */
	  public static List<String> npc_ids = QuestFile.getCustomConfig().getStringList("Npcs");
	  
	  public static LivingEntity createQuestMob(Location loc, EntityType type, String name, boolean alwaysVisible) {
	    LivingEntity ent = (LivingEntity) loc.getWorld().spawnEntity(loc, type);
	    ent.setRemoveWhenFarAway(false);
	    ent.setCanPickupItems(false);
	    ent.setCustomName(name);
	    ent.setCustomNameVisible(alwaysVisible);
	    // 1728000 ticks is 86400 seconds, 24 hours at 20 ticks per second.
	    ent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1728000, 999));
	        ent.setMetadata("quest-mob", new FixedMetadataValue(plugin, "tough"));
	            
	    // The UUID is saved to QuestFile before the refresh, because the refresh reloads npc_ids
	    // from that config.
	    npc_ids.add(ent.getUniqueId().toString());
	        QuestFile.getCustomConfig().set("Npcs", npc_ids);
	        QuestFile.saveCustomConfig();
	        refreshAllQuestMobs();
	    return ent;
	  }
	  
	  public static void keepQuestMobStill() {
	    // First run after 1080000 ticks, then every 1080000: 15 hours at 20 ticks per second,
	    // shorter than the 24-hour slowness, so it is renewed before it ends.
	    Bukkit.getScheduler().scheduleSyncRepeatingTask(plugin, new BukkitRunnable() {
	          @Override
	          public void run() {
	            refreshAllQuestMobs();
	            plugin.getLogger().info("SignQuests quest mobs have been reloaded.");
	          }
	        }, 1080000L, 1080000L);
	  }
	  
	  public static void refreshAllQuestMobs() {
	    npc_ids = QuestFile.getCustomConfig().getStringList("Npcs");
	        for(World world : Bukkit.getWorlds()) {
	          for(LivingEntity ent : world.getLivingEntities()) {
	            if(npc_ids.contains(ent.getUniqueId().toString())) {
	              ent.setMetadata("quest-mob", new FixedMetadataValue(plugin, "tough"));
		      // Forced, since a mob that still has slowness would otherwise keep the old effect.
		      ent.addPotionEffect(new PotionEffect(PotionEffectType.SLOW, 1728000, 9999), true);
	            }
	          }
	        }
	  }

}

/*
 * Listens to player events to strip a filler item from inventories and death drops, greet one
 * fixed account when the config allows, and guard quest signs. A sign is treated as a quest sign
 * when its header and its third and fourth lines match the plugin's format and its quest has
 * messages. Breaking one is cancelled unless the player sneaks. A sneaking break deletes the whole
 * quest section from QuestFile and saves it.
 */
package me.jalrerex.events;

import me.jalrerex.configs.QuestFile;
import me.jalrerex.main.main;
import me.jalrerex.methods.QuestSignUtil;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Sign;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerBlockSignEvent implements Listener{
	 
 
    static main plugin;
    public PlayerBlockSignEvent(main plugins) {
     plugin = plugins;
     
    }

	
	@EventHandler
	public void onPlayerInventoryOpen(InventoryOpenEvent e) {
		 
	 
		Player p = (Player) e.getPlayer();
		// containsAtLeast matches by similarity and ignores stack size, so a one-item template
		// finds any filler stack. removeItem then takes up to 2304 matching items in one call.
		if (p.getInventory().containsAtLeast(QuestSignUtil.filler(1), 1) ) {
		   	
		    p.getInventory().removeItem( QuestSignUtil.filler(2304)  );
		    p.updateInventory();
		}
		
		
	}
	
	
	
	@EventHandler
	public void onPlayerJoinGame(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		
		
		// The version message needs both the 'Developer-Join' setting and a case-insensitive match
		// on one fixed name.
		if (plugin.getConfig().getBoolean("Developer-Join")){
			if (player.getName().equalsIgnoreCase("Quest_Dev")) {
			    QuestSignUtil.pmsg(player, "&bThis server is running &cSignQuests &bversion &c" +  plugin.getDescription().getVersion() +"." );

			}else {
				 return;
			 
			}
			
		}else {
			return;
		}
		
		
	}
	
	@EventHandler
	public void onPlayerBreakBlock(BlockBreakEvent e) {
		Player player = e.getPlayer();
		
		if (!(e.getBlock().getState() instanceof Sign)) {
			return; 
		
		}
		
		Sign s = (Sign) e.getBlock().getState();
		 
		
		
		// The first line must be the coloured '[Quest]' header. The third and fourth lines must
		// equal the configured texts after colour conversion, and the second line holds the quest
		// name.
		if (s.getLine(0).equals(QuestSignUtil.colorConvert("&8[&aQuest&8]")) &&
			s.getLine(1) != null  &&	
			s.getLine(2).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-3"))) &&
			s.getLine(3).equals(QuestSignUtil.colorConvert(plugin.getConfig().getString("Quest.Sign-Line-4")))
		  ){
		    // The name is stripped of colour and must have a '.messages' key, so signs naming
		    // unknown quests break normally.
		    if(QuestSignUtil.questExist(ChatColor.stripColor(s.getLine(1))  + ".messages") == false) {
		    		
		        return;
		    }
		    
			if (!player.isSneaking()) {
				
				QuestSignUtil.pmsg(player, "&cYou must be sneaking to delete quest signs.");
		    	e.setCancelled(true);
		    	
		    	
			}else if(player.isSneaking()) {
				// Setting the quest's top-level path to null removes its messages, Storyline and
				// other keys in one step. The sign still breaks because the event is not
				// cancelled.
				QuestFile.getCustomConfig().set(ChatColor.stripColor(s.getLine(1)), null );
				QuestFile.saveCustomConfig();
				QuestSignUtil.pmsg(player, "&9Quest &a" + s.getLine(1)  + " &9has been deleted.");
		
				
				
			}
			
		}else {
		 return;
		
		}
		
		
	}
	
	
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e) {
		Player p = e.getPlayer();
		if (p.getInventory().containsAtLeast(QuestSignUtil.filler(1), 1) ) {
		   	
		    p.getInventory().removeItem( QuestSignUtil.filler(2304)  );
		    p.updateInventory();
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent e) {
		Player p = e.getPlayer();
		if (p.getInventory().containsAtLeast(QuestSignUtil.filler(1), 1) ) {
		   	
		    p.getInventory().removeItem( QuestSignUtil.filler(2304)  );
		    p.updateInventory();
		}
	}
	
	@EventHandler
	public void onPlayerDropItem(PlayerDropItemEvent e) {
		Player p = e.getPlayer();
		if (p.getInventory().containsAtLeast(QuestSignUtil.filler(1), 1) ) {
		   	
		    p.getInventory().removeItem( QuestSignUtil.filler(2304)  );
		    p.updateInventory();
		}
	}
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e) {
		ItemStack filler = new ItemStack(Material.ENDER_PORTAL_FRAME);
	    ItemMeta fillerMeta = filler.getItemMeta();
	    fillerMeta.setDisplayName(QuestSignUtil.colorConvert("&f&lFiller"));
	    filler.setItemMeta(fillerMeta);
		
		
		// At most one drop is removed: the first one equal to this stack.
		e.getDrops().remove(filler);
	}
	
	
}

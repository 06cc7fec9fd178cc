// Stand-in for Bukkit's Player: a named player with permissions, an inventory and a view.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private boolean op;
	private boolean sneaking;
	private Block target;

	/** The UUID comes from the name, as on an offline-mode server, so it is the same after a restart. */
	public Player(String name, Location location) {
		super(EntityType.PLAYER, location,
				UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		Bukkit.getServer().print("[to " + name + "] " + message);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	/** Slot 0; an empty hand is an AIR stack. */
	public ItemStack getItemInHand() {
		ItemStack item = inventory.getItem(0);
		return item == null ? new ItemStack(Material.AIR, 0) : item;
	}

	public void updateInventory() {
	}

	public void closeInventory() {
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public void setTargetBlock(Block block) {
		target = block;
	}

	/** The block looked at when it lies within range, else AIR where the look ends. */
	public Block getTargetBlock(Set<Material> transparent, int range) {
		if (target != null && target.getLocation().distance(getLocation()) <= range) {
			return target;
		}
		Location l = getLocation();
		return new Block(l.getWorld(), l.getBlockX(), l.getBlockY() + 1000, l.getBlockZ());
	}
}

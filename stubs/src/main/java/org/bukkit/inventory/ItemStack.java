// Stand-in for Bukkit's ItemStack: type, amount, damage value and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.material.MaterialData;

public class ItemStack implements Cloneable {
	private Material type;
	private int amount;
	private short durability;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this(type, 1);
	}

	public ItemStack(Material type, int amount) {
		this(type, amount, (short) 0);
	}

	public ItemStack(Material type, int amount, short damage) {
		this.type = type;
		this.amount = amount;
		this.durability = damage;
	}

	/** By 1.8 numeric id, as old plug-ins build items. */
	public ItemStack(int typeId, int amount, short damage) {
		this(Material.getMaterial(typeId), amount, damage);
	}

	public Material getType() {
		return type;
	}

	public int getTypeId() {
		return type.getId();
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public short getDurability() {
		return durability;
	}

	public void setDurability(short durability) {
		this.durability = durability;
	}

	/**
	 * Always 64 here; Bukkit gives the material's own limit, such as 1 for tools.
	 */
	public int getMaxStackSize() {
		return 64;
	}

	public MaterialData getData() {
		return new MaterialData(type, (byte) durability);
	}

	/** A copy of the meta; null for AIR. */
	public ItemMeta getItemMeta() {
		if (type == Material.AIR) {
			return null;
		}
		return meta == null ? new ItemMeta() : meta.clone();
	}

	/**
	 * Always true here; Bukkit returns false when the meta does not suit the material.
	 */
	public boolean setItemMeta(ItemMeta meta) {
		this.meta = meta == null ? null : meta.clone();
		return true;
	}

	private String name() {
		return meta == null ? null : meta.getDisplayName();
	}

	private List<String> lore() {
		return meta == null ? null : meta.getLore();
	}

	/** Same type, damage, display name and lore; the amount is not compared. */
	public boolean isSimilar(ItemStack o) {
		// Bukkit compares the whole meta, enchantments included.
		return o != null && type == o.type && durability == o.durability && Objects.equals(name(), o.name())
				&& Objects.equals(lore(), o.lore());
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof ItemStack && isSimilar((ItemStack) o) && amount == ((ItemStack) o).amount;
	}

	@Override
	public int hashCode() {
		return Objects.hash(type, durability, name(), lore(), amount);
	}

	@Override
	public ItemStack clone() {
		try {
			ItemStack s = (ItemStack) super.clone();
			s.meta = meta == null ? null : meta.clone();
			return s;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	/** The form a configuration file stores. */
	public Map<String, Object> serialize() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("==", ItemStack.class.getName());
		map.put("type", type.name());
		map.put("amount", amount);
		map.put("damage", (int) durability);
		if (name() != null) {
			map.put("display-name", name());
		}
		if (lore() != null) {
			map.put("lore", lore());
		}
		return map;
	}

	@SuppressWarnings("unchecked")
	public static ItemStack deserialize(Map<?, ?> map) {
		ItemStack s = new ItemStack(Material.valueOf((String) map.get("type")), ((Number) map.get("amount")).intValue(),
				((Number) map.get("damage")).shortValue());
		ItemMeta m = s.getItemMeta();
		if (m != null) {
			m.setDisplayName((String) map.get("display-name"));
			m.setLore((List<String>) map.get("lore"));
			s.setItemMeta(m);
		}
		return s;
	}

	@Override
	public String toString() {
		return type + " x" + amount + (durability != 0 ? " damage " + durability : "")
				+ (name() != null ? " name " + name() : "") + (lore() != null ? " lore " + lore() : "");
	}
}

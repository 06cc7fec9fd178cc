// Stand-in for Bukkit's ItemMeta: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	/** Null when the item has no lore. */
	public List<String> getLore() {
		return lore == null ? null : new ArrayList<String>(lore);
	}

	/** An empty list counts as no lore. */
	public void setLore(List<String> lore) {
		this.lore = lore == null || lore.isEmpty() ? null : new ArrayList<String>(lore);
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta m = (ItemMeta) super.clone();
			m.setLore(lore);
			return m;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}

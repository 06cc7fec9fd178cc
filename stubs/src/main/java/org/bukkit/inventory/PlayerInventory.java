// Stand-in for Bukkit's PlayerInventory: 36 slots, slot 0 being the item in hand.
package org.bukkit.inventory;

import java.util.HashMap;

public class PlayerInventory {
	/**
	 * Only 36 plain slots: unlike Bukkit's PlayerInventory, there are no armour slots and no
	 * chosen held slot, so slot 0 stands for the hand.
	 */
	private final ItemStack[] slots = new ItemStack[36];

	public int getSize() {
		return slots.length;
	}

	public synchronized ItemStack getItem(int slot) {
		return slots[slot];
	}

	public synchronized void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	/** Tops up similar stacks, then fills empty slots; returns what did not fit. */
	public synchronized HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (slots[i] != null && slots[i].isSimilar(items[n])) {
					int add = Math.max(0, Math.min(amount, items[n].getMaxStackSize() - slots[i].getAmount()));
					slots[i].setAmount(slots[i].getAmount() + add);
					amount -= add;
				}
			}
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (slots[i] == null) {
					slots[i] = items[n].clone();
					slots[i].setAmount(Math.min(amount, items[n].getMaxStackSize()));
					amount -= slots[i].getAmount();
				}
			}
			if (amount > 0) {
				ItemStack rest = items[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}

	/** Takes each item's amount across similar stacks; returns what was not found. */
	public synchronized HashMap<Integer, ItemStack> removeItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int n = 0; n < items.length; n++) {
			int amount = items[n].getAmount();
			for (int i = 0; i < slots.length && amount > 0; i++) {
				if (slots[i] != null && slots[i].isSimilar(items[n])) {
					int take = Math.min(amount, slots[i].getAmount());
					slots[i].setAmount(slots[i].getAmount() - take);
					amount -= take;
					if (slots[i].getAmount() <= 0) {
						slots[i] = null;
					}
				}
			}
			if (amount > 0) {
				ItemStack rest = items[n].clone();
				rest.setAmount(amount);
				left.put(n, rest);
			}
		}
		return left;
	}

	public synchronized boolean containsAtLeast(ItemStack item, int amount) {
		int found = 0;
		for (ItemStack s : slots) {
			if (s != null && s.isSimilar(item)) {
				found += s.getAmount();
			}
		}
		return found >= amount;
	}

	public synchronized void clear() {
		java.util.Arrays.fill(slots, null);
	}
}

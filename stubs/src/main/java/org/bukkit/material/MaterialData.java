// Stand-in for Bukkit's MaterialData: a material with its data byte.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {
	private final byte data;

	public MaterialData(Material type, byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}
}

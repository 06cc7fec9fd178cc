// Stand-in for Bukkit's Sign: a copy of a sign's four lines, written back by update().
package org.bukkit.block;

public class Sign extends BlockState {
	private final String[] lines;

	Sign(Block block) {
		super(block);
		lines = block.lines.clone();
	}

	public String getLine(int index) {
		return lines[index];
	}

	public void setLine(int index, String line) {
		lines[index] = line == null ? "" : line;
	}

	public String[] getLines() {
		return lines.clone();
	}

	@Override
	public boolean update() {
		System.arraycopy(lines, 0, block.lines, 0, 4);
		return true;
	}
}

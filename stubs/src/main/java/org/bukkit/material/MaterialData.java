// Stand-in (stubs/) for the server API: an item's data value.
package org.bukkit.material;

public class MaterialData {
	private byte data;

	public MaterialData(byte data) {
		this.data = data;
	}

	public byte getData() {
		return data;
	}

	public void setData(byte data) {
		this.data = data;
	}
}

/*
 * Keeps the protected anvil locations in one static list that all code shares. It copies that list
 * to and from a per-object list, because only the per-object list is serialized and survives a
 * restart.
 */
package us.nortaren.htgan.infanvil;

import java.io.Serializable;
import java.util.ArrayList;

import org.bukkit.Location;

public class AnvilData implements Serializable {

	private static final long serialVersionUID = 5695568201511277375L;

	//Data that will be saved/loaded from.
	private transient static ArrayList<Location> anvils = new ArrayList<Location>();
	/**
	 * Only this list is serialized; the static list is transient, so after reading, load() must
	 * copy these entries back into it.
	 */
	private ArrayList<Location> saveData = new ArrayList<Location>();
	
	public void load() {
		for (Location al : saveData) {
			addAnvil(al);
		}
	}
	
	public void save() {
		// Clearing first keeps repeated saves from writing the same locations twice.
		saveData.clear();
		for (Location l : anvils) {
			saveData.add(l);
		}
	}
	
	public static void addAnvil(Location al) {
		anvils.add(al);
	}
	
	public static boolean isAnvil(Location al) {
		if (anvils.contains(al)) return true;
		return false;
	}
	
	public static void removeAnvil(Location al) {
		anvils.remove(al);
	}
	
	public void clearData() {
		anvils.clear();
	}
}

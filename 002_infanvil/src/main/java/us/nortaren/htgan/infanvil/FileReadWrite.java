/*
 * Reads and writes the AnvilData object as a Bukkit object stream in plugins/InfAnvil/<id>.dat,
 * relative to the server's working directory. The constructor chooses the path: if the file
 * exists, it is deserialized and its locations are loaded into the shared list. If the file is
 * missing, an empty file is created and a fresh AnvilData is used. Nothing reaches disk except
 * through writeFile, and it writes saveData, so callers must call AnvilData.save first.
 */
package us.nortaren.htgan.infanvil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.util.io.BukkitObjectInputStream;
import org.bukkit.util.io.BukkitObjectOutputStream;

public class FileReadWrite {

	String id;
	
	FileOutputStream fo;
	BukkitObjectOutputStream os;
	
	FileInputStream fi;
	BukkitObjectInputStream is;
	
	AnvilData ad;
	
	public FileReadWrite(String FileID) {
		id = FileID;
		if (hasFile()) {
			readFile();
			if (ad == null) {
				// Unreadable or empty data file: start with fresh data.
				createNew();
			}
			// This runs for both a read object and a fresh one; a fresh object has no saved
			// locations, so it adds nothing.
			ad.load();
		} else {
			createNew();
		}
	}
	
	public void createNew() {
		ad = new AnvilData();
	}
	
	/**
	 * When the file is missing, this creates it empty as a side effect. A later start then finds
	 * an empty file, readFile leaves ad null, and fresh data is used.
	 */
	public boolean hasFile() {
		File f = new File("plugins/InfAnvil/" + id + ".dat");
		if (!f.exists()) {
			try {
				f.createNewFile();
				Bukkit.getServer().getLogger().info("Created anvil data file.");
			} catch (IOException e) {
				e.printStackTrace();
			}
			return false;
		} else return true;
	}
	
	public void writeFile() {
		try {
			this.fo = new FileOutputStream("plugins/InfAnvil/" + this.id + ".dat");
			this.os = new BukkitObjectOutputStream(fo);
			this.os.writeObject(ad);
			this.os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void readFile() {
		try {
			this.fi = new FileInputStream("plugins/InfAnvil/" + this.id + ".dat");
			this.is = new BukkitObjectInputStream(fi);
			try {
				// A ClassNotFoundException leaves ad null, which the constructor then replaces
				// with fresh data.
				ad = (AnvilData) is.readObject();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			this.is.close();	
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// An empty file fails at the stream header, before is exists to close fi.
			try {
				if (this.fi != null) this.fi.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}		
	}
}

/*
 * Resource directory over a fixed list of files. initializeAllFiles wraps each file in a
 * ResourceFile and indexes it by name, and later lookups and iteration both read that index.
 */
package com.cyvatra.tlauncher.resources;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class MultiFileResourceDirectory implements IResourceDirectory {
	public final ArrayList<File> files = new ArrayList<>();
	public final HashMap<String, ResourceFile> filesByName = new HashMap<>();
	public boolean isInitialized = false;

	public MultiFileResourceDirectory(List<File> files) {
		this.files.addAll(files);
	}

	@Override
	public ResourceFile getFileByName(String name) {
		return filesByName.get(name);
	}

	@Override
	public void initializeAllFiles() {
		// A file whose name matches an earlier one overwrites it, so the last one wins. Until this
		// runs, lookups return null and iteration is empty, and iteration follows HashMap order
		// rather than list order.
		for (File file : files) {
			ResourceFile resFile = new ResourceFile(file);
			filesByName.put(resFile.getName(), resFile);
		}

		isInitialized = true;
	}

	@Override
	public boolean isInitialized() {
		return isInitialized;
	}

	@Override
	public Iterator<ResourceFile> iterator() {
		return filesByName.values().iterator();
	}
}

/*
 * Keeps a set of atlas entries keyed by integer index, with a second lookup by the lower-cased
 * file name of each entry's path and a third by each entry's associated name. The resource job
 * drives the work in a fixed order: the subclass's prepare loads existing entries, explore hands
 * each non-excluded file of the directory to the subclass's exploreFile, store writes the result,
 * and refreshNameAssociations rebuilds the name lookup. The native job later walks every entry and
 * lets it register its own native override.
 */
package com.cyvatra.tlauncher.resources.atlas;

import com.cyvatra.tlauncher.ContextContainer;
import com.cyvatra.tlauncher.Logger;
import com.cyvatra.tlauncher.resources.IResourceAccess;
import com.cyvatra.tlauncher.resources.ResourceDirectory;
import com.cyvatra.tlauncher.resources.ResourceFile;
import com.cyvatra.tlauncher.resources.ResourceProvider;
import com.cyvatra.tlauncher.resources.ResourceUtils;
import com.cyvatra.tlauncher.resources.workers.IResourceWorker;
import com.cyvatra.tlauncher.util.job.Job;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class Atlas<Entry extends AtlasEntry> implements Iterable<Entry>, IResourceWorker, IResourceAccess<Entry> {
	public final File atlasFile;
	public ResourceDirectory directory;
	
	/**
	 * One past the largest index seen so far; the next entry added without an index receives this
	 * value.
	 */
	public int maxIndex = 0;
	public HashMap<Integer, Entry> entries = new HashMap<Integer, Entry>();
	// contains case-lower paths instead of names!
	public HashMap<String, ArrayList<Entry>> entryByPath = new HashMap<String, ArrayList<Entry>>();
	public HashMap<String, ArrayList<Entry>> nameAssociations = new HashMap<String, ArrayList<Entry>>();

	public Atlas(File atlasFile) {
		this.atlasFile = atlasFile;
	}

	/**
	 * An entry that already has an index keeps it and pushes maxIndex past it; an entry still at
	 * -1 takes maxIndex and increments it. Example: adding index 3 sets maxIndex to 4, then an
	 * unindexed entry becomes 4 and maxIndex becomes 5.
	 */
	public void addEntry(Entry entry) {
		String pathFileName = entry.getPathFileName();

		if (entry.getIndex() != -1) {
			maxIndex = Math.max(entry.getIndex() + 1, maxIndex);
		} else {
			entry.setIndex(maxIndex++);
		}

		entries.put(entry.getIndex(), entry);
		// Entries without a path are still stored by index but cannot be found through
		// getEntryByPath.
		if (pathFileName != null) {
			String key = pathFileName.toLowerCase();
			ArrayList<Entry> arrayList = entryByPath.get(key);
			if (arrayList == null) {
				entryByPath.put(key, arrayList = new ArrayList<>());
			}
			arrayList.add(entry);
		}
	}

	public int count() {
		return entries.size();
	}

	public void doNativeStuff() {
		for (Entry entry : this)
			entry.doNativeStuff();
	}

	/**
	 * The directory is initialized first so that iterating it yields its files.
	 */
	public void explore(ResourceDirectory directory) throws IOException {
		if (!directory.isInitialized())
			directory.initializeAllFiles();

		ResourceProvider resources = ContextContainer.resources;
		for (ResourceFile file : directory) {
			if (!resources.isFileExcluded(file))
				exploreFile(directory, file);
		}
	}

	public abstract void exploreFile(ResourceDirectory directory, ResourceFile file) throws IOException;

	public ResourceDirectory getDirectory() {
		return directory;
	}

	public Entry getEntryByIndex(int index) {
		return entries.get(index);
	}

	/**
	 * The file-name bucket only narrows the search; isPathEqual then does a case-insensitive
	 * suffix match against each stored path. Example: "a.png" selects the bucket "a.png" and
	 * matches an entry stored as "textures/a.png".
	 */
	public Entry getEntryByPath(String path) {
		ArrayList<Entry> entries = entryByPath.get(ResourceUtils.getPathFileName(path).toLowerCase());
		if (entries != null) {
			for (Entry entry : entries) {
				if (entry.isPathEqual(path))
					return entry;
			}
		}

		return null;
	}

	@Override
	public Job getNativeJob(ResourceDirectory directory) {
		return new Job() {
			@Override
			public boolean execute() {
				doNativeStuff();
				return true;
			}
		};
	}

	@Override
	public Job getResourceJob(ResourceDirectory directory) {
		return new Job() {
			@Override
			public boolean execute() {
				// prepare must run before explore so that files already in the atlas are found and
				// updated rather than added twice. Name associations are rebuilt last because
				// explore may have redirected entries.
				try {
					prepare();
					explore(directory);
					store();
					refreshNameAssociations();
				} catch (IOException ioe) {
					Logger.e("ERROR", "atlas resource job failed (atlas=" + Atlas.this + ")", ioe);
					return false;
				} catch (NegativeArraySizeException nase) {
					throw new RuntimeException("atlas resource job failed fatal (atlas file=" + atlasFile + ")", nase);
				}

				return true;
			}
		};
	}

	@Override
	public void getResources(String resourceName, List<Entry> appender) {
		// Reads nameAssociations, which stays empty until refreshNameAssociations has run at least
		// once.
		ArrayList<Entry> entries = nameAssociations.get(resourceName.toLowerCase());
		if (entries != null)
			appender.addAll(entries);
	}

	@Override
	public Iterator<Entry> iterator() {
		return entries.values().iterator();
	}

	@Override
	public void onAttachedTo(ResourceDirectory directory) {
		setDirectory(directory);
	}

	public abstract void prepare() throws IOException;

	/**
	 * Rebuilds the map from scratch, so entries whose associated name changed drop out of their
	 * old key. Keys are lower-cased, matching the lookup in getResources.
	 */
	public synchronized void refreshNameAssociations() {
		nameAssociations.clear();
		for (Entry entry : entries.values()) {
			String associatedName = entry.getAssociatedName();
			if (associatedName != null) {
				String key = associatedName.toLowerCase();
				ArrayList<Entry> arrayList = nameAssociations.get(key);
				if (arrayList == null) {
					nameAssociations.put(key, arrayList = new ArrayList<>());
				}
				arrayList.add(entry);
			}
		}
	}

	public void setDirectory(ResourceDirectory directory) {
		this.directory = directory;
	}

	public abstract void store() throws IOException;
}

/*
 * Holds one atlas record: its index, path and name, plus an optional redirect to a replacement
 * file identified by a generated redirect id. Once redirected, the entry reports the redirect id
 * as its name in the atlas, and doNativeStuff registers that id with NativeResources against the
 * replacement file's absolute path.
 */
package com.cyvatra.tlauncher.resources.atlas;

import com.cyvatra.tlauncher.resources.NativeResources;
import com.cyvatra.tlauncher.resources.ResourceDirectory;
import com.cyvatra.tlauncher.resources.ResourceFile;
import com.cyvatra.tlauncher.resources.ResourceUtils;

import java.io.File;
import java.io.IOException;

public abstract class AtlasEntry
{
	public final Atlas atlas;
	/**
	 * -1 means no index has been assigned yet; Atlas.addEntry replaces it with the next free
	 * index.
	 */
	public int index = -1;

	public String path;
	public String name;

	public String redirectedFrom = null;
	public String redirectId = null;
	public ResourceFile redirectFile = null;

	public void doNativeStuff()
	{
		// Nothing is registered unless a redirect happened. The four-argument form is used when
		// the path the entry was redirected from is known.
		if (redirectId != null)
		{
			if (redirectedFrom == null)
			{
				NativeResources.addResourceOverride(redirectId, redirectFile.getAbsolutePath());
			}
			else
			{
				NativeResources.addResourceOverride(redirectId, redirectFile.getAbsolutePath(),
						redirectedFrom, false);
			}
		}
	}

	public AtlasEntry(Atlas atlas)
	{
		this.atlas = atlas;
	}

	public AtlasEntry(Atlas atlas, int index)
	{
		this(atlas);
		this.index = index;
	}

	/**
	 * Precedence: the redirect file's name, then the file name of the path, then the plain name.
	 */
	public String getAssociatedName()
	{
		File redirectFile = this.redirectFile;
		if (redirectFile != null)
		{
			return redirectFile.getName();
		}
		else if (path != null)
		{
			return getPathFileName();
		}

		return name;
	}

	public Atlas getAtlas()
	{
		return atlas;
	}

	public abstract ResourceFile getFile(ResourceDirectory directory);

	public ResourceFile getFileOrRedirect(ResourceDirectory directory)
	{
		if (redirectFile != null)
		{
			return redirectFile;
		}

		return getFile(directory);
	}

	public int getIndex()
	{
		return index;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * Returns the redirect id once redirected, otherwise the original path.
	 */
	public String getNameInAtlas()
	{
		return redirectId == null ? path : redirectId;
	}

	public String getPath()
	{
		return path;
	}

	public String getPathFileName()
	{
		return path != null ? ResourceUtils.getPathFileName(path) : null;
	}

	public boolean isPathEqual(String path)
	{
		// Case-insensitive suffix test, so "a.png" equals a stored "textures/a.png". The entry's
		// own path must not be null.
		return path != null && this.path.toLowerCase().endsWith(path.toLowerCase());
	}

	public abstract void moveTo(ResourceDirectory directory, ResourceFile redirectFile) throws IOException;

	public void redirect(ResourceFile redirectFile)
	{
		redirectFrom(redirectFile, null);
	}

	/**
	 * Every call generates a fresh redirect id and replaces the file. redirectedFrom keeps the
	 * first non-null value it was given, so repeated redirects still point back to the original
	 * path.
	 */
	public void redirectFrom(ResourceFile redirectFile, String redirectedFrom)
	{
		this.redirectId = ResourceUtils.genRedirectId();
		this.redirectFile = redirectFile;

		if (this.redirectedFrom == null)
		{
			this.redirectedFrom = redirectedFrom;
		}
	}

	public void setIndex(int index)
	{
		this.index = index;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setPath(String path)
	{
		this.path = path;
	}
}

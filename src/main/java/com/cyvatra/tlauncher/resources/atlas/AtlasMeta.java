/*
 * Reads and writes a binary atlas file made of consecutive records, each a little-endian index, a
 * byte-length-prefixed path string, and a little-endian width and height. prepare loads the file
 * once, and exploreFile turns every png file in the directory into a new or existing entry. moveTo
 * redirects that entry to the file and takes its size from the PNG header. store rewrites the
 * whole file from the entries that pass isValid.
 */
package com.cyvatra.tlauncher.resources.atlas;

import com.cyvatra.tlauncher.Logger;
import com.cyvatra.tlauncher.resources.ResourceDirectory;
import com.cyvatra.tlauncher.resources.ResourceFile;
import com.cyvatra.tlauncher.resources.ResourceUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AtlasMeta extends Atlas<AtlasMeta.Entry>
{
	protected static class Entry extends AtlasEntry
	{
		public int width, height;
		public float scale;

		public Entry(AtlasMeta atlasMeta)
		{
			super(atlasMeta);
			scale = 1F;
		}

		/**
		 * The field order here must match the order used by write.
		 */
		public Entry(AtlasMeta atlasMeta, InputStream inputStream) throws IOException
		{
			super(atlasMeta);
			setIndex(ResourceUtils.readIntLittleEndian(inputStream));
			scale = 1F;
			setPath(ResourceUtils.readByteLenString(inputStream));
			setSize(ResourceUtils.readIntLittleEndian(inputStream),
					ResourceUtils.readIntLittleEndian(inputStream));
		}

		@Override
		public ResourceFile getFile(ResourceDirectory directory)
		{
			return directory.getOrFindFile(getPath());
		}

		public int getHeight()
		{
			return height;
		}

		public int getWidth()
		{
			return width;
		}

		public boolean isValid()
		{
			return width > 0 && height > 0 && getPath() != null && getPath().length() > 0;
		}

		@Override
		public void moveTo(ResourceDirectory directory, ResourceFile toFile) throws IOException
		{
			int[] size = ResourceUtils.getPngImageDimensions(toFile);

			// Images wider or taller than 2048 (or reporting negative sizes) are skipped and the
			// entry is left unchanged.
			if (size[0] < 0 || size[0] > 2048 || size[1] < 0 || size[1] > 2048)
			{
				Logger.e("got, invalid texture size, it will not be applied " +
						"into atlas.meta: " + size[0] + "x" + size[1]);
				return;
			}

			// After redirecting, the path becomes the redirect id, so later lookups and writes use
			// that id.
			redirectFrom(toFile, getPath());
			setPath(getNameInAtlas());
			int width, height;

			width = getWidth();
			height = getHeight();
			setSize(size[0], size[1]);

			if (getWidth() != width || getHeight() != height)
			{
				Logger.d("DEBUG", ((width > 0 && height > 0)
						? ("texture size changed: " + getPath() + " " + width + "x" + height + " -> ")
						: ("texture created: " + getPath() + ", ")) + getWidth() + "x" + getHeight());
			}

			// Scale halves for each doubling needed to reach the new size, using integer division.
			// Example: 64x64 replaced by 256x256 gives 256/64=4, then 256/128=2, then 256/256=1 to
			// stop, leaving scale 0.25. New entries have width 0, so their scale stays 1.
			if (width > 0 && height > 0)
			{
				float scale = 1F;
				while (getWidth() / width >= 2 || getHeight() / height >= 2)
				{
					width <<= 1;
					height <<= 1;
					scale /= 2F;
				}

				this.scale = scale;
			}
		}

		public void setSize(int width, int height)
		{
			this.width = width;
			this.height = height;
		}

		public void write(OutputStream outputStream) throws IOException
		{
			if (isValid())
			{
				ResourceUtils.writeIntLittleEndian(outputStream, getIndex());
				ResourceUtils.writeByteLenString(outputStream, getNameInAtlas());
				ResourceUtils.writeIntLittleEndian(outputStream, getWidth());
				ResourceUtils.writeIntLittleEndian(outputStream, getHeight());
			}
		}
	}

	public boolean isPrepared = false;

	public AtlasMeta(File atlasFile)
	{
		super(atlasFile);
	}

	public void exploreFile(ResourceDirectory directory, ResourceFile resourceFile) throws IOException
	{
		String extension = resourceFile.getExtension();
		// The match is exact and case-sensitive, so only a lower-case "png" extension is accepted.
		if (extension == null || !extension.equals("png"))
		{
			return;
		}

		// The lookup uses only the file name, so the png updates any existing entry whose path
		// ends with that name.
		AtlasMeta.Entry atlasEntry = getEntryByPath(resourceFile.getName());
		if (atlasEntry == null)
		{
			atlasEntry = new Entry(this);
			atlasEntry.moveTo(directory, resourceFile);
			addEntry(atlasEntry);
		}
		else
		{
			atlasEntry.moveTo(directory, resourceFile);
		}
	}

	@Override
	public void prepare() throws IOException
	{
		if (isPrepared)
		{
			return;
		}

		FileInputStream fileInputStream = new FileInputStream(atlasFile);
		try
		{
			// Records are read until the stream reports no more bytes; a truncated record surfaces
			// as an IOException from the readers.
			while (fileInputStream.available() > 0)
			{
				addEntry(new Entry(this, fileInputStream));
			}
		}
		finally
		{
			fileInputStream.close();
		}
		// This is set only after a complete read, so a failed read leaves the atlas unprepared and
		// a later call reads the file again.
		isPrepared = true;
	}

	@Override
	public void store() throws IOException
	{
		// Opening the stream truncates the file, and records are written in the map's iteration
		// order, not by index.
		FileOutputStream fileOutputStream = new FileOutputStream(atlasFile);
		try
		{
			for (Entry entry : this)
			{
				entry.write(fileOutputStream);
			}
		}
		finally
		{
			fileOutputStream.close();
		}
	}
}

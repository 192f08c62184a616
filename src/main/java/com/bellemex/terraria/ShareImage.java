/*
 * Turns GL-read pixels into an ARGB bitmap, saves it to the media store and offers it through the
 * system share chooser.
 */
package com.bellemex.terraria;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/** Shares a screenshot read from GL: RGBA pixels, bottom row first when flip is set. */
public class ShareImage
{
	public ShareImage(int[] rgba, int width, int height, boolean flip, boolean share)
	{
		final int[] argb = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			// With flip set, output row y reads source row height-1-y, so for height 4 output row
			// 0 comes from source row 3.
			final int from = (flip ? height - 1 - y : y) * width;
			for (int x = 0; x < width; x++)
			{
				final int p = rgba[from + x];
				// Keeps the alpha and green bytes and swaps the other two, so 0xFF0000AA becomes
				// 0xFFAA0000.
				argb[y * width + x] = (p & 0xff00ff00) | ((p & 0xff) << 16) | ((p >> 16) & 0xff);
			}
		}
		if (!share)
			return;
		final OctarineActivity activity = OctarineBridge.activity;
		final Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
		final String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "Screenshot", null);
		if (uri == null)
			return;
		activity.runOnUiThread(() -> activity.startActivity(Intent.createChooser(
				new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)), null)));
	}
}

package com.dravivan.tlengine.Engine.CheatMenuDialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers shared by the cheat-menu dialogs. They start a select-item request and decode its
 * result, join int arrays into text, and split asset files or strings into trimmed, non-blank
 * lines. They also parse integers, returning null instead of throwing.
 */
public class CheatMenuHelpers {
    public interface ParamRunnable<TParam> {
        void run(TParam param);
    }

    /**
     * This request code, 100, is distinct from the 101 and 102 that the dialogs use for their own
     * catalogs.
     */
    public static final int ITEM_SEARCH_REQUEST_CODE = 100;
    public static final String EXTRA_SELECTED_ITEM_ID = "selected_item_id";

    public static void sendSelectItemRequest(Activity activity, Class<?> clazz) {
        final Intent intent = new Intent(activity, clazz);
        activity.startActivityForResult(intent, ITEM_SEARCH_REQUEST_CODE);
    }

    /**
     * Returns true whenever the request code matches, even when the result was cancelled or had no
     * ID. The caller can then treat the result as consumed. The callback runs only for an OK
     * result that carries an ID other than -1.
     */
    public static boolean handleSelectItemResponse(int requestCode, int resultCode, Intent data, ParamRunnable<Integer> runnable) {
        if (requestCode != ITEM_SEARCH_REQUEST_CODE)
            return false;
        if (resultCode == Activity.RESULT_OK && data != null) {
            final int value = data.getIntExtra(EXTRA_SELECTED_ITEM_ID, -1);
            if (value != -1)
                runnable.run(value);
        }
        return true;
    }

    /**
     * [3, 7, 9] with ", " gives "3, 7, 9". An empty array gives "".
     */
    public static String toString(int[] items, String splitter) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            builder.append(items[i]);
            if (i < items.length - 1)
                builder.append(splitter);
        }
        return builder.toString();
    }

    /**
     * Lines are trimmed and blank ones dropped. The reader uses the platform default charset.
     */
    public static String[] parseItemsFromFile(Context context, String filename) throws IOException {
        final InputStream inputStream = context.getAssets().open(filename);
        final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        final List<String> linesList = new ArrayList<>();
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.length() > 0)
                linesList.add(line);
        }
        reader.close();
        inputStream.close();
        return linesList.toArray(new String[0]);
    }

    public static String[] parseItemsFromString(String text) {
        // Splitting on an optional \r before \n handles both Unix and Windows line endings.
        final String[] lines = text.split("\\r?\\n");
        final List<String> linesList = new ArrayList<>();
        for (String line : lines) {
            line = line.trim();
            if (line.length() > 0)
                linesList.add(line);
        }
        return linesList.toArray(new String[0]);
    }

    public static Integer tryParseInteger(String value) {
        // Null or empty text gives null.
        if (TextUtils.isEmpty(value))
            return null;
        try {
            // Whitespace is not trimmed here, so " 5" returns null. Values outside the int range,
            // such as "3000000000", also return null. A leading sign such as "+5" is accepted.
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    public static Integer tryParseInteger(Editable value) {
        // The Editable must not be null, because toString() is called on it before the empty
        // check.
        return tryParseInteger(value.toString());
    }
}

/*
 * Static key-value and sync interface in which every method does nothing or returns a fixed
 * result: never connected, no keys, a single space for any value and null for the key list.
 */
package com.bellemex.terraria;

import java.util.ArrayList;

public class GoogleDriveBridge {

	public static boolean IsConnected() {
		return false;
	}

	public static void StoreKeyValue(String key, String value) {

		return;
	}

	public static String GetValue(String key) {

		return " ";
	}

	public static void RemoveValue(String key) {

	}

	public static ArrayList<String> GetAllKeys() {
		return null;
	}

	public static boolean HasKey(String key) {
		return false;
	}

	public static void Synchronize() {
	}
}

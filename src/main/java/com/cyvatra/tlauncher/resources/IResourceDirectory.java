/*
 * Iterable set of resource files with lookup by name and an explicit initialization step.
 */
package com.cyvatra.tlauncher.resources;

public interface IResourceDirectory extends Iterable<ResourceFile> {

	ResourceFile getFileByName(String name);

	void initializeAllFiles();
	boolean isInitialized();
}

/*
 * Lets several providers contribute resources of one type for a path. A Container gathers its
 * registered IResourceAccess instances, and get asks each of them in insertion order to append
 * into one shared list.
 */
package com.cyvatra.tlauncher.resources;

import java.util.ArrayList;
import java.util.List;

public interface IResourceAccess<T> {
    class Container<T> {
        public List<IResourceAccess<T>> interfaces = new ArrayList<>();

        public void add(IResourceAccess<T> iresourceaccess1) {
            // Duplicates are detected with equals, so registering the same instance twice has no
            // effect.
            if (!interfaces.contains(iresourceaccess1))
                interfaces.add(iresourceaccess1);
        }

        public List<T> get(String path) {
            List<T> output = new ArrayList<>();
            for (IResourceAccess<T> iresourceaccess : interfaces) {
                iresourceaccess.getResources(path, output);
            }
            // An empty result becomes null, so callers must null-check and never see an empty
            // list.
            return output.size() > 0 ? output : null;
        }
    }

    void getResources(String path, List<T> output);
}

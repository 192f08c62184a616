/*
 * Binds a Java projectile description to a native projectile object identified by an integer id.
 * The constructor gets or creates the native object, registers it under the id, and gives it the
 * pointer of the inherited property override table. The setters then update both the Java field
 * and the native object through ptr. Texture lookup resolves an asset path through the resource
 * provider's AtlasEntry access, and falls back to index 1000 when nothing matches.
 */
package com.cyvatra.tlauncher.api.mod.projectile;

import com.cyvatra.tlauncher.ContextContainer;
import com.cyvatra.tlauncher.api.json.PropertyOverrides;
import com.cyvatra.tlauncher.api.json.PropertyOverridesContainer;
import com.cyvatra.tlauncher.api.json.PropertyTable;
import com.cyvatra.tlauncher.resources.atlas.AtlasEntry;

import java.util.List;

public class Projectile extends PropertyOverridesContainer {

    /**
     * Returns the index of the first matching atlas entry. It returns -1 when getResource yields
     * null, which happens when no access interface is registered for AtlasEntry or when none of
     * them produced an entry.
     */
    public static int getTextureId(String assetPath) {
        List<AtlasEntry> entry = ContextContainer.resources.getResource(assetPath, AtlasEntry.class);
        if (entry != null) {
            return entry.get(0).getIndex();
        } else {
            return -1;
        }
    }

    public static native long getOrCreateProjectileForId(int projectileId);
    public static native void setProjectileForId(int projectileId, long nativePtr);
    public static native void setBaseProjectileType(long nativePtr, int baseType);
    public static native void setTextureId(long nativePtr, int textureId);
    public static native void setPropertyOverrides(long nativePtr, long propertiesPtr);

    public final int projectileId;
    public final long ptr;

    @Override
    public PropertyTable getPropertyTable() {
        return PropertyTable.PROJECTILE;
    }

    /**
     * The default of 1 exists only on the Java side, because the constructor never calls
     * setBaseProjectileType. The native object learns a base type only through setBaseType.
     */
    public int baseId = 1;
    public void setBaseType(int baseTypeId) {
        this.baseId = baseTypeId;
        setBaseProjectileType(ptr, baseTypeId);
    }

    public int textureId = -1;
    public void setTexture(String assetPath) {
        int index = getTextureId(assetPath);
        // An unresolved path does not leave the texture at -1. It sends index 1000 to the native
        // side instead.
        setTextureId(index == -1 ? 1000 : index);
    }
    public void setTextureId(int textureId) {
        this.textureId = textureId;
        setTextureId(ptr, textureId);
    }

    public Projectile(int projectileId) {
        this.projectileId = projectileId;

        // ptr must be assigned here, before any setter runs, because every native setter is
        // addressed through it.
        ptr = getOrCreateProjectileForId(projectileId);
        setProjectileForId(projectileId, ptr);

        setPropertyOverrides(ptr, properties.getPtr());
    }
}

// Stand-in for Minecraft's ResourceProvider: opens pack resources (assets/<ns>/<path>) by id; here from the class path.
package net.minecraft.server.packs.resources;

import java.io.InputStream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    /** The class path's client resources. */
    ResourceProvider CLASS_PATH = new ResourceProvider() { };

    /** The resource's bytes, or null when no pack has it. */
    @Nullable default InputStream open(ResourceLocation id) {
        return ResourceProvider.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/" + id.m_135815_());
    }
}

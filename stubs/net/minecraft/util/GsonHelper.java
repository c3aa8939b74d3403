// Stand-in for Minecraft's GsonHelper: JSON field access with syntax errors for missing members.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    /** getNonNull */
    public static JsonElement m_289747_(JsonObject json, String member) {
        JsonElement e = json.get(member);
        if (e == null || e.isJsonNull()) throw new JsonSyntaxException("Missing " + member + ", expected to find an object or array");
        return e;
    }
}

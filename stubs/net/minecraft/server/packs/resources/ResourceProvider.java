// Stand-in for Minecraft's ResourceProvider: opens pack resources (assets/<ns>/<path>) by id and lists data files; here from the class path.
package net.minecraft.server.packs.resources;

import java.io.*;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.function.BiConsumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import javax.annotation.Nullable;
import net.minecraft.resources.ResourceLocation;

public interface ResourceProvider {
    /** The class path's client resources. */
    ResourceProvider CLASS_PATH = new ResourceProvider() { };

    /** The resource's bytes, or null when no pack has it. */
    @Nullable default InputStream open(ResourceLocation id) {
        // Gives null for a missing resource, unlike Minecraft, where open throws
        // FileNotFoundException.
        return ResourceProvider.class.getClassLoader().getResourceAsStream("assets/" + id.m_135827_() + "/" + id.m_135815_());
    }

    /** Each .json file in the class path folder (jars and directories; subfolders too when deep): its path from the root, and a reader. */
    static void forEachJson(String folder, boolean deep, BiConsumer<String, Reader> action) {
        try {
            for (URL url : Collections.list(ResourceProvider.class.getClassLoader().getResources(folder))) {
                if (url.getProtocol().equals("jar")) {
                    JarURLConnection connection = (JarURLConnection) url.openConnection();
                    connection.setUseCaches(false);
                    try (JarFile jar = connection.getJarFile()) {
                        for (JarEntry e : Collections.list(jar.entries())) {
                            String n = e.getName();
                            if (n.startsWith(folder + "/") && n.endsWith(".json") && (deep || n.indexOf('/', folder.length() + 1) < 0))
                                try (Reader r = new InputStreamReader(jar.getInputStream(e), StandardCharsets.UTF_8)) { action.accept(n, r); }
                        }
                    }
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> files = deep ? Files.walk(root) : Files.list(root)) {
                        for (Path p : files.filter(f -> f.toString().endsWith(".json")).sorted().toList())
                            try (Reader r = Files.newBufferedReader(p)) { action.accept(folder + "/" + root.relativize(p).toString().replace('\\', '/'), r); }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}

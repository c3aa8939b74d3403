// Stand-in for Forge's mod discovery: finds @Mod and @Mod.EventBusSubscriber classes on the class path by reading their bytecode.
package net.minecraftforge.fml.loading;

import java.io.*;
import java.net.URI;
import java.nio.file.*;
import java.util.*;
import java.util.jar.*;
import java.util.stream.Stream;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.common.Mod;
import org.objectweb.asm.*;

final class ModScan {
    record Found(String className, String modId, boolean isMod, Mod.EventBusSubscriber.Bus bus, Set<Dist> dists) {}
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;", SUB = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    /**
     * Class names starting with any of these prefixes are never read, so an annotated class in
     * such a package (for instance under org/) is not found, whereas Forge reads every class of a
     * mod file.
     */
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/google/", "it/unimi/", "io/netty/", "org/", "kotlin/", "META-INF/"};

    static List<Found> scan() {
        List<Found> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        // Every class path entry is scanned, including those reached through manifests, while
        // Forge reads only files it has identified as mods from their metadata.
        for (File f : classPath()) {
            try {
                if (f.isDirectory()) {
                    Path root = f.toPath();
                    try (Stream<Path> s = Files.walk(root)) {
                        for (Path p : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".class"))::iterator)
                            read(root.relativize(p).toString().replace(File.separatorChar, '/'), Files.readAllBytes(p), seen, out);
                    }
                } else if (f.isFile() && f.getName().endsWith(".jar")) {
                    try (JarFile jar = new JarFile(f)) {
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().endsWith(".class") && !skipped(e.getName()))
                                try (InputStream in = jar.getInputStream(e)) { read(e.getName(), in.readAllBytes(), seen, out); }
                    }
                }
            } catch (IOException e) { GameHost.problem("scanning " + f, e); }
        }
        out.sort(Comparator.comparing(Found::className));
        return out;
    }

    /** The class path entries, following jar manifests' Class-Path (as test runners use). */
    private static List<File> classPath() {
        LinkedHashSet<File> files = new LinkedHashSet<>();
        Deque<File> todo = new ArrayDeque<>();
        for (String s : System.getProperty("java.class.path").split(File.pathSeparator)) if (!s.isEmpty()) todo.add(new File(s));
        // Launchers such as exec:java load the game through their own URL class loader.
        for (ClassLoader cl = Thread.currentThread().getContextClassLoader(); cl != null; cl = cl.getParent())
            if (cl instanceof java.net.URLClassLoader u) for (java.net.URL url : u.getURLs()) {
                try { todo.add(new File(url.toURI())); } catch (Exception ignored) {}
            }
        while (!todo.isEmpty()) {
            File f = todo.poll().getAbsoluteFile();
            if (!files.add(f) || !f.isFile()) continue;
            try (JarFile jar = new JarFile(f)) {
                Manifest m = jar.getManifest();
                String cp = m == null ? null : m.getMainAttributes().getValue(Attributes.Name.CLASS_PATH);
                if (cp != null) for (String u : cp.trim().split("\\s+")) {
                    try { todo.add(u.startsWith("file:") ? new File(new URI(u)) : new File(f.getParentFile(), u)); }
                    catch (Exception ignored) {}
                }
            } catch (IOException ignored) {}
        }
        return new ArrayList<>(files);
    }

    private static boolean skipped(String name) {
        for (String p : SKIP) if (name.startsWith(p)) return true;
        return name.equals("module-info.class");
    }

    private static void read(String name, byte[] bytes, Set<String> seen, List<Found> out) {
        if (skipped(name) || !seen.add(name)) return;
        String cls = name.substring(0, name.length() - 6).replace('/', '.');
        new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String desc, boolean visible) {
                boolean mod = desc.equals(MOD);
                if (!mod && !desc.equals(SUB)) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    String id = "";
                    Mod.EventBusSubscriber.Bus bus = Mod.EventBusSubscriber.Bus.FORGE;
                    Set<Dist> dists = EnumSet.noneOf(Dist.class);
                    @Override public void visit(String n, Object v) { if (n.equals(mod ? "value" : "modid")) id = (String) v; }
                    @Override public void visitEnum(String n, String d, String v) { if (n.equals("bus")) bus = Mod.EventBusSubscriber.Bus.valueOf(v); }
                    @Override public AnnotationVisitor visitArray(String n) {
                        return new AnnotationVisitor(Opcodes.ASM9) { @Override public void visitEnum(String x, String d, String v) { dists.add(Dist.valueOf(v)); } };
                    }
                    @Override public void visitEnd() {
                        out.add(new Found(cls, id, mod, bus, dists.isEmpty() ? EnumSet.allOf(Dist.class) : dists));
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
    }
}

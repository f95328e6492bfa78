/*
 * Prepares an Android app's sources, library classes and resources for a Maven build. main sets
 * the shared static fields base and target before anything else, because every other method
 * resolves its paths against them. It then relinks the sources and compares a stamp of the AAR
 * names and app resource files with the stamp saved by the last run. Only when they differ does it
 * wipe target/classes, run aapt, write the library R classes and compile them. AARs are unpacked
 * once and marked by files in their folders, so later runs reuse them, while the Robolectric
 * config is rewritten on every run.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * The build's generate-sources step (run by pom.xml as a single-file program):
 * links the sources that are in the build into target/src/main (src/main/java and stubs/, less
 * build-excludes.txt), unpacks the AARs that Maven copied to target/aars, puts their classes on the
 * class path, runs Debian's aapt on the app's and the AARs' resources, writes and compiles the R
 * classes, and writes Robolectric's test_config.properties.
 * Arguments: basedir, target directory, the extra R packages (colon-separated).
 */
public class AndroidResources {
    /**
     * The framework resource package that aapt gets through -I, so the app's resources can refer
     * to android: resources; this file must exist on the build machine.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once by main from its first two arguments and read by every other method.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        target = Paths.get(args[1]);
        // Runs on every build, even when resources are unchanged, because it deletes and rebuilds
        // target/src/main each time.
        linkSources();
        // gen receives the R.java sources; the aapt folder receives resources.ap_, R.txt, the
        // merged assets and the stamp file.
        Path gen = target.resolve("generated-sources/r"), aapt = target.resolve("aapt");
        String stamp = stamp();
        Path stampFile = aapt.resolve("stamp");
        // Three things force the resource steps: there is no stamp, the stamp differs, or the R
        // class under com/wp/host is missing from target/classes.
        boolean resourcesChanged = !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp)
                || !Files.exists(target.resolve("classes/com/wp/host/R.class"));
        // compiled classes hold R's ids as constants: new ids mean compiling everything again
        if (resourcesChanged) {
            // Wiping classes also removes the AAR classes unpacked into it, so the main-scope
            // markers are deleted to make unpack extract those jars again; test-classes and its
            // markers are left alone.
            deleteTree(target.resolve("classes"));
            if (Files.isDirectory(target.resolve("aar"))) {
                try (Stream<Path> s = Files.list(target.resolve("aar"))) {
                    for (Path dir : s.collect(Collectors.toList())) Files.deleteIfExists(dir.resolve(".classes-kt-main"));
                }
            }
        }
        // Main AARs are unpacked first, and the test list skips every name already among them, so
        // a library in both scopes is unpacked once and its classes go only to target/classes.
        List<Path> main = unpack("main", null), test = unpack("test", main);
        if (resourcesChanged) {
            // The third argument is optional; without it no --extra-packages flag reaches aapt.
            runAapt(main, gen, aapt, args.length > 2 ? args[2] : "");
            // Reads the R.txt that aapt has just written into the aapt folder through
            // --output-text-symbols.
            libraryR(main, gen, aapt.resolve("R.txt"));
            compile(gen);
            // The stamp is written last, and runAapt has already deleted the old one with the aapt
            // folder; if aapt, libraryR or compile throws, no stamp exists and the next run redoes
            // every step.
            Files.writeString(stampFile, stamp);
        }
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Points Robolectric at the app's own manifest, the merged assets and the resource package
        // from aapt; the package comes from a text search of that manifest.
        Files.writeString(config, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + aapt.resolve("assets") + "\n"
                + "android_resource_apk=" + aapt.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + manifestPackage(base.resolve("src/main/AndroidManifest.xml")) + "\n");
    }

    // ---- sources: one exclude list for both compilers ----

    /** build-excludes.txt: one glob a line (** any folders, * within a name), "!" takes a file back in; the last match wins. */
    static void linkSources() throws IOException {
        // Lines are trimmed, and blank lines and lines starting with # are dropped.
        List<String> rules = Files.readAllLines(base.resolve("build-excludes.txt")).stream()
                .map(String::trim).filter(l -> !l.isEmpty() && !l.startsWith("#")).collect(Collectors.toList());
        List<Map.Entry<Pattern, Boolean>> patterns = new ArrayList<>();
        for (String r : rules) {
            boolean back = r.startsWith("!");
            String glob = back ? r.substring(1) : r;
            StringBuilder re = new StringBuilder();
            String[] parts = glob.split("\\*\\*", -1);
            for (int i = 0; i < parts.length; i++) {
                if (i > 0) re.append(".*");
                String[] names = parts[i].split("\\*", -1);
                for (int j = 0; j < names.length; j++) re.append(j > 0 ? "[^/]*" : "").append(Pattern.quote(names[j]));
            }
            // The Boolean is the value excluded takes when the pattern matches: true for a plain
            // line, false for a "!" line.
            patterns.add(Map.entry(Pattern.compile(re.toString()), !back));
        }
        Path out = target.resolve("src/main");
        // Rebuilt from nothing, so a file that has been deleted or newly excluded loses its link;
        // deleteTree removes the links themselves, not the files they point to.
        deleteTree(out);
        // Both roots link into one tree relative to their own root, so stubs/com/x/A.java and
        // src/main/java/com/x/A.java land on the same path and createSymbolicLink throws on the
        // second; one of the pair must be excluded.
        for (String root : List.of("src/main/java", "stubs")) {
            Path dir = base.resolve(root);
            if (!Files.isDirectory(dir)) continue;
            try (Stream<Path> files = Files.walk(dir)) {
                for (Path f : files.filter(p -> p.toString().matches(".*\\.(java|kt)")).collect(Collectors.toList())) {
                    // Relative to the project root, e.g. "stubs/com/...", so rules in
                    // build-excludes.txt are written from there.
                    String rel = base.relativize(f).toString();
                    boolean excluded = false;
                    for (Map.Entry<Pattern, Boolean> p : patterns) {
                        if (p.getKey().matcher(rel).matches()) excluded = p.getValue();
                    }
                    if (excluded) continue;
                    Path link = out.resolve(dir.relativize(f).toString());
                    Files.createDirectories(link.getParent());
                    // The link target is absolute, so it resolves however deep the link sits under
                    // target/src/main.
                    Files.createSymbolicLink(link, f.toAbsolutePath());
                }
            }
        }
    }

    // ---- AARs ----

    /** Unpacks each AAR of target/aars/{scope} once; its jars go into target/classes (test-classes for test AARs). */
    static List<Path> unpack(String scope, List<Path> skip) throws IOException {
        // Maven copies the AARs of each scope into target/aars/main or target/aars/test; a missing
        // folder gives an empty list.
        Path from = target.resolve("aars/" + scope);
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(from)) return out;
        Set<String> skipNames = new HashSet<>();
        // Skipping compares folder names, which are AAR file names without .aar.
        if (skip != null) skip.forEach(p -> skipNames.add(p.getFileName().toString()));
        Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
        try (Stream<Path> s = Files.list(from)) {
            // Sorted, so the returned list, and with it the order of -S folders and asset copies
            // in runAapt, does not depend on directory listing order.
            for (Path aar : s.sorted().collect(Collectors.toList())) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                if (skipNames.contains(name)) continue;
                Path dir = target.resolve("aar/" + name);
                // Every folder is listed, including ones unpacked on an earlier run, because
                // runAapt and libraryR need all of them.
                out.add(dir);
                // .unpacked is written only after unzipping and fixResources finish, so a run that
                // stopped midway leaves no marker and the next run deletes the folder and starts
                // over.
                if (!Files.exists(dir.resolve(".unpacked"))) {
                    deleteTree(dir);
                    unzip(aar, dir);
                    fixResources(dir.resolve("res"));
                    Files.writeString(dir.resolve(".unpacked"), "");
                }
                // Jar extraction has its own marker per scope, apart from .unpacked, because main
                // clears target/classes and these markers when resources change, while the
                // unpacked folder stays.
                Path marker = dir.resolve(".classes-kt-" + scope);
                if (!Files.exists(marker)) {
                    List<Path> jars = new ArrayList<>();
                    if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
                    if (Files.isDirectory(dir.resolve("libs"))) {
                        try (Stream<Path> l = Files.list(dir.resolve("libs"))) {
                            l.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
                        }
                    }
                    // classes.jar and every jar under libs go into one class folder; an entry with
                    // the same path as an earlier one replaces it.
                    for (Path jar : jars) unzip(jar, classes);
                    Files.writeString(marker, "");
                }
            }
        }
        return out;
    }

    static void unzip(Path zip, Path into) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // normalize folds any ".." so the startsWith test below can see an entry that
                // would land outside into.
                Path p = into.resolve(e.getName()).normalize();
                // Skipped: entries outside into, folder entries, and META-INF entries other than
                // service registrations and .kotlin_module files. && binds tighter than ||, so the
                // three META-INF tests form one clause.
                if (!p.startsWith(into) || e.isDirectory() || e.getName().startsWith("META-INF/")
                        && !e.getName().startsWith("META-INF/services/")
                        && !e.getName().endsWith(".kotlin_module")) continue; // Kotlin finds top-level functions through these
                // Folders come from each file's parent here, since folder entries are skipped.
                Files.createDirectories(p.getParent());
                // Copying from the ZipInputStream reads only the current entry's bytes.
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites what only aapt2 reads into what Debian's aapt (1) reads. */
    static void fixResources(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        // All macro definitions are gathered from every file before any file is rewritten, so a
        // macro defined in one file can be used in another; a name defined twice keeps the value
        // from the last file read.
        Map<String, String> macros = new HashMap<>();
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) {
            xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        // Matches only macro values without "<" and takes the whitespace after the closing tag, so
        // removing a definition leaves no blank line.
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
        for (Path f : xmls) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
        for (Path f : xmls) {
            String s = Files.readString(f), o = s;
            s = macro.matcher(s).replaceAll("");
            // Only a reference followed by < or " is replaced. Example: with macro m holding
            // "@string/t", >@macro/m< becomes >@string/t<, while "@macro/mx" is not touched.
            for (Map.Entry<String, String> e : macros.entrySet()) s = s.replace("@macro/" + e.getKey() + "<", e.getValue() + "<")
                    .replace("@macro/" + e.getKey() + "\"", e.getValue() + "\"");
            // Example: <id name="x"/> becomes <item type="id" name="x"/>.
            s = s.replaceAll("<id name=(\"[^\"]*\")\\s*/>", "<item type=\"id\" name=$1/>");
            // Example: <dimen name="w">50%</dimen> becomes a fraction item with the value 50%.
            s = s.replaceAll("<dimen name=(\"[^\"]*\")>([^<]*%)</dimen>", "<item name=$1 type=\"dimen\" format=\"fraction\">$2</item>");
            if (s.contains("<declare-styleable")) s = fixStyleables(s);
            // Files with no change are not written, so their modification times stay as they were.
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static String fixStyleables(String s) {
        // (?s) lets . cross lines, and the lazy .*? ends each block at its own closing tag.
        Matcher block = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        StringBuilder out = new StringBuilder();
        while (block.find()) {
            String b = block.group();
            // An android: attribute inside a styleable keeps only its name; this line handles the
            // self-closing form.
            b = b.replaceAll("(?s)<attr\\b[^>]*?\\bname=\"(android:[^\"]+)\"[^>]*?/>", "<attr name=\"$1\"/>");
            // The same for an android: attribute with a body, such as enum children; [^>/]*? stops
            // this from matching a self-closing tag.
            b = b.replaceAll("(?s)<attr\\b[^>]*?\\bname=\"(android:[^\"]+)\"[^>/]*?>.*?</attr>", "<attr name=\"$1\"/>");
            Set<String> seen = new HashSet<>();
            // Drops later repeats of an attribute name within one styleable, keeping the first;
            // each match includes the whitespace before it, so no empty line is left behind.
            Matcher a = Pattern.compile("(?s)\\s*<attr\\b[^>]*?\\bname=\"([^\"]+)\"(?:[^>]*?/>|[^>/]*?>.*?</attr>)").matcher(b);
            StringBuilder nb = new StringBuilder();
            while (a.find()) a.appendReplacement(nb, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(nb);
            // quoteReplacement keeps any $ or \ in the XML from being read as group references.
            block.appendReplacement(out, Matcher.quoteReplacement(nb.toString()));
        }
        block.appendTail(out);
        return out.toString();
    }

    /** Libraries whose resources stay out: the old support libraries clash with androidx. */
    static boolean resourcesKept(Path aar) {
        // Decided by the start of the AAR folder name. Such AARs give aapt neither res nor assets,
        // but unpack still extracts their classes, and libraryR still reads their R.txt.
        String n = aar.getFileName().toString();
        return !n.startsWith("com.android.support.") && !n.startsWith("android.arch.");
    }

    static String stamp() throws IOException {
        StringBuilder sb = new StringBuilder();
        try (Stream<Path> s = Files.list(target.resolve("aars/main"))) {
            // Only AAR file names count, sorted so listing order cannot change the stamp.
            s.map(p -> p.getFileName().toString()).sorted().forEach(n -> sb.append(n).append('\n'));
        }
        for (String d : List.of("src/main/res", "src/main/assets", "src/main/AndroidManifest.xml")) {
            Path p = base.resolve(d);
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path f : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                    // One line per file with its path, modification time and size, so touching or
                    // editing any app resource, asset or the manifest changes the stamp.
                    sb.append(f).append(' ').append(Files.getLastModifiedTime(f).toMillis()).append(' ').append(Files.size(f)).append('\n');
                }
            }
        }
        return sb.toString();
    }

    // ---- aapt ----

    static void runAapt(List<Path> aars, Path gen, Path aapt, String extra) throws Exception {
        // Both folders are cleared, so R files and assets from a library that has since been
        // removed do not linger; this also deletes the stamp file in the aapt folder.
        deleteTree(gen);
        deleteTree(aapt);
        Files.createDirectories(gen);
        Path assets = aapt.resolve("assets");
        Files.createDirectories(assets);
        List<Path> resDirs = new ArrayList<>();
        // App resources come first in the -S order, and aapt gives the first match precedence, so
        // they win over an AAR resource of the same name; among AARs the sorted name order
        // decides.
        if (Files.isDirectory(base.resolve("src/main/res"))) resDirs.add(base.resolve("src/main/res"));
        // Assets are copied with replacement, app first and then each AAR, so for a path shared by
        // several sources the last AAR in sorted order wins.
        copyTree(base.resolve("src/main/assets"), assets);
        for (Path aar : aars) {
            if (!resourcesKept(aar)) continue;
            if (Files.isDirectory(aar.resolve("res"))) resDirs.add(aar.resolve("res"));
            copyTree(aar.resolve("assets"), assets);
        }
        // ids named as @id/x before any @+id/x declares them: declared up front
        Set<String> ids = new TreeSet<>();
        // Only a quoted value of exactly "@id/name" is counted; "@+id/..." and "@android:id/..."
        // do not match.
        Pattern ref = Pattern.compile("\"@id/([A-Za-z0-9_.]+)\"");
        for (Path r : resDirs) {
            try (Stream<Path> s = Files.walk(r)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    Matcher m = ref.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        Path idRes = aapt.resolve("ids/values/ids.xml");
        Files.createDirectories(idRes.getParent());
        Files.writeString(idRes, "<resources>\n" + ids.stream().map(i -> "<item type=\"id\" name=\"" + i + "\"/>\n")
                .collect(Collectors.joining()) + "</resources>\n");
        // The generated ids folder is added last, after all real resource folders.
        resDirs.add(aapt.resolve("ids"));
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // -J receives R.java for the manifest's package, -F the resource package that Robolectric
        // reads, and --output-text-symbols the R.txt that libraryR reads.
        cmd.addAll(List.of("-A", assets.toString(), "-J", gen.toString(), "-F", aapt.resolve("resources.ap_").toString(),
                "--output-text-symbols", aapt.toString()));
        // aapt writes another R.java with the same ids for each of the extra packages.
        if (!extra.isEmpty()) { cmd.add("--extra-packages"); cmd.add(extra); }
        // inheritIO sends aapt's messages to the build log; a nonzero exit stops the build.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    /** One R class per AAR package, holding the symbols of the AAR's R.txt with the app's values. */
    static void libraryR(List<Path> aars, Path gen, Path appSymbols) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String line : Files.readAllLines(appSymbols)) {
            // An R.txt line is "type kind name value", e.g. "int id title 0x7f0a0001" or "int[]
            // styleable Bar { 0x7f010001, 0x7f010002 }"; the limit of 4 keeps the spaced array
            // value whole. The key is kind and name, e.g. "id title".
            String[] p = line.split(" ", 4);
            if (p.length == 4) values.put(p[1] + " " + p[2], line);
        }
        Map<String, TreeSet<String>> packages = new TreeMap<>();
        for (Path aar : aars) {
            Path rtxt = aar.resolve("R.txt"), manifest = aar.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(manifest)) continue;
            // AARs that share a manifest package share one set, and identical lines from them
            // merge.
            TreeSet<String> syms = packages.computeIfAbsent(manifestPackage(manifest), k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // The AAR's own value is dropped, and the app's whole line with the value aapt
                // gave is kept instead; a symbol missing from the app's R.txt is left out.
                if (p.length == 4 && values.containsKey(p[1] + " " + p[2])) syms.add(values.get(p[1] + " " + p[2]));
            }
        }
        for (Map.Entry<String, TreeSet<String>> e : packages.entrySet()) {
            // Example: package com.a.b gives gen/com/a/b/R.java.
            Path file = gen.resolve(e.getKey().replace('.', '/') + "/R.java");
            if (Files.exists(file)) continue; // the app's own packages have full copies from aapt
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String line : e.getValue()) {
                String[] p = line.split(" ", 4);
                // Fields are static but not final, so they are not compile-time constants, and
                // code that uses them reads the value at run time. Example: "int[] styleable Bar {
                // 0x7f010001 }" becomes "public static int[] Bar = new int[]{ 0x7f010001 };".
                types.computeIfAbsent(p[1], k -> new StringBuilder()).append("    public static ")
                        .append(p[0]).append(' ').append(p[2]).append(" = ")
                        .append(p[0].equals("int[]") ? "new int[]" + p[3] : p[3]).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + e.getKey() + ";\n\npublic final class R {\n");
            types.forEach((t, body) -> src.append("  public static final class ").append(t).append(" {\n").append(body).append("  }\n"));
            Files.createDirectories(file.getParent());
            Files.writeString(file, src.append("}\n").toString());
        }
    }

    static void compile(Path gen) throws IOException {
        List<String> files;
        try (Stream<Path> s = Files.walk(gen)) {
            files = s.filter(p -> p.toString().endsWith(".java")).map(Path::toString).collect(Collectors.toList());
        }
        // Writes into target/classes next to the AAR classes, which main has cleared when
        // resources changed.
        List<String> args = new ArrayList<>(List.of("-nowarn", "-encoding", "UTF-8", "-d", target.resolve("classes").toString()));
        args.addAll(files);
        // ToolProvider gives null on a Java runtime that has no javac. A nonzero result stops the
        // build before the stamp is written.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
            throw new IllegalStateException("R classes do not compile");
        }
    }

    // ---- helpers ----

    static String manifestPackage(Path manifest) throws IOException {
        // A text search that takes the first package="..." anywhere in the file, not an XML parse.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : "";
    }

    static void copyTree(Path from, Path to) throws IOException {
        // A missing source folder copies nothing; existing files at the destination are replaced.
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path t = to.resolve(from.relativize(f).toString());
                Files.createDirectories(t.getParent());
                Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        // NOFOLLOW_LINKS makes a link whose target is gone still count as existing, so it gets
        // deleted.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Files.walk does not follow links, so a link is deleted itself rather than its
            // target; reverse order puts every child ahead of its parent, so folders are empty
            // when deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}

/*
 * Runs as one pass whose steps feed each other: main sets the shared base and target paths and
 * links the source tree on every run. Only when the AAR lists differ from the stamp left by the
 * last run does it clear target/aar-res and unpack every AAR again. runAapt reads the library
 * folders that unpacking leaves in target/aar-res, so it must come last, and it skips its work
 * when neither the AARs nor the app's res, assets or manifest changed since resources.ap_ was
 * written. The R.txt it produces gives the final ids that writeR puts into each R class before the
 * JDK compiler builds them into target/classes.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * The Android half of the Maven build, run by exec-maven-plugin before the compilers (JDK only):
 * - links the sources of src/main/java, less those named in build/left-out.txt, and the stand-ins of stubs/main
 *   into target/generated-sources/app;
 * - unzips each AAR's classes.jar (and libs/*.jar) into target/classes, where all compilers and Surefire see them,
 *   and those the tests alone use into target/test-classes;
 * - copies each AAR's res/ into target/aar-res, mended so that Debian's aapt v1 takes it;
 * - runs aapt over the app's res and the AARs' res, writing target/resources.ap_ and the ids in target/R.txt;
 * - writes and compiles into target/classes R for each package the app reads R from (every resource) and for each
 *   library (its R.txt names), at the final ids.
 * Arguments: basedir, the files listing the resolved AARs of main and of test (class path form), framework-res.apk,
 * app package, extra R packages.
 */
public class AndroidBuild {
    /**
     * Set once at the start of main; every other method resolves its paths against them, so none
     * may run before main assigns them.
     */
    static Path base, target;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        target = base.resolve("target");
        // Both lists come back sorted; removing the main AARs from the test list means an AAR used
        // by both is unpacked once, into target/classes, and test-classes gets only the test-only
        // ones.
        List<Path> aars = aars(Paths.get(args[1])), testAars = aars(Paths.get(args[2]));
        testAars.removeAll(aars);
        String frameworkRes = args[3], appPackage = args[4], extraPackages = args[5];

        linkSources();
        // The stamp is the two sorted lists printed one after the other, so adding or removing an
        // AAR, or moving one to another path, changes it, while a mere change of class path order
        // does not.
        String stamp = aars.toString() + testAars;
        Path stampFile = target.resolve("aar-res/.stamp");
        boolean fresh = !Files.exists(stampFile) || !Files.readString(stampFile).equals(stamp);
        if (fresh) {
            // Clearing aar-res drops the res of libraries no longer listed and also deletes the
            // stamp inside it; since the stamp is written again only after all unpacking succeeds,
            // a run that fails midway is redone in full next time.
            deleteTree(target.resolve("aar-res"));
            Set<String> publicAttrs = publicAndroidAttrs(frameworkRes);
            for (Path aar : aars) unpackAar(aar, publicAttrs);
            for (Path aar : testAars) {
                // Test-only AARs give only their classes.jar; their res never reach aapt.
                try (ZipFile zip = new ZipFile(aar.toFile()); InputStream in = zip.getInputStream(zip.getEntry("classes.jar"))) {
                    unzipClasses(in, target.resolve("test-classes"));
                }
            }
            Files.createDirectories(stampFile.getParent());
            Files.writeString(stampFile, stamp);
        }
        // A fresh unpack forces aapt to run even when the app's own resources are older than
        // resources.ap_.
        runAapt(frameworkRes, appPackage, extraPackages, fresh);
    }

    /** The compiled source set: every file of src/main/java but those in build/left-out.txt, and stubs/main. */
    static void linkSources() throws IOException {
        Path out = target.resolve("generated-sources/app");
        Set<String> leftOut = new HashSet<>();
        Path list = base.resolve("build/left-out.txt");
        // Entries must match base.relativize(file).toString(), e.g. src/main/java/a/B.kt on a
        // system using /; blank lines and lines starting with # are ignored.
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) leftOut.add(line);
            }
        }
        // The link tree is rebuilt on every run, so a file deleted from the sources loses its
        // link; deleteTree does not follow the links, so the linked sources themselves stay.
        deleteTree(out);
        // Both roots map into the same tree, so a stub can take the place of a left-out source at
        // the same relative path; if a kept source and a stub share one, createSymbolicLink fails
        // because the link already exists.
        for (Path src : List.of(base.resolve("src/main/java"), base.resolve("stubs/main"))) {
            if (!Files.isDirectory(src)) continue;
            try (Stream<Path> files = Files.walk(src)) {
                for (Path file : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                    String relative = base.relativize(file).toString();
                    // remove returns true only the first time and empties the set as names match,
                    // so whatever remains at the end names no file.
                    if (leftOut.remove(relative)) continue;
                    Path link = out.resolve(src.relativize(file));
                    Files.createDirectories(link.getParent());
                    Files.createSymbolicLink(link, file);
                }
            }
        }
        if (!leftOut.isEmpty()) throw new IllegalStateException("build/left-out.txt names missing files: " + leftOut);
    }

    static Set<String> publicAndroidAttrs(String frameworkRes) throws Exception {
        // Error output is merged into standard output so a single reader drains the framework's
        // resource dump.
        Process p = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).redirectErrorStream(true).start();
        Set<String> attrs = new HashSet<>();
        // Only spec lines with exactly this flags value are kept; mendXml treats every android:
        // name outside the returned set as one the framework does not offer.
        Pattern spec = Pattern.compile("spec resource 0x\\w+ android:attr/(\\w+): flags=0x40000000");
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = reader.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) attrs.add(m.group(1));
            }
        }
        // The output is read to its end before waiting, so the process cannot stall on a full
        // pipe.
        p.waitFor();
        return attrs;
    }

    static void unpackAar(Path aar, Set<String> publicAttrs) throws IOException {
        // The folder is the AAR's file name without .aar, e.g. core-1.0.aar gives
        // aar-res/core-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path resOut = target.resolve("aar-res/" + name);
        // Macros are gathered from all XML of this AAR before any file is written, because one
        // values file may define a macro that another uses; the texts wait in xml, in zip order,
        // until the loop ends.
        Map<String, String> macros = new HashMap<>();
        Map<Path, String> xml = new LinkedHashMap<>();
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                String path = entry.getName();
                if (entry.isDirectory()) continue;
                // Each jar's classes go straight into target/classes; with REPLACE_EXISTING, a
                // class found in several jars is the one unpacked last.
                if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        unzipClasses(in, target.resolve("classes"));
                    }
                } else if (path.startsWith("res/")) {
                    Path dest = resOut.resolve(path);
                    Files.createDirectories(dest.getParent());
                    if (path.endsWith(".xml")) {
                        String text = new String(zip.getInputStream(entry).readAllBytes(), "UTF-8");
                        Matcher m = Pattern.compile("<macro name=\"(\\w+)\">([^<]*)</macro>").matcher(text);
                        while (m.find()) macros.put(m.group(1), m.group(2).trim());
                        xml.put(dest, text);
                    } else {
                        try (InputStream in = zip.getInputStream(entry)) {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                } else if (path.equals("R.txt") || path.equals("AndroidManifest.xml")) {
                    Path dest = resOut.resolve(path);
                    Files.createDirectories(dest.getParent());
                    try (InputStream in = zip.getInputStream(entry)) {
                        Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
        for (Map.Entry<Path, String> e : xml.entrySet()) {
            Files.writeString(e.getKey(), mendXml(e.getKey(), e.getValue(), macros, publicAttrs));
        }
    }

    /** Rewrites what aapt v1 refuses in library resources. */
    static String mendXml(Path file, String text, Map<String, String> macros, Set<String> publicAttrs) {
        // The resource folder's name, such as values-v21 or layout-land, decides which of the
        // rewrites below apply.
        String dir = file.getParent().getFileName().toString();
        // Definitions are removed first, then each reference @macro/name becomes the macro's text;
        // e.g. with <macro name="m">@string/x</macro>, an attribute value @macro/m turns into
        // @string/x.
        text = text.replaceAll("<macro name=\"\\w+\">[^<]*</macro>", "");
        for (Map.Entry<String, String> macro : macros.entrySet()) {
            text = text.replace("@macro/" + macro.getKey(), macro.getValue());
        }
        // android attributes that API 29 does not make public
        Matcher attrs = Pattern.compile("android:(\\w+)").matcher(text);
        Set<String> unknown = new HashSet<>();
        while (attrs.find()) if (!publicAttrs.contains(attrs.group(1))) unknown.add(attrs.group(1));
        // Every declaration, style item and XML attribute of a non-public android: attribute is
        // removed; e.g. an android:lStar not in publicAttrs loses its <attr name="android:lStar"/>
        // line and any android:lStar="..." attribute.
        for (String attr : unknown) {
            text = text.replaceAll("\\s*<attr name=\"android:" + attr + "\"[^>]*/>", "")
                    .replaceAll("\\s*<item name=\"android:" + attr + "\"[^>]*>[^<]*</item>", "")
                    .replaceAll("\\s+android:" + attr + "=\"[^\"]*\"", "");
        }
        // In values folders, <id> tags become <item type="id">, android: attributes in styleables
        // lose their format, and percent dimens become fractions: <dimen name="w">50%</dimen>
        // turns into <item type="dimen" format="fraction" name="w">50%</item>.
        if (dir.startsWith("values")) {
            text = text.replaceAll("<id name=", "<item type=\"id\" name=")
                    .replaceAll("(<attr name=\"android:\\w+\")\\s+format=\"[^\"]*\"", "$1")
                    .replaceAll("<attr format=\"[^\"]*\" (name=\"android:\\w+\")", "<attr $1")
                    .replaceAll("<dimen name=\"(\\w+)\">([-\\d.]+%)</dimen>",
                            "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
        }
        // With @+id, aapt creates an id that a layout refers to even when no values file declares
        // it.
        if (dir.startsWith("layout")) text = text.replace("\"@id/", "\"@+id/");
        return text;
    }

    static List<Path> aars(Path list) throws IOException {
        List<Path> aars = new ArrayList<>();
        // The list is a class path string; jar and folder entries are dropped, so only .aar files
        // remain.
        for (String entry : Files.readString(list).trim().split(File.pathSeparator)) {
            if (entry.endsWith(".aar")) aars.add(Paths.get(entry));
        }
        // Sorting makes the unpack order and the stamp independent of the order in the list file.
        Collections.sort(aars);
        return aars;
    }

    static void unzipClasses(InputStream jar, Path classes) throws IOException {
        // Left unclosed, because closing it would close the caller's stream, which the caller's
        // try already closes.
        ZipInputStream zip = new ZipInputStream(jar);
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            String path = entry.getName();
            // && binds before ||, so directories always skip, and the suffix tests apply only
            // under META-INF/, dropping the signature files, manifests and module descriptors that
            // each jar brings under the same names.
            if (entry.isDirectory() || path.startsWith("META-INF/") && (path.endsWith(".SF") || path.endsWith(".RSA")
                    || path.endsWith(".DSA") || path.endsWith("MANIFEST.MF") || path.endsWith("module-info.class"))) continue;
            Path dest = classes.resolve(path);
            Files.createDirectories(dest.getParent());
            // Copies only the current entry, since the stream reports its end at the entry's end.
            Files.copy(zip, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void runAapt(String frameworkRes, String appPackage, String extraPackages, boolean aarsChanged) throws Exception {
        Path res = base.resolve("src/main/res"), manifest = base.resolve("src/main/AndroidManifest.xml");
        Path assets = base.resolve("src/main/assets");
        Path apk = target.resolve("resources.ap_"), gen = target.resolve("generated-sources/r");
        // Skipped only when nothing moved: e.g. the newest file under res and assets at 1000 ms,
        // the manifest at 1500 and resources.ap_ at 2000 means no aapt run and no new R; a missing
        // res or assets folder counts as 0.
        if (!aarsChanged && Files.exists(apk)
                && Math.max(newest(res), newest(assets)) < Files.getLastModifiedTime(apk).toMillis()
                && Files.getLastModifiedTime(manifest).toMillis() < Files.getLastModifiedTime(apk).toMillis()) {
            return;
        }
        // gen is emptied so that an R of a package no longer listed does not linger.
        deleteTree(gen);
        Files.createDirectories(gen);
        // aapt's own R.java goes to aapt-java, apart from gen, where writeR puts its compact
        // classes.
        Path aaptJava = target.resolve("aapt-java");
        Files.createDirectories(aaptJava);
        // -m makes package folders under -J, --output-text-symbols writes R.txt into target, and
        // --auto-add-overlay lets a later -S folder add resources the earlier ones lack instead of
        // failing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--max-res-version", "29", "-M", manifest.toString(), "-I", frameworkRes, "-J", aaptJava.toString(),
                "--output-text-symbols", target.toString(), "-F", apk.toString()));
        if (Files.isDirectory(res)) cmd.addAll(List.of("-S", res.toString()));
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        List<Path> libraries;
        // aar-res exists here because main writes the stamp into it before calling this method;
        // sorting keeps the libraries' -S order the same on each run, after the app's own res.
        try (Stream<Path> dirs = Files.list(target.resolve("aar-res"))) {
            libraries = dirs.filter(Files::isDirectory).sorted().collect(Collectors.toList());
        }
        for (Path library : libraries) {
            if (Files.isDirectory(library.resolve("res"))) cmd.addAll(List.of("-S", library.resolve("res").toString()));
        }
        Path rTxtPath = target.resolve("R.txt");
        // The old ids are read before aapt overwrites R.txt, so the check below can tell whether
        // any id changed.
        String oldIds = Files.exists(rTxtPath) ? Files.readString(rTxtPath) : "";
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // javac inlines R's ids: when they change, the app's Java classes are all compiled again
        if (!oldIds.equals(Files.readString(rTxtPath))) {
            Path status = target.resolve("maven-status/maven-compiler-plugin/compile/java-compile/inputFiles.lst");
            Files.deleteIfExists(status);
        }

        // R, compact, for the app's packages (every resource) and each library (its own names), compiled here once
        List<String> all = Files.readAllLines(target.resolve("R.txt"));
        // Keys are type and name, and values are everything after them; the split limit of 4 keeps
        // an array's braces whole, e.g. int[] styleable Bar { 0x7f010000, 0x7f010001 } maps
        // styleable Bar to { 0x7f010000, 0x7f010001 }.
        Map<String, String> ids = new HashMap<>();
        for (String line : all) {
            String[] parts = line.split(" ", 4);
            ids.put(parts[1] + " " + parts[2], parts[3]);
        }
        List<Path> sources = new ArrayList<>();
        Set<String> written = new HashSet<>();
        // The app package and the colon-separated extras, each written once; with no extras,
        // "a.b:" splits to just a.b because split drops trailing empty strings.
        for (String pkg : (appPackage + ":" + extraPackages).split(":")) {
            if (written.add(pkg)) sources.add(writeR(gen, pkg, all, ids));
        }
        // A library gets its own R with its R.txt's names but the merged ids; one whose package
        // already has an R, or that lacks R.txt, a manifest or a package attribute, gets none.
        for (Path library : libraries) {
            Path rTxt = library.resolve("R.txt"), libraryManifest = library.resolve("AndroidManifest.xml");
            if (!Files.exists(rTxt) || !Files.exists(libraryManifest)) continue;
            Matcher m = Pattern.compile("package=\"([\\w.]+)\"").matcher(Files.readString(libraryManifest));
            if (!m.find() || !written.add(m.group(1))) continue;
            sources.add(writeR(gen, m.group(1), Files.readAllLines(rTxt), ids));
        }
        // Only the R sources are compiled, into target/classes, with the JDK's own compiler; a
        // nonzero result stops the build.
        List<String> javac = new ArrayList<>(List.of("-nowarn", "-d", target.resolve("classes").toString()));
        for (Path source : sources) javac.add(source.toString());
        if (javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac failed on R");
        }
    }

    static Path writeR(Path gen, String pkg, List<String> names, Map<String, String> ids) throws IOException {
        // A TreeMap sorts the nested classes by type name, so the same R.txt always writes the
        // same source.
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : names) {
            String[] parts = line.split(" ", 4);
            if (parts.length < 4) continue;
            String value = ids.get(parts[1] + " " + parts[2]);
            // e.g. Foo_android_lStar, missing from the merged ids, takes the id of Foo_lStar.
            if (value == null && parts[1].equals("styleable") && parts[2].contains("_android_")) {
                // an android attribute API 29 lacks (android:lStar): the library's own attribute of that name stands in
                value = ids.get("styleable " + parts[2].replace("_android_", "_"));
            }
            // A name with no merged id gets no field.
            if (value == null) continue;
            // Arrays get new int[] before their brace list, e.g. int[] styleable Bar = new int[]{
            // 0x7f010000, 0x7f010001 };, while ints take the value as it stands.
            types.computeIfAbsent(parts[1], t -> new StringBuilder())
                    .append("    public static final ").append(parts[0]).append(' ').append(parts[2])
                    .append(" = ").append(parts[0].equals("int[]") ? "new int[]" + value : value).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("  }\n");
        }
        java.append("}\n");
        // The file path follows the package, e.g. a.b gives a/b/R.java under gen.
        Path file = gen.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
        return file;
    }

    static long newest(Path dir) throws IOException {
        // A missing folder counts as 0, so it never causes a rebuild.
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> files = Files.walk(dir)) {
            // Folders are walked too, and their times change when an entry is added or removed, so
            // a deletion also counts as newer.
            return files.mapToLong(f -> f.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        // NOFOLLOW_LINKS makes a link whose target is gone still count as present.
        if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts each path after its children, so folders are empty when deleted;
            // the walk does not follow links, so a linked source is unlinked, not deleted.
            for (Path p : files.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * Build step run by exec-maven-plugin in generate-sources (Maven can't unpack .aar files):
 * extracts each library's classes into target/classes (test-only ones into target/test-classes),
 * merges the libraries' manifest entries into the app manifest, runs Debian's aapt 1 on the app's
 * and the libraries' resources, and compiles the R classes of the app and of every library.
 * Arguments are key=value pairs: target, manifest, res, package, framework.
 */
public class AndroidTool {
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static Map<String, String> arg = new HashMap<>();
    static Path target;

    public static void main(String[] args) throws Exception {
        // Each argument is split at its first '='. An argument without '=' throws, and a repeated
        // key keeps the last value.
        for (String a : args) arg.put(a.substring(0, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        target = Paths.get(arg.get("target"));
        List<Path> mainAars = readList(target.resolve("aars-main.txt"));
        List<Path> testAars = readList(target.resolve("aars-test.txt"));
        // A library needed by both main and test is unpacked once, into target/classes.
        testAars.removeAll(mainAars);

        // The stamp covers the aar lists, the newest file time under res and under ../build, and
        // the manifest time. Any change to these reruns every step.
        String stamp = mainAars + "|" + testAars + "|" + newest(Paths.get(arg.get("res"))) + "|"
                + Files.getLastModifiedTime(Paths.get(arg.get("manifest"))) + "|" + newest(Paths.get(arg.get("target"), "..", "build"));
        Path stampFile = target.resolve("android-tool.stamp");
        // The app's R.class must exist as well, so deleting target/classes forces a full run even
        // when the stamp still matches.
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)
                && Files.exists(target.resolve("classes/" + arg.get("package").replace('.', '/') + "/R.class"))) {
            System.out.println("[android] up to date");
            return;
        }
        Path aarDir = target.resolve("aars");
        deleteTree(aarDir);
        List<Lib> libs = new ArrayList<>();
        for (Path aar : mainAars) libs.add(unpack(aar, aarDir, target.resolve("classes"), false));
        for (Path aar : testAars) libs.add(unpack(aar, aarDir, target.resolve("test-classes"), true));

        Path merged = target.resolve("merged");
        Files.createDirectories(merged.resolve("assets"));
        mergeManifest(libs, merged.resolve("AndroidManifest.xml"));

        Path gen = target.resolve("generated-r");
        deleteTree(gen);
        Files.createDirectories(gen);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", merged.resolve("AndroidManifest.xml").toString(),
                "-I", arg.get("framework"), "-A", merged.resolve("assets").toString(), "-J", gen.toString(),
                "--output-text-symbols", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
                "-S", arg.get("res")));
        // Every library with a non-empty res directory becomes a further -S, with main libraries
        // before test ones.
        for (Lib lib : libs) if (lib.res != null) { cmd.add("-S"); cmd.add(lib.res.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> ids = readSymbols(gen.resolve("R.txt"));
        // Seeded with the app package so a library with that package never overwrites the app's
        // own R. After that, only the first library per package gets an R class.
        Set<String> done = new HashSet<>(Set.of(arg.get("package")));
        for (Lib lib : libs) {
            if (lib.rTxt == null || lib.pkg == null || !done.add(lib.pkg)) continue;
            writeLibraryR(lib, ids, gen);
        }
        compile(gen, target.resolve("classes"));
        // Written only after every step has succeeded. If a step throws, the stamp no longer
        // matches the inputs, so the next run does the work again.
        Files.writeString(stampFile, stamp);
    }

    static class Lib { String name, pkg; Path dir, res, rTxt, manifest; boolean test; }

    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        // Entries are separated by the platform path separator. A missing or empty file gives an
        // empty list, which stays mutable because main calls removeAll on it.
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static long newest(Path dir) throws IOException {
        if (!Files.exists(dir)) return 0;
        try (Stream<Path> s = Files.walk(dir)) {
            return s.mapToLong(p -> p.toFile().lastModified()).max().orElse(0);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parent directory, so each directory is
            // already empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    /** Unzips one .aar, pours its classes.jar and libs/*.jar into classesDir and rewrites its res for aapt 1. */
    static Lib unpack(Path aar, Path aarDir, Path classesDir, boolean test) throws IOException {
        Lib lib = new Lib();
        lib.test = test;
        lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        lib.dir = aarDir.resolve(lib.name);
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(zip.entries())) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(e)) { extractJar(in, classesDir); }
                } else if (n.startsWith("res/") || n.equals("R.txt") || n.equals("AndroidManifest.xml")) {
                    Path out = lib.dir.resolve(n);
                    Files.createDirectories(out.getParent());
                    try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING); }
                }
            }
        }
        Path manifest = lib.dir.resolve("AndroidManifest.xml");
        if (Files.exists(manifest)) {
            lib.manifest = manifest;
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
            if (m.find()) lib.pkg = m.group(1);
        }
        if (Files.exists(lib.dir.resolve("R.txt")) && Files.size(lib.dir.resolve("R.txt")) > 0) lib.rTxt = lib.dir.resolve("R.txt");
        Path res = lib.dir.resolve("res");
        if (Files.isDirectory(res)) {
            rewriteRes(res);
            // Set only if res still has entries after rewriteRes, which can delete whole
            // directories.
            try (Stream<Path> s = Files.list(res)) { if (s.findAny().isPresent()) lib.res = res; }
        }
        return lib;
    }

    static void extractJar(InputStream in, Path classesDir) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            // Directory entries, module-info.class and the multi-release copies under
            // META-INF/versions/ are not extracted.
            if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")) continue;
            Path out = classesDir.resolve(n);
            Files.createDirectories(out.getParent());
            // A later jar overwrites any file at the same path from an earlier one.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");

    /** Rewrites library resources that aapt 1 (API 29 framework) can't read. */
    static void rewriteRes(Path res) throws IOException {
        try (Stream<Path> dirs = Files.list(res)) {
            for (Path d : dirs.collect(Collectors.toList())) {
                Matcher m = VERSION_QUALIFIER.matcher(d.getFileName().toString());
                // Directories qualified for API 30 or later, such as values-v31, are removed.
                // values-v21 is kept.
                if (m.find() && Integer.parseInt(m.group(1)) >= 30) deleteTree(d);
            }
        }
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : files.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                String s = Files.readString(f, StandardCharsets.UTF_8);
                String t = s.replaceAll("\\s+android:lStar=\"[^\"]*\"", "").replaceAll("<attr name=\"android:lStar\"\\s*/>", "")
                        .replaceAll("<id name=", "<item type=\"id\" name=");
                // In files outside values directories, "@id/" becomes "@+id/" so aapt 1 creates
                // ids that no values file declares.
                if (f.getParent().getFileName().toString().startsWith("values")) {
                    t = fixStyleables(t);
                } else {
                    t = t.replaceAll("\"@id/", "\"@+id/");
                }
                if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
            }
        }
    }

    /** Drops format= on android: attrs inside declare-styleable and repeated attrs within one styleable. */
    static String fixStyleables(String s) {
        Matcher m = Pattern.compile("(?s)<declare-styleable[^>]*>.*?</declare-styleable>").matcher(s);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            // format= is dropped only on android: attributes. Other attributes keep it.
            String block = m.group().replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
            Set<String> seen = new HashSet<>();
            // Within one styleable, the first <attr> of a given name is kept and later ones are
            // removed, whether they are self-closing or have a body. quoteReplacement keeps '$'
            // and '\' in the text literal.
            Matcher a = Pattern.compile("(?s)<attr name=\"([^\"]+)\"[^>]*?(/>|>.*?</attr>)").matcher(block);
            StringBuilder b = new StringBuilder();
            while (a.find()) a.appendReplacement(b, Matcher.quoteReplacement(seen.add(a.group(1)) ? a.group() : ""));
            a.appendTail(b);
            m.appendReplacement(out, Matcher.quoteReplacement(b.toString()));
        }
        m.appendTail(out);
        return out.toString();
    }

    /** Adds each library's application entries to the app manifest (one entry per android:name). */
    static void mergeManifest(List<Lib> libs, Path out) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        Document app = f.newDocumentBuilder().parse(new File(arg.get("manifest")));
        Element application = (Element) app.getElementsByTagName("application").item(0);
        Map<String, Element> byName = new HashMap<>();
        for (Element e : children(application)) byName.put(e.getAttributeNS(ANDROID_NS, "name"), e);
        for (Lib lib : libs) {
            if (lib.manifest == null) continue;
            String text = Files.readString(lib.manifest).replace("${applicationId}", arg.get("package"));
            Document d = f.newDocumentBuilder().parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
            NodeList apps = d.getElementsByTagName("application");
            if (apps.getLength() == 0) continue;
            for (Element e : children((Element) apps.item(0))) {
                String name = e.getAttributeNS(ANDROID_NS, "name");
                // A relative name such as ".Foo" is qualified with the library package and written
                // back, so the merged entry carries the full name.
                if (name.startsWith(".")) name = lib.pkg + name;
                e.setAttributeNS(ANDROID_NS, "android:name", name);
                stripTools(e);
                Element existing = byName.get(name);
                if (existing == null) {
                    Element copy = (Element) app.importNode(e, true);
                    application.appendChild(copy);
                    byName.put(name, copy);
                } else {
                    // When the name already exists, only the library entry's children are appended
                    // and its attributes are dropped.
                    for (Element c : children(e)) existing.appendChild(app.importNode(c, true));
                }
            }
        }
        // The app's own tools: attributes and its xmlns:tools declaration are removed too.
        stripTools(app.getDocumentElement());
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.transform(new DOMSource(app), new StreamResult(out.toFile()));
    }

    static List<Element> children(Element e) {
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) list.add((Element) n);
        return list;
    }

    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks backwards because each removal shifts the indices of the live NamedNodeMap.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Node a = attrs.item(i);
            if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())
                    || "xmlns:tools".equals(a.getNodeName())) attrs.removeNamedItem(a.getNodeName());
        }
        for (Element c : children(e)) stripTools(c);
    }

    /** Reads aapt's R.txt as "type/name" -> id (or the array text for styleables). */
    static Map<String, String> readSymbols(Path rTxt) throws IOException {
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            String[] p = line.split(" ", 4);
            // Lines with fewer than four fields are skipped. For example, "int attr color
            // 0x7f010003" maps "attr/color" to "0x7f010003".
            if (p.length == 4) ids.put(p[1] + "/" + p[2], p[3]);
        }
        return ids;
    }

    /** Writes a library's R class from its own R.txt, with the ids aapt gave the merged resources. */
    static void writeLibraryR(Lib lib, Map<String, String> ids, Path gen) throws IOException {
        // A TreeMap keeps the nested classes sorted by type name, so the output is the same on
        // every run.
        Map<String, List<String[]>> byType = new TreeMap<>();
        Map<String, String[]> arrays = new HashMap<>();
        Map<String, Map<String, Integer>> indices = new HashMap<>();
        for (String line : Files.readAllLines(lib.rTxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            if (p[0].equals("int[]")) {
                // "{ 0x1, 0x2 }" becomes ["0x1", "0x2"]. "{ }" gives an empty array rather than
                // one empty entry.
                String body = p[3].replaceAll("[{}\\s]", "");
                arrays.put(p[2], body.isEmpty() ? new String[0] : body.split(","));
            } else if (p[1].equals("styleable")) {
                // Index lines look like "int styleable MyView_color 0". They all share one map and
                // are matched to arrays by name prefix below.
                indices.computeIfAbsent("", k -> new HashMap<>()).put(p[2], Integer.parseInt(p[3].trim()));
            } else {
                byType.computeIfAbsent(p[1], k -> new ArrayList<>()).add(p);
            }
        }
        StringBuilder sb = new StringBuilder("package " + lib.pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, List<String[]>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String[] p : t.getValue()) {
                String id = ids.getOrDefault(p[1] + "/" + p[2], "0");
                sb.append("    public static int ").append(p[2]).append(" = ").append(id).append(";\n");
            }
            sb.append("  }\n");
        }
        if (!arrays.isEmpty()) {
            sb.append("  public static final class styleable {\n");
            Map<String, Integer> idx = indices.getOrDefault("", Map.of());
            // Each index belongs to the longest styleable name it starts with ("A_B_x" to "A_B", not "A").
            Map<String, String> owner = new HashMap<>();
            for (String key : idx.keySet()) {
                for (String name : arrays.keySet()) {
                    if (key.startsWith(name + "_") && (owner.get(key) == null || owner.get(key).length() < name.length())) owner.put(key, name);
                }
            }
            for (Map.Entry<String, String[]> a : arrays.entrySet()) {
                String name = a.getKey();
                String[] old = a.getValue();
                String[] attrNames = new String[old.length];
                for (Map.Entry<String, Integer> i : idx.entrySet()) {
                    // Indices at or past the library's array length are ignored, so they can't
                    // land outside attrNames.
                    if (name.equals(owner.get(i.getKey())) && i.getValue() < old.length) {
                        // The attribute name is the part after "Name_". For example,
                        // "MyView_color" under "MyView" gives "color".
                        attrNames[i.getValue()] = i.getKey().substring(name.length() + 1);
                    }
                }
                List<long[]> real = new ArrayList<>();   // {newId, oldIndex}
                List<Integer> missing = new ArrayList<>();
                for (int i = 0; i < old.length; i++) {
                    long oldId = Long.decode(old[i]);
                    long newId;
                    // Attributes whose top byte is 0x01 belong to the framework and keep their
                    // ids. For example, 0x0101009a >>> 24 is 0x01. Any other id is looked up by
                    // name among the ids aapt just assigned, and becomes 0 when the name or the id
                    // is unknown.
                    if ((oldId >>> 24) == 0x01) newId = oldId;
                    else {
                        String v = attrNames[i] == null ? null : ids.get("attr/" + attrNames[i]);
                        newId = v == null ? 0 : Long.decode(v.trim());
                    }
                    if (newId == 0) missing.add(i); else real.add(new long[]{newId, i});
                }
                // The array is written in ascending id order and every index field is remapped to
                // match. For example, old {0x7f010003, 0x0101009a}, with the first renumbered to
                // 0x7f020001, becomes {0x0101009a, 0x7f020001}. Old index 0 then maps to 1 and old
                // index 1 maps to 0.
                real.sort(Comparator.comparingLong(x -> x[0]));
                int[] newIndex = new int[old.length];
                StringBuilder arr = new StringBuilder();
                for (int i = 0; i < real.size(); i++) {
                    newIndex[(int) real.get(i)[1]] = i;
                    arr.append(i == 0 ? "" : ", ").append("0x").append(Long.toHexString(real.get(i)[0]));
                }
                // Attributes without an id are left out of the array and get indices past its end.
                // With 3 old entries and 1 missing, the array holds 2 ids and the missing
                // attribute gets index 2.
                for (int i = 0; i < missing.size(); i++) newIndex[missing.get(i)] = real.size() + i;
                sb.append("    public static int[] ").append(name).append(" = { ").append(arr).append(" };\n");
                for (Map.Entry<String, Integer> i : idx.entrySet()) {
                    if (name.equals(owner.get(i.getKey())) && i.getValue() < old.length) {
                        sb.append("    public static int ").append(i.getKey()).append(" = ").append(newIndex[i.getValue()]).append(";\n");
                    }
                }
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        Path out = gen.resolve(lib.pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.toString());
    }

    static void compile(Path src, Path classes) throws IOException {
        List<File> files;
        try (Stream<Path> s = Files.walk(src)) {
            files = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, null)) {
            // Only the generated sources are compiled. -implicit:none writes no classes for other
            // sources javac finds, and -proc:none runs no annotation processors.
            boolean ok = javac.getTask(null, fm, null, List.of("-d", classes.toString(), "-nowarn", "-implicit:none", "-proc:none"),
                    null, fm.getJavaFileObjectsFromFiles(files)).call();
            if (!ok) throw new IllegalStateException("R classes failed to compile");
        }
    }
}

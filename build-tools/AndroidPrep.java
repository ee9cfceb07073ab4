// Build helper run by Maven in the initialize phase (JDK 17 single-file program).
// Unpacks the AAR dependencies, compiles the app's and the AARs' resources with Debian's aapt
// against framework-res.apk, generates and compiles the R classes, and writes Robolectric's config.
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * All state lives in static fields filled by main's steps in order: frameworkPublic and macros
 * must be loaded before any copyRes call, and every copyRes call must finish before ids.xml and
 * the R aliases are written, since both read what rewrite collected.
 */
public class AndroidPrep {
    /**
     * base is the project directory; android is target/android, the scratch tree of unpacked AARs,
     * rewritten res, R sources and the stamp, wiped and rebuilt on each run that is not up to
     * date.
     */
    static Path base, target, android;
    /**
     * Kept in insertion order, so args.toString(), which stamp hashes, is the same for the same
     * command line.
     */
    static Map<String, String> args = new LinkedHashMap<>();
    /**
     * "type/name" keys, such as "attr/foo", of framework resources whose spec line passes the
     * filter in readFrameworkSymbols; rewrite keeps an android: attribute only when its attr key
     * is here.
     */
    static Set<String> frameworkPublic = new HashSet<>();
    /**
     * Macro name to trimmed value from the AARs' values folders; a later file defining the same
     * name overwrites the earlier value.
     */
    static Map<String, String> macros = new HashMap<>();
    static Set<String> referencedIds = new TreeSet<>();
    /**
     * Styleable name to the framework attributes rewrite removed from it; addAliases reads it for
     * every generated R.
     */
    static Map<String, Set<String>> droppedStyleableAttrs = new HashMap<>();

    public static void main(String[] a) throws Exception {
        // Splits each argument at its first '=', so "a=b=c" gives key a and value b=c; an argument
        // without '=' makes substring throw.
        for (String s : a) { int i = s.indexOf('='); args.put(s.substring(0, i), s.substring(i + 1)); }
        base = Paths.get(args.get("basedir")).toAbsolutePath();
        target = base.resolve("target");
        android = target.resolve("android");
        deleteTree(target.resolve("src-main"));
        if (args.containsKey("unshadeKotlinPlugins")) unshade(base.resolve(args.get("unshadeKotlinPlugins")));
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPackage = find(Files.readString(manifest), "package=\"([^\"]+)\"");
        // The run is skipped only when this digest equals the stored stamp and the app's R.class
        // still exists, so a cleaned classes directory forces a rebuild.
        String stamp = stamp(manifest);
        Path stampFile = android.resolve("stamp");
        Path appR = target.resolve("classes/" + appPackage.replace('.', '/') + "/R.class");
        if (Files.exists(stampFile) && Files.readString(stampFile).equals(stamp) && Files.exists(appR)) {
            System.out.println("AndroidPrep: up to date"); return;
        }
        // Starts from an empty tree so AARs or resources removed since the last run never reach
        // aapt; the stamp goes with it, so a failed run is redone in full.
        deleteTree(android);
        Files.createDirectories(android);
        List<Path> mainAars = list(target.resolve("aar/main"), ".aar");
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        for (Path aar : mainAars) unpackAar(aar, target.resolve("classes"));
        // A test AAR with the same file name as a main AAR is skipped, so only the main copy is
        // unpacked.
        for (Path aar : list(target.resolve("aar/test"), ".aar"))
            if (!mainNames.contains(aar.getFileName().toString())) unpackAar(aar, target.resolve("test-classes"));
        // Both collections must exist before copyRes, because rewrite reads frameworkPublic and
        // macros; macros come only from AAR resources.
        readFrameworkSymbols();
        List<Path> aarDirs = list(android.resolve("aar"), "");
        for (Path d : aarDirs) collectMacros(d.resolve("res"));
        // Resources: app first (first -S wins), then each AAR, then the declared ids.
        List<String> cmd = new ArrayList<>(List.of(args.get("aapt"), "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", args.get("frameworkRes"), "-J", android.resolve("r-src").toString(),
                "-F", android.resolve("resources.ap_").toString()));
        if (!args.getOrDefault("extraPackages", "").isEmpty()) cmd.addAll(List.of("--extra-packages", args.get("extraPackages")));
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
        copyRes(base.resolve("src/main/res"), android.resolve("res-app"));
        cmd.addAll(List.of("-S", android.resolve("res-app").toString()));
        Map<String, String> libPackages = new TreeMap<>();
        for (Path d : aarDirs) {
            String name = d.getFileName().toString();
            // copyRes returns false when it wrote no file, so an AAR whose res folder holds
            // nothing usable adds no -S directory.
            if (Files.isDirectory(d.resolve("res")) && copyRes(d.resolve("res"), android.resolve("res/" + name)))
                cmd.addAll(List.of("-S", android.resolve("res/" + name).toString()));
            Path rtxt = d.resolve("R.txt"), man = d.resolve("AndroidManifest.xml");
            // Only AARs with a non-empty R.txt and a manifest get a library R; keys are AAR
            // directory names, kept sorted by the TreeMap.
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(man))
                libPackages.put(name, find(Files.readString(man), "package=\"([^\"]+)\""));
        }
        // Written only after every copyRes call, since those calls fill referencedIds; this
        // directory is the last -S, after the app and all AARs.
        Path ids = android.resolve("res-ids/values/ids.xml");
        Files.createDirectories(ids.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : referencedIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.writeString(ids, sb.append("</resources>\n").toString());
        cmd.addAll(List.of("-S", android.resolve("res-ids").toString()));
        Files.createDirectories(android.resolve("r-src"));
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new RuntimeException("aapt failed; command in " + android.resolve("aapt-command.txt"));
        writeRClasses(appPackage, libPackages);
        writeTestConfig(manifest, appPackage);
        Files.writeString(stampFile, stamp);
        System.out.println("AndroidPrep: resources and R classes ready");
    }

    // --- 0: kotlin compiler plugins built against the shaded compiler, rewritten for the plain one
    static void unshade(Path dir) throws IOException {
        for (Path jar : list(dir, ".jar")) {
            // Outputs of earlier runs share the directory and also end in .jar, so they are not
            // rewritten again.
            if (jar.toString().endsWith("-unshaded.jar")) continue;
            Path out = Paths.get(jar.toString().replace(".jar", "-unshaded.jar"));
            // Rebuilt only when the output is missing or not newer than its jar.
            if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(jar)) > 0) continue;
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar));
                 ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    byte[] data = in.readAllBytes();
                    if (e.getName().endsWith(".class")) data = rewriteConstantPool(data);
                    // A fresh entry carries only the name; class files get their constant pool
                    // rewritten, other entries pass through unchanged.
                    zo.putNextEntry(new ZipEntry(e.getName()));
                    zo.write(data);
                    zo.closeEntry();
                }
            }
        }
    }

    static byte[] rewriteConstantPool(byte[] c) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(c));
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bo);
        out.write(in.readNBytes(8));
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    String s = in.readUTF();
                    // readUTF and writeUTF use the same 2-byte-length modified UTF-8 as class-file
                    // Utf8 entries, so a shortened string gets a correct length; slashed and
                    // dotted forms are both replaced.
                    out.writeUTF(s.replace("org/jetbrains/kotlin/com/intellij/", "com/intellij/")
                            .replace("org.jetbrains.kotlin.com.intellij.", "com.intellij."));
                }
                // Long and double entries take 8 bytes and two pool slots, hence the extra i++.
                case 5, 6 -> { out.write(in.readNBytes(8)); i++; }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.write(in.readNBytes(4));
                case 15 -> out.write(in.readNBytes(3));
                case 7, 8, 16, 19, 20 -> out.write(in.readNBytes(2));
                default -> throw new IOException("unknown constant pool tag " + tag);
            }
        }
        // The pool count is unchanged and later parts of the class refer to the pool by index, not
        // byte offset, so the rest copies unchanged.
        out.write(in.readAllBytes());
        return bo.toByteArray();
    }

    // --- 2: AARs
    static void unpackAar(Path aar, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = android.resolve("aar/" + name);
        unzip(Files.newInputStream(aar), dir);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
        jars.addAll(list(dir.resolve("libs"), ".jar"));
        for (Path jar : jars) {
            try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.isDirectory() || e.getName().equals("META-INF/MANIFEST.MF")) continue;
                    Path out = classesDir.resolve(e.getName());
                    Files.createDirectories(out.getParent());
                    // An existing service file gets this jar's content appended so providers from
                    // several jars are kept; any other file is overwritten, so the last jar listed
                    // wins.
                    if (e.getName().startsWith("META-INF/services/") && Files.exists(out))
                        Files.write(out, in.readAllBytes(), StandardOpenOption.APPEND);
                    else Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void unzip(InputStream is, Path dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(is)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dir.resolve(e.getName()).normalize();
                if (e.isDirectory()) { Files.createDirectories(out); continue; }
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    // --- 3: symbols
    static void readFrameworkSymbols() throws Exception {
        Process p = new ProcessBuilder(args.get("aapt"), "dump", "resources", args.get("frameworkRes")).redirectErrorStream(true).start();
        // Only lines whose flags field equals exactly this value count; group 1 is the "type/name"
        // part.
        Pattern spec = Pattern.compile("spec resource 0x[0-9a-f]+ android:(\\w+/\\S+): flags=0x40000000");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
            for (String line; (line = r.readLine()) != null; ) {
                Matcher m = spec.matcher(line);
                if (m.find()) frameworkPublic.add(m.group(1));
            }
        }
        // The exit status is not checked; an empty symbol set is the only failure detected.
        p.waitFor();
        if (frameworkPublic.isEmpty()) throw new RuntimeException("no public symbols read from " + args.get("frameworkRes"));
    }

    static void collectMacros(Path res) throws IOException {
        for (Path f : walk(res)) {
            // Only files directly inside a folder whose name starts with values, qualified ones
            // included.
            if (!f.getParent().getFileName().toString().startsWith("values")) continue;
            Matcher m = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>").matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2).trim());
        }
    }

    // --- 4: copy and rewrite res/ for aapt 1 with the API-29 framework
    static boolean copyRes(Path from, Path to) throws IOException {
        int maxApi = Integer.parseInt(args.getOrDefault("maxApi", "29"));
        boolean any = false;
        Map<String, String> navItems = new TreeMap<>();
        for (Path f : walk(from)) {
            String folder = f.getParent().getFileName().toString();
            // A folder with a -vN suffix above maxApi is skipped: with the default 29,
            // drawable-v24 is kept and values-v31 dropped.
            Matcher v = Pattern.compile("-v(\\d+)$").matcher(folder);
            if (v.find() && Integer.parseInt(v.group(1)) > maxApi) continue;
            String file = f.getFileName().toString();
            // navigation/main.xml becomes xml/nav__main.xml and navItems maps main to
            // @xml/nav__main; a qualified folder such as navigation-land becomes xml-land.
            if (folder.startsWith("navigation")) {
                String name = file.replaceAll("\\.xml$", "");
                navItems.put(name, "@xml/nav__" + name);
                folder = folder.replaceFirst("navigation", "xml");
                file = "nav__" + file;
            }
            Path out = to.resolve(folder).resolve(file);
            Files.createDirectories(out.getParent());
            any = true;
            // Non-XML files are copied byte for byte; XML is rewritten, as values XML when the
            // folder name starts with values.
            if (!file.endsWith(".xml")) { Files.copy(f, out, StandardCopyOption.REPLACE_EXISTING); continue; }
            Files.writeString(out, rewrite(Files.readString(f), folder.startsWith("values")));
        }
        // One unqualified file declares each navigation name as an item pointing at its xml
        // resource; names from several qualifiers collapse into one entry.
        if (!navItems.isEmpty()) {
            StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
            navItems.forEach((n, x) -> sb.append("  <item type=\"navigation\" name=\"").append(n).append("\">").append(x).append("</item>\n"));
            Files.createDirectories(to.resolve("values"));
            Files.writeString(to.resolve("values/navigation_aliases.xml"), sb.append("</resources>\n").toString());
        }
        return any;
    }

    static String rewrite(String x, boolean values) {
        // Macro definitions are removed and @macro/ references inlined, an unknown name left as
        // written; ids are gathered afterwards, so ids inside macro values count too.
        x = x.replaceAll("(?s)<macro name=\"[^\"]+\">[^<]*</macro>", "");
        x = replace(x, "@macro/([\\w.]+)", m -> macros.getOrDefault(m.group(1), m.group()));
        Matcher ids = Pattern.compile("@\\+?id/([\\w.]+)").matcher(x);
        while (ids.find()) referencedIds.add(ids.group(1));
        if (values) {
            x = x.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // For example <dimen name="w">50%</dimen> becomes <item type="dimen" format="fraction"
            // name="w">50%</item>.
            x = x.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
            // A self-closing android: attr loses its format attribute and keeps the rest, e.g.
            // <attr name="android:foo" format="color"/> becomes <attr name="android:foo"/>.
            x = replace(x, "<attr ([^>]*?)name=\"android:(\\w+)\"([^>]*?)/>", m -> {
                String rest = (m.group(1) + m.group(3)).replaceAll("format=\"[^\"]*\"", "").trim();
                return "<attr " + (rest.isEmpty() ? "" : rest + " ") + "name=\"android:" + m.group(2) + "\"/>";
            });
            // Unknown framework attributes in styleables and styles are dropped; R keeps an alias (step 5).
            Matcher st = Pattern.compile("(?s)<declare-styleable name=\"([^\"]+)\"[^>]*>(.*?)</declare-styleable>").matcher(x);
            StringBuilder sb = new StringBuilder();
            while (st.find()) {
                String name = st.group(1);
                String body = replace(st.group(2), "<attr[^>]*name=\"android:(\\w+)\"[^>]*/>", m -> {
                    if (frameworkPublic.contains("attr/" + m.group(1))) return m.group();
                    droppedStyleableAttrs.computeIfAbsent(name, k -> new HashSet<>()).add(m.group(1));
                    return "";
                });
                // Only the body is replaced inside the matched block; quoteReplacement keeps $ and
                // backslashes in the XML literal.
                st.appendReplacement(sb, Matcher.quoteReplacement(st.group().replace(st.group(2), body)));
            }
            st.appendTail(sb);
            x = sb.toString();
            // A style item naming a framework attribute outside frameworkPublic is removed with
            // its value.
            x = replace(x, "(?s)<item name=\"android:(\\w+)\"[^>]*>.*?</item>",
                    m -> frameworkPublic.contains("attr/" + m.group(1)) ? m.group() : "");
        } else {
            // Outside values, each android: attribute not in frameworkPublic is removed with its
            // leading whitespace; xmlns:android does not match.
            x = replace(x, "\\sandroid:(\\w+)=\"[^\"]*\"", m -> frameworkPublic.contains("attr/" + m.group(1)) ? m.group() : "");
        }
        return x;
    }

    // --- 5: R classes
    static void writeRClasses(String appPackage, Map<String, String> libPackages) throws Exception {
        Path rsrc = android.resolve("r-src");
        List<Path> rFiles = walk(rsrc).stream().filter(f -> f.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        Map<String, String> appFields = null;
        for (Path f : rFiles) {
            // Each aapt R.java is stripped and given aliases in place; the app's fields become the
            // source of library declarations.
            String src = addAliases(strip(Files.readString(f)));
            Files.writeString(f, src);
            if (f.endsWith(appPackage.replace('.', '/') + "/R.java")) appFields = fields(src);
        }
        if (!"aapt".equals(args.get("libR"))) {
            // Packages already written through --extra-packages, the app's own, and repeats among
            // AARs get no second R, as done.add returns false.
            Set<String> done = new HashSet<>(Arrays.asList(args.getOrDefault("extraPackages", "").split(":")));
            done.add(appPackage);
            for (Map.Entry<String, String> e : libPackages.entrySet()) {
                String pkg = e.getValue();
                if (!done.add(pkg)) continue;
                Map<String, StringBuilder> types = new TreeMap<>();
                // A line "int string app_name 0x7f0b0001" gives key string/app_name; the app R's
                // declaration is copied, so library fields carry the app's values, and absent
                // names are dropped.
                for (String line : Files.readAllLines(android.resolve("aar/" + e.getKey() + "/R.txt"))) {
                    String[] t = line.trim().split("\\s+", 4);
                    if (t.length < 3) continue;
                    String decl = appFields.get(t[1] + "/" + t[2]);
                    if (decl != null) types.computeIfAbsent(t[1], k -> new StringBuilder()).append("    ").append(decl).append('\n');
                }
                StringBuilder sb = new StringBuilder("package " + pkg + ";\npublic final class R {\n");
                types.forEach((type, body) -> sb.append("  public static final class ").append(type).append(" {\n").append(body).append("  }\n"));
                Path out = rsrc.resolve(pkg.replace('.', '/') + "/R.java");
                Files.createDirectories(out.getParent());
                Files.writeString(out, sb.append("}\n").toString());
                rFiles.add(out);
            }
        }
        javax.tools.JavaCompiler javac = javax.tools.ToolProvider.getSystemJavaCompiler();
        List<String> jargs = new ArrayList<>(List.of("--release", "17", "-proc:none", "-nowarn", "-d", target.resolve("classes").toString()));
        rFiles.forEach(f -> jargs.add(f.toString()));
        if (javac.run(null, null, null, jargs.toArray(new String[0])) != 0) throw new RuntimeException("javac of R classes failed");
    }

    static String strip(String src) {
        // Removes block comments, whole-line // comments and then blank lines, so fields sees
        // compact declarations.
        src = src.replaceAll("(?s)/\\*.*?\\*/", "").replaceAll("(?m)^\\s*//.*$", "");
        return Arrays.stream(src.split("\n")).filter(l -> !l.isBlank()).collect(Collectors.joining("\n")) + "\n";
    }

    static String addAliases(String src) {
        Map<String, String> f = fields(src);
        StringBuilder extra = new StringBuilder();
        droppedStyleableAttrs.forEach((styleable, attrs) -> {
            for (String attr : attrs) {
                // If Btn had android:tint dropped and R holds Btn_tint = 3, Btn_android_tint = 3
                // is added, unless a field of that name exists.
                String alias = styleable + "_android_" + attr, own = f.get("styleable/" + styleable + "_" + attr);
                if (own != null && !f.containsKey("styleable/" + alias))
                    extra.append("        public static final int ").append(alias).append(" = ").append(own.replaceAll(".*=\\s*(\\w+);$", "$1")).append(";\n");
            }
        });
        if (extra.length() == 0) return src;
        // Inserted at the top of the styleable class; an R without that exact header is returned
        // unchanged.
        return src.replaceFirst("public static final class styleable \\{\n", Matcher.quoteReplacement("public static final class styleable {\n" + extra));
    }

    /** type/name -> the field declaration, from a generated R.java. */
    static Map<String, String> fields(String src) {
        Map<String, String> out = new HashMap<>();
        Matcher cls = Pattern.compile("public static final class (\\w+) \\{").matcher(src);
        List<Integer> starts = new ArrayList<>(), ends = new ArrayList<>();
        List<String> names = new ArrayList<>();
        while (cls.find()) { starts.add(cls.start()); ends.add(cls.end()); names.add(cls.group(1)); }
        Pattern field = Pattern.compile("(?s)public static (?:final )?int(\\[\\])? (\\w+)\\s*=.*?;");
        for (int i = 0; i < names.size(); i++) {
            // Each nested class's body runs from its header to the next header, the last to the
            // end; int and int[] fields are keyed type/name, multi-line initializers joined onto
            // one line.
            String body = src.substring(ends.get(i), i + 1 < names.size() ? starts.get(i + 1) : src.length());
            Matcher fm = field.matcher(body);
            while (fm.find()) out.put(names.get(i) + "/" + fm.group(2), fm.group().replaceAll("\\s*\n\\s*", " "));
        }
        return out;
    }

    // --- 6: Robolectric's config
    static void writeTestConfig(Path manifest, String appPackage) throws IOException {
        // Robolectric reads this classpath resource; the merged resources point at the app's
        // rewritten res only.
        Path out = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(out.getParent());
        Files.writeString(out, "android_merged_manifest=" + manifest + "\n"
                + "android_merged_resources=" + android.resolve("res-app") + "\n"
                + "android_merged_assets=" + base.resolve("src/main/assets") + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + appPackage + "\n");
    }

    // --- helpers
    static String stamp(Path manifest) throws Exception {
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        List<Path> files = new ArrayList<>();
        files.addAll(list(target.resolve("aar/main"), ".aar"));
        files.addAll(list(target.resolve("aar/test"), ".aar"));
        files.addAll(walk(base.resolve("src/main/res")));
        files.add(manifest);
        files.add(base.resolve("build-tools/AndroidPrep.java"));
        // Each file's path and bytes feed the digest, so a renamed, added or changed AAR,
        // resource, manifest or this script changes the stamp, as does any argument.
        for (Path f : files) { md.update(f.toString().getBytes(StandardCharsets.UTF_8)); md.update(Files.readAllBytes(f)); }
        md.update(args.toString().getBytes(StandardCharsets.UTF_8));
        return HexFormat.of().formatHex(md.digest());
    }

    static String replace(String s, String regex, java.util.function.Function<MatchResult, String> f) {
        // quoteReplacement makes the function's result literal, so $ or \ in XML is not read as a
        // group reference.
        return Pattern.compile(regex).matcher(s).replaceAll(m -> Matcher.quoteReplacement(f.apply(m)));
    }

    static String find(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        if (!m.find()) throw new RuntimeException("not found: " + regex);
        return m.group(1);
    }

    static List<Path> list(Path dir, String suffix) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.list(dir)) {
            // Sorted so -S order, unpack order and the stamp digest do not depend on directory
            // listing order.
            return s.filter(p -> p.getFileName().toString().endsWith(suffix)).sorted().collect(Collectors.toList());
        }
    }

    static List<Path> walk(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return new ArrayList<>();
        try (Stream<Path> s = Files.walk(dir)) {
            return s.filter(Files::isRegularFile).sorted().collect(Collectors.toList());
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse path order deletes children before their directory.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

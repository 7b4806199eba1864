/*
 * Turns the app's res, assets and manifest and its AAR dependencies into what a local JVM test run
 * needs: class folders, an R source tree, a resource APK and a Robolectric config. main fills the
 * static fields first and then runs every step in a fixed order; the other methods are file
 * helpers it calls, and copyRes rewrites XML on the way. The aapt call sits in a retry loop that
 * edits the copied res files and runs again while the only errors are unknown android attributes.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build tool run by the pom (exec-maven-plugin, generate-sources): unpacks the AARs that Maven copied into
 * target/aar/{main,test}, puts their classes on the compile/test class path, compiles the app's and the AARs'
 * resources with Debian's aapt into R classes and a resource APK, and writes Robolectric's test_config.properties.
 * Arguments are key=value: base, target, frameworkRes, package.
 */
public class AarTool {
    static Path base, target, aaptDir;
    static String appPackage;
    /**
     * copyRes skips folders whose -vNN qualifier is above this, so values-v31 is dropped while
     * values-v30 is kept.
     */
    static int maxResApi = 30;

    public static void main(String[] args) throws Exception {
        Map<String, String> a = new HashMap<>();
        for (String s : args) {
            // Only the first '=' splits, so a value may itself contain '='; an argument with no
            // '=' makes substring(0, -1) throw.
            int i = s.indexOf('=');
            a.put(s.substring(0, i), s.substring(i + 1));
        }
        // base and target must be given, or Paths.get gets null and throws.
        base = Paths.get(a.get("base")).toAbsolutePath();
        target = Paths.get(a.get("target")).toAbsolutePath();
        appPackage = a.get("package");
        aaptDir = target.resolve("aapt");
        // Clearing first keeps res copied by an earlier run, for an AAR no longer present, out of
        // this aapt call.
        deleteTree(aaptDir);
        Files.createDirectories(aaptDir);
        Path resRoot = aaptDir.resolve("res");
        Path assets = aaptDir.resolve("assets");
        Files.createDirectories(assets);

        List<String> resDirs = new ArrayList<>();
        Set<String> extraPackages = new TreeSet<>();
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) {
            // The app's res enters resDirs before any AAR's, and aapt lets the leftmost -S folder
            // win, so app values override library values of the same name.
            copyRes(appRes, resRoot.resolve("_app"));
            resDirs.add(resRoot.resolve("_app").toString());
        }
        // App assets go in first; AAR assets copied later with REPLACE_EXISTING overwrite files of
        // the same name.
        copyTree(base.resolve("src/main/assets"), assets);

        for (String kind : new String[]{"main", "test"}) {
            Path dir = target.resolve("aar").resolve(kind);
            if (!Files.isDirectory(dir)) continue;
            Path classesOut = target.resolve(kind.equals("main") ? "classes" : "test-classes");
            List<Path> aars;
            try (Stream<Path> s = Files.list(dir)) {
                // Sorted so the order is the same on every run; a later AAR overwrites class files
                // and assets that an earlier one wrote.
                aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
            }
            for (Path aar : aars) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                Path out = aaptDir.resolve("aar").resolve(name);
                unzip(aar, out, false);
                Path classesJar = out.resolve("classes.jar");
                if (Files.exists(classesJar)) unzip(classesJar, classesOut, true);
                Path libs = out.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) {
                        for (Path j : s.filter(p -> p.toString().endsWith(".jar")).collect(Collectors.toList()))
                            unzip(j, classesOut, true);
                    }
                }
                // Test AARs only contribute classes; assets, res and R packages come from main
                // AARs alone.
                if (!kind.equals("main")) continue;
                copyTree(out.resolve("assets"), assets);
                Path res = out.resolve("res");
                Path rTxt = out.resolve("R.txt");
                // An empty res tree or a zero-length R.txt counts as absent.
                boolean hasRes = Files.isDirectory(res) && hasFiles(res);
                boolean hasR = Files.exists(rTxt) && Files.size(rTxt) > 0;
                if (hasRes) {
                    copyRes(res, resRoot.resolve(name));
                    resDirs.add(resRoot.resolve(name).toString());
                }
                // An AAR with R.txt but no res still gets an R class in its own package; the
                // TreeSet drops duplicates, and the app package is left out because aapt writes
                // its R anyway.
                if (hasRes || hasR) {
                    String pkg = manifestPackage(out.resolve("AndroidManifest.xml"));
                    if (pkg != null && !pkg.equals(appPackage)) extraPackages.add(pkg);
                }
            }
        }

        Path manifest = aaptDir.resolve("AndroidManifest.xml");
        String m = Files.readString(base.resolve("src/main/AndroidManifest.xml"), StandardCharsets.UTF_8);
        m = m.replace("${applicationId}", appPackage);
        // aapt v1 takes the R package from the manifest's package attribute, so one is inserted
        // right after "<manifest" when absent.
        if (!m.contains("package=")) m = m.replaceFirst("<manifest\\b", "<manifest package=\"" + appPackage + "\"");
        if (!m.contains("<uses-sdk"))
            m = m.replaceFirst("(<manifest\\b[^>]*>)", "$1\n    <uses-sdk android:minSdkVersion=\"21\" android:targetSdkVersion=\"34\"/>");
        Files.writeString(manifest, m, StandardCharsets.UTF_8);

        Path gen = target.resolve("generated-sources/aapt");
        deleteTree(gen);
        Files.createDirectories(gen);
        Path apk = aaptDir.resolve("resources.ap_");
        // -m puts R.java under package folders inside gen, -f overwrites an existing apk, and -I
        // links against the framework passed as frameworkRes.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", a.get("frameworkRes"), "-J", gen.toString(), "-F", apk.toString()));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        cmd.add("-A"); cmd.add(assets.toString());
        // Packages are joined with ':', for example a.b:c.d, and aapt writes an R class for each.
        if (!extraPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", extraPackages)); }

        // Group 1 captures the reporting file's path and group 2 the attribute name, from errors
        // about android attributes the framework does not define.
        Pattern unknownAttr = Pattern.compile("^(.*?):\\d+: error: No resource identifier found for attribute '(\\w+)' in package 'android'", Pattern.MULTILINE);
        for (int round = 0; ; round++) {
            Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            int rc = p.waitFor();
            if (rc == 0) { if (!out.isBlank()) System.out.print(out); break; }
            Matcher mm = unknownAttr.matcher(out);
            boolean fixed = false;
            // The round check allows repairs only after runs 0 to 2; a fourth failing run skips
            // this loop, leaves fixed false and throws.
            while (round < 3 && mm.find()) {
                Path f = Paths.get(mm.group(1));
                if (!Files.exists(f)) continue;
                String s = Files.readString(f, StandardCharsets.UTF_8);
                // Removes every occurrence of the attribute with its leading whitespace, so '
                // android:foo="1"' disappears wherever it appears in the file.
                String t = s.replaceAll("\\s+android:" + mm.group(2) + "=\"[^\"]*\"", "");
                if (!t.equals(s)) {
                    Files.writeString(f, t, StandardCharsets.UTF_8);
                    System.out.println("WARN removed android:" + mm.group(2) + " from " + f);
                    fixed = true;
                }
            }
            // When no file changed, running aapt again would fail the same way, so the output is
            // printed and the build stops.
            if (!fixed) {
                System.out.print(out);
                throw new IllegalStateException("aapt failed with exit code " + rc);
            }
        }

        // Robolectric looks for this file on the test class path under com/android/tools, which
        // points tests at the manifest, resource APK and assets built above.
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        Files.writeString(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + apk + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + appPackage + "\n", StandardCharsets.UTF_8);
        System.out.println("AarTool: " + resDirs.size() + " res dirs, R for " + (extraPackages.size() + 1) + " packages");
    }

    /** Copies a res dir, changing what aapt v1 rejects, and dropping dirs qualified above maxResApi. */
    static void copyRes(Path from, Path to) throws IOException {
        // The number must be followed by '-' or the end of the name, so drawable-v26 yields 26 and
        // values-v21-land yields 21.
        Pattern api = Pattern.compile("-v(\\d+)(-|$)");
        try (Stream<Path> dirs = Files.list(from)) {
            // Only direct subfolders are copied, and in them only regular files; anything nested
            // deeper is ignored.
            for (Path dir : dirs.filter(Files::isDirectory).collect(Collectors.toList())) {
                String dn = dir.getFileName().toString();
                Matcher v = api.matcher(dn);
                if (v.find() && Integer.parseInt(v.group(1)) > maxResApi) continue;
                boolean values = dn.startsWith("values");
                Path outDir = to.resolve(dn);
                Files.createDirectories(outDir);
                try (Stream<Path> files = Files.list(dir)) {
                    for (Path f : files.filter(Files::isRegularFile).collect(Collectors.toList())) {
                        Path o = outDir.resolve(f.getFileName().toString());
                        if (!f.toString().endsWith(".xml")) { Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING); continue; }
                        String s = Files.readString(f, StandardCharsets.UTF_8);
                        if (values) {
                            s = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                            // A percentage dimen becomes a fraction item: <dimen
                            // name="w">50%</dimen> turns into <item type="dimen" format="fraction"
                            // name="w">50%</item>.
                            s = s.replaceAll("<dimen\\s+name=\"([^\"]+)\"\\s*>\\s*([0-9.]+%)\\s*</dimen>",
                                    "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                            // Drops the format of an attr that redeclares an android: attribute,
                            // whether format comes after the name or before it.
                            s = s.replaceAll("(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1")
                                    .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)", "<attr $1");
                        } else {
                            // Turns every "@id/x" in layouts and other XML into "@+id/x", so aapt
                            // creates ids that no values file declares.
                            s = s.replace("\"@id/", "\"@+id/");
                        }
                        Files.writeString(o, s, StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    /**
     * Takes the first package="..." anywhere in the file; null when the file is missing or has
     * none.
     */
    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest, StandardCharsets.UTF_8));
        return m.find() ? m.group(1) : null;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile);
        }
    }

    /** Extracts a zip; classesOnly (a jar into a class folder) takes only its files outside META-INF. */
    static void unzip(Path zip, Path out, boolean classesOnly) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // For jars, folder entries and META-INF are skipped, so manifests and signatures
                // of different jars do not land in the class folder.
                if (classesOnly && (e.isDirectory() || e.getName().startsWith("META-INF/"))) continue;
                Path p = out.resolve(e.getName()).normalize();
                // An entry whose normalized path leaves out, such as ../x, is not written.
                if (!p.startsWith(out)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        if (!Files.isDirectory(from)) return;
        try (Stream<Path> s = Files.walk(from)) {
            for (Path p : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                Path o = to.resolve(from.relativize(p).toString());
                Files.createDirectories(o.getParent());
                Files.copy(p, o, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // A child's path sorts after its parent's, so reverse order deletes each folder's
            // contents before the folder.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}

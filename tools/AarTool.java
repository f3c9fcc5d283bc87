/*
 * Turns a folder of AAR libraries into what a plain Java build and Robolectric can use, in steps
 * that must run in this order. main empties the generated folders, then opens each AAR in name
 * order: it unpacks the AAR's jars into the main or test class folder, copies a main library's
 * resources, and keeps that library's manifest package and R.txt symbols. Only after aapt has
 * compiled the app's resources together with the copied ones does its R.txt give the ids that
 * writeR puts into each library's R class. The run ends with the properties file naming the
 * compiled APK and manifest.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build helper run by Maven (java AarTool.java ...): puts the classes of every AAR on the class
 * paths, compiles the app's and the libraries' resources with Debian's aapt, writes each library's
 * R class and points Robolectric at the compiled resources.
 *
 * Arguments: base dir, folder of main AARs, folder of all AARs (main and test).
 */
public class AarTool {
    /**
     * Used on copied values files, for example <id name="foo"/> becomes <item name="foo"
     * type="id"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * Leading \s* also takes the line break before the declaration, so removing a match leaves no
     * blank line behind.
     */
    static final Pattern LSTAR = Pattern.compile("\\s*<attr name=\"android:lStar\"\\s*/>");
    /**
     * The version qualifier must end the folder name: values-v31 gives 31 and is skipped, while
     * values-v21 gives 21 and is kept.
     */
    static final Pattern HIGH_API = Pattern.compile(".*-v(\\d+)$");
    /**
     * find() takes the first package attribute in the manifest, which names the package of the
     * library's R class.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        Path mainAars = Paths.get(args[1]);
        Path allAars = Paths.get(args[2]);
        Path target = base.resolve("target");
        Path classes = target.resolve("classes");
        Path testClasses = target.resolve("test-classes");
        Path resRoot = target.resolve("aar-res");
        Path gen = target.resolve("aapt-gen");
        Path rSources = target.resolve("generated-sources/aar-r");
        // Removes outputs of AARs that are no longer present; the class folders are not cleared.
        // Only gen is created here, because aapt writes into it, and the other folders appear as
        // files are written.
        deleteTree(resRoot);
        deleteTree(gen);
        deleteTree(rSources);
        Files.createDirectories(gen);

        // An AAR counts as main when a file of the same name is in the main folder; every other
        // AAR is test-only.
        Set<String> mainNames = new HashSet<>();
        try (Stream<Path> s = Files.list(mainAars)) {
            s.forEach(p -> mainNames.add(p.getFileName().toString()));
        }
        List<String> resDirs = new ArrayList<>();
        Map<String, List<String>> symbolsByPackage = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(allAars)) {
            // Sorting fixes the order. A later AAR's classes overwrite same-named ones, and
            // resDirs reach aapt in this order.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            boolean isMain = mainNames.contains(name);
            Path out = isMain ? classes : testClasses;
            // Each main AAR gets its own folder, for example core-1.0.aar gives
            // aar-res/core-1.0/res.
            Path res = resRoot.resolve(name.replace(".aar", "")).resolve("res");
            String pkg = null;
            List<String> rTxt = null;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    // The AAR's classes.jar and any bundled jars under libs/ all go into the same
                    // class folder.
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unzipJar(zip.getInputStream(e), out);
                    } else if (isMain && n.startsWith("res/")) {
                        // substring(4) drops the leading "res/".
                        copyResource(zip.getInputStream(e), res, n.substring(4));
                    } else if (n.equals("AndroidManifest.xml")) {
                        Matcher m = PACKAGE.matcher(readText(zip.getInputStream(e)));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        rTxt = Arrays.asList(readText(zip.getInputStream(e)).split("\n"));
                    }
                }
            }
            if (Files.isDirectory(res)) resDirs.add(res.toString());
            // An AAR without a manifest package or an R.txt gets no R class. AARs that share a
            // package are merged into one R class.
            if (isMain && pkg != null && rTxt != null) {
                symbolsByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rTxt);
            }
        }

        // -J writes the app's R.java into gen, and --output-text-symbols writes the R.txt that
        // main reads next.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("app-res.apk").toString(),
                "-J", gen.toString(), "--output-text-symbols", gen.toString(),
                "-S", base.resolve("src/main/res").toString()));
        for (String r : resDirs) {
            cmd.add("-S");
            cmd.add(r);
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) {
            cmd.add("-A");
            cmd.add(assets.toString());
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero exit stops the run before any R class is written, because their values come
        // from aapt's R.txt.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> values = new HashMap<>();
        // Each line is "type class name value". The limit of 4 keeps an int[] value such as "{
        // 0x7f010001, 0x7f010002 }" whole. For example, "int attr colorAccent 0x7f030001" stores
        // key "attr colorAccent".
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            if (f.length == 4) values.put(f[1] + " " + f[2], f[3]);
        }
        for (Map.Entry<String, List<String>> e : symbolsByPackage.entrySet()) {
            writeR(rSources, e.getKey(), e.getValue(), values);
        }

        // Written under test-classes, so it is on the test class path, where Robolectric looks for
        // it.
        Path config = testClasses.resolve("com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config,
                "android_resource_apk=" + target.resolve("app-res.apk") + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_custom_package=org.welnotor\n");
    }

    /** Writes one library R class whose symbols are the library's own, with the app's values. */
    static void writeR(Path root, String pkg, List<String> symbols, Map<String, String> values)
            throws IOException {
        // TreeMaps sort the nested classes and fields by name, so every run generates the same
        // source.
        Map<String, Map<String, String>> byType = new TreeMap<>();
        for (String line : symbols) {
            // trim() also drops a carriage return left over from splitting R.txt on "\n".
            String[] f = line.trim().split(" ", 4);
            if (f.length < 4) continue;
            // The library's own value is discarded. For example, "int string lib_label 0x7f0e0001"
            // becomes "int lib_label = 0x7f120003" if the app's R.txt has that value. A symbol
            // missing from the app's R.txt gets 0, or "{ }" for int[].
            String value = values.getOrDefault(f[1] + " " + f[2], f[0].equals("int[]") ? "{ }" : "0");
            byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[0] + " " + f[2] + " = " + value);
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String decl : t.getValue().values()) {
                sb.append("    public static ").append(decl).append(";\n");
            }
            sb.append("  }\n");
        }
        sb.append("}\n");
        // The package com.example.lib gives com/example/lib/R.java under root.
        Path file = root.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, sb.toString());
    }

    /** Copies one library resource, with the changes Debian's aapt (v1, API 29) needs. */
    static void copyResource(InputStream in, Path res, String relative) throws IOException {
        // This is the first path segment: "values-v31/values.xml" gives "values-v31", and a file
        // directly under res gives "".
        String folder = relative.contains("/") ? relative.substring(0, relative.indexOf('/')) : "";
        Matcher api = HIGH_API.matcher(folder);
        if (api.matches() && Integer.parseInt(api.group(1)) > 29) return;
        Path dest = res.resolve(relative);
        Files.createDirectories(dest.getParent());
        // Only XML files in values folders are rewritten as UTF-8 text; all other files are copied
        // byte for byte.
        if (folder.startsWith("values") && relative.endsWith(".xml")) {
            String text = readText(in);
            text = ID_TAG.matcher(text).replaceAll("<item name=\"$1\" type=\"id\"/>");
            text = LSTAR.matcher(text).replaceAll("");
            Files.writeString(dest, text);
        } else {
            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void unzipJar(InputStream in, Path out) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                // An entry whose normalized path leaves out, such as ../x, is not written.
                Path dest = out.resolve(e.getName()).normalize();
                if (!dest.startsWith(out)) continue;
                Files.createDirectories(dest.getParent());
                // Files.copy reads only up to the end of the current entry, so the loop goes on
                // with the next entry.
                Files.copy(zin, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String readText(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // A child's path sorts after its parent's, so reverse order deletes every file before
            // its folder, and each folder is empty when it is deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}

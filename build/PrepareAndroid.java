/*
 * Turns the AARs in target/aars and the app's own sources into inputs for a JVM build. Every
 * library jar is unzipped into the classes directory, and every library res tree is copied under
 * aar-res, with android: attr formats stripped from its values files. Each copied tree, plus the
 * app's res and assets, becomes one more input of a single aapt package command. That command
 * writes the app's R and the EXTRA packages' R into generated-sources/r, and the merged resources
 * into resources.ap_. After aapt succeeds, its Manifest classes are deleted and the app's R is
 * scanned for the type.name symbols it defines. Only then can each remaining library's R be
 * written, because writeLibraryR keeps just the symbols found in that set.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step (run by Maven with the JDK's single-file launcher): unpacks each AAR in target/aars
 * (classes into target/classes, res into target/aar-res), runs Debian's aapt over the app's and the
 * libraries' res to make the resources apk Robolectric loads and the app's R, and writes each
 * library's R from its R.txt, pointing at the app's R.
 * Args: basedir, target dir, framework-res.apk.
 */
public class PrepareAndroid {
    /**
     * The one R that aapt writes with real values. It is also the R scanned for known symbols and
     * the R every library R points at, so an AAR declaring this package gets no R of its own.
     */
    static final String APP = "com.talrera.eggdlm";
    // R packages the app's own code reads besides the manifest package.
    static final String EXTRA = "com.talrera.common:com.cysalio.egggame:butterknife:com.tencent.jg";

    /**
     * Needs all three arguments: args[0] and args[1] are read first and args[2] while building the
     * command, before anything is extracted.
     */
    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]);
        // aapt writes to gen under package-named subdirectories, which is the same layout
        // writeLibraryR uses for the library R files.
        Path classes = target.resolve("classes"), resRoot = target.resolve("aar-res"), gen = target.resolve("generated-sources/r");
        // resRoot is not created here; each res file creates its own parent directories when it is
        // written.
        Files.createDirectories(classes);
        Files.createDirectories(gen);
        // -f overwrites an existing resources.ap_ and -m puts each R.java under its package path
        // inside the -J directory, which the lookup of the app's R below relies on.
        // --auto-add-overlay lets the AAR -S directories added later bring in resources that the
        // app's res lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[2],
                "-S", base.resolve("src/main/res").toString()));
        // Maps each library package to the R.txt lines of every AAR declaring it, so two AARs
        // sharing a package merge into one R; the TreeMap writes them in package order.
        Map<String, List<String>> libraryR = new TreeMap<>();
        List<Path> aars;
        try (Stream<Path> s = Files.list(target.resolve("aars"))) {
            // Sorting fixes the order of the -S arguments whatever order the directory listing
            // returns. A missing aars directory throws here.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        for (Path aar : aars) {
            // lib.aar becomes lib, giving each AAR its own subdirectory of aar-res so two res
            // trees never overlap.
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path res = resRoot.resolve(name);
            // Stays null when the AAR has no manifest or no package attribute; such an AAR still
            // adds classes and res but gets no R.
            String pkg = null;
            // An AAR that declares a package but has no R.txt still gets an R, holding only the
            // outer class.
            List<String> rTxt = new ArrayList<>();
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (n.startsWith("res/")) {
                        // n keeps its res/ prefix, so files land in aar-res/<name>/res/..., the
                        // exact directory passed as -S below.
                        Path out = res.resolve(n);
                        Files.createDirectories(out.getParent());
                        byte[] b = zip.getInputStream(e).readAllBytes();
                        // Matches values, values-v21, values-night and the like, the only
                        // directories holding attr declarations; every other file is written byte
                        // for byte.
                        if (n.startsWith("res/values")) b = dropAndroidAttrFormats(new String(b, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
                        Files.write(out, b);
                    } else if (n.equals("AndroidManifest.xml")) {
                        // A regex on the raw text, not an XML parse: the first package="..."
                        // anywhere in the manifest is taken.
                        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                        if (m.find()) pkg = m.group(1);
                    } else if (n.equals("R.txt")) {
                        // Split on \n only, so a CRLF file leaves \r on each line, which
                        // writeLibraryR's trim removes.
                        rTxt = Arrays.asList(new String(zip.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8).split("\n"));
                    }
                }
            }
            // The directory exists only if at least one res/ entry was written, so an AAR without
            // resources adds no -S.
            if (Files.isDirectory(res.resolve("res"))) {
                command.add("-S");
                command.add(res.resolve("res").toString());
            }
            // aapt already writes R with real values for APP and the EXTRA packages at
            // gen/<pkg>/R.java; writing one here would overwrite that file.
            if (pkg != null && !pkg.equals(APP) && !Arrays.asList(EXTRA.split(":")).contains(pkg)) {
                libraryR.computeIfAbsent(pkg, k -> new ArrayList<>()).addAll(rTxt);
            }
        }
        // -A is passed only when the app has an assets directory.
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            command.add("-A");
            command.add(base.resolve("src/main/assets").toString());
        }
        // EXTRA is already colon separated, the form --extra-packages takes, so it is passed
        // unsplit.
        command.addAll(Arrays.asList("--extra-packages", EXTRA, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output straight to the build log, so no pipe has to be drained
        // for waitFor to return.
        Process p = new ProcessBuilder(command).inheritIO().start();
        // A non-zero exit stops the build before any R is touched; a missing aapt binary fails
        // earlier, in start().
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // aapt writes a Manifest class of the permissions into each R package; the code has its own.
        try (Stream<Path> s = Files.walk(gen)) {
            // Collected before deleting, so no file is removed while the lazy walk is still
            // reading its directory.
            for (Path m : s.filter(f -> f.getFileName().toString().equals("Manifest.java")).collect(Collectors.toList())) Files.delete(m);
        }
        // A library's R.txt may name symbols of older versions of its dependencies: keep those the app's R has.
        Set<String> known = new HashSet<>();
        // The inner class currently open in the app's R; each symbol is recorded as type.name, the
        // same key writeLibraryR builds from R.txt fields.
        String type = null;
        // Throws if aapt did not write the app's R at the APP package path.
        for (String line : Files.readAllLines(gen.resolve(APP.replace('.', '/')).resolve("R.java"))) {
            // A class line sets the type and an int or int[] declaration adds a symbol: in class
            // string, "public static final int app_name=0x7f0b0001;" stops \w+ at '=' and adds
            // string.app_name.
            Matcher m = Pattern.compile("class (\\w+) \\{|int(?:\\[\\])? (\\w+)").matcher(line);
            if (!m.find()) continue;
            if (m.group(1) != null) type = m.group(1);
            else known.add(type + "." + m.group(2));
        }
        // Runs only after known is complete.
        for (Map.Entry<String, List<String>> e : libraryR.entrySet()) writeLibraryR(gen, e.getKey(), e.getValue(), known);
    }

    /**
     * Copies each entry of a jar stream into classes, replacing existing files; META-INF is
     * skipped so manifests and signature files from different jars don't pile up in one tree.
     */
    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream zin = new ZipInputStream(in);
        for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            if (e.isDirectory() || e.getName().startsWith("META-INF/")) continue;
            Path out = classes.resolve(e.getName());
            Files.createDirectories(out.getParent());
            // Reads zin only to the end of the current entry, because ZipInputStream signals end
            // of stream at each entry boundary.
            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** aapt v1 refuses an android: attr that a library redeclares with a format. */
    static String dropAndroidAttrFormats(String xml) {
        // Matches one opening tag, e.g. <attr name="android:textSize" format="dimension"/>;
        // removing format="..." with its leading whitespace gives <attr name="android:textSize"/>.
        // Attrs outside the android: namespace keep their format.
        Matcher m = Pattern.compile("<attr\\b[^>]*name=\"android:[^\"]*\"[^>]*>").matcher(xml);
        // quoteReplacement keeps a $ or \ in the tag text from being read as a group reference.
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
        // Copies the text after the last match, so a file without android: attrs comes back
        // unchanged.
        m.appendTail(sb);
        return sb.toString();
    }

    /** A library's R holds the symbols of its R.txt, each the app's R value. */
    static void writeLibraryR(Path gen, String pkg, List<String> lines, Set<String> known) throws IOException {
        // TreeMap and TreeSet sort classes and symbols by name and drop duplicates coming from
        // merged R.txt files.
        Map<String, Set<String>> types = new TreeMap<>();
        // Keyed by type.name; a later line for the same key overwrites the earlier one.
        Map<String, Boolean> arrays = new HashMap<>();
        for (String line : lines) {
            // Lines look like "int string app_name 0x7f0b0001" or "int[] styleable Foo {
            // 0x7f010001 }". The limit of 4 keeps the value, spaces and all, in a last field that
            // is never read.
            String[] f = line.trim().split(" ", 4);
            // Skips blank or short lines and any symbol absent from the app's R: for "int string
            // app_name ...", string.app_name must be in known.
            if (f.length < 3 || !known.contains(f[1] + "." + f[2])) continue;
            types.computeIfAbsent(f[1], k -> new TreeSet<>()).add(f[2]);
            arrays.put(f[1] + "." + f[2], f[0].equals("int[]"));
        }
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Set<String>> t : types.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String n : t.getValue()) {
                // Gives e.g. public static final int app_name = <APP>.R.string.app_name; an int[]
                // symbol refers to the app's array object itself instead of a copy.
                sb.append("    public static final int").append(arrays.get(t.getKey() + "." + n) ? "[] " : " ").append(n)
                        .append(" = ").append(APP).append(".R.").append(t.getKey()).append('.').append(n).append(";\n");
            }
            sb.append("  }\n");
        }
        // Uses the same package-path layout as aapt's -m output, and replaces any file already
        // there.
        Path out = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.write(out, sb.append("}\n").toString().getBytes(StandardCharsets.UTF_8));
    }
}

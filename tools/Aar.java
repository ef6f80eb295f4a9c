/*
 * Brings Android library archives into a plain Maven build: it unpacks each AAR under target/aar,
 * copies its class jars (run through jetifier when they use android/support) into the class
 * output, and collects resource folders and R references from the main-scope ones. It then runs
 * aapt over the app's resources and the AARs' to produce resources.ap_ and R sources, and compiles
 * those sources into target/classes. The steps must run in this order, because aapt's
 * --extra-packages list comes from the scan of the AAR classes, and javac compiles what aapt
 * wrote. When resources.ap_ is newer than every input and classes/androidx exists, nothing is
 * done.
 */
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.tools.ToolProvider;

/**
 * Build step run by the pom (antrun, java sourcefile): puts the classes of the AARs that Maven
 * copied to target/aar/{main,test} into target/classes and target/test-classes, links the app's
 * resources with the AARs' through Debian's aapt into target/resources.ap_, and compiles the R
 * classes that aapt writes.
 *
 * Arguments: target directory, manifest, app res directory, framework-res.apk.
 */
public class Aar {
    /**
     * Captures the slash-separated package before /R$<lowercase type>; for example, the bytes
     * "Landroidx/core/R$id" yield "Landroidx/core".
     */
    private static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_$]+(?:/[A-Za-z0-9_$]+)*)/R\\$[a-z]+");
    /**
     * Only the first package attribute found in the manifest text is used.
     */
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    /**
     * Reads four positional arguments; fewer than four throws before any work.
     */
    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        Path manifest = Path.of(args[1]);
        Path appRes = Path.of(args[2]);
        String framework = args[3];
        Path unpacked = target.resolve("aar/unpacked");
        Path ap = target.resolve("resources.ap_");

        // Every file and directory under appRes counts, and so do test AARs, so any change to them
        // forces a rebuild.
        List<Path> inputs = new ArrayList<>(list(target.resolve("aar/main")));
        inputs.addAll(list(target.resolve("aar/test")));
        inputs.add(manifest);
        if (Files.isDirectory(appRes)) {
            try (Stream<Path> s = Files.walk(appRes)) {
                inputs.addAll(s.collect(Collectors.toList()));
            }
        }
        long newest = 0;
        for (Path p : inputs) {
            newest = Math.max(newest, Files.getLastModifiedTime(p).toMillis());
        }
        // The comparison is strict, so an ap_ with the same timestamp as an input rebuilds; the
        // androidx check rebuilds when target/classes was wiped but resources.ap_ was kept.
        if (Files.exists(ap) && Files.getLastModifiedTime(ap).toMillis() > newest
                && Files.isDirectory(target.resolve("classes/androidx"))) {
            System.out.println("AARs and resources up to date");
            return;
        }

        // Cleared so folders from AARs that were since removed are not reused.
        deleteTree(unpacked);
        Set<String> refs = new TreeSet<>();
        Set<String> aarPackages = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        for (String scope : new String[]{"main", "test"}) {
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : list(target.resolve("aar/" + scope))) {
                // For example, core-1.0.0.aar unpacks to aar/unpacked/core-1.0.0.
                Path dir = unpacked.resolve(aar.getFileName().toString().replaceAll("\\.aar$", ""));
                unzip(aar, dir);
                List<Path> jars = new ArrayList<>();
                if (Files.exists(dir.resolve("classes.jar"))) {
                    jars.add(dir.resolve("classes.jar"));
                }
                jars.addAll(list(dir.resolve("libs")));
                for (Path jar : jars) {
                    // The jetified jar replaces the original for both the R scan and the copy into
                    // classes.
                    if (classText(jar).contains("android/support/")) {
                        jar = jetify(jar);
                    }
                    if (scope.equals("main")) {
                        Matcher m = R_REF.matcher(classText(jar));
                        while (m.find()) {
                            refs.add(m.group(1));
                        }
                    }
                    // Jars are unpacked in sorted order into the same directory, so a later jar
                    // overwrites any same-named class file.
                    unzip(jar, classes);
                }
                // Test AARs contribute only classes; their packages and resources are not linked.
                if (scope.equals("main")) {
                    Matcher pm = PACKAGE.matcher(Files.readString(dir.resolve("AndroidManifest.xml")));
                    if (pm.find()) {
                        aarPackages.add(pm.group(1).replace('.', '/'));
                    }
                    Path res = dir.resolve("res");
                    // An empty res folder is skipped so aapt is not given it.
                    if (Files.isDirectory(res) && list(res).size() > 0) {
                        rewriteResources(res);
                        resDirs.add(res);
                    }
                }
            }
        }
        // The R classes the AAR classes use: a match may carry one byte of the class file before the
        // name (a length, or the L of a descriptor), so keep the AAR packages that it ends with.
        Set<String> rPackages = new TreeSet<>();
        for (String ref : refs) {
            for (String pkg : aarPackages) {
                // For example, ref "Landroidx/core" matches pkg "androidx/core" through the
                // optional first char, while "androidx/corex" does not.
                if (ref.matches(".?" + Pattern.quote(pkg))) {
                    rPackages.add(pkg);
                }
            }
        }

        Path gen = target.resolve("generated-sources/r");
        // Regenerated from scratch so R sources for packages no longer listed are not compiled.
        deleteTree(gen);
        Files.createDirectories(gen);
        // The app's res directory comes before the AAR folders in the -S order; --auto-add-overlay
        // lets later folders add resources that earlier ones lack.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(), "-I", framework));
        if (Files.isDirectory(appRes)) {
            cmd.addAll(List.of("-S", appRes.toString()));
        }
        for (Path res : resDirs) {
            cmd.addAll(List.of("-S", res.toString()));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", ap.toString()));
        if (!rPackages.isEmpty()) {
            // aapt takes dotted names joined by colons, e.g. androidx/core and androidx/fragment
            // become androidx.core:androidx.fragment.
            cmd.addAll(List.of("--extra-packages", String.join(":", rPackages).replace('/', '.')));
        }
        // Deleted first so that a failed aapt run cannot leave an old ap_ that would pass the
        // up-to-date check next time.
        Files.deleteIfExists(ap);
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // The R classes go straight into target/classes beside the AAR classes.
        List<String> javac = new ArrayList<>(List.of("-proc:none", "-nowarn", "--release", "11", "-encoding", "UTF-8",
                "-d", target.resolve("classes").toString()));
        try (Stream<Path> s = Files.walk(gen)) {
            s.filter(p -> p.toString().endsWith(".java")).forEach(p -> javac.add(p.toString()));
        }
        // Null streams make the compiler use the process's standard streams; a non-zero result
        // stops the build.
        if (ToolProvider.getSystemJavaCompiler().run(null, null, null, javac.toArray(new String[0])) != 0) {
            throw new IllegalStateException("javac of R failed");
        }
    }

    /** The jar's class files as one string, one char a byte, to search for the names they refer to. */
    private static String classText(Path jar) throws IOException {
        // ISO-8859-1 maps each byte to exactly one char, so ASCII names in the constant pool
        // appear unchanged; resources and other non-class entries are ignored.
        StringBuilder sb = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.getName().endsWith(".class")) {
                    sb.append(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                }
            }
        }
        return sb.toString();
    }

    /** Rewrites the spellings that aapt v1 rejects, keeping their meaning. */
    private static void rewriteResources(Path res) throws IOException {
        // Files under values* folders get the id, dimen and attr rewrites, and all other XML files
        // get the @id rewrite.
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) {
            files = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList());
        }
        for (Path f : files) {
            String text = Files.readString(f);
            String out;
            if (f.getParent().getFileName().toString().startsWith("values")) {
                // For example, <id name="a"/> becomes <item type="id" name="a"/>, and <dimen
                // name="w">50%</dimen> becomes a fraction item with the same value.
                out = text.replaceAll("<id name=\"([^\"]*)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<id name=\"([^\"]*)\"\\s*>\\s*</id>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<dimen name=\"([^\"]*)\">([^<]*%)</dimen>",
                                "<item type=\"dimen\" format=\"fraction\" name=\"$1\">$2</item>");
                // In each <attr> whose name starts with android:, only the format attribute is
                // dropped; quoteReplacement keeps any $ or \ in the tag literal.
                Matcher m = Pattern.compile("<attr [^>]*name=\"android:[^>]*>").matcher(out);
                StringBuilder sb = new StringBuilder();
                while (m.find()) {
                    m.appendReplacement(sb, Matcher.quoteReplacement(m.group().replaceAll("\\s+format=\"[^\"]*\"", "")));
                }
                m.appendTail(sb);
                out = sb.toString();
            } else {
                // A reference such as "@id/title" becomes "@+id/title", which also declares the
                // id.
                out = text.replace("\"@id/", "\"@+id/");
            }
            // Unchanged files are not rewritten, so their modification times stay as they were.
            if (!out.equals(text)) {
                Files.writeString(f, out);
            }
        }
    }

    /** Runs a jar built against the support library through jetifier; returns the rewritten jar. */
    private static Path jetify(Path jar) throws Exception {
        // The output sits beside the input, so it stays inside the unpacked folder that the next
        // run clears.
        Path out = jar.resolveSibling("jetified-" + jar.getFileName());
        // Jetifier is reached only through reflection, so it has to be on the runtime classpath
        // and not at compile time.
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> processor = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = processor.getField("Companion").get(null);
        Method create = null;
        // The method is found by name among the companion's public methods; the seven arguments
        // passed below must fit its parameter list.
        for (Method m : companion.getClass().getMethods()) {
            if (m.getName().equals("createProcessor3")) {
                create = m;
            }
        }
        Object p = create.invoke(companion, config, false, false, true, false, false, null);
        Class<?> mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping");
        Object fm = mapping.getConstructor(File.class, File.class).newInstance(jar.toFile(), out.toFile());
        // A single input-to-output mapping is transformed, writing the out jar.
        processor.getMethod("transform", Set.class, boolean.class).invoke(p, Collections.singleton(fm), true);
        return out;
    }

    private static List<Path> list(Path dir) throws IOException {
        // A missing directory gives an empty list, so absent aar/test, libs or res folders are
        // simply skipped.
        if (!Files.isDirectory(dir)) {
            return new ArrayList<>();
        }
        try (Stream<Path> s = Files.list(dir)) {
            // Sorting makes the unpack and overwrite order the same on every run.
            return s.sorted().collect(Collectors.toList());
        }
    }

    private static void unzip(Path zip, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = dest.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves dest, such as ../x, are skipped.
                if (!p.startsWith(dest)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(p);
                } else {
                    Files.createDirectories(p.getParent());
                    // An existing file is overwritten.
                    Files.write(p, in.readAllBytes());
                }
            }
        }
    }

    private static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parent, so each directory is empty when it
            // is deleted.
            for (Path p : s.sorted(Collections.reverseOrder()).collect(Collectors.toList())) {
                Files.delete(p);
            }
        }
    }
}

/*
 * Converts each AAR named on the command line to AndroidX by running the jetifier processor, with
 * its default config, into a sibling .jetified file and then moving that file over the input.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * Build step: rewrites support-library AARs to AndroidX in place with the served jetifier-processor.
 * usage: java -cp <jetifier classpath> tools/Jetify.java file.aar ...
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        Processor processor = Processor.Companion.createProcessor3(
                ConfigParser.INSTANCE.loadDefaultConfig(), false, false, true, false, false, null);
        for (String name : args) {
            File in = new File(name);
            File out = new File(name + ".jetified");
            processor.transform2(Collections.singleton(new FileMapping(in, out)), true, false);
            // Writing to a separate output first means the input is replaced only after transform2
            // returns, and REPLACE_EXISTING lets the move overwrite it.
            Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
            System.out.println("jetified " + in.getName());
        }
    }
}

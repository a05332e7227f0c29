/*
 * Injects a static register call for each ARouter route table found in the given directories into
 * LogisticsCenter.loadRouterMap. It gathers the table names into a sorted set, checks the class
 * for an earlier injection, rewrites the method with ASM and then overwrites the class file in
 * place.
 */
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * Build step doing what ARouter's auto-register plugin does: LogisticsCenter.loadRouterMap() gets one
 * register("...routes.ARouter$$Root$$x") call per route table, so ARouter.init finds the tables without
 * scanning the installed APK's dex files (which a JVM run cannot do).
 * usage: java -cp <asm> tools/ArouterRegister.java <classes dir> <source dir> ...
 */
public class ArouterRegister {
    private static final String ROUTES = "com/alibaba/android/arouter/routes/";

    public static void main(String[] args) throws Exception {
        File classes = new File(args[0]);
        TreeSet<String> tables = new TreeSet<>();
        // The loop starts at index 0, so the classes directory is scanned too; listFiles returns
        // null where the routes package is absent.
        for (int i = 0; i < args.length; i++) {
            File[] files = new File(args[i], ROUTES).listFiles();
            if (files == null) continue;
            for (File f : files) {
                // Removing the .class or .java suffix gives compiled tables and generated sources
                // the same name, so the TreeSet keeps it once.
                String n = f.getName().replaceAll("\\.(class|java)$", "");
                if (n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$\\w+")) {
                    tables.add(ROUTES.replace('/', '.') + n);
                }
            }
        }
        File target = new File(classes, "com/alibaba/android/arouter/core/LogisticsCenter.class");
        byte[] bytes = Files.readAllBytes(target.toPath());
        // Decoding as ISO-8859-1 maps each byte to one char, so a dotted name that an earlier run
        // put into the constant pool shows up here and the run stops without adding calls twice;
        // first() needs at least one table.
        if (new String(bytes, "ISO-8859-1").contains(tables.first())) {
            return;
        }
        ClassReader reader = new ClassReader(bytes);
        ClassWriter writer = new ClassWriter(0);
        List<String> done = new ArrayList<>();
        reader.accept(new ClassVisitor(Opcodes.ASM8, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!"loadRouterMap".equals(name)) return mv;
                return new MethodVisitor(Opcodes.ASM8, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // The calls go before every RETURN, so each exit registers all tables, and
                        // a method with two RETURNs gets them twice.
                        if (opcode == Opcodes.RETURN) {
                            for (String t : tables) {
                                super.visitLdcInsn(t);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                        "register", "(Ljava/lang/String;)V", false);
                                done.add(t);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        // ClassWriter(0) computes no maxima, and each injected sequence pushes one
                        // String, so the stack limit must be at least 1.
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        Files.write(target.toPath(), writer.toByteArray());
        System.out.println("ARouter tables registered: " + done);
    }
}

/*
 * Rewrites the compiled LogisticsCenter so that loadRouterMap() registers every generated route
 * table. It saves the class once as a pristine copy. It then lists the generated table classes,
 * reads the pristine bytes through ASM, and adds register calls to loadRouterMap before writing
 * the result back over the class.
 */
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import org.objectweb.asm.*;

/**
 * The build's process-classes step: what ARouter's Gradle register plugin does. ARouter finds its route
 * tables by scanning the APK's dex, and there is none on the JVM; this rewrites
 * LogisticsCenter.loadRouterMap() in target/classes to register() every ARouter$$Root$$*, $$Providers$$*
 * and $$Interceptors$$* class, always from a pristine copy so that it can rerun.
 * Argument: the target directory.
 */
public class RegisterRoutes {
    public static void main(String[] args) throws Exception {
        Path classes = Paths.get(args[0], "classes");
        Path center = classes.resolve("com/alibaba/android/arouter/core/LogisticsCenter.class");
        Path pristine = Paths.get(args[0], "tools/LogisticsCenter.class.orig");
        // Only the first run makes the copy, and every rewrite starts from it, so reruns never add
        // the register calls twice.
        if (!Files.exists(pristine)) Files.copy(center, pristine);
        List<String> tables;
        try (Stream<Path> s = Files.list(classes.resolve("com/alibaba/android/arouter/routes"))) {
            // For example, ARouter$$Root$$app.class becomes
            // com.alibaba.android.arouter.routes.ARouter$$Root$$app by dropping its six-character
            // suffix; names with a further $ are filtered out, and sorting keeps the call order
            // stable.
            tables = s.map(p -> p.getFileName().toString())
                    .filter(n -> n.matches("ARouter\\$\\$(Root|Providers|Interceptors)\\$\\$[^$]+\\.class"))
                    .map(n -> "com.alibaba.android.arouter.routes." + n.substring(0, n.length() - 6))
                    .sorted().collect(Collectors.toList());
        }
        ClassReader reader = new ClassReader(Files.readAllBytes(pristine));
        // Flags 0 means ASM computes neither frames nor max sizes, which is why visitMaxs is
        // adjusted below.
        ClassWriter writer = new ClassWriter(reader, 0);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] exc) {
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, exc);
                if (!name.equals("loadRouterMap")) return mv;
                return new MethodVisitor(Opcodes.ASM9, mv) {
                    @Override
                    public void visitInsn(int opcode) {
                        // Every void return in loadRouterMap is matched, so each exit path runs
                        // the registrations.
                        if (opcode == Opcodes.RETURN) {
                            for (String t : tables) {
                                super.visitLdcInsn(t);
                                super.visitMethodInsn(Opcodes.INVOKESTATIC, "com/alibaba/android/arouter/core/LogisticsCenter",
                                        "register", "(Ljava/lang/String;)V", false);
                            }
                        }
                        super.visitInsn(opcode);
                    }

                    @Override
                    public void visitMaxs(int maxStack, int maxLocals) {
                        // Each injected pair pushes one string and consumes it, so the operand
                        // stack needs depth at least 1.
                        super.visitMaxs(Math.max(maxStack, 1), maxLocals);
                    }
                };
            }
        }, 0);
        Files.write(center, writer.toByteArray());
        System.out.println("ARouter: registered " + tables.size() + " route tables");
    }
}

/*
 * Reads os.name and os.arch once at class load and answers platform questions from the stored
 * codes. Matching is by lowercase substring. A field left at 0, from an unrecognised system or an
 * architecture other than MIPS or ARM, makes every test of that kind return false.
 */
package com.dorvador.ofd.nativ;

public class OS {
    private final static int TYPE_WIN = 1;
    private final static int TYPE_LINUX = 2;
    private final static int TYPE_MAC = 3;

    private final static int BIT_X86 = 1;
    private final static int BIT_X64 = 2;
    private final static int ARCH_MIPS = 1;
    private final static int ARCH_ARM = 2;

    private static int type;
    private static int bit;

    private static int arch;

    static {
        String os = System.getProperty("os.name").toLowerCase();
        String arch = System.getProperty("os.arch").toLowerCase();

        if (os.contains("windows"))
            type = TYPE_WIN;
        else if (os.contains("linux"))
            type = TYPE_LINUX;
        else if (os.contains("mac"))
            type = TYPE_MAC;

        // Any 64 in the architecture counts as 64-bit, e.g. amd64 or aarch64; everything else,
        // such as x86 or arm, is treated as 32-bit.
        if (arch.contains("64"))
            bit = BIT_X64;
        else
            bit = BIT_X86;

        if (arch.contains("mips"))
            OS.arch = ARCH_MIPS;
        else if (arch.contains("arm") || arch.contains("aarch"))
            OS.arch = ARCH_ARM;
    }

    public static boolean isWindows() {
        return type == TYPE_WIN;
    }

    public static boolean isLinux() {
        return type == TYPE_LINUX;
    }

    public static boolean isMac() {
        return type == TYPE_MAC;
    }

    public static boolean isX64() {
        return bit == BIT_X64;
    }

    public static boolean isX86() {
        return bit == BIT_X86;
    }

    public static boolean isMips() {
        return arch == ARCH_MIPS;
    }

    public static boolean isArm() {
        return arch == ARCH_ARM;
    }
}

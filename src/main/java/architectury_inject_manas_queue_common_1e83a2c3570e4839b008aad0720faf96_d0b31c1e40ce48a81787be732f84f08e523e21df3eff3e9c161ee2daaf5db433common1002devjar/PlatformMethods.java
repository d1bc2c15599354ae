/*
 * Reports the loader this build targets; getCurrentTarget always returns the fixed name neoforge.
 */
package architectury_inject_manas_queue_common_1e83a2c3570e4839b008aad0720faf96_d0b31c1e40ce48a81787be732f84f08e523e21df3eff3e9c161ee2daaf5db433common1002devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}

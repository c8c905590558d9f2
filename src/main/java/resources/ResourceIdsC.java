/*
 * Declares four consecutive integer resource identifier constants, each one greater than the
 * previous.
 */
package resources;

public final class ResourceIdsC {
    public static final int resourceIdA = 2131230960;
    public static final int resourceIdB = 2131230961;
    public static final int resourceIdC = 2131230962;
    public static final int resourceIdD = 2131230963;
}

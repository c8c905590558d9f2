/*
 * Declares two integer resource identifier constants under the resources package.
 */
package resources;

public final class ResourceIdsA {
    public static final int resourceIdA = 2131099691;
    public static final int resourceIdB = 2131100503;
}

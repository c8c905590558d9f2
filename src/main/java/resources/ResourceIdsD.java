/*
 * Declares one integer resource identifier constant under the resources package.
 */
package resources;

public final class ResourceIdsD {
    public static final int resourceIdA = 2132017710;
}

package utility

public class UtilityServiceCache {
    public fun clear() {}
}

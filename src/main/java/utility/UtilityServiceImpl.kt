package utility

public class UtilityServiceImpl {
    public fun configure(configuration: UtilityServiceConfiguration) {}
}

package cpu

/** Parsed /proc/cpuinfo: the common entries and the entries of each processor. */
class CpuInfo(
    val common: List<Pair<String, String>>,
    val processors: List<List<Pair<String, String>>>
)

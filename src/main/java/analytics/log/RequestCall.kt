package analytics.log

/** A request on its way. */
interface RequestCall

package ru.telvolin.analytics.sdk.logger

import androidx.annotation.Keep
import androidx.annotation.RestrictTo

/**
 * Internal Logger Class
 *
 * End users does not
 * allowed to use this class.
 */
@Keep
public interface LogLevel {

    public val level: Int

    /**
     * Disable own lib logger
     *
     * */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public object OFF : LogLevel {

        override val level: Int
            get() = 4
    }

    /**
     * Set only error logs
     *
     * */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public object ERROR : LogLevel {

        override val level: Int
            get() = 3
    }

    /**
     * Allows to get warning and error logs
     *
     * */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public object WARNING : LogLevel {

        override val level: Int
            get() = 2
    }

    /**
     * Allows to get debug, warning and error logs
     *
     * */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public object DEBUG : LogLevel {

        override val level: Int
            get() = 1
    }

    /**
     * Allows to get Verbose, debug, warning and error logs
     *
     * */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public object VERBOSE : LogLevel {

        override val level: Int
            get() = 0
    }
}

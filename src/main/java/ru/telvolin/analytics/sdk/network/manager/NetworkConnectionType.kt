package ru.telvolin.analytics.sdk.network.manager

/**
 * @property id numeric identifier of the connection type
 */
public sealed interface NetworkConnectionType {

    public val id: Int

    /**
     * Absence of connection
     */
    public object NoConnectionType : NetworkConnectionType {
        override val id: Int
            get() = -1
    }

    /**
     * Specific connection type can't be determined.
     */
    public object UnknownConnectionType : NetworkConnectionType {
        override val id: Int
            get() = 0
    }

    public object WifiConnectionType : NetworkConnectionType {
        override val id: Int
            get() = 1
    }

    public object CellularConnectionType : NetworkConnectionType {
        override val id: Int
            get() = 2
    }

    public object EthernetConnectionType : NetworkConnectionType {
        override val id: Int
            get() = 3
    }
}

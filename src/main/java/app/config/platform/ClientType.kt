package app.config.platform

/** The community platforms the SDK has credentials for. */
enum class ClientType {
    NNG,
    MOOT,
    CAFE
}

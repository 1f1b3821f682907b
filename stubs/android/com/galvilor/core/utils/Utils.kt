/* Stand-in for the P2P streaming engine (com.galvilor): its exception and log levels. */
package com.galvilor.core.utils

class EngineException(message: String, cause: Throwable? = null) : Exception(message, cause)

enum class LogLevel { VERBOSE, DEBUG, INFO, WARN, ERROR }

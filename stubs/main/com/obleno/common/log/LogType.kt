// Stand-in for the vendor ad SDK's log levels (not served).
package com.obleno.common.log

enum class LogType { d, i, w, e }
